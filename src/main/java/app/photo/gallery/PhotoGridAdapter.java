/*
 * Binds the picker grid. Each cell loads its photo by path with Glide and shows a check when the
 * photo is in the shared SelectedPhotos list. A tap toggles that membership, within single-select
 * or the activity's maxSelect limit, then rebinds every cell and calls emptyHandler.
 */
package app.photo.gallery;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drararel.photocamerapro.R;
import com.drararel.photocamerapro.actpcp.PvvSelPhotosActivity;
import com.drararel.photocamerapro.ppcphotos.Photo;

import java.util.List;

/**
 * The picker's photo grid. A tap selects or unselects the photo in SelectedPhotos.
 */
public class PhotoGridAdapter extends BaseQuickAdapter<Photo> {

    public interface SelectionListener {
        void onSelectionCheck();
    }

    public SelectionListener emptyHandler;
    public boolean singleSelect;
    public final Activity activity;

    public PhotoGridAdapter(List<Photo> photos, Activity activity) {
        super(R.layout.item_pvv_photo, photos);
        this.activity = activity;
        setOnItemClickListener((adapter, view, position) -> toggle(mData.get(position)));
    }

    @Override
    protected void convert(Holder holder, Photo photo) {
        Glide.with(activity).load(photo.path).into((ImageView) holder.find(R.id.photo_image));
        holder.find(R.id.photo_check).setVisibility(SelectedPhotos.photos.contains(photo) ? View.VISIBLE : View.GONE);
    }

    private void toggle(Photo photo) {
        // When remove returns true, the photo was selected and is now unselected; otherwise the
        // tap is trying to add it.
        if (!SelectedPhotos.photos.remove(photo)) {
            if (singleSelect) {
                SelectedPhotos.photos.clear();
            } else if (SelectedPhotos.getCount() >= ((PvvSelPhotosActivity) activity).maxSelect) {
                return;
            }
            SelectedPhotos.photos.add(photo);
        }
        notifyDataSetChanged();
        emptyHandler.onSelectionCheck();
    }
}
