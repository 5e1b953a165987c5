/*
 * Background task that loads the frame at one list index with Glide and posts the bitmap through
 * the activity's handler to FrameBitmapShower for display.
 */
package app.photo.callbacks;

import android.graphics.Bitmap;
import android.net.Uri;

import editor.panels.FramePanel;

import com.drararel.photocamerapro.actpcp.PrrPccFrameActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class FrameThumbnailLoader implements Runnable {
    public final PrrPccFrameActivity activity;
    public final int index;

    public FrameThumbnailLoader(PrrPccFrameActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            FramePanel adapter = PrrPccFrameActivity.getFrameRenderer(activity);
            // This is set before the load, so step stays 5 even if the load fails.
            adapter.step = 5;
            Uri uri = adapter.adapter.getData().get(index).getUri();
            // The frame state moves to 3 only while it is below 4; states of 4 and up are kept.
            if (activity.getFrameState() < 4)
                PrrPccFrameActivity.updateFrameState(activity, 3);
            RequestBuilder<Bitmap> request = Glide.with(activity.getActivityContext()).asBitmap();
            request.load(uri);
            // The call blocks until Glide finishes decoding, so run() has to execute off the UI
            // thread; a bad index or a failed load lands in the catch and nothing is posted.
            Bitmap bitmap = request.submit().get();
            activity.getHandler().post(new FrameBitmapShower(this,bitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
