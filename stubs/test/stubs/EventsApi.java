// Stand-in for the events API that EventFetchTask calls (a server that can't be had here):
// on 127.0.0.1 it answers GET /events/by/location/USA/PA/Philadelphia?dates_after=&dates_before=&page_size=
// with the events that the weekly schedule in stubs/events.tsv gives for the days from
// dates_after up to dates_before.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EventsApi {
  static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm:ss", Locale.US);

  // Starts the server on the port (0: any free one) and gives the base for eventsphilly.api.
  public static String start(int port) throws IOException {
    List<String[]> week = new ArrayList<>();
    for (String line : Files.readAllLines(Paths.get("stubs/events.tsv"))) {
      if (!line.startsWith("#")) week.add(line.split("\t"));
    }
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/events/by/location/USA/PA/Philadelphia", exchange -> {
      Map<String, String> query = new HashMap<>();
      for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
        query.put(pair.split("=")[0], pair.substring(pair.indexOf('=') + 1));
      }
      LocalDate before = LocalDate.parse(query.get("dates_before"));
      int pageSize = Integer.parseInt(query.get("page_size"));
      List<String> events = new ArrayList<>();
      int total = 0;
      for (LocalDate day = LocalDate.parse(query.get("dates_after")); day.isBefore(before); day = day.plusDays(1)) {
        for (String[] e : week) {
          if (DayOfWeek.valueOf(e[0]) != day.getDayOfWeek()) continue;
          total++;
          if (events.size() < pageSize) events.add(event(day, e));
        }
      }
      byte[] body = ("{\"total_count\":" + total + ",\"page_num\":1,\"events\":[" + String.join(",", events) + "]}")
          .getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  static String event(LocalDate day, String[] e) {
    String start = DATE.format(day.atTime(LocalTime.parse(e[1])));
    String end = DATE.format(day.atTime(LocalTime.parse(e[2])));
    String[][] fields = {{"name", e[3]}, {"description", e[4]}, {"html_description", "<p>" + e[4] + "</p>"},
        {"url", e[5]}, {"image_url_full", ""}, {"venue_street", e[6]}, {"venue_city", e[7]},
        {"venue_region_name", e[8]}, {"venue_postal_code", e[9]},
        {"earliest_start_local", start}, {"latest_start_local", start},
        {"earliest_end_local", end}, {"latest_end_local", end}};
    List<String> members = new ArrayList<>();
    for (String[] f : fields) members.add(quote(f[0]) + ":" + quote(f[1]));
    return "{" + String.join(",", members) + "}";
  }

  static String quote(String s) {
    return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }
}
