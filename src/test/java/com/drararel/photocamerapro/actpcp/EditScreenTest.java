/*
 * Robolectric tests for the photo edit screen, running the activity with native graphics and
 * checking its results through probes, shadows and the files it writes. A subclass of the activity
 * records the bitmaps passed to showBitmap. Background work is awaited in one of two ways: by
 * waiting on the activity's pendingTask and then idling the main looper, or by polling with
 * waitFor until the result reaches the UI thread. The tests cover loading a picked photo at screen
 * width with a blurred copy, saving and sharing JPEGs, and adding a crop result as a sticker. The
 * last tests call BitmapUtils directly to pin down its blur radius, in-place reuse and ImageView
 * capture.
 */
package com.drararel.photocamerapro.actpcp;

import static org.junit.Assert.*;
import static com.drararel.photocamerapro.MainLooper.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.drararel.photocamerapro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import editor.util.BitmapUtils;
import editor.util.StickerUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditScreenTest {

    /** Records what the edit screen hands to showBitmap. */
    public static class ShowProbe extends PcpCropImageActivity {
        /**
         * Both fields stay null until the first showBitmap call, so a null shown tells the tests
         * the load has not reached the UI yet.
         */
        Bitmap shown, blurred;

        @Override
        public void showBitmap(Bitmap bitmap, Bitmap mosaic) {
            shown = bitmap;
            blurred = mosaic;
            // Calling super keeps the screen's own display path running, so the tests can also
            // check materialImage and the loading dialog.
            super.showBitmap(bitmap, mosaic);
        }
    }

    /** A w x h PNG, red on the left half and blue on the right. */
    private static File png(int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        // Blue covers columns w/2 to w-1, so for an odd width the blue half is the wider one. For
        // 30 wide, columns 15 to 29 are blue, and the crop test checks column 29.
        for (int x = w / 2; x < w; x++) for (int y = 0; y < h; y++) b.setPixel(x, y, Color.BLUE);
        File f = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static String savePrefix(Activity a) {
        // The parts are joined without separators, so any slashes have to come from the string
        // resources. The prefix is also the fixed share path once ".jpg" is added.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + a.getString(R.string.pictures)
                + a.getString(R.string.app_name) + a.getString(R.string.share_result);
    }

    @Test
    public void pickedPhotoIsLoadedAtScreenWidthWithBlurredCopy() throws Exception {
        ShowProbe a = Robolectric.buildActivity(ShowProbe.class).setup().get();
        PvvSelPhotosActivity.start(a, 1);
        Intent picker = shadowOf(a).getNextStartedActivity();
        // The picker's intent is taken from the shadow and answered with an imagePath extra, the
        // same way a picker result would come back.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("imagePath", png(40, 20).getPath()));
        // Both conditions are needed: the bitmap can be shown before the loading dialog closes.
        waitFor(() -> a.shown != null && !a.loadingDialog.isShowing());

        // Comparing with the latest dialog shows that no other dialog opened after the loading
        // one.
        assertSame(a.loadingDialog, ShadowDialog.getLatestDialog());
        int w = StickerUtils.getScreenWidth();
        assertEquals(w, a.shown.getWidth());
        // The aspect ratio is kept: a 40x20 photo scaled to width w is w/2 high, and row w/4 is
        // its middle row.
        assertEquals(w / 2, a.shown.getHeight());
        assertSame(a.shown, ((BitmapDrawable) a.materialImage.getDrawable()).getBitmap());
        assertEquals(w, a.materialImage.getLayoutParams().width);
        assertNotSame(a.shown, a.blurred);
        // 16 px left of the red/blue border the photo is red; its blurred copy takes in blue
        assertEquals(Color.RED, a.shown.getPixel(w / 2 - 16, w / 4));
        int near = a.blurred.getPixel(w / 2 - 16, w / 4);
        // The red threshold shows the pixel is still mostly the photo's red, and blue above 20
        // shows the blur reached across the border 16 px away.
        assertTrue(Color.red(near) > 100 && Color.blue(near) > 20);
    }

    @Test
    public void saveWritesNewJpegEachTimeWithoutSelection() throws Exception {
        PcpCropImageActivity a = Robolectric.buildActivity(PcpCropImageActivity.class).setup().get();
        StickerUtils.addImageSticker(a, a.stickerRoot, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        View sticker = a.stickerRoot.getChildAt(a.stickerRoot.getChildCount() - 1);
        // Marks the sticker as selected so the test can see that saving clears the selection.
        sticker.setSelected(true);
        File[] saved = new File[2];
        for (int i = 0; i < 2; i++) {
            a.findViewById(R.id.image_done).performClick();
            // The selection is checked right after the click, before the save task ends, so
            // clearing it happens at the start of the save.
            assertFalse(sticker.isSelected());
            a.pendingTask.get();
            // get() waits for the background save, and idling then runs the results it posted to
            // the main thread: the broadcast and the toast.
            shadowOf(Looper.getMainLooper()).idle();
            java.util.List<Intent> sent = shadowOf(a.getApplication()).getBroadcastIntents();
            Intent scan = sent.get(sent.size() - 1);
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
            saved[i] = new File(scan.getData().getPath());
            assertEquals("Save success", ShadowToast.getTextOfLatestToast());
            Thread.sleep(2);
        }
        assertNotEquals(saved[0], saved[1]);
        for (File f : saved) {
            assertTrue(f.getPath().startsWith(savePrefix(a)) && f.getPath().endsWith(".jpg"));
            try (FileInputStream in = new FileInputStream(f)) {
                // A JPEG file starts with the bytes 0xFF 0xD8, so these two reads confirm the
                // format, not only the extension.
                assertEquals(0xFF, in.read());
                assertEquals(0xD8, in.read());
            }
        }

        // a file standing where the folder goes makes the save fail: the user is told and the
        // loading dialog closes
        File folder = saved[0].getParentFile();
        // The folder is emptied before it is deleted, so that createNewFile can put a plain file
        // at its path.
        for (File f : folder.listFiles()) f.delete();
        folder.delete();
        assertTrue(folder.createNewFile());
        a.findViewById(R.id.image_done).performClick();
        a.pendingTask.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
        assertFalse(a.loadingDialog.isShowing());
    }

    @Test
    public void shareSavesFixedFileAndOpensChooser() throws Exception {
        PcpCropImageActivity a = Robolectric.buildActivity(PcpCropImageActivity.class).setup().get();
        // Clicking the add_mosaic view runs the share flow, which writes the file first and opens
        // the chooser afterwards.
        a.findViewById(R.id.add_mosaic).performClick();
        a.pendingTask.get();
        shadowOf(Looper.getMainLooper()).idle();

        // Unlike the done button's distinct files, the share writes to one path: the save prefix
        // plus ".jpg".
        File file = new File(savePrefix(a) + ".jpg");
        assertTrue(file.length() > 0);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream Uri must match what FileProvider returns for the authority made from the
        // package name plus ".fileProvider".
        Uri expected = FileProvider.getUriForFile(a, a.getPackageName() + ".fileProvider", file);
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void cropResultIsAddedAsImageSticker() throws Exception {
        PcpCropImageActivity a = Robolectric.buildActivity(PcpCropImageActivity.class).setup().get();
        int before = a.stickerRoot.getChildCount();
        // Request code 101 is passed together with a "pcc" path extra. The sticker is then added
        // in the background, so the test polls the child count.
        a.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("pcc", png(30, 12).getPath()));
        waitFor(() -> a.stickerRoot.getChildCount() > before);

        // The new sticker goes in at index before, that is, after all existing children.
        ImageView sticker = (ImageView) a.stickerRoot.getChildAt(before);
        Bitmap bitmap = BitmapUtils.fromImageView(sticker);
        assertEquals(30, bitmap.getWidth());
        assertEquals(12, bitmap.getHeight());
        assertEquals(Color.BLUE, bitmap.getPixel(29, 0));
    }

    @Test
    public void blurRadiusAndReuse() {
        Bitmap src = Bitmap.createBitmap(21, 21, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.WHITE);
        src.setPixel(10, 10, Color.BLACK);

        // With reuse false the source is left untouched, and the black pixel at the centre
        // remains.
        Bitmap copy = BitmapUtils.blur(src, 2, false);
        assertNotSame(src, copy);
        assertEquals(Color.BLACK, src.getPixel(10, 10));
        // the black pixel spreads over the 5x5 square around it: 24 white of 25
        int grey = 24 * 255 / 25;
        assertEquals(Color.rgb(grey, grey, grey), copy.getPixel(12, 12));
        assertEquals(Color.rgb(grey, grey, grey), copy.getPixel(8, 10));
        assertEquals(Color.WHITE, copy.getPixel(13, 10));
        // Pixels at distance 3 from the centre lie outside the 5x5 box of radius 2, so they stay
        // pure white.
        assertEquals(Color.WHITE, copy.getPixel(10, 7));

        // With reuse true, a mutable source is blurred in place and returned itself, and its
        // pixels then equal the earlier copy.
        assertSame(src, BitmapUtils.blur(src, 2, true));
        assertEquals(copy.getPixel(12, 12), src.getPixel(12, 12));

        Bitmap fixed = src.copy(Bitmap.Config.ARGB_8888, false);
        Bitmap blurred = BitmapUtils.blur(fixed, 3, true);
        // An immutable source can't be reused, so a new mutable bitmap is returned and the source
        // keeps its black centre.
        assertNotSame(fixed, blurred);
        assertTrue(blurred.isMutable());
        assertEquals(src.getPixel(10, 10), fixed.getPixel(10, 10));
    }

    @Test
    public void imageViewBitmapIsDrawnFromNonBitmapDrawable() {
        ImageView view = new ImageView(Robolectric.buildActivity(Activity.class).get());
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.GREEN);
        shape.setSize(4, 3);
        view.setImageDrawable(shape);
        // A GradientDrawable is not a BitmapDrawable, so it is drawn into a bitmap sized from its
        // intrinsic 4x3 size, with the colour filling it to the corner.
        Bitmap bitmap = BitmapUtils.fromImageView(view);
        assertEquals(4, bitmap.getWidth());
        assertEquals(3, bitmap.getHeight());
        assertEquals(Color.GREEN, bitmap.getPixel(3, 2));
    }
}
