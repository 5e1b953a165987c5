/*
 * Background task that loads two bitmaps for one list entry: the entry's own image and a companion
 * image whose path is found by rewriting. It posts both to the bottle view through
 * PipBitmapPairSetter.
 */
package app.photo.callbacks;

import android.graphics.Bitmap;
import android.net.Uri;

import com.drararel.photocamerapro.actpcp.PipPeeActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class PipThumbnailLoader implements Runnable {
    public final PipPeeActivity activity;
    public final int index;

    public PipThumbnailLoader(PipPeeActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            Uri imageUri = PipPeeActivity.getBottleRenderer(activity).adapter.getData().get(index).getUri();
            // derive the matching bottom image path from the top image path
            String thumb = imageUri.toString()
                    .replaceAll("toppcp", "bottompcp");
            // Example: ".../toppcp/a1.jpg" becomes ".../bottompcp/a1s.png". A URI with no dot
            // gives -1 here, so the substring call throws into the catch.
            int dotIndex = thumb.lastIndexOf(".");
            thumb = thumb.substring(0, dotIndex) + "s.png";
            RequestBuilder<Bitmap> request;
            request= Glide.with(activity.getActivityContext()).asBitmap();
            request.load(imageUri);
            // Each get() blocks until decoding ends, and both loads must succeed before anything
            // is posted.
            Bitmap image= request.submit().get();
            request = Glide.with(activity.getActivityContext()).asBitmap();
            request.load(Uri.parse(thumb));
            Bitmap thumbnail=request.submit().get();
            activity.getHandler().post(new PipBitmapPairSetter(this, thumbnail, image));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
