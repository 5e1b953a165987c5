/*
 * Text view that shows its pressed state through opacity: half transparent while pressed, opaque
 * otherwise.
 */
package com.drararel.photocamerapro.pvview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text button that dims while pressed.
 */
public class PvvPressedTextView extends TextView {

    public PvvPressedTextView(Context context) {
        super(context);
    }

    public PvvPressedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Overriding setPressed follows every press-state change, not only those from one touch
        // listener.
        setAlpha(pressed ? 0.5f : 1f);
    }
}
