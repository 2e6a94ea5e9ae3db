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
          events = new Event[ jArray.length() ]; 
          for( int i=0; i<jArray.length(); i++ ) {
              JSONObject event = jArray.getJSONObject(i);
              if ( event != null ) {
                  events[i] = new Event( this ); 
                  events[i].htmlDescription = event.getString("html_description"); 
                  events[i].imageUrlFull = event.getString("image_url_full"); 
                  events[i].venueStreet = event.getString("venue_street"); 
                  events[i].venueCity = event.getString("venue_city"); 
                  events[i].venuePostalCode = event.getString("venue_postal_code"); 
                  events[i].venueRegionName = event.getString("venue_region_name"); 
                  events[i].description = event.getString("description"); 
                  events[i].name = event.getString("name"); 
                  events[i].url = event.getString("url"); 
                  events[i].earliestStartLocal = event.getString("earliest_start_local"); 
                  events[i].earliestEndLocal = event.getString("earliest_end_local"); 
                  events[i].latestStartLocal = event.getString("latest_start_local"); 
                  events[i].latestEndLocal = event.getString("latest_end_local"); 
              }
          }
      } catch( Exception e ) {
          e.printStackTrace(); 
      }
  } 
}
