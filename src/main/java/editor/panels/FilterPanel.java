/*
 * Applies hue, brightness, saturation and blur to the photo when the user releases one of four
 * seek bars. On the first touch the current image is captured once into sourceBitmap. Each release
 * rebuilds only the matrix for the bar that moved and keeps the others in fields, then redraws the
 * untouched source through all of them and blurs the result. The edits therefore combine but never
 * compound.
 */
package editor.panels;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import editor.util.BitmapUtils;

import com.drararel.photocamerapro.R;
import com.drararel.photocamerapro.pvview.PccMaterialImageView;

public class FilterPanel extends BasePanel implements SeekBar.OnSeekBarChangeListener {

    public PccMaterialImageView imageView;
    public AppCompatSeekBar blurSeekBar;

    public AppCompatSeekBar hueSeekBar;
    public AppCompatSeekBar saturationSeekBar;
    public AppCompatSeekBar brightnessSeekBar;
    /**
     * Snapshot of the image before any edit; every render starts from it, so repeated releases
     * never stack filters on an already filtered bitmap.
     */
    public Bitmap sourceBitmap;
    public int step = 0;
    /**
     * The three matrices stay null until their bar is first released; a null one is left out of
     * the combined matrix, which leaves that channel unchanged.
     */
    public ColorMatrix  saturationMatrix;
    public ColorMatrix brightnessMatrix;
    public ColorMatrix hueMatrix;

    public FilterPanel(Context context, PccMaterialImageView photoView) {

        super(context);

        this.c(Gravity.BOTTOM);
        this.b(context.getResources().getColor(R.color.pcp_dim_foreground_light_disabled));
        // The seek bars are found only in f(), so f() must have run before these calls or they
        // throw NullPointerException.
        hueSeekBar.setOnSeekBarChangeListener(this);
        brightnessSeekBar.setOnSeekBarChangeListener(this);
        saturationSeekBar.setOnSeekBarChangeListener(this);
        blurSeekBar.setOnSeekBarChangeListener(this);
        this.imageView = photoView;
    }

    @Override
    public View f() {
        this.step = 5;
        View editAreaLayout = this.a(R.layout.pcp_panel_edit);
        hueSeekBar = editAreaLayout.findViewById(R.id.pcpActivity);
        brightnessSeekBar = editAreaLayout.findViewById(R.id.pcpCheckBox);
        saturationSeekBar = editAreaLayout.findViewById(R.id.pcpNooneText);
        blurSeekBar = editAreaLayout.findViewById(R.id.pcpAdd);
        return editAreaLayout;
    }

    /**
     * Intentionally empty: filtering is expensive, so it runs only when the drag ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        // Only the first touch captures the image, so later touches keep filtering the original.
        if (sourceBitmap == null) {
            this.sourceBitmap = BitmapUtils.fromImageView(this.imageView);
            if (this.step > 3)
                this.step = 4;
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {

            // Releasing a bar before any touch captured a source does nothing.
            if (sourceBitmap == null)
                return;
            // The bar stays disabled while the new bitmap is rendered, so another release cannot
            // start on it mid-render.
            seekBar.setEnabled(false);

            int i = seekBar.getId();

            if (i == R.id.pcpActivity) {

                float value = (float) seekBar.getProgress();

                // The hue is clamped to -180..180 degrees; a SeekBar progress is never negative,
                // so in practice only the upper bound can apply.
                final float threshold = 180.0f;

                if (value > threshold) {
                    value = threshold;
                }

                if (value < -threshold) {
                    value = -threshold;
                }
                ColorMatrix hueMatrix = new ColorMatrix();
                // setRotate(axis, degrees) uses axis 0 for red, 1 for green and 2 for blue; with
                // progress 90, each channel axis turns 90 degrees.
                hueMatrix.setRotate(0, value);
                // setRotate resets its matrix, so the green and blue turns are concatenated on.
                ColorMatrix axisMatrix = new ColorMatrix();
                axisMatrix.setRotate(1, value);
                hueMatrix.postConcat(axisMatrix);
                axisMatrix.setRotate(2, value);
                hueMatrix.postConcat(axisMatrix);
                this.hueMatrix = hueMatrix;
            } else {
                if (i == R.id.pcpCheckBox) {
                    // Progress maps linearly to a channel scale: 100 gives 1.0 and leaves the
                    // image unchanged, 50 gives 0.5 and halves red, green and blue, 150 gives 1.5.
                    // Alpha keeps a scale of 1.
                    float mAdd = ((seekBar.getProgress() * 1.0f) / 100f);
                    ColorMatrix brightnessMatrix = new ColorMatrix();
                    brightnessMatrix.setScale(mAdd, mAdd, mAdd, 1);
                    if (BitmapUtils.filterStep > 3) {
                        BitmapUtils.setFilterStep(5);
                    }
                    this.brightnessMatrix = brightnessMatrix;
                } else {
                    if (i == R.id.pcpNooneText) {
                        float progress = (float) seekBar.getProgress();
                        // Progress 0 gives saturation 0, which is grayscale; 100 gives 1, the
                        // original colors; larger values oversaturate.
                        float length = progress / 100f;
                        ColorMatrix saturationMatrix = new ColorMatrix();
                        saturationMatrix.setSaturation(length);
                        BitmapUtils.setFilterStep(6);
                        this.saturationMatrix = saturationMatrix;
                    }
                }
            }

            Bitmap resultBitmap;

            ColorMatrix hueMatrix = this.hueMatrix;
            ColorMatrix saturationMatrix = this.saturationMatrix;
            ColorMatrix brightnessMatrix = this.brightnessMatrix;
            // The combined matrix starts as identity and applies hue, then saturation, then
            // brightness, in that order.
            ColorMatrix resColorMatrix = new ColorMatrix();
            if (hueMatrix != null) {
                resColorMatrix.postConcat(hueMatrix);
            }

            if (saturationMatrix != null) {
                resColorMatrix.postConcat(saturationMatrix);
            }

            if (brightnessMatrix != null) {
                resColorMatrix.postConcat(brightnessMatrix);
            }
            Bitmap srcbmp = this.sourceBitmap;
            int bmpw = srcbmp.getWidth();
            int bmph = srcbmp.getHeight();
            // RGB_565 has no alpha channel, so any transparency in the source is lost in the
            // output.
            Bitmap retbmp = Bitmap.createBitmap(bmpw, bmph, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(retbmp);
            // Flag 1 is Paint.ANTI_ALIAS_FLAG.
            Paint paint = new Paint(1);

            paint.setColorFilter(new ColorMatrixColorFilter(resColorMatrix));
            canvas.drawBitmap(srcbmp, 0.0f, 0.0f, paint);
            // add blur
            int bluSrc = blurSeekBar.getProgress();
            // A blur progress of 0 is raised to 1 before it reaches BitmapUtils.blur.
            if (bluSrc == 0)
                bluSrc = 1;
            resultBitmap = BitmapUtils.blur(retbmp, bluSrc, true);
            this.imageView.setImageBitmap(resultBitmap);
            seekBar.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
