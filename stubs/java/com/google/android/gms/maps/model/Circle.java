// Stand-in for Play services' com.google.android.gms.maps.model.Circle: a circle drawn on the stand-in map.
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

public final class Circle {

    private final CircleOptions options;
    private final View map;

    /**
     * Made by GoogleMap.addCircle; map is the view it is drawn on.
     */
    public Circle(CircleOptions options, View map) {
        this.options = options;
        this.map = map;
    }

    public LatLng getCenter() {
        return options.center;
    }

    public void setCenter(LatLng center) {
        options.center = center;
        map.invalidate();
    }

    /**
     * Draws it around the given point at the given scale.
     */
    public void draw(Canvas canvas, PointF at, double metresPerPixel, Paint paint) {
        float radius = (float) (options.radius / metresPerPixel);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(options.fillColor);
        canvas.drawCircle(at.x, at.y, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(options.strokeColor);
        canvas.drawCircle(at.x, at.y, radius, paint);
    }
}
