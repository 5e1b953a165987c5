/*
 * UI-thread step of PipThumbnailLoader that hands both loaded bitmaps to the bottle view in one
 * call; PipThumbnailLoader passes the derived "s.png" image first and the list entry's own image
 * second.
 */
package app.photo.callbacks;

import android.graphics.Bitmap;

import com.drararel.photocamerapro.actpcp.PipPeeActivity;

public class PipBitmapPairSetter implements Runnable {
    public final PipThumbnailLoader owner;
    public final Bitmap firstBitmap;
    public final Bitmap secondBitmap;

    public PipBitmapPairSetter(PipThumbnailLoader owner, Bitmap firstBitmap, Bitmap secondBitmap) {
        this.owner = owner;
        this.firstBitmap = firstBitmap;
        this.secondBitmap = secondBitmap;
    }

    @Override
    public void run() {
        try {
            // Exceptions are printed, and the view keeps its earlier bitmaps.
            PipPeeActivity.getBottleView(owner.activity).setBitmaps(firstBitmap, secondBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
