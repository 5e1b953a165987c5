package app.photo.editor.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drararel.photocamerapro.R;

import java.util.List;

/**
 * The crop screen's shape list (free, rectangle, then the mask shapes); the item at
 * selectedPosition is drawn as selected.
 */
public class CropFrameAdapter extends BaseQuickAdapter<Uri> {
    public int selectedPosition;
    public int state;

    public CropFrameAdapter(List<Uri> data) {
        super(R.layout.pcp_item_thumb, data);
    }

    public List<Uri> getItems() {
        return mData;
    }

    public void changeState(int state) {
        this.state = state;
    }

    @Override
    protected void convert(Holder holder, Uri item) {
        ImageView thumb = holder.find(R.id.thumb);
        thumb.setSelected(holder.getAdapterPosition() == selectedPosition);
        Glide.with(thumb).load(item).into(thumb);
    }
}
