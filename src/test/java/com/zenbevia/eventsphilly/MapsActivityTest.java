package com.zenbevia.eventsphilly;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static stubs.StartApp.*;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.EventsApi;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
  /**
   * D separates a snippet's description, start time, end time and url, as the hall tour's expected
   * snippet below shows.
   */
  static final String D = "||||w9*7^7hg", HALL = "Independence Hall Tour";
  /**
   * The event keys in Event's field order; answer gives each key as its own value, so the fields
   * read back must equal this array position by position.
   */
  static final String[] KEYS = {"html_description", "image_url_full", "venue_street", "venue_city",
      "venue_postal_code", "venue_region_name", "description", "name", "url",
      "earliest_start_local", "earliest_end_local", "latest_start_local", "latest_end_local"};

  @Before
  public void startApi() throws Exception {
    System.setProperty("eventsphilly.api", EventsApi.start(0));
  }

  @Test
  public void opensOnPhiladelphiaAndStaysOnResume() throws Exception {
    ActivityController<MapsActivity> app = open();
    GoogleMap map = map(app.get());
    // The camera reads back the stub's last moveCamera: LatLng prints as "lat,lng", and the zoom
    // 11 prints as the float 11.0.
    assertEquals("39.95,-75.1667 11.0", map.target() + " " + map.zoom());
    assertEquals("Events in the next 7 days", ShadowToast.getTextOfLatestToast());
    Menu menu = shadowOf(app.get()).getOptionsMenu();
    assertEquals(R.id.go_back_item, menu.getItem(0).getItemId());
    assertEquals(R.id.go_forward_item, menu.getItem(2).getItemId());
    // Marker has no equals of its own, so the comparison after resume passes only if the very same
    // marker objects remain, not a redrawn set.
    List<Marker> markers = new ArrayList<>(map.markers());
    app.pause().resume();
    settle();
    // The fragment, and with it the map, survives pause and resume.
    assertSame(map, map(app.get()));
    assertEquals(markers, map.markers());
  }

  @Test
  public void putsTheWeeksEventsWhereTheirVenuesAre() throws Exception {
    MapsActivity activity = open().get();
    List<Marker> markers = map(activity).markers();
    assertWeek(activity, 0, "Upcoming Week");
    String day = day("dd MMM yyyy");
    assertEquals(HALL + " at 39.9489,-75.15 A guided walk through the Assembly Room...." + D + day + " 10:00:00" + D + day + " 11:00:00" + D + "http://example.org/hall-tour",
        HALL + " at " + find(markers, HALL).getPosition() + " " + find(markers, HALL).getSnippet());
    // The food walk's text before the first separator is exactly 103 characters long.
    assertEquals(103, find(markers, "Food Walk at the Market").getSnippet().indexOf(D));
    Marker jazz = find(markers, "Basement Jazz Night");
    // The warning prefix marks a venue placed at the default location rather than at a geocoded
    // one.
    assertTrue(jazz.getSnippet().startsWith("[Warning! Default Location Used] Late-night jam"));
    // Default-placed markers shift by 0.0001 degrees per position in the marker list; at index 3
    // the jazz night would sit at 39.9523,-75.1627.
    double shift = 0.0001 * markers.indexOf(jazz);
    assertEquals(39.952 + shift, jazz.getPosition().latitude, 1e-9);
    assertEquals(-75.163 + shift, jazz.getPosition().longitude, 1e-9);
  }

  @Test
  public void readsTheApisAnswer() throws Exception {
    // total_count 9 and page_num 2 come back as totalCount and pageNumber.
    EventsResponse response = new EventsResponse(answer(false));
    Event e = response.events[0];
    assertEquals("9 2", response.totalCount + " " + response.pageNumber);
    assertArrayEquals(KEYS, new String[] {e.htmlDescription, e.imageUrlFull, e.venueStreet, e.venueCity,
        e.venuePostalCode, e.venueRegionName, e.description, e.name, e.url, e.earliestStartLocal,
        e.earliestEndLocal, e.latestStartLocal, e.latestEndLocal});
    JSONObject json = answer(false);
    // With the url key removed, the field reads as an empty string, not null.
    json.getJSONArray("events").getJSONObject(0).remove("url");
    assertEquals("", new EventsResponse(json).events[0].url);
  }

  @Test
  public void noAnswerEmptyOrBadJsonShowsNothing() throws Exception {
    // The null case starts no server, so its fetch goes to this unserved base; the other cases
    // replace the base through serve.
    System.setProperty("eventsphilly.api", "http://127.0.0.1:1");
    for (String body : new String[] {null, "", "{not json", "{\"error\":\"denied\"}"}) {
      if (body != null) serve(body);
      MapsActivity activity = open().get();
      assertTrue(map(activity).markers().isEmpty());
      // Whichever way the answer fails, no marker is drawn and the date item keeps its loading
      // title.
      assertEquals("Loading...", dateTitle(activity));
    }
  }

  @Test
  public void infoWindowShowsTheEventAndItsTimes() throws Exception {
    GoogleMap map = map(open().get());
    // tapMarker asks the adapter for a whole window first and falls back to its contents.
    View window = map.tapMarker(find(map.markers(), HALL));
    TextView title = window.findViewById(R.id.event_title);
    assertEquals(HALL, title.getText().toString());
    assertEquals(Typeface.BOLD, title.getTypeface().getStyle());
    assertTrue(text(window, R.id.event_description).startsWith("A guided walk"));
    // The start shows month, day and hour, then a relative part that depends on the clock, so only
    // its "from now" or "ago" ending is fixed.
    assertTrue(text(window, R.id.event_start_time).matches("Start: " + day("MMM d") + ", 10 AM - .+ (from now|ago)"));
    assertTrue(text(window, R.id.event_end_time).matches(" End : " + day("MMM d") + ", 11 AM - .+ (from now|ago)"));

    // A second app opened against a one-event answer whose fields are all TBA; its only marker is
    // index 0.
    serve(answer(true).toString());
    map = map(open().get());
    window = map.tapMarker(map.markers().get(0));
    assertEquals("Start: TBA End : TBA", text(window, R.id.event_start_time) + text(window, R.id.event_end_time));
  }

  @Test
  public void infoWindowTapOpensWebLinksOnly() throws Exception {
    MapsActivity activity = open().get();
    GoogleMap map = map(activity);
    // Tapping this event's window must start no activity, while the loop below expects a VIEW
    // intent for each http and https url.
    map.tapInfoWindow(find(map.markers(), "Chamber Music Evening"));
    assertNull(shadowOf(activity).getNextStartedActivity());
    for (String url : new String[] {"http://example.org/hall-tour", "https://example.org/food-walk"}) {
      // The url is the snippet's last part, so matching the snippet's end finds that event's
      // marker.
      for (Marker marker : map.markers()) if (marker.getSnippet().endsWith(url)) map.tapInfoWindow(marker);
      Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW + " " + url, intent.getAction() + " " + intent.getDataString());
    }
  }

  @Test
  public void weekButtonsMoveTheRange() throws Exception {
    MapsActivity activity = open().get();
    // markers is the stub's live list, and week is a copy taken before any menu click.
    List<Marker> markers = map(activity).markers(), week = new ArrayList<>(markers);
    // Opening the date item and settling leaves the shown week as it was.
    shadowOf(activity).clickMenuItem(R.id.date_pick_item);
    settle();
    assertEquals(week, markers);
    shadowOf(activity).clickMenuItem(R.id.go_forward_item);
    shadowOf(activity).clickMenuItem(R.id.go_forward_item);
    // Right after the clicks, the list is already cleared and the title shows loading; the new
    // week arrives only at settle.
    assertEquals("Loading...", dateTitle(activity));
    assertTrue(markers.isEmpty());
    settle();
    // Two forward clicks with one settle end on the week two ahead of today.
    assertWeek(activity, 2, "2 weeks away");
    // Each back click steps one week, from +2 to +1, 0, -1 and -2, with the titles listed.
    for (String step : new String[] {"Week After", "Upcoming Week", "Last Week", "2 weeks ago"}) {
      shadowOf(activity).clickMenuItem(R.id.go_back_item);
      settle();
      assertEquals(step, dateTitle(activity));
    }
    assertWeek(activity, -2, "2 weeks ago");
  }

  // The date item reads the title, and the week's 7 events start in the week that many weeks from today.
  static void assertWeek(MapsActivity activity, int weeks, String title) {
    assertEquals(title, dateTitle(activity));
    assertEquals(7, map(activity).markers().size());
    LocalDate first = LocalDate.now().plusWeeks(weeks);
    for (Marker marker : map(activity).markers()) {
      // \Q and \E quote D so that its characters are not taken as regex syntax; part 1 is the
      // start time.
      String start = marker.getSnippet().split("\\Q" + D + "\\E")[1];
      // The first 11 characters hold the date in the "dd MMM yyyy" form.
      LocalDate day = LocalDate.parse(start.substring(0, 11), DateTimeFormatter.ofPattern("dd MMM yyyy"));
      // The start must fall on or after first and before first plus 7 days, where first is today
      // moved by that many weeks.
      assertTrue(start, !day.isBefore(first) && day.isBefore(first.plusDays(7)));
    }
  }

  // This week's Wednesday, the Independence Hall Tour's day.
  static String day(String pattern) {
    // nextOrSame gives today itself on a Wednesday, and otherwise the coming Wednesday.
    return LocalDate.now().with(TemporalAdjusters.nextOrSame(DayOfWeek.WEDNESDAY)).format(DateTimeFormatter.ofPattern(pattern));
  }

  static Marker find(List<Marker> markers, String title) {
    for (Marker marker : markers) if (marker.getTitle().equals(title)) return marker;
    // The error's message names the marker that was not found.
    throw new AssertionError(title);
  }

  static String text(View window, int id) {
    return ((TextView) window.findViewById(id)).getText().toString();
  }

  // An answer with one event, each field its key, or TBA for all.
  static JSONObject answer(boolean tba) throws Exception {
    JSONObject event = new JSONObject();
    for (String key : KEYS) event.put(key, tba ? "TBA" : key);
    return new JSONObject().put("total_count", 9).put("page_num", 2).put("events", new JSONArray().put(event));
  }

  // Points the app at a server that answers with this body.
  static void serve(String body) throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      // -1 tells HttpServer that no body follows, which is how the "" case sends an empty answer.
      exchange.sendResponseHeaders(200, body.isEmpty() ? -1 : body.length());
      exchange.getResponseBody().write(body.getBytes());
      exchange.close();
    });
    server.start();
    // Each call starts a new server on a free port and repoints the property, so the next open
    // gets this body.
    System.setProperty("eventsphilly.api", "http://127.0.0.1:" + server.getAddress().getPort());
  }
}
