package editor.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;

/**
 * Bitmap helpers: a view drawn into a bitmap, an image view's bitmap, and a box blur.
 */
public class BitmapUtils {

    // Step value that FilterPanel reads and sets.
    public static int filterStep;

    public static void setFilterStep(int value) {
        filterStep = value;
    }

    /** The view drawn into a new ARGB_8888 bitmap of its size. */
    public static Bitmap fromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The image view's current bitmap; a drawable that holds no bitmap is drawn into one. */
    public static Bitmap fromImageView(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Box blur of the given radius (a horizontal then a vertical pass over all four channels).
     * reuse blurs the bitmap itself when it is mutable; otherwise the result is a new bitmap.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean reuse) {
        Bitmap bitmap = reuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxPass(pixels, tmp, w, h, radius, 1, w);
        boxPass(tmp, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // Averages each line of len pixels (step apart) over the window [i - r, i + r], clamped at the
    // edges; there are count lines, lineStep apart.
    private static void boxPass(int[] in, int[] out, int len, int count, int r, int step, int lineStep) {
        int[] sum = new int[4];
        for (int line = 0; line < count; line++) {
            int base = line * lineStep;
            Arrays.fill(sum, 0);
            for (int k = -r; k <= r; k++) {
                add(sum, in[base + Math.min(Math.max(k, 0), len - 1) * step], 1);
            }
            int n = 2 * r + 1;
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | sum[3] / n;
                add(sum, in[base + Math.min(i + r + 1, len - 1) * step], 1);
                add(sum, in[base + Math.max(i - r, 0) * step], -1);
            }
        }
    }

    private static void add(int[] sum, int c, int sign) {
        sum[0] += sign * (c >>> 24);
        sum[1] += sign * (c >> 16 & 0xff);
        sum[2] += sign * (c >> 8 & 0xff);
        sum[3] += sign * (c & 0xff);
    }
}
