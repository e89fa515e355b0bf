// Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps, not served by any
// reachable registry): a plain map with no tiles. The fragment (declared in layouts with
// <fragment android:name="com.google.android.gms.maps.SupportMapFragment">) shows a view that
// draws the markers as dots around the camera target; a tap gives the map-click listener the
// LatLng under the tap by a linear projection (a click with no touch point taps the centre).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {
    private final GoogleMap mMap = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMap.view = new MapView(inflater.getContext(), mMap);
        return mMap.view;
    }

    /** Calls back on the main thread with this fragment's map. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(mMap));
    }

    static class MapView extends View {
        private final GoogleMap mMap;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float mTapX = -1, mTapY = -1;

        MapView(Context context, GoogleMap map) {
            super(context);
            mMap = map;
            setBackgroundColor(0xFFE8E4D8);
            mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
        }

        /** Degrees per pixel: the world is 256 dp wide at zoom 0 and doubles with each zoom level. */
        private double degreesPerPixel() {
            return 360 / (256 * Math.pow(2, mMap.camera.zoom) * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            double dpp = degreesPerPixel();
            LatLng target = mMap.camera.target;
            float radius = 6 * getResources().getDisplayMetrics().density;
            for (Marker marker : mMap.markers) {
                float x = (float) (getWidth() / 2f + (marker.getPosition().longitude - target.longitude) / dpp);
                float y = (float) (getHeight() / 2f - (marker.getPosition().latitude - target.latitude) / dpp);
                mPaint.setColor(Color.RED);
                canvas.drawCircle(x, y, radius, mPaint);
                if (marker.getTitle() != null) {
                    mPaint.setColor(Color.BLACK);
                    canvas.drawText(marker.getTitle(), x + 2 * radius, y, mPaint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mTapX = event.getX();
                mTapY = event.getY();
                performClick();
            }
            return true;
        }

        @Override
        public boolean performClick() {
            super.performClick();
            float x = mTapX < 0 ? getWidth() / 2f : mTapX;
            float y = mTapY < 0 ? getHeight() / 2f : mTapY;
            mTapX = mTapY = -1;
            double dpp = degreesPerPixel();
            LatLng target = mMap.camera.target;
            if (mMap.clickListener != null)
                mMap.clickListener.onMapClick(new LatLng(target.latitude - (y - getHeight() / 2f) * dpp,
                        target.longitude + (x - getWidth() / 2f) * dpp));
            return true;
        }
    }
}
