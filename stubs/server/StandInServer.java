// Stand-in for the servers the app talks to: one HTTPS server on 127.0.0.1:443 that plays the game
// host, the platform server and (CashierRoutes) the cashier server. The hosts file and trust store made by stubs/build.sh point the
// code's host names at it. Every answer is made from the request:
//   /iosUrl/<key>.txt      the game URL file: Base64 of the AES-encrypted, zero-padded address of
//                          /game/<key>/index.html?key=<key>&from=app (brokenGameFile: cut short)
//   /game/<key>/index.html the game page
//   /privacy/<key>.txt     the address of the game's agreement page, /privacy/<key>.html
//   /privacy/<key>.html    the agreement page
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    // the game host's key for game URL files, the same as the shell's
    private static final String KEY = "hyrbird-game-key";
    private static final String IV = "hyrbird-game-iv0";
    private static final Pattern GAME_FILE = Pattern.compile("/iosUrl/([^/]+)\\.txt");
    private static final Pattern GAME_PAGE = Pattern.compile("/game/([^/]+)/index\\.html");
    private static final Pattern PRIVACY_ADDRESS = Pattern.compile("/privacy/([^/]+)\\.txt");
    private static final Pattern PRIVACY_PAGE = Pattern.compile("/privacy/([^/]+)\\.html");

    /** Set by a test: the game URL file is served cut short, so that it does not decrypt. */
    public static volatile boolean brokenGameFile;
    /** Set by a test: a sign application is answered without its prompt data (signPromptData). */
    public static volatile boolean noSignPrompt;

    private static HttpsServer server;

    public static synchronized void start() throws IOException, GeneralSecurityException {
        if (server != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StandInServer::handle);
        server.createContext("/passport/", PassportRoutes::handle);
        for (String cashier : new String[]{"/cashier/", "/sign/", "/commission/", "/stat/"}) {
            server.createContext(cashier, CashierRoutes::handle);
        }
        server.createContext("/sdk/", PlatformRoutes::handle);
        server.createContext("/page/", PlatformRoutes::handle);
        server.createContext("/operation/", PlatformRoutes::handle);
        server.createContext("/static/", PlatformRoutes::handle);
        server.start();
    }

    /** Set by a test: the cashier order is paid from now on (orders answer unpaid until then). */
    public static void setPaid(String orderId) {
        CashierRoutes.paid.add(orderId);
    }

    /** The bodies the cashier sent to /commission/upload, in order. */
    public static java.util.List<org.json.JSONObject> commissionUploads() {
        return CashierRoutes.commissionUploads;
    }

    /** The bodies the cashier sent to /stat/report, in order. */
    public static java.util.List<org.json.JSONObject> statReports() {
        return CashierRoutes.statReports;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "https://" + exchange.getRequestHeaders().getFirst("Host");
        Matcher m;
        try {
            if ((m = GAME_FILE.matcher(path)).matches()) {
                String key = m.group(1);
                byte[] file = encrypt(base + "/game/" + key + "/index.html?key=" + key + "&from=app");
                if (brokenGameFile) {
                    file = Arrays.copyOf(file, file.length - 1);
                }
                send(exchange, 200, "text/plain", Base64.getEncoder().encodeToString(file));
            } else if ((m = GAME_PAGE.matcher(path)).matches()) {
                send(exchange, 200, "text/html", page("游戏 " + m.group(1),
                        "<script>window.AndroidPengYouWan && window.AndroidPengYouWan.init();</script>"));
            } else if ((m = PRIVACY_ADDRESS.matcher(path)).matches()) {
                send(exchange, 200, "text/plain", base + "/privacy/" + m.group(1) + ".html");
            } else if ((m = PRIVACY_PAGE.matcher(path)).matches()) {
                send(exchange, 200, "text/html", page("用户协议与隐私政策",
                        "<p>游戏 " + m.group(1) + " 的用户协议与隐私政策。</p>"));
            } else {
                send(exchange, 404, "text/plain", "not found: " + path);
            }
        } catch (GeneralSecurityException e) {
            send(exchange, 500, "text/plain", e.toString());
        }
    }

    private static byte[] encrypt(String url) throws GeneralSecurityException {
        byte[] plain = url.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(), "AES"), new IvParameterSpec(IV.getBytes()));
        return cipher.doFinal(Arrays.copyOf(plain, (plain.length + 15) / 16 * 16));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
