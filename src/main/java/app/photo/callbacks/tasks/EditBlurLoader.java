/*
 * Background task that loads one image with Glide, makes a blurred copy with BitmapUtils, and
 * posts the original and the copy through EditBitmapApplier to the edit activity.
 */
package app.photo.callbacks.tasks;

import android.graphics.Bitmap;
import android.net.Uri;

import editor.util.StickerUtils;

import editor.util.BitmapUtils;

import com.drararel.photocamerapro.actpcp.base.BaseImageEditActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class EditBlurLoader implements Runnable {
    public final Uri imageUri;
    public final BaseImageEditActivity activity;

    public EditBlurLoader(BaseImageEditActivity activity, Uri imageUri) {
        this.activity = activity;
        this.imageUri = imageUri;
    }

    @Override
    public void run() {
        // Any exception is printed. Nothing is shown, but postCleanupTask still runs.
        try {
            RequestBuilder<Bitmap> request= Glide.with(activity.getActivityContext()).asBitmap();
            request.load(imageUri);
            // Requests the screen width as the width and 0 as the height. get() blocks until the
            // bitmap is ready, so this must not run on the UI thread.
            Bitmap color = request.submit(StickerUtils.getScreenWidth(),0).get();
            // blurred copy with radius 25
            Bitmap blured= BitmapUtils.blur(color,25,false);
            // On success, cleanup is left to EditBitmapApplier, which calls it after display.
            activity.getHandler().post(new EditBitmapApplier(this, color, blured));
        } catch (Exception e) {
            e.printStackTrace();
            activity.postCleanupTask();
        }
    }
}
