package editor.adapter;

import android.net.Uri;

/** One picture of the frame or pip grid. */
public class MediaItem {
    public String name;
    public Uri uri;
    public boolean selected;

    public Uri getUri() {
        return uri;
    }
}
