// Stand-in for Google Maps' map (a renderer backed by Google's services): it keeps its
// markers and camera for a run to read, and acts as the user tapping a marker or its window.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
  public interface InfoWindowAdapter {
    View getInfoWindow(Marker marker);
    View getInfoContents(Marker marker);
  }

  public interface OnInfoWindowClickListener {
    void onInfoWindowClick(Marker marker);
  }

  private final List<Marker> markers = new ArrayList<>();
  private CameraUpdate camera;
  private InfoWindowAdapter adapter;
  private OnInfoWindowClickListener listener;

  /**
   * Ignores its argument here, where Google Maps shows the my-location layer and throws
   * SecurityException without a location permission.
   */
  public void setMyLocationEnabled(boolean enabled) { }
  public void moveCamera(CameraUpdate update) { camera = update; }
  public void setInfoWindowAdapter(InfoWindowAdapter adapter) { this.adapter = adapter; }
  public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) { this.listener = listener; }

  public Marker addMarker(MarkerOptions options) {
    Marker marker = new Marker(options);
    markers.add(marker);
    return marker;
  }

  public void clear() { markers.clear(); }

  public List<Marker> markers() { return markers; }
  public LatLng target() { return camera.target; }
  public float zoom() { return camera.zoom; }

  // The user taps a marker: its info window, from the adapter as the map asks it.
  public View tapMarker(Marker marker) {
    View window = adapter.getInfoWindow(marker);
    return window != null ? window : adapter.getInfoContents(marker);
  }

  // The user taps a marker's info window.
  public void tapInfoWindow(Marker marker) { listener.onInfoWindowClick(marker); }
}
