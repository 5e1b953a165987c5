/*
 * Binds the picker's folder list: each row shows the PhotoFolder's name and a mark shown only when
 * its selected flag is set.
 */
package app.photo.gallery;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drararel.photocamerapro.R;

import java.util.List;

/**
 * The picker's folder list; the selected folder is marked.
 */
public class PreviewAdapter extends BaseQuickAdapter<PhotoFolder> {
    public final Activity activity;

    public PreviewAdapter(List<PhotoFolder> folders, Activity activity) {
        super(R.layout.item_pvv_folder, folders);
        this.activity = activity;
    }

    @Override
    protected void convert(Holder holder, PhotoFolder folder) {
        TextView name = holder.find(R.id.folder_name);
        name.setText(folder.name);
        // Visibility is set both ways because rows are recycled; otherwise a mark could carry over
        // from another folder.
        holder.find(R.id.folder_selected).setVisibility(folder.selected ? View.VISIBLE : View.GONE);
    }
}
