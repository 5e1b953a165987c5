/*
 * Glide request listener that hands each loaded Bitmap to the owning MaterialController's activity
 * handler, where a PostBitmapRunnable adds it as an image sticker. Both callbacks return false, so
 * Glide's own handling of the failure or the resource still runs after them.
 */
package editor.panels;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.drararel.photocamerapro.actpcp.base.BaseActivity;

import com.bumptech.glide.load.engine.GlideException;

public class BitmapLoadListener implements com.bumptech.glide.request.RequestListener {

    @Override
    public boolean onLoadFailed(@Nullable GlideException exception, Object model, com.bumptech.glide.request.target.Target target, boolean firstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, com.bumptech.glide.load.DataSource dataSource, boolean firstResource) {
        // The cast assumes the request was built for a Bitmap; any other resource type throws
        // ClassCastException here.
        Bitmap bitmap = (Bitmap) resource;

        ((BaseActivity) owner.i()).getHandler().post(new PostBitmapRunnable(this, bitmap));

        return false;
    }

    public final MaterialController owner;

    public BitmapLoadListener(MaterialController owner) {
        this.owner = owner;
    }
}
