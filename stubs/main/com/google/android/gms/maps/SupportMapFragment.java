// Stand-in for Google Maps' map fragment: a framework fragment with a plain view whose
// getMap() gives its map, the same one each time.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
  private final GoogleMap map = new GoogleMap();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
    // A blank view here, where the Maps fragment returns its rendered map view.
    return new View(inflater.getContext());
  }

  public GoogleMap getMap() {
    return map;
  }
}
