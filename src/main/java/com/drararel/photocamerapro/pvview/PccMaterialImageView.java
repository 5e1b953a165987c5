/*
 * An image sticker that starts with a placeholder drawable and records whether a real bitmap has
 * been set. adjustPosition opens a ToolbarPanel at a screen point. The bitmap flag decides how
 * tall the panel is assumed to be.
 */
package com.drararel.photocamerapro.pvview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.drararel.photocamerapro.actpcp.base.BaseImageEditActivity;

import editor.panels.ToolbarPanel;
import app.editor.core.touch.StickerTouchListener;
import editor.util.StickerUtils;

import widget.panel.PanelConfig;

public class PccMaterialImageView extends AppCompatImageView {

    public boolean bitmapSet;
    public int level;

    public PccMaterialImageView(Context context) {
        this(context, null);
    }

    public PccMaterialImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PccMaterialImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(new StickerTouchListener());
        setScaleType(ScaleType.CENTER_INSIDE);
        setImageResource(2131165353);
        if (getLevel() > 3) {
            setLevel(6);
        }
        setLevel(5);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Only this method sets the flag; setImageResource in the constructor leaves it false.
        bitmapSet = true;
    }

    public boolean getIsSetBitmap() {
        return bitmapSet;
    }

    public void adjustPosition(float x, float y) {
        ToolbarPanel toolbarPanel = new ToolbarPanel(getContext(), this);

        // Assumed panel height in pixels, taller when a bitmap is set.
        int h;
        if (getIsSetBitmap()) {
            h = 516;
        } else {
            h = 286;
        }

        // keep the panel above the bottom edge of the screen
        if (h > StickerUtils.getScreenHeight() - y) {
            // Example: with screen height 1920, y 1600 and a bitmap set, 516 exceeds 320, so y
            // becomes 1920 - 516 - 100 = 1304.
            y = StickerUtils.getScreenHeight() - h - 100;
        }

        toolbarPanel.setAnchorView((View) null);
        PanelConfig config = toolbarPanel.config;
        config.anchorViewPosition[0] = (int) x;
        config.anchorViewPosition[1] = (int) y;
        config.leftHandleShowMode = 1;
        config.adjustButtonShowMode = 1;
        config.setAnchorPositionEnabled(true);
        toolbarPanel.show(null, true, false);
        // The filter and edit buttons are revealed only when the panel's imageView reports a
        // bitmap.
        if (toolbarPanel.imageView.getIsSetBitmap()) {
            toolbarPanel.filtersButton.setVisibility(View.VISIBLE);
            toolbarPanel.editButton.setVisibility(View.VISIBLE);
        }
        // A BaseImageEditActivity host is switched to pick mode 0.
        if (getContext() instanceof BaseImageEditActivity) {
            ((BaseImageEditActivity) getContext()).setPickMode(0);
        }
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
