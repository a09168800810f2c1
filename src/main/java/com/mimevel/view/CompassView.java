/*
 * setAngle stores the angle and invalidates. onDraw then rotates the whole canvas by that angle
 * around the view centre before drawing the image or the fallback dial. The restore undoes the
 * rotation, so later drawing on the same canvas is not turned.
 */
package com.mimevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Compass dial turned to the angle CompassSensor eases it to. It turns its image; without one it
 * draws a plain dial: a ring with a red north mark.
 */
public class CompassView extends ImageView {

    private float angle;
    /**
     * Reused across draws; its style and colour are set before each use.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CompassView(Context context) {
        super(context);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Angle in degrees, clockwise.
     */
    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.save();
        canvas.rotate(angle, cx, cy);
        if (getDrawable() != null) {
            super.onDraw(canvas);
        } else {
            // Sizes follow the smaller half-side. For example, a 200 by 100 view gives radius 45,
            // a 3 px ring, and a north dot of radius 5.6 placed 31.5 px above the centre.
            float radius = Math.min(cx, cy) * 0.9f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 15f);
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(cx, cy - radius * 0.7f, radius / 8f, paint);
        }
        canvas.restore();
    }
}
