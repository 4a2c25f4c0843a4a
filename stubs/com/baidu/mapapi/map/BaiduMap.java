// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served): the map controller of a MapView. It keeps the
// overlays, status and info window in memory; there are no map tiles behind it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private LatLng target;
    private float zoom = 12;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView mapView, MapStatus status) {
        this.mapView = mapView;
        if (status != null) {
            target = status.target;
            zoom = status.zoom;
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) target = update.target;
        if (update.zoom != null) zoom = update.zoom;
    }

    /**
     * Applies at once; the SDK animates to the new status.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    /**
     * Only stored, not drawn as the SDK would.
     */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        if (window.view != null) {
            if (window.view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) window.view.getParent()).removeView(window.view);
            }
            // Ignores position and yOffset, which the SDK uses to anchor the window.
            mapView.addView(window.view);
        }
    }

    public void hideInfoWindow() {
        if (infoWindow != null && infoWindow.view != null) mapView.removeView(infoWindow.view);
        infoWindow = null;
    }

    /**
     * Never called here; the SDK calls it when a marker is tapped.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void clear() {
        overlays.clear();
        hideInfoWindow();
    }
}
