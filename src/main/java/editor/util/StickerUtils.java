/*
 * Static helpers for the editor screens. Screen width and height come from the system display
 * metrics, and one shared cached thread pool is exposed as a field. Relative paths become asset
 * uris, and a saved file is shared as a JPEG through FileProvider and the system chooser. New
 * image or text sticker views are centred inside a sticker root view, and the combined flag value
 * used for bottom panels is built here too. The methods keep no state between calls apart from the
 * executor field.
 */
package editor.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.drararel.photocamerapro.pvview.ErrStickerTextView;
import com.drararel.photocamerapro.pvview.PccMaterialImageView;
import com.drararel.photocamerapro.pvview.VccStickerRootView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Screen size, the background executor, asset uris, sharing and adding stickers.
 */
public class StickerUtils {

    /**
     * One pool shared by every caller through this static field; a cached pool starts a new thread
     * when none is idle and reuses idle ones, so the number of threads grows with concurrent
     * submissions.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static int getScreenWidth() {
        // System resources need no Context, so this works before any activity exists; the figure
        // is the display's pixel width as the system reports it, which need not equal the size of
        // a given window.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        // Same source as the width: display height in pixels from the system resources, not the
        // height of any window or view.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static Uri assetUri(String path) {
        return Uri.parse("file:///android_asset/" + path);
    }

    /**
     * Hands the saved file on with a share chooser.
     */
    public static void processSavedFile(Context context, File file) {
        // The authority is the package name plus ".fileProvider" and must match a provider
        // declared for the app; if it does not, or the file lies outside that provider's
        // configured paths, getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        Intent send = new Intent(Intent.ACTION_SEND);
        // The type is always declared as JPEG, whatever format the file actually has.
        send.setType("image/jpeg");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this read grant the receiving app could not open the content uri.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null title lets the system use its default chooser title.
        Intent chooser = Intent.createChooser(send, null);
        // NEW_TASK is needed because the context passed in may not be an Activity, and starting an
        // activity from a non-activity context without this flag fails.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void addImageSticker(Context context, VccStickerRootView root, Bitmap bitmap) {
        PccMaterialImageView sticker = new PccMaterialImageView(context);
        sticker.setImageBitmap(bitmap);
        // Each call adds one more child with wrap-content size centred in the root; earlier
        // stickers stay where they are.
        root.addView(sticker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static void addTextSticker(Context context, VccStickerRootView root, String text, int color) {
        ErrStickerTextView sticker = new ErrStickerTextView(context);
        sticker.setText(text);
        sticker.setTextColor(color);
        // Same placement as image stickers: wrap-content and centred, added on top of the existing
        // children.
        root.addView(sticker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Flags that every bottom panel hands to its PanelConfig: it takes focus (for typing, and the
     * back key closes it) and a tap outside closes it.
     */
    public static int getPopupConfig() {
        return widget.panel.PanelConfig.FOCUSABLE | widget.panel.PanelConfig.OUTSIDE_DISMISS;
    }
}
