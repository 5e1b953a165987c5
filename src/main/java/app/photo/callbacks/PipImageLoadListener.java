/*
 * Glide request listener for the picture-in-picture screen that sets a delivered bitmap directly
 * on the bottle view as its frame, inside the callback itself rather than through a handler.
 */
package app.photo.callbacks;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.drararel.photocamerapro.actpcp.PipPeeActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

public class PipImageLoadListener implements RequestListener {
    public final PipPeeActivity activity;

    public PipImageLoadListener(PipPeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // A resource that is not a Bitmap throws ClassCastException here, outside the try.
        final Bitmap bitmap = (Bitmap) resource;
        try {
            PipPeeActivity.getBottleView(activity).setFrameBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both callbacks return false, so Glide carries on with its normal handling of the target,
        // on success and on failure alike.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }
}
