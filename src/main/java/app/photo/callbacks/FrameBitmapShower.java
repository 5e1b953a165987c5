/*
 * UI-thread step of FrameThumbnailLoader that sets the loaded bitmap on the frame activity's frame
 * image; an exception is printed and the image keeps its previous content.
 */
package app.photo.callbacks;

import android.graphics.Bitmap;

import com.drararel.photocamerapro.actpcp.PrrPccFrameActivity;

public class FrameBitmapShower implements Runnable {
    public final FrameThumbnailLoader owner;
    public final Bitmap bitmap;

    public FrameBitmapShower(FrameThumbnailLoader owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            PrrPccFrameActivity.getFrameImage(owner.activity).setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
