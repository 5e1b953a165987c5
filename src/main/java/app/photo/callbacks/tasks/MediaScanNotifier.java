/*
 * Handler step of ImageSaveTask after a successful write. A fixed-name save goes to
 * StickerUtils.processSavedFile and a timestamped save shows "Save success"; in both cases a
 * media-scanner broadcast is sent so the media store picks up the file.
 */
package app.photo.callbacks.tasks;

import android.content.Intent;
import android.net.Uri;

import editor.util.AppLog;
import editor.util.StickerUtils;

import java.io.File;

public class MediaScanNotifier implements Runnable {
    public final ImageSaveTask owner;
    public final File file;
    public final String path;

    public MediaScanNotifier(ImageSaveTask owner, File file, String path) {
        this.owner = owner;
        this.file = file;
        this.path = path;
    }

    @Override
    public void run() {
        if (owner.overwrite) {
            StickerUtils.processSavedFile(owner.activity.getActivityContext(), file);
        } else {
            AppLog.show("Save success");
        }
        owner.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + path)));
    }
}
