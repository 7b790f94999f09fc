// Stand-in for the news service: an HTTP server on 127.0.0.1 with the news of stubs/news.txt.
//
// GET /news?code=C&market=M: the news of that underlying, one a line (UTF-8 text):
//   seq|newsId|pubTime|title|type   (seq counts from 1, type 1 news / 2 notice)
// GET /page?news_id=ID&typeid=T&code=C&market=M: the item as an HTML page; 404 when unknown.
// The app finds both through main.cfg [news] list and page.
package com.galrero.mhdcx.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class NewsServer {
    final HttpServer server;
    final List<String[]> items = new ArrayList<>();

    public NewsServer(int port, InputStream data) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(data, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.startsWith("#") && !line.isEmpty()) {
                items.add(line.split("\\|"));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/news", this::list);
        server.createContext("/page", this::page);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9611;
        InputStream data = args.length > 1 ? new FileInputStream(args[1]) : NewsServer.class.getResourceAsStream("/news.txt");
        new NewsServer(port, data);
        System.out.println("news stand-in on 127.0.0.1:" + port);
    }

    // Starts a server with stubs/news.txt from the class path.
    public static NewsServer start(int port) throws IOException {
        return new NewsServer(port, NewsServer.class.getResourceAsStream("/news.txt"));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void close() {
        server.stop(0);
    }

    void list(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        StringBuilder out = new StringBuilder();
        int seq = 0;
        for (String[] f : items) {
            if (f[0].equals(q.get("market")) && f[1].equals(q.get("code"))) {
                out.append(++seq + "|" + f[2] + "|" + f[3] + "|" + f[5] + "|" + f[4] + "\n");
            }
        }
        reply(exchange, 200, "text/plain", out.toString());
    }

    void page(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        for (String[] f : items) {
            if (f[2].equals(q.get("news_id"))) {
                reply(exchange, 200, "text/html", "<html><body><h3>" + f[5] + "</h3><p>" + f[3] + "</p><p>" + f[6] + "</p></body></html>");
                return;
            }
        }
        reply(exchange, 404, "text/plain", "");
    }

    static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length > 0 ? bytes.length : -1);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }
}
