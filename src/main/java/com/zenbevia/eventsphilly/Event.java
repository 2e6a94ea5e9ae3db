/*
 * Holds one event of the API's answer as thirteen public strings, one for each key of the answer's
 * event object, with no accessors or checks.
 */
package com.zenbevia.eventsphilly;

// One event of the API's answer, filled in field by field by EventsResponse.
public class Event {
  public String htmlDescription; 
  public String imageUrlFull; 
  public String venueStreet; 
  public String venueCity; 
  public String venuePostalCode; 
  public String venueRegionName; 
  public String description; 
  public String name; 
  public String url; 
  public String earliestStartLocal; 
  public String earliestEndLocal; 
  public String latestStartLocal; 
  public String latestEndLocal; 

  Event( EventsResponse response ) {
  }
}
