/*
 * Paints its text centered both ways with a gradient shader stored in a field. The constructor
 * posts a VcxColorTextAnimation. Static helpers read and write the shift and shader fields from
 * outside the view.
 */
package com.drararel.photocamerapro.pvview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.editor.core.anim.VcxColorTextAnimation;

public class PcpVcxColorTextView extends AppCompatTextView {

    public LinearGradient shader;
    public Rect textBounds = new Rect();
    public int shift = 0;

    public PcpVcxColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);
        post(new VcxColorTextAnimation(this));
    }

    public static int getShift(PcpVcxColorTextView view) {
        return view.shift;
    }

    public static int setShift(PcpVcxColorTextView view, int shift) {
        view.shift = shift;
        return shift;
    }

    public static LinearGradient setShader(PcpVcxColorTextView view, LinearGradient shader) {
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
