/*
 * Keeps a single overlay selected. A tap on an unselected item sets its flag, clears every other
 * flag and refreshes the adapter. It then asks a PipPeeActivity host to load the image at that
 * position; any other host activity gets no load call.
 */
package editor.panels;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drararel.photocamerapro.actpcp.PipPeeActivity;

public class PipSelectListener implements BaseQuickAdapter.OnItemClickListener {

    public final PipPanel owner;

    public PipSelectListener(PipPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping the current selection does nothing, which avoids reloading the same overlay.
        if (PipPanel.getItems(owner).get(position).selected) {
            // already selected, ignore
            return;
        }

        Activity activity = owner.i();

        int i = 0;

        for (; i < PipPanel.getItems(owner).size(); ++i) {
            if (position == i) {
                PipPanel.getItems(owner).get(i).selected = true;
            } else {
                PipPanel.getItems(owner).get(i).selected = false;
            }
        }
        // All rows are refreshed, because both the old and the new selection changed.
        adapter.notifyDataSetChanged();

        if (activity instanceof PipPeeActivity) {
            ((PipPeeActivity) activity).loadImageAsync(position);
        }
    }
}
