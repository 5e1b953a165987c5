/*
 * A circular hue picker: a ring shaded by a sweep gradient, a round pointer on the ring at the
 * current angle, and a center disc showing the new color beside the previous one. The angle drives
 * the wheel color: colorAtAngle interpolates HUE_COLORS at it, angleToPoint places the pointer,
 * and touches change it through atan2. onMeasure must run before drawing or touch handling,
 * because it sets the center offset, the ring radius and the center disc bounds that both use.
 * Color changes reach a listener through setNewCenterColor, and the angle and old color are saved
 * in a Bundle.
 */
package com.drararel.photocamerapro.pvview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drararel.photocamerapro.R;

public class PvcColorRetPicker extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    public interface OnColorSelectedListener {
    }

    /**
     * Seven evenly spaced stops: red, magenta, blue, cyan, green, yellow and red again. Repeating
     * red at both ends lets the wheel wrap without a seam and gives colorAtAngle six equal
     * segments.
     */
    public static final int[] HUE_COLORS = new int[]{
            0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00,
            0xFFFFFF00, 0xFFFF0000
    };

    /**
     * Paint for the outer wheel.
     */
    public Paint wheelPaint;
    /**
     * Paint for the pointer.
     */
    public Paint indicatorPaint;
    /**
     * Paint that shadows the pointer.
     */
    public Paint shadowPaint;
    /**
     * Paint for the center color circle.
     */
    public Paint centerCirclePaint;
    /**
     * Paint for the center old color circle.
     */
    public Paint centerCirclePaintOld;
    /**
     * The outer wheel bounds.
     */
    public RectF wheelBounds = new RectF();
    /**
     * Square bounds of the center disc, centered on the origin and sized from centerRadius in
     * onMeasure.
     */
    public RectF centerBounds = new RectF();
    /**
     * The current angle in the wheel.
     */
    public float angle;
    public int strokeWidth;

    public int wheelRadius;
    /**
     * The attribute radius, kept unchanged; it sets the preferred size and is the reference for
     * scaling the center disc.
     */
    public int defaultWheelRadius;
    public int centerRadius;
    /**
     * The attribute center radius, kept unchanged so each measure scales from it and not from an
     * already scaled value.
     */
    public int centerRadiusBase;
    public int centerCircleRadius;
    public int pointerRadius;

    /**
     * True from a touch-down that grabbed the pointer or the ring until the next touch-up; only
     * then do moves change the angle.
     */
    public boolean tracking = false;

    //offset to center for x,y for drawing
    public float centerOffset;
    /**
     * Distance from the touch to the pointer center at grab time. It is subtracted on each move so
     * the pointer keeps its place under the finger, and it is 0 for a grab on the ring.
     */
    public float touchOffsetX;
    public float touchOffsetY;

    public boolean showOldCenterColor;
    public int color;
    /**
     * Color of the left half of the center disc. 0 means not yet set, and setNewCenterColor then
     * copies the first new color into it.
     */
    public int oldCenterColor;

    public OnColorChangedListener onColorChangedListener;
    /**
     * Last color sent to the listener, so moves that land on the same color report it only once.
     */
    public int lastChangedColor;
    public boolean touchAnywhereOnWheel = true;
    public int priority;

    public PvcColorRetPicker(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public PvcColorRetPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public PvcColorRetPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    /**
     * Each dimension falls back to a resource dimension when the attribute is missing, and the
     * typed array is recycled before any other work. The start angle of minus half pi points
     * straight up, and all paints and both center colors are seeded from that angle's color.
     */
    public final void initAttributes(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PvcColorRetPicker, defStyle, 0);
        Resources resources = getContext().getResources();

        strokeWidth = typedArray.getDimensionPixelSize(4, resources.getDimensionPixelSize(2131099732));
        wheelRadius = typedArray.getDimensionPixelSize(3, resources.getDimensionPixelSize(2131099731));
        defaultWheelRadius = wheelRadius;
        centerRadius = typedArray.getDimensionPixelSize(0, resources.getDimensionPixelSize(2131099728));
        centerRadiusBase = centerRadius;
        centerCircleRadius = typedArray.getDimensionPixelSize(2, resources.getDimensionPixelSize(2131099730));
        pointerRadius = typedArray.getDimensionPixelSize(1, resources.getDimensionPixelSize(2131099729));
        typedArray.recycle();

        angle = (float) (-Math.PI / 2);
        // Centered at the origin to match onDraw's translation. The sweep runs clockwise from the
        // positive x axis, the same direction atan2 takes when y points down.
        SweepGradient s = new SweepGradient(0, 0, HUE_COLORS, null);

        //color wheel Paint
        wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wheelPaint.setShader(s);
        wheelPaint.setStyle(Paint.Style.STROKE);
        wheelPaint.setStrokeWidth(strokeWidth);

        //shadow paint
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(0xFF000000);
        shadowPaint.setAlpha(0x50);

        // pointer paint
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(colorAtAngle(angle));

        //new center circle color paint
        centerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerCirclePaint.setColor(colorAtAngle(angle));
        centerCirclePaint.setStyle(Paint.Style.FILL);

        // old center circle color paint
        centerCirclePaintOld = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerCirclePaintOld.setColor(colorAtAngle(angle));
        centerCirclePaintOld.setStyle(Paint.Style.FILL);

        //set the initial color
        color = colorAtAngle(angle);
        oldCenterColor = colorAtAngle(angle);
        showOldCenterColor = true;

    }

    /**
     * Maps the color's hue to the wheel as angle = -hue in radians. Example: hue 120 gives -2π/3,
     * which colorAtAngle wraps to 2/3 of a turn, position about 4.0, essentially pure green. The
     * pointer takes the wheel color at that angle, while the center shows the exact given color,
     * saturation and value included.
     */
    public void setColor(int color) {
        final float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        angle = (float) Math.toRadians(-hsv[0]);
        indicatorPaint.setColor(colorAtAngle(angle));
        setNewCenterColor(color);
    }

    public int getColor() {
        return color;
    }

    public int getOldCenterColor() {
        return this.oldCenterColor;
    }

    public OnColorChangedListener getOnColorChangedListener() {
        return this.onColorChangedListener;
    }

    public OnColorSelectedListener getOnColorSelectedListener() {
        return null;
    }

    public boolean getShowOldCenterColor() {
        return showOldCenterColor;
    }

    public boolean getTouchAnywhereOnColorWheel() {
        return touchAnywhereOnWheel;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Moves the origin to the view center so the wheel, pointer and disc are all drawn from
        // origin-centered coordinates.
        canvas.translate(centerOffset, centerOffset);
        //draw the color wheel
        canvas.drawOval(wheelBounds, wheelPaint);
        //draw the pointer's "shadow"
        float[] pointerPosition = angleToPoint(angle);

        canvas.drawCircle(pointerPosition[0], pointerPosition[1], pointerRadius, shadowPaint);
        //draw the pointer's color
        canvas.drawCircle(pointerPosition[0], pointerPosition[1], centerCircleRadius, indicatorPaint);
        //draw the center color(s)
        if (showOldCenterColor) {
            //use old and new color
            canvas.drawArc(centerBounds, 90, 180, true, centerCirclePaintOld);
            // Angles run clockwise from the positive x axis, so 90 through 270 is the left half,
            // holding the old color, and 270 through 90 is the right half, holding the new one.
            canvas.drawArc(centerBounds, 270, 180, true, centerCirclePaint);
        } else {
            //draw new center color over full circle
            canvas.drawArc(centerBounds, 0, 360, true, centerCirclePaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size fits the ring plus one pointer radius on each side. An UNSPECIFIED
        // spec keeps it, AT_MOST clamps it and EXACTLY replaces it.
        int width = (defaultWheelRadius + pointerRadius) * 2;
        int height = width;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }

        int chosenWidth = width;
        int chosenHeight = height;

        // The view is always square and takes the smaller side.
        int chosenDimension = Math.min(chosenWidth, chosenHeight);

        setMeasuredDimension(chosenDimension, chosenDimension);

        centerOffset =  (chosenDimension * 0.5f);

        // Leaves room for the stroke and the pointer at the edge. Example: a 600 square with
        // stroke 20 and pointer 30 gives 300 - 20 - 30 = 250.
        wheelRadius = Math.min(chosenWidth, chosenHeight) / 2 - strokeWidth - pointerRadius;
        wheelBounds.set(-wheelRadius, -wheelRadius, wheelRadius, wheelRadius);

        //scale and get the new center circle size
        float centerCircleScale = (float) wheelRadius / (float)defaultWheelRadius;
        // The center disc scales with the ring; e.g. a ring of 250 against an attribute radius of
        // 500 halves centerRadiusBase.
        centerRadius = (int) ((float)centerRadiusBase * centerCircleScale);
        centerBounds.set(-centerRadius, -centerRadius, centerRadius, centerRadius);


        if (getPriority() > 3) {
            setPriority(5);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle built by onSaveInstanceState. The stored color is the old color; the
        // new color is recomputed from the restored angle, so it becomes the wheel's interpolated
        // color even if setColor had set an exact one.
        Bundle bundle = (Bundle) state;
        Parcelable superState = bundle.getParcelable("parent");
        super.onRestoreInstanceState(superState);
        angle = bundle.getFloat("angle");
        setOldCenterColor(bundle.getInt("color"));
        showOldCenterColor = bundle.getBoolean("showColor");
        int color = colorAtAngle(angle);
        indicatorPaint.setColor(color);
        setNewCenterColor(color);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle state = new Bundle();
        state.putParcelable("parent", superState);
        state.putFloat("angle", angle);
        state.putInt("color", oldCenterColor);
        state.putBoolean("showColor", showOldCenterColor);
        return state;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps parents from taking the gesture; this is released only when a down or move falls
        // through unhandled.
        getParent().requestDisallowInterceptTouchEvent(true);

        // Convert coordinates to our internal coordinate system
        float x = event.getX() - centerOffset;
        float y = event.getY() - centerOffset;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //check whether the point is on the pointer
                float[] pointerPosition = angleToPoint(angle);

                // The hit test is a square box of side 2 x pointerRadius around the pointer, not a
                // circle.
                if (x >= pointerPosition[0] - pointerRadius && x <= pointerPosition[0] + pointerRadius &&
                        y >= pointerPosition[1] - pointerRadius && y <= pointerPosition[1] + pointerRadius) {
                    touchOffsetX = x - pointerPosition[0];
                    touchOffsetY = y - pointerPosition[1];
                    tracking = true;
                    invalidate();
                    return true;
                }

                //check whether the point is inside the center circle
                if (x >= -centerRadius && x <= centerRadius &&
                        y >= -centerRadius && y <= centerRadius && showOldCenterColor) {
                    //show old pick and allow user to go back to that color
                    setColor(getOldCenterColor());
                    invalidate();
                    return true;
                }

                // check whether the point is in the circle, if not, don't handle it.
                double touchRadius = Math.sqrt((float)(x*x) + (y*y));
                // Accepts a band of width 2 x pointerRadius around the ring radius, and only while
                // touchAnywhereOnWheel is on; e.g. ring 250 and pointer 30 accept distances 220 to
                // 280.
                if (touchRadius <= (wheelRadius + pointerRadius) && touchRadius >= (wheelRadius - pointerRadius) && touchAnywhereOnWheel) {
                    // user selected a new color by touching around the wheel
                    touchOffsetX = 0;
                    touchOffsetY = 0;
                    tracking = true;
                    invalidate();
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    //for helping us measure hue
                    angle = (float) Math.atan2(y - touchOffsetY, x - touchOffsetX);
                    indicatorPaint.setColor(colorAtAngle(angle));
                    color = colorAtAngle(angle);
                    setNewCenterColor(color);
                    invalidate();

                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Any up ends tracking and consumes the event, even for a gesture this view never
                // grabbed.
                tracking = false;
                invalidate();

                return true;
            default:
                return true;
        }
        // Reached only when a down missed every target or a move arrived without tracking; the
        // event is then left to other views.
        getParent().requestDisallowInterceptTouchEvent(false);
        return false;
    }

    /**
     * Set the center of the color wheel to the new color
     */
    public void setNewCenterColor(int color) {
        // Stores the color and paints the right half of the disc. The old half is filled only
        // while it is still 0. The listener is skipped while null and when the color equals the
        // last one reported.
        this.color = color;
        centerCirclePaint.setColor(color);
        if(oldCenterColor == 0) {
            oldCenterColor = color;
            centerCirclePaintOld.setColor(color);
        }

        if(onColorChangedListener != null && color != lastChangedColor) {
            onColorChangedListener.onColorChanged(color);
            lastChangedColor = color;
        }

        invalidate();
    }

    public void setOldCenterColor(int color) {
        // Unlike setNewCenterColor, this neither notifies the listener nor treats 0 specially.
        oldCenterColor = color;
        centerCirclePaintOld.setColor(color);
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        onColorChangedListener = listener;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
    }

    public void setShowOldCenterColor(boolean show) {
        showOldCenterColor = show;
        invalidate();
    }

    public void setTouchAnywhereOnColorWheelEnabled(boolean touchAnywhereOnWheel) {
        this.touchAnywhereOnWheel = touchAnywhereOnWheel;
    }

    /**
     * Calculate the color using the supplied angle
     */
    public final int colorAtAngle(float angle) {
        // Turns radians into a fraction of a full turn and wraps negative values into 0..1.
        // Example: -π/2 gives -0.25, then 0.75; 0.75 x 6 = 4.5, so index 4 (green) blends halfway
        // toward 5 (yellow), giving r 128, g 255, b 0.
        float unit = (float) (angle / (2 * Math.PI));
        if (unit < 0) {
            unit += 1;
        }

        // Exact end values return the end stops directly, which also keeps index+1 inside the
        // array.
        if (unit <= 0) {
            return HUE_COLORS[0];
        } else if (unit >= 1) {
            return HUE_COLORS[HUE_COLORS.length-1];
        }

        float p = unit * (HUE_COLORS.length -1);
        int index = (int) p;
        p -= index;

        //calculate outputColor
        int c0 = HUE_COLORS[index];
        int c1 = HUE_COLORS[index+1];
        int a = ave(Color.alpha(c0), Color.alpha(c1), p);
        int r = ave(Color.red(c0), Color.red(c1), p);
        int g = ave(Color.green(c0), Color.green(c1), p);
        int b = ave(Color.blue(c0), Color.blue(c1), p);

        int outputColor = Color.argb(a, r, g, b);

        return outputColor;
    }

    /**
     * Interpolate between s and d by the fraction p
     */
    public final int ave(int s, int d, float p) {
        // Linear blend with rounding; e.g. s 0, d 255 and p 0.5 give 0 + round(127.5) = 128.
        return s + Math.round(p * (d - s));
    }

    /**
     * Get the point on the color/hue wheel using the supplied angle
     */
    public final float[] angleToPoint(float angle) {
        // Converts polar to Cartesian around the center origin using the current ring radius, so
        // the result changes after each measure.
        double x = wheelRadius * Math.cos(angle);
        double y = wheelRadius * Math.sin(angle);
        return new float[] {(float) x, (float) y};
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }
}
