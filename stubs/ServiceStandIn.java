// Stand-in for the FenbeVo.net services: sign-in and author content. Args: port user:password...
import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.util.*;
import org.json.JSONObject;

public class ServiceStandIn {

    static HttpServer server;
    private static List<String> users;
    private static final Map<String, JSONObject> accounts = new HashMap<>(),
            content = new HashMap<>();

    public static void main(String... args) throws IOException {
        users = List.of(args);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1",
                Integer.parseInt(args[0])), 0);
        server.createContext("/", ServiceStandIn::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod(), path = exchange.getRequestURI().getPath();
        String[] form = new String(exchange.getRequestBody().readAllBytes()).split("[&=]", -1);
        JSONObject fields = new JSONObject(), answer = null;
        for (int i = 0; i + 1 < form.length; i += 2)
            fields.put(URLDecoder.decode(form[i], "UTF-8"),
                    URLDecoder.decode(form[i + 1], "UTF-8"));
        String token = exchange.getRequestHeaders().getFirst("Authorization") + "";
        JSONObject account = accounts.get(token.replace("Bearer ", ""));
        long now = System.currentTimeMillis();
        boolean live = account != null && account.getLong("expireDate") > now;
        boolean auth = path.equals("/auth");
        if (auth && method.equals("POST")) {
            if (users.contains(fields.opt("user") + ":" + fields.remove("password"))) {
                token = UUID.randomUUID().toString();
                answer = fields.put("token", token).put("expireDate", now + 3600000);
                accounts.put(token, answer);
            }
        } else if (live && auth) {
            answer = method.equals("DELETE") ? accounts.remove(account.get("token")) : account;
        } else if (live) {
            String key = account.get("user") + path;
            if (method.startsWith("P"))
                fields.toMap().forEach(content.computeIfAbsent(key, name -> new JSONObject())::put);
            answer = method.equals("DELETE") ? content.remove(key) : content.get(key);
        }
        exchange.sendResponseHeaders(answer != null ? 200 : live && !auth ? 404 : 401, 0);
        exchange.getResponseBody().write(Objects.toString(answer, "{}").getBytes("UTF-8"));
        exchange.close();
    }

}
