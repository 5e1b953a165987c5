/*
 * Glide request listener for the image editor that posts each delivered bitmap through the
 * activity's handler to EditBitmapShower, which adds it as a sticker.
 */
package app.photo.callbacks.tasks;

import android.graphics.Bitmap;

import com.drararel.photocamerapro.actpcp.base.BaseImageEditActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

import image.load.listener.BitmapRequestListener;

public class EditBitmapLoadListener extends BitmapRequestListener {
    public final BaseImageEditActivity activity;

    public EditBitmapLoadListener(BaseImageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // A resource that is not a Bitmap throws ClassCastException before anything is posted.
        final Bitmap bitmap = (Bitmap) resource;
        activity.getHandler().post(new EditBitmapShower(this, bitmap));
        // Returning false leaves Glide's normal delivery to the target in place.
        return false;
    }
}
