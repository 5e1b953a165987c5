/*
 * After the media scanner reports a finished scan, asks the picker's media loader to load again
 * with the activity's load callback; the scanned path and URI are ignored.
 */
package app.photo.callbacks;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.drararel.photocamerapro.actpcp.PvvSelPhotosActivity;

public class SelPhotosMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final PvvSelPhotosActivity activity;

    public SelPhotosMediaScanListener(PvvSelPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        PvvSelPhotosActivity.getMediaLoader(activity).load(activity, PvvSelPhotosActivity.getLoadCallback(activity));
    }
}
