/*
 * Stand-in for the shop server, which is not part of these files. It loads users (uid, token,
 * cart, warranty cards) and the category tree from a JSON data file and answers the app's POSTed
 * requests {"request":…,"param":{…}} with {"code":N,"data":…}: "TYPE" the tree; "UCL" the cart
 * and "UFIXS" the warranty cards of the user whose uid and token match (1000 found, 1001 none,
 * 1002 no such uid and token).
 * Run alone: java shopserver.ShopServer [port] [data file], by default 8080 and stubs/shop-data.json.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShopServer implements HttpHandler {
    private final JsonObject shop;
    // the "request" of each request received, in order
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public ShopServer(String dataFile) throws Exception {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            shop = new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    /** Starts on 127.0.0.1 at the port (0: a free one) and returns the app's server address. */
    public String start(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void handle(HttpExchange exchange) throws java.io.IOException {
        JsonObject reply = new JsonObject();
        try {
            JsonObject body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            String request = body.get("request").getAsString();
            requests.add(request);
            if (request.equals("TYPE")) {
                answer(reply, shop.getAsJsonArray("types"));
            } else if (request.equals("UCL") || request.equals("UFIXS")) {
                JsonObject user = user(body.getAsJsonObject("param"));
                if (user == null) {
                    reply.addProperty("code", 1002);
                } else {
                    answer(reply, user.getAsJsonArray(request.equals("UCL") ? "cart" : "warranty"));
                }
            } else {
                reply.addProperty("code", 1001);
            }
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void answer(JsonObject reply, JsonArray data) {
        reply.addProperty("code", data.size() == 0 ? 1001 : 1000);
        if (data.size() != 0) {
            reply.add("data", data);
        }
    }

    private JsonObject user(JsonObject param) {
        for (JsonElement element : shop.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (text(user, "uid").equals(text(param, "uid")) && text(user, "token").equals(text(param, "token"))) {
                return user;
            }
        }
        return null;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public static void main(String[] args) throws Exception {
        ShopServer shopServer = new ShopServer(args.length > 1 ? args[1] : "stubs/shop-data.json");
        System.out.println("shop server at " + shopServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }
}
