package panel;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the login panel server that the app talks to (GET /login?code=..&mac=..). It reads
 * an accounts file, one "code number" pair per line (# starts a comment), and answers a known code
 * with {"status":100,"message":"Login:<code><number>"}, any other with status 101.
 * Run: java stubs/panel/PanelServer.java [accounts file] [port], on 127.0.0.1, port 8080 by default.
 */
public class PanelServer {
  public static HttpServer start(Path accountsFile, int port) throws IOException {
    Map<String, String> accounts = new HashMap<>();
    for (String line : Files.readAllLines(accountsFile, StandardCharsets.UTF_8)) {
      String[] fields = line.trim().split("\\s+");
      if (fields.length == 2 && !fields[0].startsWith("#")) accounts.put(fields[0], fields[1]);
    }
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/login", exchange -> {
      Map<String, String> query = new HashMap<>();
      String rawQuery = exchange.getRequestURI().getRawQuery();
      for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
        int eq = pair.indexOf('=');
        if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
      }
      String code = query.get("code");
      String number = code == null ? null : accounts.get(code);
      String body = number != null
          ? "{\"status\":100,\"message\":\"Login:" + code + number + "\"}"
          : "{\"status\":101,\"message\":\"Invalid code\"}";
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    });
    server.start();
    return server;
  }

  public static void main(String[] args) throws IOException {
    Path accounts = Paths.get(args.length > 0 ? args[0] : "stubs/panel/accounts.txt");
    int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
    start(accounts, port);
    System.out.println("Panel stand-in on http://127.0.0.1:" + port + "/ with accounts from " + accounts);
  }
}
