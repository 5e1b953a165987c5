/*
 * A PointF whose normalize divides x and y by their length to give a unit vector; a zero-length
 * vector yields NaN components.
 */
package com.drararel.photocamerapro.pcptouch;

import android.graphics.PointF;

public class Vector2D extends PointF {
    public static int instanceCount = 0;

    public void normalize() {
        float magnitude = (float) Math.sqrt((this.x * this.x) + (this.y * this.y));
        this.x = (float) (((double) this.x) / magnitude);
        this.y = (float) (((double) this.y) / magnitude);
    }
}
