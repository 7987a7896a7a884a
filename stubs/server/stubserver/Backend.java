/*
 * The backend stand-in (README): one HTTPS server on 127.0.0.1:443 answering every host and path
 * the app posts to, from the Store, in the formats the app's handlers parse; and the connectivity
 * ping on 127.0.0.1:80 (http://www.google.com). It reverses the app's Encrypt. The same process
 * runs the signalling stand-in (Signalling).
 *
 * Started by the Maven build before the tests, or on its own:
 *   java -cp <test class path> stubserver.Backend stubs/data target/stubs/stubs.p12
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    /** The suffix the app appends to a password before encrypting it. */
    static final String PASSWORD_SUFFIX = "PASSWORD_SALT_PLACEHOLDER";
    /** The key of the XOR encoding of the SIP password in the login reply's "unit". */
    static final String XOR_KEY = "XOR_KEY_PLACEHOLDER";

    interface Route {
        String answer(Map<String, String> form, HttpExchange exchange) throws Exception;
    }

    final Store store;
    final Signalling signalling = new Signalling();
    final Map<String, Route> routes = new HashMap<>();
    volatile boolean networkUp = true;
    /** Paths that answer with a server error, as test code set them through /stub/fail. */
    final java.util.Set<String> failing = java.util.concurrent.ConcurrentHashMap.newKeySet();

    Backend(Store store) {
        this.store = store;
        Topups.register(this);
        // webrtc.vendor.example: a rejected call is closed for the caller.
        routes.put("/disconnectCall", (form, exchange) ->
                signalling.close(form.get("from"), form.get("to"), form.get("callid")) ? "Call closed" : "Caller not connected");
        Accounts.register(this);
        Signup.register(this);
        Records.register(this);
        Rewards.register(this);
        // "?path=/mobile/x.php" makes that path answer 500 until "?path=" clears every such path.
        routes.put("/stub/fail", (form, exchange) -> {
            String path = form.getOrDefault("path", "");
            if (path.isEmpty()) {
                failing.clear();
            } else {
                failing.add(path);
            }
            return "Failing: " + failing;
        });
    }

    public static void main(String[] args) throws Exception {
        String dataDir = args.length > 0 ? args[0] : "stubs/data";
        String keyStore = args.length > 1 ? args[1] : "target/stubs/stubs.p12";
        Backend backend = new Backend(new Store(dataDir));
        bind(() -> backend.startHttps(keyStore));
        bind(backend::startPing);
        bind(() -> backend.signalling.start(keyStore));
        System.out.println("Stand-ins listening: backend on 127.0.0.1:443 and :80, signalling on 127.0.0.2:443");
    }

    interface Start {
        void run() throws Exception;
    }

    /** Starts a server; one that a previous build is still stopping may hold its port a moment. */
    static void bind(Start start) throws Exception {
        for (int attempt = 1; ; attempt++) {
            try {
                start.run();
                return;
            } catch (Exception e) {
                if (!(e instanceof java.net.BindException) || attempt == 300) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    void startHttps(String keyStorePath) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStorePath)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        https.setExecutor(Executors.newFixedThreadPool(8));
        https.start();
    }

    void startPing() throws IOException {
        HttpServer ping = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        ping.createContext("/", this::ping);
        ping.start();
    }

    /** The connectivity ping; "?network=down" and "?network=up" switch it off and on. */
    void ping(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        if ("network=down".equals(query)) {
            networkUp = false;
        } else if ("network=up".equals(query)) {
            networkUp = true;
        }
        reply(exchange, networkUp ? 200 : 503, networkUp ? "OK" : "Network is down");
    }

    void handle(HttpExchange exchange) throws IOException {
        Route route = routes.get(exchange.getRequestURI().getPath());
        if (failing.contains(exchange.getRequestURI().getPath())) {
            reply(exchange, 500, "Server error");
            return;
        }
        if (route == null) {
            reply(exchange, 404, "Not found");
            return;
        }
        try {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                form.putAll(parseForm(query));
            }
            reply(exchange, 200, route.answer(form, exchange));
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "Server error");
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.put(key, value);
        }
        return form;
    }

    static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Reverses the app's Encrypt; null when the text is not one of its outputs. */
    static String decrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest("org.galnonix.appvaani".getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(digest, 0, 16, "AES"), new IvParameterSpec(digest, 16, 16));
            return new String(cipher.doFinal(Base64.getUrlDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The XOR encoding that Make_Call_Activity.xor_decrypt reverses. */
    static String xorEncode(String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        byte[] key = XOR_KEY.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return Base64.getEncoder().encodeToString(data);
    }

    /** The password inside an encrypted "unit", or null when it does not carry the app's suffix. */
    static String password(String unit) {
        String plain = unit == null ? null : decrypt(unit);
        if (plain == null || !plain.endsWith(PASSWORD_SUFFIX)) {
            return null;
        }
        return plain.substring(0, plain.length() - PASSWORD_SUFFIX.length());
    }
}
