// Stand-in for the geocoding service behind android.location.Geocoder (Robolectric has none):
// a shadow, registered in robolectric.properties, that answers from the table in stubs/places.tsv
// and with no address for a place it doesn't know.
package stubs;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class GeocoderStandIn {
  @Implementation
  protected static boolean isPresent() {
    // Always true here, where Geocoder.isPresent reports whether the device has a geocoding
    // service.
    return true;
  }

  @Implementation
  protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
    List<Address> found = new ArrayList<>();
    for (String line : Files.readAllLines(Paths.get("stubs/places.tsv"))) {
      String[] place = line.split("\t");
      if (place[0].equals(locationName) && found.size() < maxResults) {
        Address address = new Address(Locale.US);
        address.setLatitude(Double.parseDouble(place[1]));
        address.setLongitude(Double.parseDouble(place[2]));
        found.add(address);
      }
    }
    return found;
  }
}
