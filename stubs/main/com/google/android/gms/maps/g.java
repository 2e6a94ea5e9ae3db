// Stand-in for Google Maps' info-window click listener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.i;

public interface g {
  void c(i marker);
}
