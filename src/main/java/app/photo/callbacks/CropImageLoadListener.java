/*
 * Glide request listener for the crop screen: when a bitmap arrives, it wraps it in
 * CropBitmapShower and posts it to the activity's UI handler rather than touching the view inside
 * the callback.
 */
package app.photo.callbacks;

import android.graphics.Bitmap;

import com.drararel.photocamerapro.actpcp.PccCropActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

import image.load.listener.BitmapRequestListener;

public class CropImageLoadListener extends BitmapRequestListener {
    public final PccCropActivity activity;

    public CropImageLoadListener(PccCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The resource must be a Bitmap; any other type throws ClassCastException here, before
        // anything is posted.
        final Bitmap bitmap = (Bitmap) resource;
        PccCropActivity.getUiHandler(activity).post(new CropBitmapShower(this, bitmap));
        // Returning false lets Glide still deliver the resource to its target as usual.
        return false;
    }
}
