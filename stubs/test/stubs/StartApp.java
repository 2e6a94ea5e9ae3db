// The start, doing the Android host's part under Robolectric: it starts the events API stand-in,
// points eventsphilly.api at it, sets the clock to the real time, opens MapsActivity, waits for
// the events and prints what the map shows.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.zenbevia.eventsphilly.MapsActivity;
import com.zenbevia.eventsphilly.R;

import java.time.Instant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
  // The network: a fetch runs on a background thread once the screen stands.
  static final PausedExecutorService background = new PausedExecutorService();

  public static ActivityController<MapsActivity> open() throws Exception {
    SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
    // Background tasks wait here until settle runs them, where on a device an AsyncTask's work
    // starts by itself once it is executed.
    ShadowPausedAsyncTask.overrideExecutor(background);
    ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class).setup();
    settle();
    return controller;
  }

  // Waits for the fetches under way, then for what they hand to the main thread.
  public static void settle() {
    background.runAll();
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static GoogleMap map(MapsActivity activity) {
    return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
  }

  public static String dateTitle(MapsActivity activity) {
    return shadowOf(activity).getOptionsMenu().findItem(R.id.date_pick_item).getTitle().toString();
  }

  @Test
  public void run() throws Exception {
    System.setProperty("eventsphilly.api", EventsApi.start(0));
    MapsActivity activity = open().get();
    for (Marker marker : map(activity).markers()) {
      System.out.println(marker.getTitle() + " at " + marker.getPosition() + "\n    " + marker.getSnippet());
    }
    System.out.println("Date item: " + dateTitle(activity));
  }
}
