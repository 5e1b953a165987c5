package app.photo.gallery;

import com.drararel.photocamerapro.ppcphotos.Photo;

import java.util.ArrayList;

/**
 * The picker's current selection, shared by the screen and its grid.
 */
public class SelectedPhotos {
    public static ArrayList<Photo> photos = new ArrayList<>();
    public static int state;

    public static int getCount() {
        return photos.size();
    }
}
