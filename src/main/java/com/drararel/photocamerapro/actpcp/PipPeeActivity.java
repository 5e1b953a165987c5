/*
 * Picture-in-picture editor with a square content area as wide as the screen. It loads a
 * placeholder asset through Glide into PipImageLoadListener and runs PipThumbnailLoader for
 * position 0 on the shared StickerUtils executor. The loaded pictures come back through
 * showBitmap, which sizes and fills the material image and gives the mask to the bottle view. The
 * apply button shows the PipPanel, and a running load is cancelled when the screen is destroyed.
 */
package com.drararel.photocamerapro.actpcp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.drararel.photocamerapro.R;
import com.drararel.photocamerapro.actpcp.base.BaseImageEditActivity;
import com.drararel.photocamerapro.pvview.CppBottleDrawView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.photo.callbacks.PipImageLoadListener;
import app.photo.callbacks.PipThumbnailLoader;
import editor.panels.PipPanel;
import editor.util.StickerUtils;

public class PipPeeActivity extends BaseImageEditActivity {

    public PipPanel bottleRenderer;
    public CppBottleDrawView bottleView;

    public int cropState;

    public static void start(Context context) {
        Intent starter = new Intent(context, PipPeeActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.pip_pee_pcc;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        titleBar.setTitle(getString(R.string.pip_pic_text));
        // Width is passed for both sides, so on a 1080-pixel-wide screen the area is 1080x1080.
        setViewSize(contentLayout, StickerUtils.getScreenWidth(), StickerUtils.getScreenWidth());
        bottleView = (CppBottleDrawView) findViewById(R.id.bottle_dv);
        findViewById(R.id.tv_bottle_apply).setOnClickListener(this);
        bottleRenderer = new PipPanel(this);
        if (getCropState() < 4) {
            setCropState(3+1);
        }
        RequestBuilder<Bitmap> request = Glide.with(this).asBitmap();
        // submit() with no size loads the placeholder at its original size; the result goes to the
        // listener, not the ignored future.
        request.load(StickerUtils.assetUri("empty_img_pcp.png"));
        request.listener(new PipImageLoadListener(this));
        request.submit();
        loadImageAsync(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_bottle_apply) {
            bottleRenderer.show();
        }
    }

    public int getCropState() {
        return cropState;
    }

    public void setCropState(int cropState) {
        this.cropState = cropState;
    }

    /**
     * 加载当前图片
     */
    public final void loadImageAsync(int position) {
        // The Future is stored in pendingTask so onDestroy can cancel it; each call overwrites the
        // stored reference.
        pendingTask = StickerUtils.executor.submit(new PipThumbnailLoader(this, position));
    }

    @Override
    public void showBitmap(Bitmap materialBitmap, Bitmap maskBitmap) {
        // The image view takes the material bitmap's pixel size, so an 800x600 bitmap gives an
        // 800x600 view, while the mask goes to the bottle view unchanged.
        setViewSize(materialImage, materialBitmap.getWidth(), materialBitmap.getHeight());
        materialImage.setImageBitmap(materialBitmap);
        bottleView.setFrameBitmap(maskBitmap);
        if (getCropState() < 2) {
            setCropState(4);
        }
    }

    public static CppBottleDrawView getBottleView(PipPeeActivity pipPeeActivity) {
        return pipPeeActivity.bottleView;
    }

    public static PipPanel getBottleRenderer(PipPeeActivity pipPeeActivity) {
        return pipPeeActivity.bottleRenderer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pendingTask != null) {
            // cancel(true) interrupts a loader still running; a task that already finished is not
            // affected.
            pendingTask.cancel(true);
        }
    }
}
