/*
 * Click handler for the folder preview list. It marks the clicked folder as the only selected one,
 * shows its name on the send button, hides the preview and fills the photo grid with that folder's
 * photos.
 */
package app.photo.callbacks;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drararel.photocamerapro.actpcp.PvvSelPhotosActivity;

public class SelPhotosItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final PvvSelPhotosActivity activity;

    public SelPhotosItemClickListener(PvvSelPhotosActivity activity) {
        this.activity = activity;
    }

    /**
     * Switch between photo folders.
     *
     * @param adapter unused
     * @param view unused
     * @param position selected folder
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Example: with four folders and position 2, entry 2 becomes selected and entries 0, 1 and
        // 3 are cleared, so exactly one flag ends up true.
        for (int i = 0; i < PvvSelPhotosActivity.getPreviewAdapter(activity).getData().size(); i++) {
            if (position == i) {
                PvvSelPhotosActivity.getPreviewAdapter(activity).getData().get(i).selected = true;
                PvvSelPhotosActivity.getSendButton(activity).setText(PvvSelPhotosActivity.getPreviewAdapter(activity).getData().get(i).name);
            } else {
                PvvSelPhotosActivity.getPreviewAdapter(activity).getData().get(i).selected = false;
            }
        }
        PvvSelPhotosActivity.getPreviewAdapter(activity).notifyDataSetChanged();
        PvvSelPhotosActivity.setPreviewVisible(activity, false);
        // Uses the clicked position directly, so a position outside the data list throws here even
        // though the loop above runs without error.
        PvvSelPhotosActivity.getGridAdapter(activity).setNewData(PvvSelPhotosActivity.getPreviewAdapter(activity).getData().get(position).photos);
    }
}
