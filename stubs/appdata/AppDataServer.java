/*
 * Stands in for the app's data server (the placeholder hosts apps.example / apps.vendor.example),
 * which cannot be had. It answers every GET on 127.0.0.1 with one JSON document read from a file:
 * the arrays data, transfer, update and otherapps that helper.RetroResponse reads.
 *
 *     java stubs/appdata/AppDataServer.java <json-file> <port>
 */
package appdata;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AppDataServer {

    /** Serves the file (read anew on each request) on 127.0.0.1; port 0 takes a free port. */
    public static HttpServer start(Path json, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(json);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " at http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
