/*
 * Starts image cropping: it sizes the content area to full screen width and 70% of the screen
 * height, and the replace button opens the photo picker for one photo. When the base class
 * delivers the pick through handlePickExtra with imagePath set, the chosen path goes on to
 * PccCropActivity.
 */
package com.drararel.photocamerapro.actpcp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.drararel.photocamerapro.R;
import com.drararel.photocamerapro.actpcp.base.BaseImageEditActivity;

import editor.util.StickerUtils;

public class PcpCropImageActivity extends BaseImageEditActivity {

    public int cropState;

    public static void start(Context context) {
        Intent starter = new Intent(context, PcpCropImageActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        titleBar.setTitle(getString(R.string.crop_pic_text));

        findViewById(R.id.tv_replace).setOnClickListener(this);

        // For example, a 2000-pixel-tall screen gives a content area 1400 pixels high.
        setViewSize(contentLayout, StickerUtils.getScreenWidth(), StickerUtils.getScreenHeight() * 0.7f);
        setCropState(3+1);
    }

    public void setCropState(int cropState) {
        this.cropState = cropState;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_pcp_crop_image;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_replace) {
            // Pick mode 1 is set before the picker opens, so the base class can tell what the
            // returned pick is for.
            setPickMode(1);
            PvvSelPhotosActivity.start(this, 1);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        showBanner = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void handlePickExtra() {
        // An empty imagePath, for example when nothing was picked, opens no crop screen.
        if (!TextUtils.isEmpty(imagePath)) {
            PccCropActivity.start(this, imagePath);
        }
        if (getCropState() < 2) {
            setCropState(1);
        }
    }

    public int getCropState() {
        return cropState;
    }
}
