/*
 * Maps the JSON object of an events reply into plain fields: the total count, the page number and
 * one Event per element of the events array, each filled from string keys. optString yields an
 * empty string for a missing key, so absent event fields become empty rather than null. An
 * exception from a missing required key stops parsing and leaves the remaining fields at their
 * defaults. EventFetchTask.deliverEvents treats a response whose events is still null as no data.
 */
package com.zenbevia.eventsphilly;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventsResponse {
  public int totalCount; 
  public int pageNumber; 
  public Event[] events; 
  
  public EventsResponse( JSONObject JSONobject ) {
      try {
          totalCount = JSONobject.getInt("total_count"); 
          pageNumber = JSONobject.getInt("page_num"); 
          JSONArray jArray = JSONobject.getJSONArray("events");
          // The array is sized to the JSON array, so index i of events matches index i of the
          // reply.
          events = new Event[ jArray.length() ]; 
          for( int i=0; i<jArray.length(); i++ ) {
              JSONObject event = jArray.getJSONObject(i);
              if ( event != null ) {
                  events[i] = new Event( this ); 
                  events[i].htmlDescription = event.optString("html_description"); 
                  events[i].imageUrlFull = event.optString("image_url_full"); 
                  events[i].venueStreet = event.optString("venue_street"); 
                  events[i].venueCity = event.optString("venue_city"); 
                  events[i].venuePostalCode = event.optString("venue_postal_code"); 
                  events[i].venueRegionName = event.optString("venue_region_name"); 
                  events[i].description = event.optString("description"); 
                  events[i].name = event.optString("name"); 
                  events[i].url = event.optString("url"); 
                  events[i].earliestStartLocal = event.optString("earliest_start_local"); 
                  events[i].earliestEndLocal = event.optString("earliest_end_local"); 
                  events[i].latestStartLocal = event.optString("latest_start_local"); 
                  events[i].latestEndLocal = event.optString("latest_end_local"); 
              }
          }
      } catch( Exception e ) {
          e.printStackTrace(); 
      }
  } 
}
