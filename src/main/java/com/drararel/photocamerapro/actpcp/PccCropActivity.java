/*
 * Opens a crop screen for the image file whose path arrives in the "pcc" extra, and shows a
 * horizontal strip of frame thumbnails listed from the app's assets. Glide loads the image sized
 * to the screen and hands it to CropImageLoadListener, built with this activity. The frame strip's
 * CropSelectListener also gets this activity, and applyFrameShape turns a position into a crop
 * shape on cropView. Saving writes a PNG with a random hashed name into the cache directory and
 * returns its path to the caller under the same "pcc" key with RESULT_OK.
 */
package com.drararel.photocamerapro.actpcp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appc.bppc.cvvp.CcpCropView;

import com.drararel.photocamerapro.R;
import com.drararel.photocamerapro.actpcp.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.photo.callbacks.CropImageLoadListener;
import app.photo.callbacks.CropSelectListener;
import app.photo.editor.adapter.CropFrameAdapter;
import editor.util.StickerUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PccCropActivity extends BaseActivity implements View.OnClickListener {


    public CcpCropView cropView;
    public CropFrameAdapter frameAdapter;
    public final Handler uiHandler = new Handler();
    public Context activityContext;

    public int cropState;

    /**
     * The path goes out under "pcc" with request code 101, so the caller gets the cropped file
     * back in onActivityResult under the same key and code.
     */
    public static void start(Activity context, String path) {
        Intent intent = new Intent(context, PccCropActivity.class);
        intent.putExtra("pcc", path);
        context.startActivityForResult(intent, 101);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_pcc_crop;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        titleBar.reset();
        this.activityContext = this;
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        String intent_path = getIntent().getStringExtra("pcc");
        Bitmap bitmap = BitmapFactory.decodeFile(intent_path);
        // The angle stays 0 when the EXIF tag is missing, when the orientation is not one of the
        // four cases below (a mirrored one, for example), or when reading EXIF throws.
        int angle = 0;
        try {
            ExifInterface exif = new ExifInterface(intent_path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    angle = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // A file that cannot be decoded leaves bitmap null; the screen still opens without it.
        if (bitmap != null)
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        RecyclerView frameList = (RecyclerView) findViewById(R.id.frame_list);
        frameList.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false));
        frameAdapter = new CropFrameAdapter(new ArrayList<>());
        frameList.setAdapter(frameAdapter);
        frameAdapter.setOnItemClickListener(new CropSelectListener(this));

        if (getCropState() < 3) {
            setCropState(2);
        }
        setCropState(3+1+20+20);
        try {
            // Each asset under freecorppcp/frametypepcp becomes one thumbnail URI, in the order
            // list() returns them; positions 0 and 1 of this list are treated as free and
            // rectangle shapes by applyFrameShape. A failure here leaves the strip empty.
            String[] fileNames = getAssets().list("freecorppcp/frametypepcp");
            List<Uri> frameModels = new ArrayList<>();
            for (String fileName : fileNames) {
                String local = "freecorppcp/frametypepcp/" + fileName;
                frameModels.add(StickerUtils.assetUri(local));
            }
            // frameModels is always a new list, so the adapter's own list is cleared and refilled
            // in place rather than replaced.
            if (frameModels != frameAdapter.getItems()) {
                frameAdapter.getItems().clear();
                frameAdapter.getItems().addAll(frameModels);
            }
            frameAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.but_c_p_s).setOnClickListener(this);
        findViewById(R.id.but_s_c_p).setOnClickListener(this);
        cropView = (CcpCropView) findViewById(R.id.crop_image_view);
        cropState = 3;
        // submit() decodes in the background at the screen's pixel size, for example 1080x2340,
        // and the bitmap arrives through the listener, not through the returned future.
        RequestBuilder<Bitmap> request = Glide.with(activityContext).asBitmap();
        request.load(new File(intent_path));
        request.listener(new CropImageLoadListener(this));
        request.submit(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    /**
     * Hashes the string's bytes in the platform default charset, writes each digest byte as two
     * uppercase hex digits, then lowercases the result; byte 0x0A becomes "0A" and then "0a", so
     * the result is 32 hex characters.
     */
    public String md5Hash(String toHash) {
        String hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(toHash.getBytes());
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02X", b));
            }
            hash = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash.toLowerCase();
    }

    /**
     * Position 0 means a free-form crop and 1 a rectangle; any other position loads a mask bitmap
     * for the chosen frame, and an IOException keeps the previous shape.
     */
    public void applyFrameShape(int position) {
        if (position == 0) {
            cropView.useFreeShape();
        } else if (position == 1) {
            cropView.useRectShape();

        } else {
            // The mask shares the thumbnail's file name, so ".../frametypepcp/heart.png" maps to
            // "freecorppcp/frameshapepcp/heart.png"; each frame asset needs a same-named shape
            // asset.
            String[] split = frameAdapter.getItems().get(position).toString().split("/");
            String srcPath = "freecorppcp" + "/frameshapepcp/" + split[split.length - 1];
            AssetManager assets = activityContext.getResources().getAssets();
            try {
                InputStream open = assets.open(srcPath);
                Bitmap bitmap = BitmapFactory.decodeStream(open);
                open.close();
                cropView.setShapeBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Joins a UUID without dashes and the current millis, then hashes them, giving a 32-character
     * lowercase hex name.
     */
    public final String generateFileName() {
        UUID uuid = UUID.randomUUID();
        String userID = uuid.toString().replaceAll("-", "");
        userID += System.currentTimeMillis();
        String fileName = md5Hash(userID);
        return fileName;
    }

    @Override
    public void onClick(View view) {
        try {
            // Cancel sets no result, so the caller receives RESULT_CANCELED.
            if (view.getId() == R.id.but_c_p_s) {
                finish();
                cropView.cancelCrop();
            } else if (view.getId() == R.id.but_s_c_p) {
                // The result is set only when saveTo returns a non-empty path, and it carries this
                // file's absolute path; the screen finishes either way.
                File file = new File(getCacheDir(), generateFileName() + ".png");
                String path = cropView.saveTo(file);
                if (!TextUtils.isEmpty(path)) {
                    Intent intent = new Intent();
                    intent.putExtra("pcc", file.getAbsolutePath());
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        } catch (Exception e) {
            // An exception thrown while saving skips finish(), so the crop screen stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The crop view is released after the base class's own teardown.
        cropView.release();
    }

    public int getCropState() {
        return cropState;
    }

    public void setCropState(int cropState) {
        this.cropState = cropState;
    }

    /**
     * These static accessors hand the adapter, crop view and handler to code that holds only the
     * activity instance.
     */
    public static CropFrameAdapter getFrameAdapter(PccCropActivity pccCropActivity) {
        return pccCropActivity.frameAdapter;
    }

    public static CcpCropView getCropView(PccCropActivity pccCropActivity) {
        return pccCropActivity.cropView;
    }

    public static Handler getUiHandler(PccCropActivity pccCropActivity) {
        return pccCropActivity.uiHandler;
    }
}
