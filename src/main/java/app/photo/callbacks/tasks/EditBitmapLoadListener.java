package app.photo.callbacks.tasks;

import android.graphics.Bitmap;

import com.drararel.photocamerapro.actpcp.base.BaseImageEditActivity;

import e.b.a.c.a_2;
import e.b.a.g.a.h_2;

import image.load.listener.BitmapRequestListener;

public class EditBitmapLoadListener extends BitmapRequestListener {
    public final BaseImageEditActivity activity;

    public EditBitmapLoadListener(BaseImageEditActivity activity) {
        this.activity = activity;
    }

    /**
     * The resource must be a Bitmap. Adding the sticker is posted to the activity handler rather
     * than done here; returns false in every case.
     */
    @Override
    public boolean a(Object resource, Object model, h_2 target, a_2 dataSource, boolean isFirstResource) {
        final Bitmap bitmap = (Bitmap) resource;
        activity.getHandler().post(new EditBitmapShower(this, bitmap));
        return false;
    }
}
