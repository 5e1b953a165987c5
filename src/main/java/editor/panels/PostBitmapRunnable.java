/*
 * Runnable that BitmapLoadListener posts to the activity handler. When run, it adds the loaded
 * bitmap as an image sticker on the owning MaterialController's sticker root view.
 */
package editor.panels;

import android.graphics.Bitmap;

import editor.util.StickerUtils;

public class PostBitmapRunnable implements Runnable {
    public final Bitmap bitmap;
    public final BitmapLoadListener owner;

    public PostBitmapRunnable(BitmapLoadListener listener, Bitmap bitmap) {
        this.owner = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        StickerUtils.addImageSticker(owner.owner.i(), MaterialController.getStickerRootView(owner.owner), bitmap);
    }
}
