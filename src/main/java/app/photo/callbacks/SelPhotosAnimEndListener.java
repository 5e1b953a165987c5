/*
 * Animator listener for the photo picker that hides the preview panel once its animation finishes,
 * using GONE so the panel leaves the layout instead of staying as invisible space.
 */
package app.photo.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.drararel.photocamerapro.actpcp.PvvSelPhotosActivity;

public class SelPhotosAnimEndListener extends AnimatorListenerAdapter {
    public final PvvSelPhotosActivity activity;

    public SelPhotosAnimEndListener(PvvSelPhotosActivity activity) {
        this.activity = activity;
    }

    /**
     * Hides the preview panel when the animation ends.
     *
     * @param animation the finished animation
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // Keeps the adapter's default handling, which is empty.
        super.onAnimationEnd(animation);
        PvvSelPhotosActivity.getPreviewPanel(activity).setVisibility(View.GONE);
    }
}
