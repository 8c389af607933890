/*
 * Stand-in for the vendor's licensing servers (activation, renewal, account and license servers,
 * and an on-premise Floating License Server), which cannot be had here. It is a plain stand-in,
 * not a rebuild: it knows no license and refuses every request, in the forms the program's
 * licensing clients read. It grants nothing, issues no key and leases no floating license.
 *
 * The program reaches it through its own setting: with -Ddev-mode=true the site URLs point at
 * http://localhost:8080, this server's default port; a Floating License Server address (FLS_URL)
 * can point at it as well.
 *
 * Run: java stubs/licensing-server/LicensingServerStandIn.java [port]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class LicensingServerStandIn {
    private final HttpServer server;

    public LicensingServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Activation and deactivation of a license key: the key is not known here.
        server.createContext("/licensing/activation/activate",
                ex -> reply(ex, 400, "{\"errorCode\":\"LICENSE_KEY_NOT_FOUND\"}"));
        server.createContext("/licensing/activation/deactivate",
                ex -> reply(ex, 400, "{\"errorCode\":\"INVALID_SECURITY_CODE\"}"));
        // Renewal of a license key: no license is held under any key id.
        server.createContext("/licensing/renewal/renewed-license",
                ex -> reply(ex, 400, "{\"errorCode\":\"LICENSE_KEY_NOT_FOUND\"}"));
        // The account's license: none is available.
        server.createContext("/licensing/dbs-account/get-license",
                ex -> reply(ex, 200, "{\"type\":\"ERROR_NO_VALID_LICENSE_AVAILABLE\"}"));
        // Loans of floating licenses: none is held, so none is valid and none can be given back.
        server.createContext("/licensing/dbs-account/is-fls-loan-valid", ex -> reply(ex, 200, "false"));
        server.createContext("/licensing/dbs-account/release-fls-loan", ex -> reply(ex, 404, "no such loan"));
        // Account sign-in: nobody signs in here, so no API key is ever handed out.
        server.createContext("/auth/app/requests", ex -> reply(ex, 201,
                "{\"type\":\"ERROR\",\"message\":\"This licensing server stand-in signs no account in.\"}"));
        server.createContext("/auth/app/", ex -> reply(ex, 200, "{\"type\":\"UNAUTHENTICATED\"}"));
        // On-premise Floating License Server: an answer without FLS_ID means no license is free.
        server.createContext("/fls", ex -> reply(ex, 200, "NO_LICENSE_AVAILABLE"));
        server.createContext("/", ex -> reply(ex, 404, "not found"));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        exchange.getRequestBody().readAllBytes();
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                body.startsWith("{") ? "application/json" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        LicensingServerStandIn standIn = new LicensingServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        standIn.start();
        System.out.println("licensing server stand-in refusing every request on http://localhost:" + standIn.port());
    }
}
