package app.photo.callbacks;

import android.graphics.Bitmap;

import com.drararel.photocamerapro.actpcp.PccCropActivity;

import e.b.a.c.a_2;
import e.b.a.g.a.h_2;

import image.load.listener.BitmapRequestListener;

public class CropImageLoadListener extends BitmapRequestListener {
    public final PccCropActivity activity;

    public CropImageLoadListener(PccCropActivity activity) {
        this.activity = activity;
    }

    /**
     * The resource must be a Bitmap or the cast throws. The crop view update is posted to the UI
     * handler; returns false in every case.
     */
    @Override
    public boolean a(Object resource, Object model, h_2 target, a_2 dataSource, boolean isFirstResource) {
        final Bitmap bitmap = (Bitmap) resource;
        PccCropActivity.getUiHandler(activity).post(new CropBitmapShower(this, bitmap));
        return false;
    }
}
