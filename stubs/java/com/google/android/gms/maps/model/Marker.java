// Stand-in for Play services' com.google.android.gms.maps.model.Marker: a marker drawn on the stand-in map.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

public final class Marker {

    private final MarkerOptions options;
    private final View map;

    /**
     * Made by GoogleMap.addMarker; map is the view it is drawn on.
     */
    public Marker(MarkerOptions options, View map) {
        this.options = options;
        this.map = map;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng position) {
        options.position = position;
        map.invalidate();
    }

    /**
     * Draws the icon (a red dot without one) with its anchor on the given point.
     */
    public void draw(Canvas canvas, PointF at, Paint paint) {
        Bitmap bitmap = options.icon == null ? null : options.icon.bitmap;
        if (bitmap == null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(at.x, at.y, 12, paint);
        } else {
            canvas.drawBitmap(bitmap, at.x - options.anchorU * bitmap.getWidth(),
                    at.y - options.anchorV * bitmap.getHeight(), paint);
        }
    }
}
