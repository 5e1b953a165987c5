/*
 * Runs on the crop activity's UI handler to put a loaded bitmap into its crop view and then
 * refresh that view; any exception from either call is printed and swallowed, so the view may stay
 * unchanged or only partly updated.
 */
package app.photo.callbacks;

import android.graphics.Bitmap;

import com.drararel.photocamerapro.actpcp.PccCropActivity;

public class CropBitmapShower implements Runnable {
    public final CropImageLoadListener owner;
    public final Bitmap bitmap;

    public CropBitmapShower(CropImageLoadListener owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            PccCropActivity.getCropView(owner.activity).setBitmap(bitmap);
            PccCropActivity.getCropView(owner.activity).refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
