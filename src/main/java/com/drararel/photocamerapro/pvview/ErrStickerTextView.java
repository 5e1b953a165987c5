/*
 * A centered text sticker that handles touches through a StickerTouchListener. When asked to edit,
 * it opens a StickerEditPanel over the current activity at the given screen point. Every
 * constructor runs initView to set up its look and listener.
 */
package com.drararel.photocamerapro.pvview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.photo.core.ActivityStack;
import app.editor.core.StickerTarget;
import editor.panels.StickerEditPanel;
import app.editor.core.touch.StickerTouchListener;

import widget.panel.BasePanel;
import widget.panel.PanelConfig;

public class ErrStickerTextView extends AppCompatTextView implements StickerTarget {

    public String tag;
    public int offset;

    public ErrStickerTextView(Context context) {
        // The one- and two-argument constructors pass the platform text view style as the default
        // style attribute.
        super(context, null, android.R.attr.textViewStyle);
        initView();
    }

    public ErrStickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);
        initView();
    }

    public ErrStickerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        setOffset(55);
    }

    /**
     * Applies the shared sticker appearance: touch listener, background drawable, centered gravity
     * and 16sp text.
     */
    public final void initView() {
        setOnTouchListener(new StickerTouchListener());
        setBackgroundResource(2131165396);
        setGravity(Gravity.CENTER);
        setTextSize(16);

        tag = "ff";
        if (getOffset() > 33) {
            offset = 5;
        }
    }

    @Override
    public void openEditPanel(float x, float y) {
        Activity activity = ActivityStack.getInstance().currentActivity();
        BasePanel mCurrentPanel = new StickerEditPanel(activity, this);
        mCurrentPanel.setAnchorView((View) null);
        final PanelConfig captionModel = mCurrentPanel.config;
        captionModel.anchorViewPosition[0] = (int) x;
        captionModel.anchorViewPosition[1] = (int) y;
        captionModel.leftHandleShowMode = 1;
        captionModel.adjustButtonShowMode = 1;
        captionModel.setAnchorPositionEnabled(true);
        mCurrentPanel.show(null, true, false);

        String tag = "fe:" + this.tag;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
