/*
 * Shows events for a one-week window on a map and lets the user step that window forward or back a
 * week at a time. Once the map fragment's map is available, setupMap sets a window from now to
 * seven days later and starts an EventFetchTask. The result comes back through showEvents, which
 * geocodes each venue, adds a marker whose snippet carries the fields EventWindowAdapter parses,
 * and relabels the date menu item. The action bar arrows call shiftWeek, which moves both times in
 * place, clears the markers and replaces the running fetch.
 */
package com.zenbevia.eventsphilly;

import android.content.pm.ActivityInfo;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.Time;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;

public class MapsActivity extends FragmentActivity { 

   // Google Map
   private com.google.android.gms.maps.GoogleMap map; 
   /**
    * EventWindowAdapter splits snippets on the same literal, so both must change together.
    */
   final private String delimiter = "||||w9*7^7hg"; 
   private Time startTime;
   private Time endTime;
   private int weekOffset = 0;
   public MenuItem dateMenuItem; 
   private EventFetchTask fetchTask;
   
   // Move start and end times forwards or backwards a number of weeks 
   private void shiftWeek( int n_weeks ) {
     // One week is 1000*60*60*24*7 = 604,800,000 ms, and the leading long cast keeps the whole
     // product long; n_weeks of -1 moves both times back by that amount.
     weekOffset += n_weeks; 
     // Remove Previous Markers 
     map.clear(); 
     // Increment Start Time
     startTime.set(startTime.toMillis(false) + ( (long)1000*60*60*24*7*n_weeks )); 
     // Increment End Time
     endTime.set(endTime.toMillis(false) + ( (long)1000*60*60*24*7*n_weeks )); 
     // Cancelling the old task stops its onPostExecute, so a slower earlier request cannot add
     // old-week markers after map.clear.
     fetchTask.cancel( true );
     (fetchTask = new EventFetchTask()).execute( new FetchParams( this, startTime, endTime ) ); 
   }
   
   /**
    * For example, 0 gives Upcoming Week, 2 gives 2 weeks away and -3 gives 3 weeks ago.
    */
   private String weekTitle( int n_weeks ) {
     String label; 
     if (n_weeks == 0 ) 
       label = "Upcoming Week"; 
     else if ( n_weeks == 1 )
       label = "Week After"; 
     else if ( n_weeks == -1)
       label = "Last Week";
     else if ( n_weeks > +1 ) 
       label = "" + n_weeks + " weeks away";
     else if ( n_weeks < -1 )
       label = "" + Math.abs(n_weeks) + " weeks ago";
     else {
       Log.e( "com.zenbevia.eventsphilly", "Date Title Malfunction");
       label = " ? "; 
     }
     return label; 
   }
   
   private void ensureMap() {
      // getMap can return null while the fragment is not ready, so setup waits and onResume tries
      // again; once map is set, setupMap never runs a second time.
      if ( map == null ) {
         map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap(); 
         if ( map != null ) setupMap(); 
      }
   }
   
   private void setupMap() {
      LatLng philadelphia_mint = new LatLng( 39.950, -75.1667 ); 
      map.setMyLocationEnabled(true); 
      map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(philadelphia_mint, 11f));

      EventWindowAdapter event_window_adapter = new EventWindowAdapter( this, getLayoutInflater() );
      map.setInfoWindowAdapter(event_window_adapter);
      map.setOnInfoWindowClickListener(event_window_adapter);

      // First time you run the app we want to know about all the 
      // events in a 7 day period:
      startTime = new Time(); startTime.setToNow();
      endTime = new Time(); endTime.set(startTime.toMillis(false)+7*((long)1000*60*60*24));


      (fetchTask = new EventFetchTask()).execute( new FetchParams( this, startTime, endTime ) ); 
   }
   
   public void showEvents( EventsResponse eventsResponse ) {
     for( int i=0; i<eventsResponse.events.length; i++ ) { 
       LatLng place = geocode( eventsResponse.events[i].venueStreet + " " + eventsResponse.events[i].venueCity + ", " + eventsResponse.events[i].venueRegionName + " " + eventsResponse.events[i].venuePostalCode );
      if ( place == null ) {
          // No location set for this event, so make a problem location:
          double baseLat = 39.952;
          double baseLng = -75.163;
          // Offsetting by 0.0001 per index keeps fallback markers apart; the event at i = 3 lands
          // 0.0003 north and east of the base point.
          place = new LatLng( baseLat + 0.0001*i, baseLng + .0001*i );
          eventsResponse.events[i].description = "[Warning! Default Location Used] " + eventsResponse.events[i].description;
      }
      String desc = eventsResponse.events[i].description;
      // A 40-character description becomes 43 characters with the ellipsis, while a 250-character
      // one is cut to its first 100 plus the ellipsis.
      if ( desc.length() < 100 ) desc = desc + "..."; 
      else desc = desc.substring( 0, 100 ) + "..."; 
      // Field order must match EventWindowAdapter: description, earliest start, latest end, then
      // the URL last.
      desc += delimiter + eventsResponse.events[i].earliestStartLocal + delimiter + eventsResponse.events[i].latestEndLocal + delimiter + eventsResponse.events[i].url;
      map.addMarker( 
             new MarkerOptions()
              .position(place)
              .title(eventsResponse.events[i].name)
              .draggable(false)
              .snippet(desc)
      ); 
     }
     // dateMenuItem is set in onCreateOptionsMenu, and this title replaces the Loading text set by
     // the arrow buttons.
     dateMenuItem.setTitle( weekTitle( weekOffset ) );  
   }

   public LatLng geocode( String locationName ) {
     LatLng p = null; 
      // Returns null when no geocoder backend exists, when the lookup finds nothing or when it
      // throws IOException, and showEvents then uses the fallback point.
      if ( Geocoder.isPresent() ) {
         Geocoder coder = new Geocoder( this );
         try {
               List<Address> addresses = coder.getFromLocationName( locationName, 1);
               if (addresses == null) {
                   p = null; 
               } else if ( addresses.isEmpty() ) {
                 p = null; 
               } else {
                   Address location=addresses.get(0);
                   p = new LatLng( location.getLatitude(), location.getLongitude() );
               }
        } catch (IOException ex) {
             ex.printStackTrace();
        }
      }
     return p; 
   }


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState); 
      
      getActionBar();

      // The layout must be set before ensureMap, because the map fragment is found by id inside
      // it.
      setContentView( R.layout.activity_maps ); 
      setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_NOSENSOR );
      ensureMap(); 

      Toast toast = Toast.makeText( getApplicationContext(), "Events in the next 7 days", Toast.LENGTH_LONG );
      toast.show(); 
   } 


   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu items for use in the action bar
    getMenuInflater().inflate(R.menu.map_activity_actions, menu);
    dateMenuItem = menu.findItem(R.id.date_pick_item); 
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle presses on the action bar items
    switch (item.getItemId()) {
      case R.id.go_forward_item:
          // The Loading text stays until showEvents sets the week label for the new window.
          dateMenuItem.setTitle("Loading..."); 
          shiftWeek( 1 ); 
          return true;
      case R.id.go_back_item:
          dateMenuItem.setTitle("Loading..."); 
          shiftWeek( -1 ); 
          return true;
      case R.id.date_pick_item:
          return true;
      default:
        Log.d( "com.zenbevia.eventsphilly", "Default Item Selected" ); 
        return super.onOptionsItemSelected(item);
    }
  }


   @Override
   protected void onResume() {
      super.onResume(); 
      ensureMap(); 
   }



} // MapsActivity
