// Stand-in for Google Maps' map (a renderer backed by Google's services): it keeps the
// markers it shows, the camera's target and zoom, the info-window adapter and click
// listener, so that a run can read them and act as the user tapping a marker or its window.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.i;

import java.util.ArrayList;
import java.util.List;

public class c {
  private final List<i> markers = new ArrayList<>();
  private b camera;
  private f adapter;
  private g listener;

  public void a(boolean myLocationEnabled) { }
  public void a(b update) { camera = update; }
  public void a(f adapter) { this.adapter = adapter; }
  public void a(g listener) { this.listener = listener; }

  public i a(MarkerOptions options) {
    i marker = new i(options);
    markers.add(marker);
    return marker;
  }

  public void b() { markers.clear(); }

  public List<i> markers() { return markers; }
  public LatLng target() { return camera.target; }
  public float zoom() { return camera.zoom; }
  public f adapter() { return adapter; }
  public g listener() { return listener; }

  // The user taps a marker: its info window, from the adapter as the map asks it.
  public View tapMarker(i marker) {
    View window = adapter.a(marker);
    return window != null ? window : adapter.b(marker);
  }

  // The user taps a marker's info window.
  public void tapInfoWindow(i marker) { listener.c(marker); }
}
