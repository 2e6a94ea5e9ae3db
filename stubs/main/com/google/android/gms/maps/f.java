// Stand-in for Google Maps' info-window adapter: a(marker) the window, b(marker) its contents.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.i;

public interface f {
  View a(i marker);
  View b(i marker);
}
