/*
 * Builds the info window for a tapped map marker and opens the event link when that window is
 * clicked. Both work from the marker snippet that MapsActivity.showEvents writes. That snippet
 * holds the shortened description, start time, end time and link URL, joined by one delimiter
 * string. getInfoContents splits out the first three fields and formats the times, while
 * onInfoWindowClick takes everything after the last delimiter as the link.
 */
package com.zenbevia.eventsphilly;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

public class EventWindowAdapter implements GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener {
   final MapsActivity activity; 
   /**
    * One view is inflated on first use and refilled for every marker, so its text always reflects
    * the last marker shown.
    */
   private View infoView;
   private LayoutInflater inflater = null; 
   EventWindowAdapter( MapsActivity activity, LayoutInflater inflater ) { 
      this.activity = activity; 
      this.infoView = null; 
      this.inflater = inflater; 
   }

   @Override
   public View getInfoWindow(Marker marker) {
      // Returning null keeps the map's default window frame and makes the map ask getInfoContents
      // for the inner view.
      return null; 
   }

   @Override
   public View getInfoContents(Marker marker) {
      if ( infoView == null ) {
            infoView = inflater.inflate( R.layout.event_window, null );
      }

      TextView event_title = infoView.findViewById( R.id.event_title );
      TextView event_description = infoView.findViewById( R.id.event_description );
      TextView event_start_time = infoView.findViewById( R.id.event_start_time ); 
      TextView event_end_time = infoView.findViewById( R.id.event_end_time ); 

      // Fill in the information for this event
      event_title.setText( marker.getTitle() );
      event_title.setTypeface( null, android.graphics.Typeface.BOLD );
      String description_string = marker.getSnippet(); 

      // Break up the description string 
      String desc = null, start = null, end = null, delimiter = "||||w9*7^7hg"; 

      int end_i = -1; 
      // Each indexOf finds the next delimiter and the following substring skips past it, so three
      // searches peel off description, start and end in order. The link after the third delimiter
      // is left for onInfoWindowClick.
      end_i = description_string.indexOf( delimiter );
      desc = description_string.substring( 0, end_i ); 
      String working = description_string.substring( end_i+delimiter.length() );
      end_i = working.indexOf( delimiter ); 
      start = working.substring( 0, end_i ); 
      working = working.substring( end_i+delimiter.length() );
      end_i = working.indexOf( delimiter );
      end = working.substring( 0, end_i );

      // Trim-up and convert to a prettytime
      start.trim(); end.trim(); 

      SimpleDateFormat source_format = new SimpleDateFormat("dd MMM yyyy kk:mm:ss");
      Date startd, endd; 
      // If either time fails to parse, start and end keep their raw snippet text and are shown as
      // received.
      try {
          startd = source_format.parse(start);
          endd = source_format.parse(end); 
          // Output is the month, the day and a 0-11 hour with AM/PM, followed by a relative phrase
          // from PrettyTime for that moment.
          SimpleDateFormat final_format = new SimpleDateFormat( "MMM d, K a" );
          PrettyTime times_ago = new PrettyTime();
          start = final_format.format( startd ) + " - " + times_ago.format( startd );
          end = final_format.format( endd ) + " - " + times_ago.format( endd );

      } catch ( ParseException e ) {
          e.printStackTrace();
      }

      // Populate the prepared date
      event_description.setText( desc ); 
      event_start_time.setText( "Start: " + start ); 
      event_end_time.setText( " End : " + end ); 
      return infoView;
  }

   @Override
   public void onInfoWindowClick(Marker marker) {
      String marker_info = marker.getSnippet(); 
      // lastIndexOf finds the delimiter before the URL, which showEvents appends as the final
      // field.
      int index_of_delimiter = marker_info.lastIndexOf( "||||w9*7^7hg" ); 
      String link_url = marker_info.substring( index_of_delimiter + "||||w9*7^7hg".length() ); 
      Uri link_uri = Uri.parse(link_url.trim());
      String scheme = link_uri.getScheme();
      // Only http and https links open a view intent; any other scheme, or none, leaves the click
      // without effect.
      if ( scheme == null || !( scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https") ) ) {
          return;
      }
      Intent intent = new Intent(Intent.ACTION_VIEW, link_uri);
      activity.startActivity(intent);
   }

}
