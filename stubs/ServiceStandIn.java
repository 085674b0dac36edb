// Stand-in for the FenbeVo.net services, for tests and tries on this machine: a plain sign-in and
// author content kept in memory. Arguments: the port, then user:password pairs.
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.util.*;
import org.json.JSONObject;

public class ServiceStandIn {

    private final Map<String, JSONObject> accounts = new HashMap<>(), content = new HashMap<>();
    private List<String> users;

    public static HttpServer start(String... args) throws IOException {
        ServiceStandIn service = new ServiceStandIn();
        service.users = Arrays.asList(args);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1",
                Integer.parseInt(args[0])), 0);
        server.createContext("/", service::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod(), path = exchange.getRequestURI().getPath();
        String form = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        String[] pairs = form.split("[&=]", -1);
        JSONObject fields = new JSONObject(), answer = null;
        for (int i = 0; i + 1 < pairs.length; i += 2)
            fields.put(URLDecoder.decode(pairs[i], UTF_8), URLDecoder.decode(pairs[i + 1], UTF_8));
        String token = exchange.getRequestHeaders().getFirst("Authorization") + "";
        JSONObject account = accounts.get(token.replace("Bearer ", ""));
        long now = System.currentTimeMillis();
        boolean live = account != null && account.getLong("expireDate") > now;
        boolean auth = path.equals("/auth");
        if (auth && method.equals("POST")) {
            if (users.contains(fields.opt("user") + ":" + fields.opt("password"))) {
                token = UUID.randomUUID().toString();
                answer = new JSONObject().put("user", fields.get("user")).put("token", token)
                        .put("expireDate", now + 3600000);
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
        byte[] body = Objects.toString(answer, "{}").getBytes(UTF_8);
        exchange.sendResponseHeaders(answer != null ? 200 : live && !auth ? 404 : 401, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

}
