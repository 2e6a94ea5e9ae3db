// Stand-in for Google Maps' camera updates: newLatLngZoom(target, zoom) moves the camera there.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {
  public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
    return new CameraUpdate(target, zoom);
  }
}

/**
 * Package-private with readable target and zoom here, where the Maps CameraUpdate is public and
 * opaque.
 */
class CameraUpdate {
  final LatLng target;
  final float zoom;

  CameraUpdate(LatLng target, float zoom) {
    this.target = target;
    this.zoom = zoom;
  }
}
