// Stand-in for Google Maps' marker: a() its title, b() its snippet, position() where it stands.
package com.google.android.gms.maps.model;

public class i {
  private final MarkerOptions options;

  public i(MarkerOptions options) { this.options = options; }

  public String a() { return options.title; }
  public String b() { return options.snippet; }
  public LatLng position() { return options.position; }
}
