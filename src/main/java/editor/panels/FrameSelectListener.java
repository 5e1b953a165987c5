/*
 * Keeps a single frame selected. A tap on an unselected item sets its flag, clears every other
 * item's flag and refreshes the adapter. It then asks the host activity, only when that activity
 * is a PrrPccFrameActivity, to load that frame by its position.
 */
package editor.panels;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drararel.photocamerapro.actpcp.PrrPccFrameActivity;

public class FrameSelectListener implements BaseQuickAdapter.OnItemClickListener {

    public final FramePanel owner;

    public FrameSelectListener(FramePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap on the frame already selected returns early, so the same frame is not loaded
        // again.
        if (FramePanel.getItems(owner).get(position).selected) {
            // already selected, ignore
            return;
        }

        Activity activity = owner.i();

        for (int i = 0; i < FramePanel.getItems(owner).size(); i++) {
            if (position == i) {
                FramePanel.getItems(owner).get(i).selected = true;
            } else {
                FramePanel.getItems(owner).get(i).selected = false;
            }
        }
        // notifyDataSetChanged redraws all cells, because both the old and the new selection
        // changed.
        adapter.notifyDataSetChanged();

        // load frame
        if (activity instanceof PrrPccFrameActivity) {
            ((PrrPccFrameActivity) activity).loadFrameAsync(position);
        }
    }
}
