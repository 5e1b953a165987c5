/*
 * Runs on the edit activity's handler to add the loaded bitmap as an image sticker under the
 * activity's sticker root; exceptions are not caught here.
 */
package app.photo.callbacks.tasks;

import android.graphics.Bitmap;

import editor.util.StickerUtils;

public class EditBitmapShower implements Runnable {
    public final EditBitmapLoadListener owner;
    public final Bitmap bitmap;

    public EditBitmapShower(EditBitmapLoadListener owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        StickerUtils.addImageSticker(owner.activity.getActivityContext(), owner.activity.stickerRoot, bitmap);
    }
}
