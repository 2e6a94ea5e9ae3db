/*
 * Fetches one page of Philadelphia events for a date range off the UI thread and hands the parsed
 * result back to the map screen. doInBackground records the requesting activity and runs
 * fetchEvents. fetchEvents builds the query URL, reads the whole HTTP body as text and parses it
 * into an EventsResponse. It returns null on any network, empty-body or JSON failure.
 * onPostExecute then passes the result to deliverEvents on the UI thread, which calls showEvents
 * only when there is an events array to draw.
 */
package com.zenbevia.eventsphilly;

import android.os.AsyncTask;
import android.text.format.Time;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONObject;

//Use the AsyncTask to fetch the events on a background thread.
public class EventFetchTask extends AsyncTask<FetchParams,Integer,EventsResponse> {

  private MapsActivity activity;
  
  private EventsResponse fetchEvents(FetchParams params) {
    EventsResponse eventsResponse = null;
    String url = "";
    InputStream inputStream = null;
    
    DefaultHttpClient httpClient = new DefaultHttpClient(new BasicHttpParams()); 

    Time startTime = params.start; 
    Time endTime = params.end; 
    
    String datesParam = ""; 
    String timeFormat = "%Y-%m-%d"; 

    // Time.format takes strftime-style patterns, so both bounds become year-month-day strings and
    // only the day part of each Time reaches the query.
    datesParam = "&dates_after=" + startTime.format(timeFormat) + "&dates_before=" + endTime.format(timeFormat);

    // The base host can be overridden through the eventsphilly.api system property, and the query
    // asks for up to 100 events in a single page.
    url = System.getProperty("eventsphilly.api", "http://public-api.ticketleap.com") + "/events/by/location/USA/PA/Philadelphia?key=YOUR_API_KEY" + datesParam + "&page_size=100"; 
    
    HttpGet httpGet = new HttpGet( url ); 
    String result = null; 
      try {
          HttpResponse response = httpClient.execute(httpGet);
          HttpEntity entity = response.getEntity();

          inputStream = entity.getContent();

                BufferedReader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();

                String line = null;
                while ((line = reader.readLine()) != null) {
                  sb.append(line + "\n");
                }
                result = sb.toString();

        } catch (Exception e) {
            // Any failure here leaves result null, which the checks below turn into a logged error
            // and a null return.
            e.printStackTrace();
            Log.i("com.zenbevia.eventsphilly", "Exception: " + e.toString() );
        } finally {
            // Runs on every path, closing the stream and shutting the client down so no call
            // leaves its connection open.
            try { if (inputStream != null)inputStream.close(); } catch (Exception squish) { squish.printStackTrace(); }
            httpClient.getConnectionManager().shutdown();
        }
     
     if ( result == null) {
       Log.e( "com.zenbevia.eventsphilly", "Null API Response" ); 
     } else if ( result.isEmpty() ) {
       Log.e( "com.zenbevia.eventsphilly", "Empty API Response" ); 
     } else {        
        JSONObject responseJSONObject = null; 
        try {
            responseJSONObject = new JSONObject( result );
        } catch( Exception e ) {
            e.printStackTrace(); 
            Log.e( "com.zenbevia.eventsphilly", "Couldn't create JSONObject" ); 
            // A body that is not a JSON object yields null, the same as a failed request.
            return eventsResponse; 
        }

      eventsResponse = new EventsResponse( responseJSONObject ); 
     }

      return eventsResponse;
  }
  
  @Override
  protected EventsResponse doInBackground(FetchParams... params) {
    activity = params[0].activity; 
    return fetchEvents(params[0]); 
  }
  
  protected void onProgressUpdate(Integer... progress) { 
   }
  
  
  protected void deliverEvents(EventsResponse eventsResponse) {
    if ( eventsResponse != null && eventsResponse.events != null ) {
      activity.showEvents( eventsResponse ); 
    } else {
      Log.e( "com.zenbevia.eventsphilly", "No Events Data!" ); 
    }
  }
  
  @Override
  protected void onPostExecute(EventsResponse eventsResponse) {
     deliverEvents( eventsResponse); 
  }
 }
