/*
 * Background task that writes a bitmap as a JPEG file under external storage and reports the
 * result on the activity's handler. The path is built from the storage root, three string
 * resources and, when overwrite is false, the current time. On success MediaScanNotifier is posted
 * to handle and announce the file; on failure a "Save failed" message is posted. Both outcomes end
 * with postCleanupTask.
 */
package app.photo.callbacks.tasks;

import android.graphics.Bitmap;
import android.os.Environment;

import com.drararel.photocamerapro.actpcp.base.BaseImageEditActivity;
import com.wang.avi.R;

import editor.util.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaveTask implements Runnable {
    public final BaseImageEditActivity activity;
    // true: fixed file name, false: file name ends with the current time
    public final boolean overwrite;
    public final Bitmap bitmap;

    public ImageSaveTask(BaseImageEditActivity activity, boolean overwrite, Bitmap bitmap) {
        this.activity = activity;
        this.overwrite = overwrite;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        String path;
        // Both branches append the same four parts, and only the timestamp differs. Example: a
        // time of 12345 ms gives a name ending in "12345.jpg", while overwrite gives the same name
        // every time.
        if (overwrite) {
            StringBuilder sb = new StringBuilder();
            sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
            sb.append(activity.getString(2131558547));
            sb.append(activity.getString(R.string.app_name));
            sb.append(activity.getString(2131558562));
            path = sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
            sb.append(activity.getString(2131558547));
            sb.append(activity.getString(R.string.app_name));
            sb.append(activity.getString(2131558562));
            sb.append(System.currentTimeMillis());
            path = sb.toString();
        }
        // The extension is added after the branch, so both kinds of name end in ".jpg".
        String resultPath = path + ".jpg";
        File resultFile = new File(resultPath);
        // Creates any missing directories first; if that fails, createNewFile or the stream below
        // throws IOException into the catch.
        if (!resultFile.getParentFile().exists()) {
            resultFile.getParentFile().mkdirs();
        }
        // An IOException skips the notifier: postCleanupTask still runs and the user is told the
        // save failed.
        try {
            if (!resultFile.exists()) {
                resultFile.createNewFile();
            }
            // Opening the stream truncates an existing file, which is how the fixed name replaces
            // the previous save.
            FileOutputStream fos = new FileOutputStream(resultFile);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // This is reached only after the stream is closed, so the notifier works on the
            // finished file.
            activity.getHandler().post(new MediaScanNotifier(this, resultFile, resultPath));
            activity.postCleanupTask();
        } catch (IOException e) {
            e.printStackTrace();
            activity.getHandler().post(() -> AppLog.show("Save failed"));
            activity.postCleanupTask();
        }
    }
}
