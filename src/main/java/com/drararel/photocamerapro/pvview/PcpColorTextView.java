/*
 * Draws its text centered both ways through a gradient shader held in a field. A
 * ColorTextAnimation is posted from the constructor. Static accessors expose the shift and shader
 * fields to code outside the view.
 */
package com.drararel.photocamerapro.pvview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.editor.core.anim.ColorTextAnimation;

/**
 * 渐变字符
 */
public class PcpColorTextView extends AppCompatTextView {

    public LinearGradient shader;
    public Rect textBounds = new Rect();
    public int shift = 0;

    public PcpColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);
        post(new ColorTextAnimation(this));
    }

    public static int getShift(PcpColorTextView view) {
        return view.shift;
    }

    public static int setShift(PcpColorTextView view, int shift) {
        view.shift = shift;
        return shift;
    }

    public static LinearGradient setShader(PcpColorTextView view, LinearGradient shader) {
        view.shader = shader;
        return shader;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint textPaint = getPaint();
        String text = getText().toString();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        textPaint.setShader(shader);
        float x = (getMeasuredWidth() / 2) - (textBounds.width() / 2);
        int y = (getMeasuredHeight() / 2) + (textBounds.height() / 2);
        //这里的x，y画字体的地方。
        canvas.drawText(text, x, y, textPaint);
    }
}
