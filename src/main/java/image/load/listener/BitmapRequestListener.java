package image.load.listener;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Base of the bitmap load listeners: subclasses handle a ready bitmap; a failed load is left to
 * Glide (returns false).
 */
public abstract class BitmapRequestListener implements RequestListener {

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }
}
