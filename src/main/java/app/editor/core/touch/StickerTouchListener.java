/*
 * Handles touches on a sticker view. A down records the raw start point and the view's starting
 * translation, and makes the view the selected child of its sticker root. Moves past the touch
 * slop become a drag. An up without a drag passes the raw screen point to the view's
 * adjustPosition or openEditPanel. The gesture state lives in the public fields, so one listener
 * instance tracks one gesture at a time.
 */
package app.editor.core.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.drararel.photocamerapro.pvview.PccMaterialImageView;
import com.drararel.photocamerapro.pvview.VccStickerRootView;

import app.editor.core.StickerTarget;

/**
 * Drags the view with the finger. A tap that did not drag opens the view's panel at the touched
 * screen point. A touch also makes the view the selected sticker of its VccStickerRootView.
 */
public class StickerTouchListener implements View.OnTouchListener {

    public float downX;
    public float downY;
    public float startTranslationX;
    public float startTranslationY;
    public boolean dragging;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // dx and dy are measured from the last down point; on ACTION_DOWN they are stale and
        // unused.
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = view.getTranslationX();
                startTranslationY = view.getTranslationY();
                dragging = false;
                // Clearing every child of the root first leaves this view as its only selected
                // child.
                if (view.getParent() instanceof VccStickerRootView) {
                    ((VccStickerRootView) view.getParent()).clearSelection();
                    view.setSelected(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                // Once dragging is set it stays set until the next down, so later small offsets
                // still move the view. Example: with a slop of 24, a move to dx 30 starts the
                // drag, and a move back to dx 10 then translates by 10.
                if (dragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    dragging = true;
                    view.setTranslationX(startTranslationX + dx);
                    view.setTranslationY(startTranslationY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    break;
                }
                // PccMaterialImageView is checked first, so a view that is both gets
                // adjustPosition and not openEditPanel.
                if (view instanceof PccMaterialImageView) {
                    ((PccMaterialImageView) view).adjustPosition(event.getRawX(), event.getRawY());
                } else if (view instanceof StickerTarget) {
                    ((StickerTarget) view).openEditPanel(event.getRawX(), event.getRawY());
                }
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }
}
