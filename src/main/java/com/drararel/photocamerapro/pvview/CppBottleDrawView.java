/*
 * Draws one square image composed from three bitmaps: a frame scaled to cover the view and
 * centered, plus a photo and an overlay that are each stretched to the view, all combined into a
 * single Paint shader. refreshShaders rebuilds that shader whenever a bitmap is set or the view is
 * measured, but only once all three bitmaps are present. onDraw then fills the view with the Paint
 * once measuring has set ready. The drawing size comes from the display width, used for both
 * sides, not from the view's own layout size.
 */
package com.drararel.photocamerapro.pvview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;

public class CppBottleDrawView extends View {

    public Bitmap frameBitmap, photoBitmap, overlayBitmap;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int viewWidth, viewHeight;
    public DisplayMetrics dm = getResources().getDisplayMetrics();
    public int level;
    public boolean ready; // 判断是否初始化完成, 可以绘图

    public CppBottleDrawView(Context context) {
        super(context);
        // 设置层类型为软件绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // 默认设置
        paint.setColor(Color.WHITE);
    }

    public CppBottleDrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 设置层类型为软件绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // 默认设置
        paint.setColor(Color.WHITE);
    }

    public CppBottleDrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 设置层类型为软件绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // 默认设置
        paint.setColor(Color.WHITE);
    }

    /**
     * 刷新 Shader, 产生最终效果
     */
    public final void refreshShaders() {
        // If any bitmap is missing, the shader already on the paint is left untouched.
        if (overlayBitmap != null && photoBitmap != null && frameBitmap != null) {
            // Create the photoBitmap shader
            Shader photoShader = new BitmapShader(photoBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            photoShader.setLocalMatrix(createScaleMatrix(photoBitmap.getWidth(), photoBitmap.getHeight()));

            Shader frameShader = new BitmapShader(frameBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            //scales the frameBitmap based on the view bounds
            int frameBitmapWidth = frameBitmap.getWidth();
            int frameBitmapHeight = frameBitmap.getHeight();
            Matrix frameMatrix = new Matrix();
            float scale;
            float dx = 0;
            float dy = 0;
            // Center-crop: aspect ratios are compared by cross-multiplying, and a frame wider than
            // the view is scaled to the view height and shifted left by half the excess. Example:
            // a 200x100 frame in a 1080x1080 view gives 216000 > 108000, scale 10.8, width 2160,
            // dx -540.
            if (frameBitmapWidth * viewHeight > viewWidth * frameBitmapHeight) {
                scale = viewHeight / (float) frameBitmapHeight;
                dx = (viewWidth - frameBitmapWidth * scale) * .5f;
            } else {
                scale = viewWidth / (float) frameBitmapWidth;
                dy = (viewHeight - frameBitmapHeight * scale) * .5f;
            }
            frameMatrix.setScale(scale, scale);
            // The offsets are rounded to whole pixels and applied after scaling, so they are in
            // view coordinates.
            frameMatrix.postTranslate(Math.round(dx), Math.round(dy));
            frameShader.setLocalMatrix(frameMatrix);

            Shader overlayShader = new BitmapShader(overlayBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            //scales the overlayBitmap based on the view bounds
            overlayShader.setLocalMatrix(createScaleMatrix(overlayBitmap.getWidth(), overlayBitmap.getHeight()));

            //combine the shaders
            ComposeShader composeShader = new ComposeShader(frameShader, photoShader, PorterDuff.Mode.XOR);
            // Frame and photo are first joined with XOR, which keeps pixels where only one of them
            // is opaque, and the overlay is then drawn over that result with SRC_OVER.
            composeShader = new ComposeShader(composeShader, overlayShader, PorterDuff.Mode.SRC_OVER);

            paint.setShader(composeShader);
            // postInvalidate queues a redraw and may be called off the UI thread.
            postInvalidate();

            if (getLevel() > 3) {
                setLevel(5);
            }
        }
    }

    /**
     * Stretches a bitmap to viewWidth by viewHeight with separate x and y factors, so the aspect
     * ratio is not kept; e.g. a 540x360 bitmap in a 1080 square gives factors 2.0 and 3.0.
     */
    public final Matrix createScaleMatrix(int bitmapWidth, int bitmapHeight) {
        Matrix matrix = new Matrix();
        matrix.setScale(viewWidth * 1f / bitmapWidth, viewHeight * 1f / bitmapHeight);
        return matrix;
    }

    public final void setFrameBitmap(Bitmap frameBitmap) {
        this.frameBitmap = frameBitmap;
        refreshShaders();
    }

    public final void setBitmaps(Bitmap photoBitmap, Bitmap overlayBitmap) {
        this.photoBitmap = photoBitmap;
        this.overlayBitmap = overlayBitmap;
        refreshShaders();
        setLevel(5);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ready) {
            // The shader matrices already map each bitmap into view coordinates, so one rect over
            // the view paints the whole composite.
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ready = true;
        // Both sides come from the display width, so the drawing area is a screen-wide square
        // whatever the measure specs say; the shaders are rebuilt because their matrices depend on
        // these sizes.
        viewWidth = dm.widthPixels;
        viewHeight = viewWidth;
        refreshShaders();
    }
}
