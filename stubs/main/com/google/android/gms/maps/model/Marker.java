// Stand-in for Google Maps' marker: its title, snippet and position.
package com.google.android.gms.maps.model;

public class Marker {
  private final MarkerOptions options;

  public Marker(MarkerOptions options) { this.options = options; }

  public String getTitle() { return options.title; }
  public String getSnippet() { return options.snippet; }
  public LatLng getPosition() { return options.position; }
}
