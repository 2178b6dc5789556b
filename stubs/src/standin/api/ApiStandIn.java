/*
 * Stand-in for the app's backend API: a plain HTTP server on 127.0.0.1 that answers every path
 * with the app's BaseResponse envelope {"code", "message", "data"}. The data of a path such as
 * /cgi/tour/countries is the JSON in <folder>/cgi/tour/countries.json, answered with code S_OK; a
 * file named <folder>/cgi/tour/countries.raw.json is answered as it is, without the envelope; a
 * path without such a file is answered with code F_NOT_FOUND and a message naming the path. Each
 * request's method, path and body is printed, and lastBody(path) gives the last body a path was
 * sent. Start it with a folder and a port (0 takes a free one), and point the app's "base_url"
 * setting at getBaseUrl().
 *
 *   java -cp target/classes standin.api.ApiStandIn <folder> [port]
 */
package standin.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class ApiStandIn {
    private final File folder;
    private final HttpServer server;
    private final PrintStream log;
    private final Map<String, String> lastBodies = new ConcurrentHashMap<>();

    private ApiStandIn(File folder, int port, PrintStream log) throws IOException {
        this.folder = folder;
        this.log = log;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Starts a server on 127.0.0.1 that answers from folder; port 0 takes a free port.
     */
    public static ApiStandIn start(File folder, int port) throws IOException {
        ApiStandIn standIn = new ApiStandIn(folder, port, System.out);
        standIn.server.start();
        return standIn;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /**
     * The body of the last request to path (such as /cgi/live/trans), or null when none came.
     */
    public String lastBody(String path) {
        return lastBodies.get(path);
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        log.println("api " + exchange.getRequestMethod() + " " + path + (body.isEmpty() ? "" : " " + body));
        lastBodies.put(path, body);

        File data = new File(folder, path.replaceAll("^/+", "") + ".json");
        File raw = new File(folder, path.replaceAll("^/+", "") + ".raw.json");
        String envelope;
        if (!path.contains("..") && raw.isFile()) {
            envelope = new String(Files.readAllBytes(raw.toPath()), StandardCharsets.UTF_8).trim();
        } else if (!path.contains("..") && data.isFile()) {
            String json = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8).trim();
            envelope = "{\"code\":\"S_OK\",\"message\":\"\",\"data\":" + (json.isEmpty() ? "null" : json) + "}";
        } else {
            envelope = "{\"code\":\"F_NOT_FOUND\",\"message\":\"no data for " + path.replace("\"", "") + "\",\"data\":null}";
        }
        byte[] bytes = envelope.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: ApiStandIn <folder> [port]");
            System.exit(2);
        }
        ApiStandIn standIn = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("api stand-in on " + standIn.getBaseUrl() + " answering from " + new File(args[0]).getAbsolutePath());
    }
}
