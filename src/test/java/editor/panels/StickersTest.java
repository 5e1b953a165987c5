/*
 * Robolectric tests for stickers and text on the edit screen: the sticker gallery, the text entry
 * panel, and the popup that opens on a tapped sticker with its copy, zoom and delete buttons. Each
 * test builds a fresh activity and uses its stickerRoot. Popups are read through PanelsTest's
 * helpers. Dismiss animations are run to their end by advancing the main looper 300 ms before a
 * panel is checked as closed. Another check is that dragging moves a sticker and moves the
 * selection without opening a new panel.
 */
package editor.panels;

import static editor.panels.PanelsTest.drag;
import static editor.panels.PanelsTest.latestPopup;
import static editor.panels.PanelsTest.tap;
import static editor.panels.PanelsTest.windowParams;
import static org.junit.Assert.*;
import static com.drararel.photocamerapro.MainLooper.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.drararel.photocamerapro.R;
import com.drararel.photocamerapro.actpcp.PcpCropImageActivity;
import com.drararel.photocamerapro.pvview.ErrStickerTextView;
import com.drararel.photocamerapro.pvview.PccMaterialImageView;
import com.drararel.photocamerapro.pvview.VccStickerRootView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import editor.util.StickerUtils;

/** Stickers and text on an edit screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersTest {

    PcpCropImageActivity activity;
    VccStickerRootView root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PcpCropImageActivity.class).setup().get();
        root = activity.stickerRoot;
    }

    /** Lets the 200 ms dismiss animation end. */
    static void idle300() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void stickerButtonOpensGalleryAndTappedStickerIsAdded() throws Exception {
        activity.findViewById(R.id.close_sticker_pop).performClick();
        MaterialController gallery = activity.materialController;
        assertTrue(gallery.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = gallery.recyclerView;
        // The gallery lists four stickers. Clicking the second one loads its image in the
        // background, so the test polls until a child appears.
        assertEquals(4, grid.getAdapter().getItemCount());

        grid.getChildAt(1).performClick();
        waitFor(() -> root.getChildCount() > 0);
        PccMaterialImageView sticker = (PccMaterialImageView) root.getChildAt(0);
        assertTrue(sticker.getIsSetBitmap());
        // getUris maps grid positions to asset paths, and position 1 is the diamond sticker, whose
        // centre pixel is checked against its blue.
        assertTrue(MaterialController.getUris(gallery).get(1).getPath().endsWith("/sticker_diamond.png"));
        assertEquals(Color.rgb(40, 120, 230), ((BitmapDrawable) sticker.getDrawable()).getBitmap().getPixel(48, 48));

        activity.findViewById(R.id.close_sticker_pop).performClick();
        // A second click on the sticker button closes the gallery, and the 300 ms idle lets it
        // finish closing.
        idle300();
        assertFalse(gallery.isShowing());
    }

    @Test
    public void textButtonAddsTypedTextInWheelColour() {
        activity.findViewById(R.id.close_text_pop).performClick();
        TextStickerPanel panel = activity.stickerController;
        assertTrue(panel.isShowing());
        panel.inputText.setText(" Hello ");
        panel.colorPickerView.setColor(Color.BLUE);
        panel.contentView.findViewById(R.id.pcpButtonConfirm).performClick();

        ErrStickerTextView sticker = (ErrStickerTextView) root.getChildAt(0);
        // The typed text is trimmed of its surrounding spaces, and the sticker takes the wheel's
        // colour.
        assertEquals("Hello", sticker.getText().toString());
        assertEquals(Color.BLUE, sticker.getCurrentTextColor());
        idle300();
        assertFalse(panel.isShowing());
    }

    @Test
    public void blankTextShowsErrorAndAddsNothing() {
        activity.findViewById(R.id.close_text_pop).performClick();
        TextStickerPanel panel = activity.stickerController;
        for (String text : new String[]{"", "   "}) {
            panel.inputText.setText(text);
            panel.contentView.findViewById(R.id.pcpButtonConfirm).performClick();
            assertEquals(activity.getString(R.string.pcp_error_empty_text), ShadowToast.getTextOfLatestToast());
            // The toast is reset after each case, so the second case shows its own error instead
            // of passing on the first one's toast.
            ShadowToast.reset();
        }
        assertEquals(0, root.getChildCount());
        // No child is added and the panel stays open, so the user can correct the text.
        assertTrue(panel.isShowing());
    }

    ErrStickerTextView addText(String text) {
        StickerUtils.addTextSticker(activity, root, text, Color.RED);
        // Idling lets the new sticker attach before it is read back as the last child.
        shadowOf(Looper.getMainLooper()).idle();
        return (ErrStickerTextView) root.getChildAt(root.getChildCount() - 1);
    }

    /** Taps the sticker and clicks a button of the panel that opens there. */
    void tapAndClick(View sticker, int buttonId) {
        tap(sticker, 50, 60);
        View panel = latestPopup().getContentView();
        assertEquals(50, windowParams(panel).x);
        // The sticker's panel opens at the tap point, just as the photo's toolbar does.
        assertEquals(60, windowParams(panel).y);
        panel.findViewById(buttonId).performClick();
        idle300();
    }

    @Test
    public void tappedTextStickerPanelCopiesZoomsAndDeletes() {
        ErrStickerTextView sticker = addText("Hi");
        tapAndClick(sticker, R.id.pcp_layer_top_btn);
        // The copy is appended at index 1 with the same text and colour.
        assertEquals(2, root.getChildCount());
        ErrStickerTextView copy = (ErrStickerTextView) root.getChildAt(1);
        assertEquals("Hi", copy.getText().toString());
        assertEquals(Color.RED, copy.getCurrentTextColor());

        tapAndClick(sticker, R.id.pcp_zoom_btn);
        drag(latestPopup().getContentView().findViewById(R.id.pcpMore), 20);
        // Zoom progress 20 gives scale 2 on the tapped sticker only, while the copy keeps scale 1.
        assertEquals(2f, sticker.getScaleX(), 0.001f);
        assertEquals(1f, copy.getScaleX(), 0f);

        tapAndClick(sticker, R.id.pcp_delete_btn);
        assertEquals(1, root.getChildCount());
        // Delete removes the tapped sticker, and the copy moves to index 0.
        assertSame(copy, root.getChildAt(0));
    }

    @Test
    public void dragMovesStickerWithoutPanelAndTouchSelectsOnlyIt() {
        ErrStickerTextView first = addText("A");
        ErrStickerTextView second = addText("B");
        tap(first, 5, 5);
        assertTrue(first.isSelected());
        PopupWindow firstPanel = latestPopup();

        second.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        second.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 90, 0));
        second.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, 90, 0));
        assertEquals(50f, second.getTranslationX(), 0f);
        // A move from (10,10) to (60,90) translates the sticker by 50 and 80.
        assertEquals(80f, second.getTranslationY(), 0f);
        assertTrue(second.isSelected());
        assertFalse(first.isSelected());
        // The latest popup is still the first sticker's, so a drag opens no panel even though it
        // moves the selection to the second sticker.
        assertSame(firstPanel, latestPopup());
    }
}
