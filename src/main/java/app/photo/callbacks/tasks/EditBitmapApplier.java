/*
 * UI-thread step of EditBlurLoader that passes the original bitmap first and the blurred copy
 * second to showBitmap, then calls postCleanupTask, so cleanup follows display.
 */
package app.photo.callbacks.tasks;

import android.graphics.Bitmap;

public class EditBitmapApplier implements Runnable {
    public final EditBlurLoader owner;
    public final Bitmap firstBitmap;
    public final Bitmap secondBitmap;

    public EditBitmapApplier(EditBlurLoader owner, Bitmap first, Bitmap second) {
        this.owner = owner;
        firstBitmap = first;
        secondBitmap = second;
    }

    @Override
    public void run() {
        owner.activity.showBitmap(firstBitmap, secondBitmap);
        owner.activity.postCleanupTask();
    }
}
