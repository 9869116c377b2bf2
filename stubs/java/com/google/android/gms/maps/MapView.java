// Stand-in for Play services' com.google.android.gms.maps.MapView: a plain map with a degree grid that reports taps as coordinates and drags to pan.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Web Mercator projection: at zoom z the world is 256 x 2^z dp square, the camera target at the
 * view's centre.
 */
public class MapView extends View {

    private static final double EARTH_CIRCUMFERENCE = 40075016.686;

    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;

    public MapView(Context context, AttributeSet attrs) {
        // Any XML map attributes, such as the starting camera target or zoom, go only to View, so
        // the camera starts at 0,0 and zoom 2. The real MapView reads them from the layout.
        super(context, attrs);
        paint.setStrokeWidth(2);
        // Only taps and one-finger drags are handled. Pinch and double-tap, which zoom the real
        // map, leave the zoom unchanged here; it changes only through animateCamera.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (map.clickListener != null) {
                    map.clickListener.onMapClick(fromScreen(e.getX(), e.getY()));
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                map.target = fromScreen(getWidth() / 2f + distanceX, getHeight() / 2f + distanceY);
                invalidate();
                return true;
            }
        });
    }

    /**
     * The lifecycle calls have nothing to do here: the map keeps no tiles or connection.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * The callback gets the map on the main thread after this returns.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(170, 211, 223));
        paint.setColor(Color.WHITE);
        int step = map.zoom < 3 ? 30 : map.zoom < 6 ? 5 : 1;
        LatLng topLeft = fromScreen(0, 0);
        LatLng bottomRight = fromScreen(getWidth(), getHeight());
        for (double lng = Math.floor(topLeft.longitude / step) * step; lng <= bottomRight.longitude; lng += step) {
            float x = toScreen(new LatLng(0, lng)).x;
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (double lat = Math.floor(bottomRight.latitude / step) * step; lat <= topLeft.latitude; lat += step) {
            float y = toScreen(new LatLng(lat, 0)).y;
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        double metresPerPixel = EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(map.target.latitude)) / worldSize();
        for (Circle circle : map.circles) {
            circle.draw(canvas, toScreen(circle.getCenter()), metresPerPixel, paint);
        }
        for (Marker marker : map.markers) {
            marker.draw(canvas, toScreen(marker.getPosition()), paint);
        }
    }

    private double worldSize() {
        return 256 * Math.pow(2, map.zoom) * getResources().getDisplayMetrics().density;
    }

    /**
     * Position in the world square, 0 to 1 from the top-left corner.
     */
    private static double[] project(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latLng.latitude))));
        return new double[]{(latLng.longitude + 180) / 360,
                0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)};
    }

    private PointF toScreen(LatLng latLng) {
        double[] point = project(latLng);
        double[] centre = project(map.target);
        return new PointF((float) ((point[0] - centre[0]) * worldSize() + getWidth() / 2f),
                (float) ((point[1] - centre[1]) * worldSize() + getHeight() / 2f));
    }

    private LatLng fromScreen(float x, float y) {
        double[] centre = project(map.target);
        double px = centre[0] + (x - getWidth() / 2f) / worldSize();
        double py = centre[1] + (y - getHeight() / 2f) / worldSize();
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py))));
        double lng = px * 360 - 180;
        return new LatLng(lat, ((lng + 540) % 360) - 180);
    }
}
