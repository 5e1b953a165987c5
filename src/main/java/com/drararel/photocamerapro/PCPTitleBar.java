package com.drararel.photocamerapro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The screens' title bar: a back arrow that calls the listener and a title.
 */
public class PCPTitleBar extends LinearLayout {

    public interface TitleBarListener {
        void onBack();
    }

    public final TextView backView;
    public final TextView titleView;
    public TitleBarListener listener;

    public PCPTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backView = new TextView(context);
        backView.setText("\u2190");
        backView.setTextSize(22);
        backView.setPadding(32, 16, 32, 16);
        backView.setOnClickListener(v -> listener.onBack());
        titleView = new TextView(context);
        titleView.setTextSize(18);
        addView(backView);
        addView(titleView);
    }

    /** For screens that have no way back through the bar (home) or their own return button. */
    public void setup() {
        backView.setVisibility(GONE);
    }

    /** The plain bar: back arrow, no title. */
    public void reset() {
        backView.setVisibility(VISIBLE);
        titleView.setText("");
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnBackListener(TitleBarListener listener) {
        this.listener = listener;
    }
}
