/*
 * Image editing screen that shows a picture with a sticker layer on top and saves a snapshot of
 * both. An image arrives through onActivityResult in one of two ways. Request 10 delivers a file
 * path that loadImage hands to EditBlurLoader on the shared StickerUtils executor. Request 101
 * delivers a file that Glide decodes into EditBitmapLoadListener. The done and mosaic buttons
 * capture contentLayout as a bitmap and submit an ImageSaveTask to the same executor;
 * postRefreshTask is posted before each background task, and the last task submitted is cancelled
 * in onDestroy.
 */
package com.drararel.photocamerapro.actpcp.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import editor.util.BitmapUtils;

import com.drararel.photocamerapro.R;
import com.drararel.photocamerapro.pvview.PccMaterialImageView;
import com.drararel.photocamerapro.pvview.VccStickerRootView;

import app.photo.callbacks.tasks.EditBitmapLoadListener;
import app.photo.callbacks.tasks.EditBlurLoader;
import app.photo.callbacks.tasks.ImageSaveTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import editor.panels.TextStickerPanel;
import editor.panels.MaterialController;
import editor.util.StickerUtils;

import java.io.File;
import java.util.concurrent.Future;

public class BaseImageEditActivity extends BaseActivity implements View.OnClickListener {

    public FrameLayout contentLayout;
    public PccMaterialImageView materialImage;
    public VccStickerRootView stickerRoot;
    public MaterialController materialController;
    public TextStickerPanel stickerController;
    public int stage;
    /**
     * A value of 0 sends a picked path to loadImage; any other value routes it to handlePickExtra.
     */
    public int pickMode;
    public String imagePath;
    /**
     * Holds only the latest task submitted; each new submission replaces the reference.
     */
    public Future pendingTask;

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        contentLayout = findViewById(R.id.eee);
        materialImage = findViewById(R.id.image_view_photo);
        stickerRoot = findViewById(R.id.sss);
        findViewById(R.id.close_sticker_pop).setOnClickListener(this);
        findViewById(R.id.close_text_pop).setOnClickListener(this);
        findViewById(R.id.image_done).setOnClickListener(this);
        findViewById(R.id.add_mosaic).setOnClickListener(this);
        setStage(4);
        if (getStage() < 3) {
            stage = 2;
        }
        materialController = new MaterialController(this, stickerRoot);
        stickerController = new TextStickerPanel(this, stickerRoot);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    // Request 10 is the code PvvSelPhotosActivity.start uses, and imagePath is the
                    // key that screen returns in startType 1.
                    imagePath = data.getStringExtra("imagePath");
                    break;
                case 101:
                    // This branch clears imagePath and returns before the path checks below, so
                    // the bitmap reaches the activity only through the listener.
                    imagePath = "";
                    String path = data.getStringExtra("pcc");
                    // load the returned file and pass the result to the listener
                    RequestBuilder builder = Glide.with(getActivityContext()).asBitmap();
                    builder.load(new File(path));
                    builder.listener(new EditBitmapLoadListener(this));
                    builder.submit();
                    return;
            }
            // A missing or empty path leaves the current image unchanged.
            if (TextUtils.isEmpty(imagePath)) return;
            if (pickMode == 0) {
                loadImage(imagePath);
            } else {
                handlePickExtra();
            }
        }
    }

    public void handlePickExtra() {

    }

    @Override
    public void onClick(View v) {
        Bitmap bitmap  = null;
        boolean pcc = false;
        switch (v.getId()) {
            case R.id.image_done:
                stickerRoot.clearSelection();
                bitmap = BitmapUtils.fromView(contentLayout);
                break;
            case R.id.add_mosaic:
                stickerRoot.clearSelection();
                bitmap = BitmapUtils.fromView(contentLayout);
                // The mosaic button differs from done only in passing true as the flag to
                // ImageSaveTask.
                pcc = true;
                break;
            case R.id.close_sticker_pop: {
                // Closing a panel returns early, so no refresh is posted and no task is submitted.
                materialController.close();
                return;
            }
            case R.id.close_text_pop: {
                stickerController.close();
                return;
            }
            default:
                return;
        }
        // Reached only from the two snapshot buttons, after the bitmap has been captured.
        postRefreshTask();
        pendingTask = StickerUtils.executor.submit(
                new ImageSaveTask(this, pcc, bitmap));
    }

    public void showBitmap(Bitmap bitmap, Bitmap mosaic) {
        // The view is sized to the bitmap's pixel dimensions.
        setViewSize(materialImage, bitmap.getWidth(), bitmap.getHeight());
        materialImage.setImageBitmap(bitmap);
    }

    public void loadImage(String path) {
        // The path is wrapped as a file URI and decoded off the UI thread by EditBlurLoader.
        Uri uri = Uri.fromFile(new File(path));
        if (uri == null) {
            return;
        }
        postRefreshTask();
        pendingTask = StickerUtils.executor.submit(
                new EditBlurLoader(this, uri));
    }

    @Override
    public int getLayoutRes() {
        // With 0, BaseActivity.onCreate adds no layout of its own to the frame.
        return 0;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getStage() {
        return stage;
    }

    public void setPickMode(int pickMode) {
        this.pickMode = pickMode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pendingTask != null) {
            // cancel(true) interrupts the task if it is running and keeps it from starting if it
            // is still queued.
            pendingTask.cancel(true);
        }
    }

}
