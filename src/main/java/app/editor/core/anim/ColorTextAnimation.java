package app.editor.core.anim;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.drararel.photocamerapro.pvview.PcpColorTextView;

/**
 * Moves the view's gradient a step to the right every 50 ms while the view is attached.
 */
public class ColorTextAnimation implements Runnable {

    private static final int[] COLORS = {Color.RED, Color.rgb(230, 120, 0), Color.rgb(0, 150, 0), Color.BLUE};

    public final PcpColorTextView view;

    public ColorTextAnimation(PcpColorTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int width = view.getMeasuredWidth();
        // The mirrored gradient repeats every two view widths.
        int shift = PcpColorTextView.getShift(view) + 8;
        if (shift >= 2 * width) shift = 0;
        PcpColorTextView.setShift(view, shift);
        PcpColorTextView.setShader(view, new LinearGradient(shift, 0, shift + width, 0,
                COLORS, null, Shader.TileMode.MIRROR));
        view.invalidate();
        if (view.isAttachedToWindow()) {
            view.postDelayed(this, 50);
        }
    }
}
