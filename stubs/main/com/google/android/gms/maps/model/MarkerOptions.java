// Stand-in for Google Maps' marker options: a(LatLng) position, a(String) title,
// a(boolean) draggable, b(String) snippet.
package com.google.android.gms.maps.model;

public class MarkerOptions {
  LatLng position;
  String title;
  String snippet;

  public MarkerOptions a(LatLng position) { this.position = position; return this; }
  public MarkerOptions a(String title) { this.title = title; return this; }
  public MarkerOptions a(boolean draggable) { return this; }
  public MarkerOptions b(String snippet) { this.snippet = snippet; return this; }
}
