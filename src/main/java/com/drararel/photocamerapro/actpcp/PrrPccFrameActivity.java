/*
 * Frame editor: it sets the title, finds the frame image view and starts FrameThumbnailLoader for
 * position 0 on the shared StickerUtils executor, keeping its Future in pendingTask. The apply
 * button sets pick mode 1 and shows the FramePanel. Static accessors give code holding the
 * activity its frame image, panel and state.
 */
package com.drararel.photocamerapro.actpcp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.drararel.photocamerapro.R;
import com.drararel.photocamerapro.actpcp.base.BaseImageEditActivity;

import app.photo.callbacks.FrameThumbnailLoader;
import editor.panels.FramePanel;
import editor.util.StickerUtils;

public class PrrPccFrameActivity extends BaseImageEditActivity {

    public FramePanel frameRenderer;
    public ImageView frameImage;

    public int frameState;

    public static void start(Context context) {
        Intent starter = new Intent(context, PrrPccFrameActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_frame_image_pcc;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        titleBar.setTitle(getString(R.string.frame_pic_text));
        frameImage = (ImageView) findViewById(R.id.frame_image);
        findViewById(R.id.frame_apply).setOnClickListener(this);
        // A new instance starts with frameState 0, so initViews sets it to 5.
        if (frameState < 2) {
            setFrameState(3+2);
        }
        // The panel is created before loading starts, so it exists by the time the loader can
        // reach it through getFrameRenderer.
        frameRenderer = new FramePanel(this);
        loadFrameAsync(0);
    }

    public int getFrameState() {
        return frameState;
    }

    public void setFrameState(int frameState) {
        this.frameState = frameState;
    }

    public void loadFrameAsync(int position) {
        // Each call overwrites pendingTask, so onDestroy can cancel only the most recent load.
        pendingTask = StickerUtils.executor.submit(new FrameThumbnailLoader(this, position));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.frame_apply) {
            // Pick mode 1 is set before the panel shows, so a pick made from the panel is handled
            // in that mode.
            setPickMode(1);
            frameRenderer.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A load still running when the screen closes is interrupted through cancel(true).
        if (pendingTask != null) {
            pendingTask.cancel(true);
        }
    }

    public static ImageView getFrameImage(PrrPccFrameActivity prrPccFrameActivity) {
        return prrPccFrameActivity.frameImage;
    }

    public static FramePanel getFrameRenderer(PrrPccFrameActivity frameActivity) {
        return frameActivity.frameRenderer;
    }

    /**
     * Sets the state and reads it back, so passing 3 returns 3.
     */
    public static int updateFrameState(PrrPccFrameActivity prrPccFrameActivity, int state) {
        prrPccFrameActivity.setFrameState(state);
        return prrPccFrameActivity.getFrameState();
    }
}
