/*
 * UI-thread task that runs after the media loader finishes. It fills the photo grid with the
 * all-photos folder and shows the selected count if photos are already picked. It then rebuilds
 * the folder preview list from the loader's folder map and labels the send button with the first
 * folder.
 */
package app.photo.callbacks;

import app.photo.gallery.PhotoFolder;
import app.photo.gallery.PreviewAdapter;
import app.photo.gallery.SelectedPhotos;

import com.drararel.photocamerapro.R;
import com.drararel.photocamerapro.actpcp.PvvSelPhotosActivity;
import com.drararel.photocamerapro.ppcphotos.Photo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelPhotosLoader implements Runnable {

    public final SelPhotosFolderListener owner;

    public SelPhotosLoader(SelPhotosFolderListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A null send button means the picker's views are not available, so the whole refresh is
        // skipped.
        if (PvvSelPhotosActivity.getSendButton(owner.activity) == null) return;
        PvvSelPhotosActivity.getGridAdapter(owner.activity).setNewData(PvvSelPhotosActivity.getMediaLoader(owner.activity).getFolderMap().get(owner.activity.getString(R.string.selector_folder_all_easy_photos)));
        if (!SelectedPhotos.photos.isEmpty())
            PvvSelPhotosActivity.showSelectedCount(owner.activity);

        List<PhotoFolder> folders = new ArrayList<>();
        // Builds one PhotoFolder per map entry, in the map's iteration order; each value is cast
        // to ArrayList, so any other List type throws ClassCastException.
        for (Map.Entry<String, List<Photo>> stringListEntry : PvvSelPhotosActivity.getMediaLoader(owner.activity).getFolderMap().entrySet()) {
            PhotoFolder folder = new PhotoFolder(stringListEntry.getKey(), (ArrayList<Photo>) stringListEntry.getValue());
            folders.add(folder);
        }
        // The first folder in iteration order starts out selected; an empty map throws here.
        folders.get(0).selected = true;
        // replace the adapter's folder list
        PreviewAdapter adapter = PvvSelPhotosActivity.getPreviewAdapter(owner.activity);
        List<PhotoFolder> buckets = adapter.getData();
        if (folders != buckets) {
            // Clears and refills the adapter's own list, so the adapter keeps the same list
            // object.
            buckets.clear();
            adapter.getData().addAll(folders);
        }
        adapter.notifyDataSetChanged();
        // Matches the button text to the folder marked selected above.
        PvvSelPhotosActivity.getSendButton(owner.activity).setText(PvvSelPhotosActivity.getPreviewAdapter(owner.activity).getData().get(0).name);
    }
}
