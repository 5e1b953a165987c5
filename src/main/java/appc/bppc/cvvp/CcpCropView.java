/*
 * Crop view that draws the bitmap fitted through matrix and keeps the selection in bitmap pixels,
 * mapping touches back with inverse. mode picks the selection: a finger outline in FREE, an
 * edge-draggable rect in RECT, or a fitted mask in SHAPE, which ignores touch. saveTo clips the
 * selection's bounds to the image, draws the selection shape, then draws the bitmap with SRC_IN,
 * so only pixels under the shape reach the PNG.
 */
package appc.bppc.cvvp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crop view: shows the image fitted to the view and one selection, kept in image pixels:
 * a free outline traced with a finger, an adjustable rectangle, or a mask scaled over the image.
 */
public class CcpCropView extends View {
    static final int FREE = 0, RECT = 1, SHAPE = 2;
    int mode = FREE;
    Bitmap bitmap, mask;
    /**
     * matrix maps image pixels to view pixels and inverse maps them back; both stay identity until
     * refresh sees a bitmap and a non-zero size.
     */
    final Matrix matrix = new Matrix(), inverse = new Matrix();
    final Path path = new Path();
    boolean pathClosed;
    RectF rect;
    int dragEdges; // 1 left, 2 top, 4 right, 8 bottom; 15 moves the whole rectangle
    float lastX, lastY;
    final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CcpCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setStyle(Paint.Style.STROKE);
        line.setColor(Color.WHITE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetSelection();
    }

    /** Fits the image into the view (centred, aspect kept) and redraws. */
    public void refresh() {
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            // Example: a 1000x500 bitmap in a 500x500 view gives scale 0.5, so it is drawn 500x250
            // and moved down (500 - 250) / 2 = 125.
            float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
            matrix.invert(inverse);
            // The stroke is drawn under the matrix, so dividing by scale keeps it 3 view pixels
            // wide.
            line.setStrokeWidth(3 / scale);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        refresh();
    }

    public void useFreeShape() {
        mode = FREE;
        resetSelection();
    }

    public void useRectShape() {
        mode = RECT;
        resetSelection();
    }

    public void setShapeBitmap(Bitmap shape) {
        mode = SHAPE;
        resetSelection();
        // Set after resetSelection, because that clears mask through cancelCrop; in the other
        // order the new mask would be dropped.
        mask = shape;
        invalidate();
    }

    /** Drops the current selection; saveTo then has nothing to crop. */
    public void cancelCrop() {
        path.reset();
        pathClosed = false;
        rect = null;
        mask = null;
        invalidate();
    }

    void resetSelection() {
        cancelCrop();
        // Only RECT gets a starting selection, the middle 80 percent: 100 to 900 on a
        // 1000-pixel-wide image.
        if (mode == RECT && bitmap != null) {
            rect = new RectF(bitmap.getWidth() * .1f, bitmap.getHeight() * .1f, bitmap.getWidth() * .9f, bitmap.getHeight() * .9f);
        }
    }

    /** Where the mask lies over the image, in image pixels: fitted and centred, aspect kept. */
    RectF maskBounds() {
        // Needs both bitmap and mask. Example: a 200x100 mask on a 1000x1000 image gets scale
        // min(5, 10) = 5, so its bounds run from 0,250 to 1000,750.
        float scale = Math.min(bitmap.getWidth() / (float) mask.getWidth(), bitmap.getHeight() / (float) mask.getHeight());
        float w = mask.getWidth() * scale, h = mask.getHeight() * scale;
        float l = (bitmap.getWidth() - w) / 2, t = (bitmap.getHeight() - h) / 2;
        return new RectF(l, t, l + w, t + h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to other views.
        if (bitmap == null || mode == SHAPE) return false;
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        float x = p[0], y = p[1];
        if (mode == FREE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.reset();
                pathClosed = false;
                path.moveTo(x, y);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                path.lineTo(x, y);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only a closed outline counts for saveTo; the next down clears it again.
                path.close();
                pathClosed = true;
            }
        } else if (rect != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 24 dp is converted from view to image pixels, so the grab distance looks the
                // same at any fit scale.
                float slop = inverse.mapRadius(24 * getResources().getDisplayMetrics().density);
                // Near a corner two bits are set and both edges follow the finger. A down inside
                // the rect but away from the edges sets 15, and a down outside sets 0, so nothing
                // moves.
                dragEdges = (Math.abs(x - rect.left) < slop ? 1 : 0) | (Math.abs(y - rect.top) < slop ? 2 : 0)
                        | (Math.abs(x - rect.right) < slop ? 4 : 0) | (Math.abs(y - rect.bottom) < slop ? 8 : 0);
                if (dragEdges == 0 && rect.contains(x, y)) dragEdges = 15;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float dx = x - lastX, dy = y - lastY;
                // Each moving edge stays at least 1 image pixel from its opposite, so the rect
                // never turns inside out.
                if ((dragEdges & 1) != 0) rect.left = Math.min(rect.left + dx, rect.right - 1);
                if ((dragEdges & 2) != 0) rect.top = Math.min(rect.top + dy, rect.bottom - 1);
                if ((dragEdges & 4) != 0) rect.right = Math.max(rect.right + dx, rect.left + 1);
                if ((dragEdges & 8) != 0) rect.bottom = Math.max(rect.bottom + dy, rect.top + 1);
            }
            // These are updated on down too, so the first move's delta starts at the down point.
            lastX = x;
            lastY = y;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (mode == FREE) canvas.drawPath(path, line);
        if (rect != null) canvas.drawRect(rect, line);
        if (mask != null) {
            Paint shade = new Paint();
            // Alpha 100 of 255 keeps the image visible through the mask.
            shade.setAlpha(100);
            canvas.drawBitmap(mask, null, maskBounds(), shade);
        }
    }

    /** Writes the selection as a PNG and returns the file's path, or null when nothing is selected. */
    public String saveTo(File file) {
        if (bitmap == null) return null;
        RectF area;
        if (mode == FREE && pathClosed) {
            area = new RectF();
            path.computeBounds(area, true);
        } else if (mode == RECT && rect != null) {
            area = new RectF(rect);
        } else if (mode == SHAPE && mask != null) {
            area = maskBounds();
        } else {
            return null;
        }
        Rect out = new Rect();
        // roundOut widens the area to whole pixels and intersect clips it to the image; an empty
        // area, or one fully outside the image, gives null.
        area.roundOut(out);
        if (out.isEmpty() || !out.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) return null;
        Bitmap result = Bitmap.createBitmap(out.width(), out.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // With this shift, drawing at image coordinates lands inside the cropped bitmap.
        canvas.translate(-out.left, -out.top);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (mode == FREE) canvas.drawPath(path, paint);
        else if (mode == RECT) canvas.drawRect(rect, paint);
        else canvas.drawBitmap(mask, null, maskBounds(), paint);
        // SRC_IN keeps the bitmap only where the shape just drawn is opaque; everywhere else stays
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.PNG, 100, stream);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    public void release() {
        bitmap = null;
        mask = null;
    }
}
