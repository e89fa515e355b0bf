// Stand-in for the card payment gateway that the payment SDK (stand-in WebviewActivity running
// PaymentTask) posts to; the real one is a billing service and is not used here.
// One URL, url(), takes POSTed XML <mobile> requests:
// - without <tran><ref>: a payment request; answers <mobile><code>REF</code></mobile> with a new
//   reference, which it remembers;
// - with <tran><ref>REF</ref>: a status request; answers <mobile><auth>status, code, message,
//   tranref</auth></mobile>: status "D" (declined) by default, "A" (authorised) only after a
//   test's own setPay(true), "E" (error) for a reference it did not issue.
// Binds 127.0.0.1; main(args) runs it standalone (port args[0] or 8090).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaymentGateway {
    private static final Pattern REF = Pattern.compile("<ref>([^<]*)</ref>");

    private final HttpServer server;
    private final Set<String> refs = ConcurrentHashMap.newKeySet();
    private volatile boolean pay;

    private PaymentGateway(HttpServer server) {
        this.server = server;
    }

    public static PaymentGateway start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            PaymentGateway gateway = new PaymentGateway(server);
            server.createContext("/mobile", gateway::handle);
            server.start();
            return gateway;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/mobile";
    }

    public void stop() {
        server.stop(0);
    }

    /** Only tests call this: true makes later status answers authorised. */
    public void setPay(boolean pay) {
        this.pay = pay;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher ref = REF.matcher(body);
            String answer;
            if (!ref.find()) {
                String newRef = UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
                refs.add(newRef);
                answer = "<mobile><code>" + newRef + "</code></mobile>";
            } else if (!refs.contains(ref.group(1))) {
                answer = auth("E", "4", "Unknown transaction reference", null);
            } else if (pay) {
                answer = auth("A", "1", "Authorised", ref.group(1));
            } else {
                answer = auth("D", "31", "Declined", ref.group(1));
            }
            byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    private static String auth(String status, String code, String message, String tranref) {
        return "<mobile><auth><status>" + status + "</status><code>" + code + "</code><message>" + message
                + "</message>" + (tranref != null ? "<tranref>" + tranref + "</tranref>" : "") + "</auth></mobile>";
    }

    public static void main(String[] args) {
        PaymentGateway gateway = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println(gateway.url());
    }
}
