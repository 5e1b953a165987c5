package app.photo.gallery;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.drararel.photocamerapro.R;
import com.drararel.photocamerapro.ppcphotos.Photo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's images from the media store on its own thread and groups them by folder.
 */
public class MediaLoader {

    public interface LoadListener {
        /** Called on the loader thread once getFolderMap() holds the new result. */
        void onLoaded();
    }

    public static int releaseFlag;

    public Thread loaderThread;

    private volatile LinkedHashMap<String, List<Photo>> folderMap = new LinkedHashMap<>();

    /**
     * The all-photos entry (key: string selector_folder_all_easy_photos) first, then one entry per folder in the order
     * first met; newest photos first within each.
     */
    public LinkedHashMap<String, List<Photo>> getFolderMap() {
        return folderMap;
    }

    public void load(Context context, LoadListener listener) {
        String allKey = context.getString(R.string.selector_folder_all_easy_photos);
        loaderThread = new Thread(() -> {
            LinkedHashMap<String, List<Photo>> map = new LinkedHashMap<>();
            ArrayList<Photo> all = new ArrayList<>();
            map.put(allKey, all);
            String[] columns = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.HEIGHT,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.DATE_MODIFIED,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME
            };
            try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    if (Thread.currentThread().isInterrupted()) {
                        // The screen was closed: nobody waits for this result.
                        return;
                    }
                    String path = cursor.getString(0);
                    Photo photo = new Photo(cursor.getString(1), path, cursor.getLong(2),
                            cursor.getInt(3), cursor.getInt(4), cursor.getLong(5), cursor.getLong(6), path);
                    all.add(photo);
                    String folder = cursor.getString(7);
                    List<Photo> folderPhotos = map.get(folder);
                    if (folderPhotos == null) {
                        folderPhotos = new ArrayList<>();
                        map.put(folder, folderPhotos);
                    }
                    folderPhotos.add(photo);
                }
            }
            folderMap = map;
            listener.onLoaded();
        });
        loaderThread.start();
    }
}
