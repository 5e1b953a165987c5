package app.editor.core.anim;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.drararel.photocamerapro.pvview.PcpVcxColorTextView;

/**
 * Moves the view's gradient a step to the left every 50 ms while the view is attached.
 */
public class VcxColorTextAnimation implements Runnable {

    private static final int[] COLORS = {Color.MAGENTA, Color.BLUE, Color.rgb(255, 140, 0)};

    public final PcpVcxColorTextView view;

    public VcxColorTextAnimation(PcpVcxColorTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int width = view.getMeasuredWidth();
        // The mirrored gradient repeats every two view widths.
        int shift = PcpVcxColorTextView.getShift(view) - 8;
        if (shift <= -2 * width) shift = 0;
        PcpVcxColorTextView.setShift(view, shift);
        PcpVcxColorTextView.setShader(view, new LinearGradient(shift, 0, shift + width, 0,
                COLORS, null, Shader.TileMode.MIRROR));
        view.invalidate();
        if (view.isAttachedToWindow()) {
            view.postDelayed(this, 50);
        }
    }
}
