// Stand-in for a Discord webhook: prints each posted embed and answers 204, or 400 to a malformed post.
package discord;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class Webhook {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Every path is answered here, while Discord only accepts posts to a webhook's id and
        // token path.
        server.createContext("/", exchange -> {
            int code = 204;
            try {
                // SnakeYAML reads JSON.
                Map<String, List<?>> body = new Yaml().load(exchange.getRequestBody());
                body.get("embeds").forEach(System.out::println);
            } catch (RuntimeException e) {
                code = 400;
            }
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        });
        server.start();
        return server;
    }
}
