/*
 * Rotates and scales a target view through two seek bars. n() shows the panel and first copies the
 * view's current rotation and scale onto the bars. onStartTrackingTouch and onStopTrackingTouch
 * toggle isTracking, so onProgressChanged changes the view only while the user drags. The progress
 * values set in n() therefore never feed back into the view.
 */
package editor.panels;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.drararel.photocamerapro.R;

/**
 * Scale and rotate sticker
 */
public class ScaleRotatePanel extends BasePanel implements SeekBar.OnSeekBarChangeListener {

    public AppCompatSeekBar rotationSeekBar;
    public AppCompatSeekBar scaleSeekBar;
    /**
     * True only between the start and the end of a drag; it gates onProgressChanged.
     */
    public boolean isTracking;
    public View targetView;

    public int step = 0;

    public ScaleRotatePanel(Context context, View targetView) {
        super(context);
        this.c(Gravity.BOTTOM);
        this.b(context.getResources().getColor(R.color.pcp_dim_foreground_light_disabled));
        // Both bars are assigned only in f(), so f() must have run by now or these calls throw
        // NullPointerException.
        this.rotationSeekBar.setOnSeekBarChangeListener(this);
        this.scaleSeekBar.setOnSeekBarChangeListener(this);
        this.targetView = targetView;

        step = 5;
    }

    @Override
    public View f() {
        int layoutId = R.layout.pcp_scale_edit;
        View editAreaLayout = this.a(layoutId);
        this.rotationSeekBar = editAreaLayout.findViewById(R.id.pcplab_layout);
        this.scaleSeekBar = editAreaLayout.findViewById(R.id.pcpMore);
        if (step > 3)
            step = 5;
        return editAreaLayout;
    }

    /**
     * Shows the panel with the seek bars set from the target view's rotation and scale.
     */
    @Override
    public void n() {
        setAnchorView((View) null);
        // Outside touches do not dismiss this panel.
        config.setOutsideDismiss(false);

        show(null, false, false);

        try {
            // rotation -180..180 is shown as progress 0..360
            int endRotation = (int) (this.targetView.getRotation()) + 180;

            rotationSeekBar.setProgress(endRotation);

            // Only scaleX is read, and onProgressChanged always writes both axes equally; for
            // example, a scale of 1.5 becomes progress 15.
            float floatScale = this.targetView.getScaleX();
            scaleSeekBar.setProgress((int) (floatScale * 10.0f));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (!this.isTracking)
            return;

        try {

            int i = seekBar.getId();
            if (i != R.id.pcplab_layout) {
                if (i == R.id.pcpMore) {
                    // Progress is divided by 10, so 25 gives 2.5; progress 0 would give 0, which
                    // is raised to 0.1 so the view never collapses to nothing.
                    float scale = progress * 1.0f / 10.0f;
                    if (scale < 0.1) {
                        scale = 0.1f;
                    }
                    this.targetView.setScaleX(scale);
                    this.targetView.setScaleY(scale);
                }
            } else {
                // This reverses the +180 offset from n(): progress 150 sets the rotation to -30
                // degrees.
                this.targetView.setRotation(progress - 180);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        this.isTracking = true;

        if (this.step < 3)
            this.step = 4;

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        this.isTracking = false;
    }

}
