package app.photo.callbacks;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.drararel.photocamerapro.actpcp.PipPeeActivity;

import e.b.a.c.a_2;
import e.b.a.c.b.A;
import e.b.a.g.a.h_2;
import e.b.a.g.g_2;

public class PipImageLoadListener implements g_2 {
    public final PipPeeActivity activity;

    public PipImageLoadListener(PipPeeActivity activity) {
        this.activity = activity;
    }

    /**
     * Unlike the crop listener, this sets the image directly instead of posting it. View
     * exceptions are printed and swallowed; returns false.
     */
    @Override
    public boolean a(Object resource, Object model, h_2 target, a_2 dataSource, boolean isFirstResource) {
        final Bitmap bitmap = (Bitmap) resource;
        try {
            PipPeeActivity.getBottleView(activity).setImage(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * This overload ignores its arguments and returns false.
     */
    @Override
    public boolean a(@Nullable A e, Object model, h_2 target, boolean isFirstResource) {
        return false;
    }
}
