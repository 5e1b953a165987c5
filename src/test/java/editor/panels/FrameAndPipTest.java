/*
 * Robolectric tests for the frame and picture-in-picture screens and the grid panels that change
 * their images. Images are loaded through Glide, whose singleton is torn down after each test.
 * Loaded pixels are awaited by polling with waitFor. On the frame screen, the tests check the
 * first frame, the two-column grid, how selection moves, and that clicking the selected frame
 * starts no new load. On the pip screen, they check the square content area, the three-column
 * grid, a picked photo with its blurred frame, and that bitmaps loaded before the first layout are
 * still drawn.
 */
package editor.panels;

import static org.junit.Assert.*;
import static com.drararel.photocamerapro.MainLooper.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drararel.photocamerapro.R;
import com.drararel.photocamerapro.actpcp.PipPeeActivity;
import com.drararel.photocamerapro.actpcp.PrrPccFrameActivity;
import com.drararel.photocamerapro.pvview.CppBottleDrawView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameAndPipTest {
    /**
     * Expected colours of the bundled frame and pip images, compared exactly against loaded
     * pixels.
     */
    static final int FRAME_A = Color.rgb(200, 30, 30), FRAME_B = Color.rgb(30, 160, 60);
    static final int PIP_A = Color.rgb(230, 200, 20), PIP_C = Color.rgb(20, 180, 190);

    @After
    public void tearDown() {
        // Tearing down Glide's singleton after each test keeps its caches and threads from
        // carrying into the next test.
        Glide.tearDown();
    }

    static RecyclerView.ViewHolder item(RecyclerView list, int position) {
        // Idling first lets the RecyclerView lay out and bind, so a holder exists for a visible
        // position.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    static int pixel(ImageView view, int x, int y) {
        // Returns 0 while no drawable is set, so a waitFor on a colour keeps polling until the
        // image arrives.
        return view.getDrawable() == null ? 0 : ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(x, y);
    }

    @Test
    public void frameScreenAndGrid() throws Exception {
        PrrPccFrameActivity activity = Robolectric.buildActivity(PrrPccFrameActivity.class).setup().get();
        waitFor(() -> pixel(activity.frameImage, 2, 2) == FRAME_A);
        // Alpha 0 at (80,80) shows that the frame image has a transparent middle.
        assertEquals("clear middle", 0, Color.alpha(pixel(activity.frameImage, 80, 80)));

        activity.findViewById(R.id.frame_apply).performClick();
        FramePanel panel = activity.frameRenderer;
        assertTrue(panel.isShowing());
        assertEquals(2, ((GridLayoutManager) panel.recyclerView.getLayoutManager()).getSpanCount());
        // On opening, the first item is selected, matching FRAME_A already shown.
        assertTrue(item(panel.recyclerView, 0).itemView.isSelected());

        item(panel.recyclerView, 1).itemView.performClick();
        waitFor(() -> pixel(activity.frameImage, 2, 2) == FRAME_B);
        assertTrue(item(panel.recyclerView, 1).itemView.isSelected());
        assertFalse(item(panel.recyclerView, 0).itemView.isSelected());

        Future loading = activity.pendingTask;
        item(panel.recyclerView, 1).itemView.performClick();
        // The same Future object after the click proves that no new load was started for the frame
        // already selected.
        assertSame("the selected frame is not loaded again", loading, activity.pendingTask);
    }

    @Test
    public void pipScreenAndGrid() throws Exception {
        PipPeeActivity activity = Robolectric.buildActivity(PipPeeActivity.class).setup().get();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, activity.contentLayout.getLayoutParams().width);
        // The content layout is square, with each side equal to the display width.
        assertEquals(width, activity.contentLayout.getLayoutParams().height);
        CppBottleDrawView bottle = activity.bottleView;
        waitFor(() -> bottle.frameBitmap != null && bottle.overlayBitmap != null);
        assertEquals(Color.rgb(200, 200, 200), bottle.frameBitmap.getPixel(5, 5));
        assertEquals(PIP_A, bottle.overlayBitmap.getPixel(64, 10));
        // Before any pick, the frame is the flat 200 grey, the overlay is the first pip, and the
        // photo is black at its centre.
        assertEquals(Color.BLACK, bottle.photoBitmap.getPixel(64, 64));

        activity.findViewById(R.id.tv_bottle_apply).performClick();
        PipPanel panel = activity.bottleRenderer;
        assertTrue(panel.isShowing());
        assertEquals(3, ((GridLayoutManager) panel.recyclerView.getLayoutManager()).getSpanCount());
        item(panel.recyclerView, 2).itemView.performClick();
        waitFor(() -> bottle.overlayBitmap.getPixel(15, 64) == PIP_C);
        // With the third pip, the photo bitmap is transparent at (15,64) but still black at the
        // centre, so the pip's shape cuts the photo.
        assertEquals(0, Color.alpha(bottle.photoBitmap.getPixel(15, 64)));
        assertEquals(Color.BLACK, bottle.photoBitmap.getPixel(64, 64));
    }

    // The picked photo in the photo view, its blurred copy as the bottle's frame,
    // a wide frame centred (dx) over the square view.
    @Test
    public void pickedPhotoAndBlurredFrame() throws Exception {
        PipPeeActivity activity = Robolectric.buildActivity(PipPeeActivity.class).setup().get();
        CppBottleDrawView bottle = activity.bottleView;
        waitFor(() -> bottle.frameBitmap != null && bottle.overlayBitmap != null);
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);
        // Black with a white band over columns 50 to 149, so the borders sit at one quarter and
        // three quarters of the width.
        for (int y = 0; y < 100; y++) for (int x = 50; x < 150; x++) photo.setPixel(x, y, Color.WHITE);
        File file = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("imagePath", file.getPath()));
        // The frame is known to be replaced when its width is no longer 64.
        waitFor(() -> activity.materialImage.getDrawable() != null && bottle.frameBitmap.getWidth() != 64);
        Bitmap shown = ((BitmapDrawable) activity.materialImage.getDrawable()).getBitmap();
        int w = shown.getWidth(), fw = bottle.frameBitmap.getWidth();
        assertEquals(Color.BLACK, shown.getPixel(w / 4 - 3, 5));
        // Column w/4 is the left border of the white band in the scaled photo, so 3 px either side
        // reads black and white.
        assertEquals(Color.WHITE, shown.getPixel(w / 4 + 3, 5));
        int edge = Color.red(bottle.frameBitmap.getPixel(fw / 4, 5));
        // A red value strictly between 20 and 235 at the frame's border column shows the blurred
        // frame mixes black and white there.
        assertTrue("blurred: " + edge, edge > 20 && edge < 235);

        Bitmap drawn = Bitmap.createBitmap(bottle.getWidth(), bottle.getHeight(), Bitmap.Config.ARGB_8888);
        bottle.draw(new Canvas(drawn));
        // At a quarter of the view's width the centred wide frame shows its white middle. The
        // tolerance of 30 allows for the blur.
        assertEquals("middle of the photo at the left edge", 255, Color.red(drawn.getPixel(bottle.getWidth() / 4, 5)), 30);
    }

    // The empty image and the first pip, loaded before the first layout (as when the
    // screen is opened a second time, from Glide's memory cache), are drawn once it is measured.
    @Test
    public void pipLoadedBeforeFirstLayoutIsDrawn() throws Exception {
        ActivityController<PipPeeActivity> screen = Robolectric.buildActivity(PipPeeActivity.class).create();
        CppBottleDrawView bottle = screen.get().bottleView;
        waitFor(() -> bottle.frameBitmap != null && bottle.overlayBitmap != null);
        // The bitmaps are loaded while the activity is only created, before any layout, so drawing
        // afterwards checks that they survive the first measure.
        screen.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap drawn = Bitmap.createBitmap(bottle.getWidth(), bottle.getHeight(), Bitmap.Config.ARGB_8888);
        bottle.draw(new Canvas(drawn));
        int w = drawn.getWidth();
        assertEquals("empty image", Color.rgb(200, 200, 200), drawn.getPixel(5, 5));
        assertEquals("rim of the first pip", PIP_A, drawn.getPixel(w / 2, w / 16));
        // Alpha 0 at the centre shows that nothing opaque covers the middle of the pip.
        assertEquals("the photo shows through the pip", 0, Color.alpha(drawn.getPixel(w / 2, w / 2)));
    }
}
