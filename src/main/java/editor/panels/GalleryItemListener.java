/*
 * Passes the Uri at the tapped position in the MaterialController's uri list to selectUri. Each
 * element is cast to Uri, so that list must hold only Uri objects.
 */
package editor.panels;

import android.net.Uri;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Listener for gallery item
 */
public class GalleryItemListener implements BaseQuickAdapter.OnItemClickListener {

    public final MaterialController owner;

    public GalleryItemListener(MaterialController owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MaterialController owner = this.owner;
        owner.selectUri((Uri) MaterialController.getUris(owner).get(position));
    }

}
