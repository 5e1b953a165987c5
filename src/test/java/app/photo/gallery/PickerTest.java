/*
 * Robolectric tests for the photo picker activity, driven by FakeMedia, a content provider
 * registered under the media authority. It serves a fixed list of image rows. start launches the
 * picker with a start type, waits for its loader thread and drains the main looper so that the
 * grid and folder adapters are filled. The tests then tap grid cells and buttons and check several
 * things: the static SelectedPhotos list, the count label, the folder panel, camera capture and
 * the result intent. setUp resets the shared static selection and the rows before each test,
 * because both outlive a single activity.
 */
package app.photo.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drararel.photocamerapro.R;
import com.drararel.photocamerapro.actpcp.PvvSelPhotosActivity;
import com.drararel.photocamerapro.ppcphotos.Photo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /** The media store: rows of {path, folder}, newest first. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Static so that a test can replace the rows before start; each row is {path, folder}, and
         * setUp refills it before every test.
         */
        static String[][] rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns come in exactly the order of the projection the picker requests.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Selection, arguments and sort order are ignored; rows come back in the order listed,
            // which the tests treat as newest first.
            for (String[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    // Each requested column is filled from the row: DATA gives the path,
                    // BUCKET_DISPLAY_NAME the folder, DISPLAY_NAME the file name taken from the
                    // path (so "/sdcard/DCIM/Camera/c2.jpg" gives "c2.jpg"), and any other column
                    // gets the integer 7.
                    values[i] = column.equals(MediaStore.Images.Media.DATA) ? row[0]
                            : column.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? row[1]
                            : column.equals(MediaStore.Images.Media.DISPLAY_NAME) ? new File(row[0]).getName() : 7;
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * Returning true reports the provider as started; the write methods below change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // SelectedPhotos.photos is static and survives between tests, so it is emptied here before
        // anything starts.
        SelectedPhotos.photos.clear();
        // Two Camera rows and one Screenshots row, so the folder list must merge duplicates while
        // the full grid keeps all three.
        FakeMedia.rows = new String[][]{{"/sdcard/DCIM/Camera/c2.jpg", "Camera"},
                {"/sdcard/Pictures/Screenshots/s1.png", "Screenshots"}, {"/sdcard/DCIM/Camera/c1.jpg", "Camera"}};
        // MediaStore image uris use the "media" authority, so the picker's queries reach
        // FakeMedia.
        Robolectric.buildContentProvider(FakeMedia.class).create("media");
    }

    private PvvSelPhotosActivity start(int type) throws InterruptedException {
        // The tests use start type 0 for multiple selection, and types 1 and 2 for single
        // selection returning under different extra keys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PvvSelPhotosActivity.class).putExtra("startType", type);
        PvvSelPhotosActivity activity = Robolectric.buildActivity(PvvSelPhotosActivity.class, intent).setup().get();
        // The order matters: join waits up to 5 seconds for the loader thread, then idling runs
        // what it posted to the main thread, and only then are the adapters filled.
        activity.mediaLoader.loaderThread.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View item(RecyclerView list, int position) {
        // RecyclerView creates view holders only after measure and layout; without this pass
        // findViewHolderForAdapterPosition returns null and the next call throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(PvvSelPhotosActivity activity, int position) {
        item(activity.photoGrid, position).performClick();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Advancing the main looper by one second lets delayed posts and short animations started
        // by the click finish before the assertions run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static List<String> paths(List<Photo> photos) {
        List<String> paths = new ArrayList<>();
        for (Photo photo : photos) paths.add(photo.path);
        return paths;
    }

    @Test
    public void listsAllPhotosInThreeColumnsThenFolders() throws Exception {
        PvvSelPhotosActivity activity = start(0);
        // The photo grid has three columns.
        assertEquals(3, ((GridLayoutManager) activity.photoGrid.getLayoutManager()).getSpanCount());
        assertEquals(List.of("/sdcard/DCIM/Camera/c2.jpg", "/sdcard/Pictures/Screenshots/s1.png", "/sdcard/DCIM/Camera/c1.jpg"),
                paths(activity.gridAdapter.getData()));
        List<String> names = new ArrayList<>();
        for (PhotoFolder folder : activity.previewAdapter.getData()) names.add(folder.name);
        // The synthetic "All photos" entry comes first, then one entry per bucket, with Camera
        // listed once although two rows belong to it.
        assertEquals(List.of("All photos", "Camera", "Screenshots"), names);
        // The send button shows the name of the current folder, which starts as "All photos".
        assertEquals("All photos", activity.sendButton.getText().toString());
        // The first folder entry is marked selected from the start.
        assertEquals(View.VISIBLE, item(activity.previewList, 0).findViewById(R.id.folder_selected).getVisibility());
    }

    @Test
    public void emptyDeviceStillHasTheAllPhotosEntry() throws Exception {
        // With no rows the grid is empty, but the folder label still reads "All photos".
        FakeMedia.rows = new String[0][];
        PvvSelPhotosActivity activity = start(0);
        assertEquals(0, activity.gridAdapter.getItemCount());
        assertEquals("All photos", activity.sendButton.getText().toString());
    }

    @Test
    public void selectingShowsCountAndUnselectingLastHidesIt() throws Exception {
        PvvSelPhotosActivity activity = start(0);
        tap(activity, 0);
        tap(activity, 2);
        assertEquals(View.VISIBLE, activity.countText.getVisibility());
        // The label reads selected count over the maximum: two taps under the default limit of 9
        // give "2/9".
        assertEquals("2/9", activity.countText.getText().toString());
        assertEquals(View.VISIBLE, item(activity.photoGrid, 2).findViewById(R.id.photo_check).getVisibility());
        tap(activity, 0);
        assertEquals("1/9", activity.countText.getText().toString());
        tap(activity, 2);
        // Unselecting the last photo brings the count to zero, and the label is hidden instead of
        // showing "0/9".
        assertEquals(0, SelectedPhotos.getCount());
        assertEquals(View.GONE, activity.countText.getVisibility());
    }

    @Test
    public void selectionStopsAtMaxSelect() throws Exception {
        PvvSelPhotosActivity activity = start(0);
        // Lowering the limit after start still takes effect: the third tap is ignored, and the
        // first two paths stay in tap order.
        activity.maxSelect = 2;
        tap(activity, 0);
        tap(activity, 1);
        tap(activity, 2);
        assertEquals(List.of("/sdcard/DCIM/Camera/c2.jpg", "/sdcard/Pictures/Screenshots/s1.png"), paths(SelectedPhotos.photos));
        assertEquals("2/2", activity.countText.getText().toString());
    }

    @Test
    public void singleSelectKeepsOnePhotoAndConfirmReturnsItsPath() throws Exception {
        // Indexed by start type; index 0 is unused because the loop runs only types 1 and 2.
        String[] keys = {null, "imagePath", "changeImagePath"};
        for (int type = 1; type <= 2; type++) {
            // Each pass starts a fresh activity, but the static selection must be emptied by hand.
            SelectedPhotos.photos.clear();
            PvvSelPhotosActivity activity = start(type);
            tap(activity, 0);
            // In single selection the second tap replaces the first, so only s1.png remains and
            // the label shows "1/1".
            tap(activity, 1);
            assertEquals(List.of("/sdcard/Pictures/Screenshots/s1.png"), paths(SelectedPhotos.photos));
            assertEquals("1/1", activity.countText.getText().toString());
            click(activity, R.id.photo_select_ok);
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // The returned path is stored under "imagePath" for type 1 and "changeImagePath" for
            // type 2.
            assertEquals("/sdcard/Pictures/Screenshots/s1.png", shadowOf(activity).getResultIntent().getStringExtra(keys[type]));
        }
    }

    @Test
    public void folderListOptionsClearAndReturn() throws Exception {
        PvvSelPhotosActivity activity = start(0);
        // Clicking btn_create_sticker opens the folder panel.
        click(activity, R.id.btn_create_sticker);
        assertEquals(View.VISIBLE, activity.previewPanel.getVisibility());
        // Choosing entry 1 (Camera) closes the panel, relabels the button and narrows the grid to
        // the Camera rows in their original order.
        item(activity.previewList, 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.previewPanel.getVisibility());
        assertEquals("Camera", activity.sendButton.getText().toString());
        assertEquals(List.of("/sdcard/DCIM/Camera/c2.jpg", "/sdcard/DCIM/Camera/c1.jpg"), paths(activity.gridAdapter.getData()));
        // Clicking btn_start_editing opens the panel again.
        click(activity, R.id.btn_start_editing);
        assertEquals(View.VISIBLE, activity.previewPanel.getVisibility());

        // options_icon toggles the options panel: the first click shows it, the second hides it.
        click(activity, R.id.options_icon);
        assertEquals(View.VISIBLE, activity.optionsPanel.getVisibility());
        click(activity, R.id.options_icon);
        assertEquals(View.GONE, activity.optionsPanel.getVisibility());

        tap(activity, 0);
        // other_icon empties the selection, and the hidden count label follows from the count
        // being zero.
        click(activity, R.id.other_icon);
        assertEquals(0, SelectedPhotos.getCount());
        assertEquals(View.GONE, activity.countText.getVisibility());

        click(activity, R.id.app_return_button);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraPictureIsAddedToTheSelection() throws Exception {
        PvvSelPhotosActivity activity = start(0);
        // The capture button creates the target file first, then starts the camera for result with
        // request code 2 and that file's uri as EXTRA_OUTPUT.
        click(activity, R.id.btn_start_camera);
        assertTrue(activity.cameraFile.exists());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        assertEquals(activity.outputUri, request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals(2, request.requestCode);
        // An OK result adds the camera file's absolute path to the selection.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        assertEquals(List.of(activity.cameraFile.getAbsolutePath()), paths(SelectedPhotos.photos));

        // the system recreates the picker while the camera app is in front
        ActivityController<PvvSelPhotosActivity> controller = Robolectric.buildActivity(PvvSelPhotosActivity.class).setup();
        click(controller.get(), R.id.btn_start_camera);
        String path = controller.get().cameraFile.getAbsolutePath();
        // After recreation the result must still resolve to the path chosen before it, so the
        // camera file path has to survive the new activity instance; the assertion also expects
        // only that path in the selection, not the one from the first half.
        controller.recreate();
        controller.get().onActivityResult(2, Activity.RESULT_OK, new Intent());
        assertEquals(List.of(path), paths(SelectedPhotos.photos));
    }

    @Test
    public void photoComesBackWholeFromAParcel() {
        // The arguments map, as the assertion below shows, to title, path, dateTaken 3, width 640,
        // height 480, createdTime 5, modifiedTime 6 and thumbnailPath.
        Photo photo = new Photo("a.jpg", "/sdcard/a.jpg", 3, 640, 480, 5, 6, "/sdcard/t.jpg");
        photo.selected = true;
        Parcel parcel = Parcel.obtain();
        photo.writeToParcel(parcel, 0);
        // Rewinding to position 0 is required; otherwise reading would start after the written
        // data.
        parcel.setDataPosition(0);
        Photo copy = Photo.CREATOR.createFromParcel(parcel);
        // Every field is compared, including selected set to true and favorite left false; the
        // long fields are written as 5L, 6L and 3L so that they compare equal to the boxed Long
        // values.
        assertEquals(List.of("a.jpg", "/sdcard/a.jpg", "/sdcard/t.jpg", 640, 480, 5L, 6L, 3L, true, false),
                List.of(copy.title, copy.path, copy.thumbnailPath, copy.width, copy.height, copy.createdTime,
                        copy.modifiedTime, copy.dateTaken, copy.selected, copy.favorite));
    }
}
