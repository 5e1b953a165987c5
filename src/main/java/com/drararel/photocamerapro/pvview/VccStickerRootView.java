package com.drararel.photocamerapro.pvview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the stickers placed on the photo; the selected one has isSelected().
 */
public class VccStickerRootView extends FrameLayout {

    public VccStickerRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }
}
