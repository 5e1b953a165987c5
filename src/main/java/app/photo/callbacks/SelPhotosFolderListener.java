/*
 * Media loader callback that, once loading finishes, moves the list rebuild onto the UI thread by
 * running SelPhotosLoader through runOnUiThread.
 */
package app.photo.callbacks;

import app.photo.gallery.MediaLoader;

import com.drararel.photocamerapro.actpcp.PvvSelPhotosActivity;

public class SelPhotosFolderListener implements MediaLoader.LoadListener {
    public final PvvSelPhotosActivity activity;

    public SelPhotosFolderListener(PvvSelPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        activity.runOnUiThread(new SelPhotosLoader(this));
    }
}
