/*
 * Robolectric tests of the crop flow. The entry screen asks the picker for a photo, opens the crop
 * screen for result and adds the cropped image as a sticker; crop shapes, free outlines and masks
 * are also tested directly on CcpCropView. Several helpers are shared. touch maps image-pixel
 * coordinates through the view's matrix before dispatching an event. save writes the current crop
 * to a cache PNG and decodes it, passing null through when nothing can be cropped. photo builds a
 * JPEG whose EXIF asks for a 90 degree turn. Glide is torn down after each test so no loader state
 * carries over.
 */
package appc.bppc.cvvp;

import static org.junit.Assert.*;
import static com.drararel.photocamerapro.MainLooper.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.Glide;
import com.drararel.photocamerapro.R;
import com.drararel.photocamerapro.actpcp.PccCropActivity;
import com.drararel.photocamerapro.actpcp.PcpCropImageActivity;
import com.drararel.photocamerapro.actpcp.PvvSelPhotosActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics mode gives bitmaps real pixels and real drawing, which the colour, alpha and
 * size assertions rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance; tearing it down gives the next test a fresh one.
        Glide.tearDown();
    }

    static void touch(CcpCropView view, int action, float x, float y) {
        float[] p = {x, y};
        view.matrix.mapPoints(p); // image pixels -> view
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and the meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, p[0], p[1], 0));
    }

    static void clickItem(RecyclerView list, int position) {
        // Scrolling first, then idling, makes sure the item is laid out, so its view holder exists
        // before the click.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static Bitmap save(CcpCropView view) {
        String path = view.saveTo(new File(view.getContext().getCacheDir(), "t.png"));
        // saveTo returns null when there is nothing to crop, and save passes that null on instead
        // of decoding.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /** A JPEG, red on the left and blue on the right, whose EXIF says "turn 90 degrees". */
    static String photo() throws Exception {
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        // The picture is 60 by 40 with columns 0 to 29 red, so the left half is red and the right
        // half blue.
        for (int x = 0; x < 30; x++) for (int y = 0; y < 40; y++) b.setPixel(x, y, Color.RED);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(f.getPath());
        // Once a reader applies ROTATE_90 the picture is turned clockwise: it becomes 40 wide and
        // 60 high, with red on top and blue below, which is what the crop screen test checks.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        return f.getPath();
    }

    static PccCropActivity cropScreen(Intent intent) throws Exception {
        PccCropActivity crop = Robolectric.buildActivity(PccCropActivity.class, intent).setup().get();
        // Decoding and layout finish later, so the test waits until the bitmap is set and the view
        // has a width.
        waitFor(() -> crop.cropView.bitmap != null && crop.cropView.getWidth() > 0);
        return crop;
    }

    // Pick -> crop screen with the turned image -> save -> sticker on the entry screen.
    @Test
    public void pickCropSaveAddsSticker() throws Exception {
        PcpCropImageActivity entry = Robolectric.buildActivity(PcpCropImageActivity.class).setup().get();
        entry.findViewById(R.id.tv_replace).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals(PvvSelPhotosActivity.class.getName(), pick.intent.getComponent().getClassName());
        String path = photo();
        // Returning the path under "imagePath" makes the entry screen open the crop screen for
        // result with request code 101, passing the same path under "pcc".
        shadowOf(entry).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("imagePath", path));
        ShadowActivity.IntentForResult open = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals(101, open.requestCode);
        assertEquals(path, open.intent.getStringExtra("pcc"));

        PccCropActivity crop = cropScreen(open.intent);
        Bitmap shown = crop.cropView.bitmap;
        assertTrue("turned upright", shown.getHeight() > shown.getWidth());
        assertTrue(Color.red(shown.getPixel(shown.getWidth() / 2, 2)) > 200);
        assertTrue(Color.blue(shown.getPixel(shown.getWidth() / 2, shown.getHeight() - 3)) > 200);

        // Frame item 1 is the rectangle; the saved width is 80 percent of the shown width within
        // 1.5 pixels, so a 40 pixel wide image gives a crop about 32 pixels wide.
        clickItem(crop.findViewById(R.id.frame_list), 1);
        crop.findViewById(R.id.but_s_c_p).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        File saved = new File(shadowOf(crop).getResultIntent().getStringExtra("pcc"));
        // The cropped PNG is written to the crop screen's cache directory.
        assertEquals(crop.getCacheDir(), saved.getParentFile());
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(shown.getWidth() * .8, png.getWidth(), 1.5);

        shadowOf(entry).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // Adding the sticker happens asynchronously, so the test waits for the root to get its
        // child.
        waitFor(() -> entry.stickerRoot.getChildCount() == 1);
    }

    // Each choice changes the crop; choosing the selected one again keeps it.
    @Test
    public void shapeChoices() throws Exception {
        PccCropActivity crop = cropScreen(new Intent().putExtra("pcc", photo()));
        RecyclerView list = crop.findViewById(R.id.frame_list);
        CcpCropView view = crop.cropView;
        // Five frame choices; item 0 is the free outline, which saves nothing until a closed trace
        // exists.
        assertEquals(5, crop.frameAdapter.getItems().size());
        assertNull("free: nothing traced yet", save(view));

        clickItem(list, 1);
        int w = save(view).getWidth();
        // Dragging the rectangle's bottom-right corner 10 image pixels to the left makes the saved
        // crop 10 pixels narrower.
        touch(view, MotionEvent.ACTION_DOWN, view.rect.right, view.rect.bottom);
        touch(view, MotionEvent.ACTION_MOVE, view.rect.right - 10, view.rect.bottom);
        assertEquals(w - 10, save(view).getWidth(), 1);
        // Choosing the already selected rectangle again keeps the dragged size and leaves the item
        // marked selected.
        clickItem(list, 1);
        assertEquals("rectangle kept", w - 10, save(view).getWidth(), 1);
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.isSelected());

        clickItem(list, 3);
        // Item 3 applies a shape mask: the corner pixel comes out fully transparent and the centre
        // fully opaque.
        Bitmap heart = save(view);
        assertEquals(0, Color.alpha(heart.getPixel(0, 0)));
        assertEquals(255, Color.alpha(heart.getPixel(heart.getWidth() / 2, heart.getHeight() / 2)));

        // Going back to the free outline drops the shape, and nothing is saved until a trace is
        // drawn.
        clickItem(list, 0);
        assertNull(save(view));
    }

    // Save with nothing to crop gives no result; cancel closes.
    @Test
    public void saveNothingAndCancel() throws Exception {
        PccCropActivity crop = cropScreen(new Intent().putExtra("pcc", photo()));
        // With the free outline and no trace, saving sets RESULT_CANCELED with no intent and still
        // finishes.
        crop.findViewById(R.id.but_s_c_p).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertNull(shadowOf(crop).getResultIntent());
        assertTrue(crop.isFinishing());

        PccCropActivity other = cropScreen(new Intent().putExtra("pcc", photo()));
        // but_c_p_s cancels and closes the screen.
        other.findViewById(R.id.but_c_p_s).performClick();
        assertTrue(other.isFinishing());

        // a picked file that does not decode still opens the screen, and saving gives no result
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes());
        }
        // Built without cropScreen, because an undecodable file never sets a bitmap and the wait
        // would not end.
        PccCropActivity broken = Robolectric.buildActivity(PccCropActivity.class,
                new Intent().putExtra("pcc", text.getPath())).setup().get();
        broken.findViewById(R.id.but_s_c_p).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(broken).getResultCode());
        assertTrue(broken.isFinishing());
    }

    static CcpCropView viewOf(Bitmap image) {
        CcpCropView view = new CcpCropView(RuntimeEnvironment.getApplication(), null);
        view.setBitmap(image);
        // Laying the view out at the image's own size gives it a drawing area without any
        // activity.
        view.layout(0, 0, image.getWidth(), image.getHeight());
        return view;
    }

    @Test
    public void freeOutlineCropsInsideTheTrace() {
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);
        CcpCropView view = viewOf(image);
        touch(view, MotionEvent.ACTION_DOWN, 20, 20);
        touch(view, MotionEvent.ACTION_MOVE, 80, 20);
        // Only two points have been traced and no UP has arrived, so the outline is not closed and
        // save returns null.
        assertNull("not closed yet", save(view));
        touch(view, MotionEvent.ACTION_MOVE, 20, 80);
        touch(view, MotionEvent.ACTION_UP, 20, 80);
        // The trace is the triangle (20,20), (80,20), (20,80), whose bounding box is 60 wide.
        // Output (10,10) is image (30,30), inside the triangle and green; output (50,50) is image
        // (70,70), beyond the edge x + y = 100, so it is transparent.
        Bitmap out = save(view);
        assertEquals(60, out.getWidth());
        assertEquals(Color.GREEN, out.getPixel(10, 10));
        assertEquals(0, Color.alpha(out.getPixel(50, 50)));
        // cancelCrop clears the trace, so saving yields null again.
        view.cancelCrop();
        assertNull(save(view));
    }

    @Test
    public void maskIsScaledOverTheImage() {
        Bitmap image = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        for (int y = 100; y < 200; y++) for (int x = 0; x < 100; x++) image.setPixel(x, y, Color.BLUE);
        Bitmap mask = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        // Only the left 25 of the mask's 50 columns are opaque; the right half stays transparent.
        for (int y = 0; y < 50; y++) for (int x = 0; x < 25; x++) mask.setPixel(x, y, Color.BLACK);
        CcpCropView view = viewOf(image);
        view.setShapeBitmap(mask);
        Bitmap out = save(view); // mask doubled to 100x100, centred at y 50..150
        assertEquals(100, out.getHeight());
        // Taking the mask's span as y 50 to 150, output (20,10) lies at image y 60 and is red,
        // output (20,90) lies at image y 140 and is blue, and output x 80 falls in the mask's
        // transparent half.
        assertEquals(Color.RED, out.getPixel(20, 10));
        assertEquals(Color.BLUE, out.getPixel(20, 90));
        assertEquals(0, Color.alpha(out.getPixel(80, 50)));
    }
}
