/*
 * Item-click handler for the crop frame list that applies the clicked frame shape to the activity
 * and moves the adapter's selection to that row.
 */
package app.photo.callbacks;

import android.view.View;

import app.photo.editor.adapter.CropFrameAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drararel.photocamerapro.actpcp.PccCropActivity;

public class CropSelectListener implements BaseQuickAdapter.OnItemClickListener {
    public final PccCropActivity activity;

    public CropSelectListener(PccCropActivity activity) {
        this.activity = activity;
    }

    /**
     * Selects the clicked item unless it is already selected.
     *
     * @param adapter unused
     * @param view unused
     * @param position clicked position
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicking the frame that is already selected does nothing, so the shape is not reapplied
        // and the list is not redrawn.
        if (position != PccCropActivity.getFrameAdapter(activity).selectedPosition) {
            activity.applyFrameShape(position);
            CropFrameAdapter frameAdapter = PccCropActivity.getFrameAdapter(activity);
            frameAdapter.selectedPosition = position;
            // Only a state above 3 is reset, to 2; states up to 3 are left as they are.
            if (frameAdapter.state>3)frameAdapter.changeState(2);
            // Redraws the whole list so both the previously selected row and the new one update.
            PccCropActivity.getFrameAdapter(activity).notifyDataSetChanged();
        }
    }
}
