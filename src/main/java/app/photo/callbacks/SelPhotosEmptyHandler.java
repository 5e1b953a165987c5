/*
 * Selection listener for the photo grid. On each check it shows the selected count when
 * SelectedPhotos holds at least one photo, and resets the picker's selection display when the
 * count is zero or below.
 */
package app.photo.callbacks;

import app.photo.gallery.PhotoGridAdapter;
import app.photo.gallery.SelectedPhotos;

import com.drararel.photocamerapro.actpcp.PvvSelPhotosActivity;

public class SelPhotosEmptyHandler implements PhotoGridAdapter.SelectionListener {
    public final PvvSelPhotosActivity activity;

    public SelPhotosEmptyHandler(PvvSelPhotosActivity activity) {
        this.activity = activity;
    }

    public void onSelectionCheck() {
        int count = SelectedPhotos.getCount();
        if (count > 0) {
            PvvSelPhotosActivity.showSelectedCount(activity);
        } else {
            PvvSelPhotosActivity.resetSelection(activity);
        }
    }
}
