/*
 * Binds the frame grid: each cell loads its MediaItem's uri with Glide and shows the item's
 * selected flag as the view's selected state.
 */
package editor.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drararel.photocamerapro.R;

import java.util.List;

/** The frame grid: one thumbnail per item, the selected one marked. */
public class FrameAdapter extends BaseQuickAdapter<MediaItem> {

    public FrameAdapter(List<MediaItem> data) {
        super(R.layout.pcp_item_thumb, data);
    }

    @Override
    protected void convert(Holder holder, MediaItem item) {
        ImageView thumb = holder.find(R.id.thumb);
        // This is set on every bind so recycled cells don't keep another item's mark.
        thumb.setSelected(item.selected);
        Glide.with(thumb).load(item.getUri()).into(thumb);
    }
}
