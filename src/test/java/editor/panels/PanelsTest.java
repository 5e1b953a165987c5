/*
 * Robolectric tests for the floating toolbar that a tap on the edit screen's photo opens, and for
 * the panels its buttons open. Helpers send a down and up touch pair, read the latest popup from
 * the application shadow, and drive seek bar listeners the way a drag would. One test checks the
 * toolbar's position and which buttons it shows. Others check that the filter bars compose from a
 * single capture, that the scale and rotation bars map progress to photo values, and that the
 * background wheel and buttons colour their views.
 */
package editor.panels;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.drararel.photocamerapro.R;
import com.drararel.photocamerapro.actpcp.PcpCropImageActivity;
import com.drararel.photocamerapro.actpcp.PvvSelPhotosActivity;
import com.drararel.photocamerapro.pvview.PccMaterialImageView;
import com.drararel.photocamerapro.pvview.PvcColorRetPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import editor.util.StickerUtils;

/** The photo's toolbar and its panels on an edit screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelsTest {

    PcpCropImageActivity activity;
    PccMaterialImageView photo;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PcpCropImageActivity.class).setup().get();
        photo = activity.materialImage;
    }

    static void tap(View view, float x, float y) {
        // Down and up at the same point count as a tap, not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the posted work that shows the popup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static WindowManager.LayoutParams windowParams(View content) {
        // The root of a popup's content carries the window's layout params, and its x and y give
        // where the popup was placed.
        return (WindowManager.LayoutParams) content.getRootView().getLayoutParams();
    }

    /** Touch start, progress, release, as a drag of the bar does. */
    static void drag(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        // setProgress between start and stop stands in for the move, so the listener sees a whole
        // gesture.
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    void setPhoto(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        // An 8x8 flat colour makes every pixel equal, so the single pixel (4,4) stands for the
        // whole filtered result.
        photo.setImageBitmap(bitmap);
    }

    View tapPhoto(float x, float y) {
        tap(photo, x, y);
        return latestPopup().getContentView();
    }

    /** Taps the photo, clicks the toolbar button and returns the panel it opens. */
    View openFromToolbar(int buttonId) {
        // Idling after the click lets the panel's popup show before its state is checked.
        tapPhoto(30, 40).findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(latestPopup().isShowing());
        return latestPopup().getContentView();
    }

    @Test
    public void tapOpensToolbarNearTapAboveBottomWithPhotoButtonsOnceSet() {
        View bar = tapPhoto(30, 40);
        assertTrue(latestPopup().isShowing());
        assertEquals(30, windowParams(bar).x);
        // Away from the bottom the toolbar sits at the tap point, and the photo buttons stay
        // hidden while no bitmap is set.
        assertEquals(40, windowParams(bar).y);
        assertEquals(View.GONE, bar.findViewById(R.id.pcpRadioButtonTwo).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.pcp_zoom_btn).getVisibility());
        assertEquals(0f, photo.getTranslationY(), 0f);

        int bottom = StickerUtils.getScreenHeight();
        bar = tapPhoto(30, bottom - 10);
        // Near the bottom the bar is placed above the tap instead, and the expected offset is
        // larger once a photo is set and the photo buttons show.
        assertEquals(bottom - 286 - 100, windowParams(bar).y);
        setPhoto(Color.RED);
        bar = tapPhoto(30, bottom - 10);
        assertEquals(bottom - 516 - 100, windowParams(bar).y);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.pcpRadioButtonTwo).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.pcp_zoom_btn).getVisibility());
    }

    @Test
    public void selectPhotoOpensSingleSelectPicker() {
        tapPhoto(30, 40).findViewById(R.id.pcpRadioButtonOne).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PvvSelPhotosActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.intent.getIntExtra("startType", 0));
        // The select button starts the picker for a result with startType 1 and request code 10.
        assertEquals(10, started.requestCode);
    }

    @Test
    public void filterBarsRecolourFromFirstCaptureKeepingOtherBars() {
        setPhoto(Color.rgb(200, 100, 48));
        View panel = openFromToolbar(R.id.pcpRadioButtonTwo);
        drag(panel.findViewById(R.id.pcpCheckBox), 50);
        // Brightness at 50 halves each channel: 200,100,48 becomes 100,50,24.
        assertPhotoPixel(100, 50, 24);
        // grey of the first capture (0.213 R + 0.715 G + 0.072 B = 117), still at half brightness
        drag(panel.findViewById(R.id.pcpNooneText), 0);
        // Half of 117 is 58.5, which truncates to 58.
        assertPhotoPixel(58, 58, 58);
        drag(panel.findViewById(R.id.pcpCheckBox), 100);
        // Brightness back to 100 gives full 117, not double 58, so every bar is applied again to
        // the first capture instead of stacking on the last result.
        assertPhotoPixel(117, 117, 117);
        // a quarter turn about each of the red, green and blue axes swaps red and blue
        drag(panel.findViewById(R.id.pcpNooneText), 100);
        drag(panel.findViewById(R.id.pcpActivity), 90);
        assertPhotoPixel(48, 0, 200);
    }

    void assertPhotoPixel(int r, int g, int b) {
        int pixel = ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(4, 4);
        String got = Color.red(pixel) + "," + Color.green(pixel) + "," + Color.blue(pixel);
        // Red and blue may be off by 8, green only by 4, to allow for rounding in the colour
        // matrices.
        assertTrue(got, Math.abs(Color.red(pixel) - r) <= 8 && Math.abs(Color.green(pixel) - g) <= 4
                && Math.abs(Color.blue(pixel) - b) <= 8);
    }

    @Test
    public void filterReleaseWithoutTouchStartChangesNothing() {
        setPhoto(Color.RED);
        Object before = photo.getDrawable();
        SeekBar bar = openFromToolbar(R.id.pcpRadioButtonTwo).findViewById(R.id.pcpCheckBox);
        bar.setProgress(10);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Without onStartTrackingTouch the release is ignored: the drawable stays the same object.
        assertSame(before, photo.getDrawable());
    }

    @Test
    public void scaleRotateOpensAtPhotoValuesAndDragSetsBoth() {
        setPhoto(Color.RED);
        photo.setRotation(-30.7f);
        photo.setScaleX(1.5f);
        photo.setScaleY(1.5f);
        View panel = openFromToolbar(R.id.pcp_zoom_btn);
        SeekBar rotation = panel.findViewById(R.id.pcplab_layout);
        SeekBar scale = panel.findViewById(R.id.pcpMore);
        // opening set the bars without touching the photo
        assertEquals(150, rotation.getProgress());
        // Rotation progress is whole degrees plus 180 (-30 gives 150, and progress 270 gives 90°).
        // Scale progress is scale times ten (1.5 gives 15, 25 gives 2.5).
        assertEquals(15, scale.getProgress());
        assertEquals(-30.7f, photo.getRotation(), 0.001f);

        drag(rotation, 270);
        drag(scale, 25);
        assertEquals(90f, photo.getRotation(), 0f);
        assertEquals(2.5f, photo.getScaleX(), 0.001f);
        assertEquals(2.5f, photo.getScaleY(), 0.001f);
        drag(scale, 0);
        // Progress 0 maps to a scale of 0.1, not 0, so the photo never collapses to nothing.
        assertEquals(0.1f, photo.getScaleX(), 0.001f);
        scale.setProgress(40);
        // A setProgress outside a touch gesture leaves the scale unchanged.
        assertEquals(0.1f, photo.getScaleX(), 0.001f);
    }

    @Test
    public void backgroundWheelAndButtonsColourPhotoParent() {
        View panel = openFromToolbar(R.id.pcpRadioButtonFour);
        PvcColorRetPicker wheel = panel.findViewById(R.id.pcpChainTail);
        // drag the pointer from the top of the ring to its right side
        float c = wheel.centerOffset;
        int r = wheel.wheelRadius;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, c, c - r, 0));
        // The pointer goes down at the top of the ring and moves to its right side, where the
        // wheel gives pure red.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, c + r, c, 0));
        assertEquals(Color.RED, wheel.getColor());
        // The wheel colours the photo's parent, while the black and white buttons colour
        // contentLayout.
        assertEquals(Color.RED, backgroundOf((View) photo.getParent()));

        panel.findViewById(R.id.pcp_black_bt).performClick();
        assertEquals(Color.BLACK, backgroundOf(activity.contentLayout));
        panel.findViewById(R.id.pcp_white_bt).performClick();
        assertEquals(Color.WHITE, backgroundOf(activity.contentLayout));
    }

    static int backgroundOf(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
