/*
 * Holds the requesting activity and its own copies of the start and end times, so later in-place
 * shifts cannot alter a queued request.
 */
package com.zenbevia.eventsphilly;

import android.text.format.Time;

public class FetchParams {
  public MapsActivity activity; 
  public Time start; 
  public Time end; 
  
  FetchParams( MapsActivity activity, Time start, Time end ) {
    this.activity = activity; 
    this.start = new Time( start ); 
    this.end = new Time( end ); 
  }
}
