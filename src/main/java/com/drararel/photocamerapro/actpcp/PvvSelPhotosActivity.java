/*
 * Lets the user pick photos from a grid of device media or take a new one with the camera app,
 * keeping the choice in the shared static SelectedPhotos list. MediaLoader fills the grid through
 * loadCallback, and a vertical preview list slides in and out over the bottom bar. The startType
 * extra is read by handleIntent before initViews runs, and it sets the mode: 1 and 2 allow one
 * photo and return its path as the result, while 0 leaves the screen open on confirm. A camera
 * capture goes out through openCamera with request code 2 and returns in onActivityResult, which
 * adds the new photo to the selection.
 */
package com.drararel.photocamerapro.actpcp;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.SimpleItemAnimator;

import app.photo.callbacks.SelPhotosAnimEndListener;
import app.photo.callbacks.SelPhotosEmptyHandler;
import app.photo.callbacks.SelPhotosFolderListener;
import app.photo.callbacks.SelPhotosItemClickListener;
import app.photo.callbacks.SelPhotosMediaScanListener;

import com.drararel.photocamerapro.R;
import com.drararel.photocamerapro.actpcp.base.BaseActivity;
import com.drararel.photocamerapro.ppcphotos.Photo;
import com.drararel.photocamerapro.pvview.PvvPressedTextView;

import app.photo.gallery.MediaLoader;
import app.photo.gallery.PhotoGridAdapter;
import app.photo.gallery.PreviewAdapter;
import app.photo.gallery.SelectedPhotos;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PvvSelPhotosActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Launches with request code 10. BaseImageEditActivity.onActivityResult handles that code by
     * reading the imagePath extra, which startType 1 returns.
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, PvvSelPhotosActivity.class);
        intent.putExtra("startType", type);
        activity.startActivityForResult(intent, 10);
    }

    public RecyclerView photoGrid;
    public PvvPressedTextView countText;
    public PvvPressedTextView confirmText;
    public RecyclerView previewList;
    public RelativeLayout previewPanel;
    public LinearLayout bottomBar;
    public LinearLayout optionsPanel;
    /**
     * Passed with the count to the counter text format. initViews lowers it to 1 for startType 1
     * and 2.
     */
    public int maxSelect = 9;
    public int columnCount = 2;
    public PreviewAdapter previewAdapter;
    public PvvPressedTextView sendButton;
    public MediaLoader mediaLoader;
    public PhotoGridAdapter gridAdapter;

    /**
     * onClick acts on the values 0, 1 and 2. The field is set from the startType extra and stays 0
     * when that extra is absent.
     */
    public int startType;

    public static void showSelectedCount(PvvSelPhotosActivity activity) {
        // Formats the counter string resource with the current selection count and maxSelect as
        // arguments, such as 3 and 9.
        activity.countText.setText(activity.getString(2131558559, SelectedPhotos.getCount(), activity.maxSelect));
        // The pop-in scale from 0 to full size over 200 ms plays only when the counter goes from
        // hidden to shown, not on every change of the count.
        if (activity.countText.getVisibility() == View.GONE) {
            activity.countText.setVisibility(View.VISIBLE);
            ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1);
            animation.setDuration(200);
            activity.countText.startAnimation(animation);
        }
    }

    public static void setPreviewVisible(PvvSelPhotosActivity activity, boolean show) {
        activity.setPreviewVisible(show);
    }

    public AnimatorSet showAnimator;
    public AnimatorSet hideAnimator;

    public final void setPreviewVisible(boolean show) {
        // The animators are built on first use rather than in initViews, because
        // bottomBar.getTop() only has a real value after layout. The offset measured at that first
        // call is reused by every later call.
        if (showAnimator == null) {
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(previewList, "translationY", 0, bottomBar.getTop());
            ObjectAnimator alpha = ObjectAnimator.ofFloat(previewPanel, "alpha", 1, 0);
            animator1.setDuration(200);
            hideAnimator = new AnimatorSet();
            // Only the hide set gets the end listener; the show set has none.
            hideAnimator.addListener(new SelPhotosAnimEndListener(this));
            hideAnimator.setInterpolator(new AccelerateInterpolator());
            // Only the slides have a set duration (200 ms for hiding, 300 ms for showing). The
            // fades keep the ObjectAnimator default.
            hideAnimator.play(animator1).with(alpha);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(previewList, "translationY", bottomBar.getTop(), 0);
            ObjectAnimator alpha2 = ObjectAnimator.ofFloat(previewPanel, "alpha", 0, 1);
            animator2.setDuration(300);
            showAnimator = new AnimatorSet();
            showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            showAnimator.play(animator2).with(alpha2);
        }
        if (show) {
            // The panel has to be made visible before the fade-in starts, because a GONE view is
            // not drawn.
            previewPanel.setVisibility(View.VISIBLE);
            showAnimator.start();
        } else {
            hideAnimator.start();
        }
    }

    /**
     * These static accessors return the activity's fields to code that holds only an activity
     * reference.
     */
    public static PreviewAdapter getPreviewAdapter(PvvSelPhotosActivity activity) {
        return activity.previewAdapter;
    }

    public static PvvPressedTextView getSendButton(PvvSelPhotosActivity activity) {
        return activity.sendButton;
    }

    /**
     * Shrinks the counter and confirm views and then hides them; one ScaleAnimation instance
     * drives both views.
     */
    public final void hideSelectionViews() {
        countText.setText(getString(2131558559, SelectedPhotos.getCount(), maxSelect));
        ScaleAnimation a = new ScaleAnimation(1, 0, 1, 0);
        a.setDuration(200);
        countText.startAnimation(a);
        confirmText.startAnimation(a);
        countText.setVisibility(View.GONE);
        confirmText.setVisibility(View.GONE);
        // Load state 4 makes the getLoadState() < 4 check in onDestroy false, so that branch is
        // skipped once this has run.
        setLoadState(4);
    }

    public static void resetSelection(PvvSelPhotosActivity activity) {
        activity.hideSelectionViews();
    }

    public static PhotoGridAdapter getGridAdapter(PvvSelPhotosActivity activity) {
        return activity.gridAdapter;
    }

    public static RelativeLayout getPreviewPanel(PvvSelPhotosActivity activity) {
        return activity.previewPanel;
    }

    public static MediaLoader getMediaLoader(PvvSelPhotosActivity activity) {
        return activity.mediaLoader;
    }

    public static MediaLoader.LoadListener getLoadCallback(PvvSelPhotosActivity activity) {
        return activity.loadCallback;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        stage = 3;
        titleBar.setup();
        // Views can be looked up here because BaseActivity.onCreate has already inflated
        // getLayoutRes() into its frame before it calls initViews.
        photoGrid = findViewById(R.id.photo_select_photos);
        countText = findViewById(R.id.photo_select_ok);
        confirmText = findViewById(R.id.photo_select_enter);
        previewList = findViewById(R.id.vertical_list);
        previewPanel = findViewById(R.id.preview_panel);
        bottomBar = findViewById(R.id.photo_select_bottom_bar);
        optionsPanel = findViewById(R.id.select_options_panel);
        sendButton = findViewById(R.id.btn_create_sticker);
        countText.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        findViewById(R.id.btn_start_editing).setOnClickListener(this);
        findViewById(R.id.options_icon).setOnClickListener(this);
        confirmText.setOnClickListener(this);
        previewPanel.setOnClickListener(this);
        findViewById(R.id.other_icon).setOnClickListener(this);
        findViewById(R.id.btn_start_camera).setOnClickListener(this);
        findViewById(R.id.app_return_button).setOnClickListener(this);
        ((SimpleItemAnimator) photoGrid.getItemAnimator()).setSupportsChangeAnimations(false);
        // With change animations off, rebound grid cells do not cross-fade when their selection
        // changes. The grid has three columns.
        photoGrid.setLayoutManager(new GridLayoutManager(this.getActivityContext(), 3));
        gridAdapter = new PhotoGridAdapter(new ArrayList<>(), this);
        gridAdapter.emptyHandler = new SelPhotosEmptyHandler(this);
        photoGrid.setAdapter(gridAdapter);
        previewAdapter = new PreviewAdapter(new ArrayList<>(), this);
        previewList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        previewList.setAdapter(previewAdapter);
        previewAdapter.setOnItemClickListener(new SelPhotosItemClickListener(this));
        if (getStage() < 3) {
            setStage(4);
        }
        mediaLoader = new MediaLoader();
        // The listener is stored in a field before loading starts, so getLoadCallback returns the
        // same object the loader reports to.
        loadCallback = new SelPhotosFolderListener(this);
        mediaLoader.load(this, loadCallback);
        // startType is already set at this point because onCreate calls handleIntent before
        // initViews.
        if (startType == 1 || startType == 2) {
            gridAdapter.singleSelect = true;
            maxSelect = 1;
        }
        if (getStage() < 2) {
            stage = 4;
        }
    }

    public MediaLoader.LoadListener loadCallback;

    public File cameraFile;
    public Uri outputUri;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so a screen recreated while the camera app is in front still knows the capture file.
        outState.putSerializable("cameraFile", cameraFile);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getSerializable yields null when no file was saved, which leaves cameraFile null.
        cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the code openCamera uses. Other codes and cancelled captures are
        // ignored here.
        if (resultCode == RESULT_OK && requestCode == 2) {
            // The scan registers the new file with the media store.
            scanFile(this, cameraFile.getAbsolutePath());
            photoGrid.scrollToPosition(0);
            Photo photo;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Decoding only the bounds fills outWidth, outHeight and outMimeType without
            // allocating the pixel data.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(cameraFile.getAbsolutePath(), opts);
            // lastModified is in milliseconds and integer division by 1000 gives seconds; for
            // example, 5250 becomes 5.
            photo = new Photo(cameraFile.getName(),
                    cameraFile.getAbsolutePath(),
                    cameraFile.lastModified() / 1000,
                    opts.outWidth,
                    opts.outHeight,
                    cameraFile.length(),
                    getDuration(cameraFile.getAbsolutePath()),
                    opts.outMimeType
            );
            // In the single-pick modes the capture replaces any earlier choice instead of being
            // added to it.
            if (startType == 1 || startType == 2) {
                SelectedPhotos.photos.clear();
            }
            SelectedPhotos.photos.add(photo);
            SelectedPhotos.state = 6;
        }
    }

    // Duration in ms of the media at the path, 0 when it can't be read
    private long getDuration(String path) {
        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            // When a file has no duration tag, extractMetadata returns null and parseLong throws.
            // The catch turns that into 0, and it does the same when the retriever cannot open the
            // path.
            String d = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return Long.parseLong(d);
        } catch (Exception e) {
            return 0;
        } finally {
            // The retriever is released on every exit, including the returns inside the try. The
            // call is wrapped because release declares IOException.
            if (mmr != null) {
                try { mmr.release(); } catch (IOException ignored) { }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_select_ok: {
                // Confirm depends on the mode. Mode 0 returns without finishing. Modes 1 and 2
                // return the first selected photo's path under different extra keys and then close
                // the screen.
                switch (startType) {
                    case 0: {
                        SelectedPhotos.getCount();
                        return;
                    }
                    case 1: {
                        Intent data = new Intent();
                        // Expects at least one selected photo.
                        data.putExtra("imagePath", SelectedPhotos.photos.get(0).path);
                        setResult(Activity.RESULT_OK, data);
                        break;
                    }
                    case 2: {
                        Intent data = new Intent();
                        data.putExtra("changeImagePath", SelectedPhotos.photos.get(0).path);
                        setResult(Activity.RESULT_OK, data);
                        break;
                    }
                    default:
                        return;
                }
                finish();
                break;
            }
            case R.id.app_return_button: {
                finish();
                break;
            }
            case R.id.options_icon: {
                if (optionsPanel.getVisibility() == View.VISIBLE) {
                    optionsPanel.setVisibility(View.GONE);
                } else {
                    optionsPanel.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.btn_start_editing:
            case R.id.btn_create_sticker: {
                // Both buttons toggle the preview: it is shown if the panel is GONE and hidden
                // otherwise.
                setPreviewVisible(previewPanel.getVisibility() == View.GONE);
                break;
            }
            case R.id.preview_panel: {
                setPreviewVisible(false);
                break;
            }
            case R.id.other_icon: {
                // The order is: empty the shared list, hide the counter views, then rebind the
                // grid. Every cell is then redrawn against the empty selection.
                SelectedPhotos.photos.clear();
                hideSelectionViews();
                gridAdapter.notifyDataSetChanged();
                break;
            }
            case R.id.btn_start_camera: {
                try {
                    // The name ends in the current time in milliseconds, so each capture gets its
                    // own file. The folder is built from string resources under the external
                    // storage root.
                    String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                            getString(2131558547) +
                            getString(com.wang.avi.R.string.app_name) + getString(2131558564) +
                            System.currentTimeMillis() + "_IMGPCC.jpg";
                    cameraFile = new File(filePath);
                    // The parent folders and an empty file are created before the camera is
                    // launched. If creating the file throws, the error is printed and the camera
                    // is not opened.
                    cameraFile.getParentFile().mkdirs();
                    cameraFile.createNewFile();
                    openCamera();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public final void openCamera() {
        // Asks a camera app to write the picture into cameraFile through EXTRA_OUTPUT.
        // onActivityResult then reads the image from that file, not from the returned intent.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputUri = FileProvider.getUriForFile(getActivityContext(), getActivityContext().getPackageName() + ".fileProvider", cameraFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            outputUri = Uri.fromFile(cameraFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        startActivityForResult(intent, 2);
    }

    public void scanFile(Context context, String filePath) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null,
                    new SelPhotosMediaScanListener(PvvSelPhotosActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Falls back to the current value, which is 0 on a fresh instance, when the extra is
        // missing.
        startType = intent.getIntExtra("startType", startType);
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    @Override
    public int getLayoutRes() {
        // Layout id that BaseActivity.onCreate inflates into its content frame.
        return 2131427364;
    }

    public int stage;

    public int getStage() {
        return stage;
    }

    public int loadState;

    public int getLoadState() {
        return loadState;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // SelectedPhotos is static and outlives this screen, so it is emptied here to keep a later
        // instance from starting with old picks.
        SelectedPhotos.photos.clear();
        MediaLoader loader = mediaLoader;
        // A loader thread that is still running is interrupted.
        if (loader.loaderThread.isAlive()) {
            loader.loaderThread.interrupt();
        }
        MediaLoader.releaseFlag = 66;
        // Skipped once hideSelectionViews has set load state 4.
        if (getLoadState() < 4) {
            setStage(5);
            setLoadState(3);
        }
    }
}
