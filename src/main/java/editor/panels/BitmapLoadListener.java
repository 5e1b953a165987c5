package editor.panels;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.drararel.photocamerapro.actpcp.base.BaseActivity;

import e.b.a.c.b.A;

/**
 * Both callbacks return false. A failure only returns, and a ready result is posted as a sticker.
 */
public class BitmapLoadListener implements e.b.a.g.g_2 {

    @Override
    public boolean a(@Nullable A exception, Object model, e.b.a.g.a.h_2 target, boolean firstResource) {
        return false;
    }

    @Override
    public boolean a(Object resource, Object model, e.b.a.g.a.h_2 target, e.b.a.c.a_2 dataSource, boolean firstResource) {
        // The result must be a Bitmap and the owner's activity a BaseActivity, or the casts throw.
        Bitmap bitmap = (Bitmap) resource;

        ((BaseActivity) owner.i()).getHandler().post(new PostBitmapRunnable(this, bitmap));

        return false;
    }

    public final MaterialController owner;

    public BitmapLoadListener(MaterialController owner) {
        this.owner = owner;
    }
}
