// Part of the gateway stand-in (stubs/gateway): it replaces servers that can't be had here; see Gateway.java and the README.
package gateway;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app talks to (the merchant API, the payment gateway, the cash portal,
 * the emergency upload and the IIN SOAP service), which can't be had here. One process serves them all
 * from memory: the state is seeded from stubs/gateway/seed.json and every answer is computed from the
 * request and that state.
 *
 * The app's URLs stay as written; JVM settings point it here (see the README): http.proxyHost /
 * http.proxyPort send every http URL to the plain port, and jdk.net.hosts.file maps the https hosts
 * to 127.0.0.1, where the https port (443) answers with a certificate made at start with keytool,
 * which javax.net.ssl.trustStore trusts.
 */
public final class Gateway {

    static final Gson GSON = new Gson();
    private static JsonObject state;
    private static final Map<String, Api> APIS = new HashMap<>();

    /** One server's endpoints. */
    interface Api {
        Reply handle(Request request, JsonObject state) throws IOException;
    }

    /** What came in: host, path, query, headers and body (form, JSON or multipart). */
    static final class Request {
        String host, path, query, contentType, soapAction;
        byte[] body;
        Map<String, String> params = new LinkedHashMap<>();

        /** A request parameter as a string ("" when absent). */
        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    /** What goes out. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(JsonObject object) {
            return new Reply(200, "application/json; charset=utf-8", object.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply notFound() {
            return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private Gateway() {
    }

    /** Starts the servers once per JVM; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (state != null) {
            return;
        }
        state = seed();
        APIS.put("api.velderix.example", new MerchantApi());
        APIS.put("gateway.velderix.example", new PaymentApi());
        APIS.put("www.cashportal.example", new CashPortal());
        APIS.put("emergency.example", new EmergencyUpload());
        APIS.put("203.0.113.10", new IinService());

        InetAddress loopback = InetAddress.getByName(System.getProperty("gateway.ip", "127.0.0.1"));
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, Integer.getInteger("gateway.port", 18080)), 0);
        http.createContext("/", Gateway::serve);
        http.start();

        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, Integer.getInteger("gateway.httpsPort", 443)), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", Gateway::serve);
        https.start();
    }

    /** The live state, for tests that check what a job recorded. */
    public static synchronized JsonObject state() {
        return state;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("gateway stand-in listening on " + System.getProperty("gateway.ip", "127.0.0.1") + ":" + Integer.getInteger("gateway.port", 18080)
                + " (http, as proxy) and :" + Integer.getInteger("gateway.httpsPort", 443) + " (https)");
    }

    private static JsonObject seed() throws IOException {
        String file = System.getProperty("gateway.seed", "stubs/gateway/seed.json");
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /**
     * Makes the https key pair and a trust store holding its certificate with keytool (once per build
     * directory), and the server's SSL context from the key pair.
     */
    private static SSLContext sslContext() throws Exception {
        File keys = new File(System.getProperty("gateway.keystore", "target/gateway-keys.jks"));
        File trust = new File(System.getProperty("javax.net.ssl.trustStore", "target/gateway-trust.jks"));
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        if (!keys.exists() || !trust.exists()) {
            keys.getAbsoluteFile().getParentFile().mkdirs();
            keys.delete();
            trust.delete();
            File cert = new File(keys.getPath() + ".cer");
            String pass = new String(password);
            keytool("-genkeypair", "-alias", "gateway", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                    "-dname", "CN=www.cashportal.example", "-ext", "SAN=dns:www.cashportal.example,dns:emergency.example",
                    "-keystore", keys.getPath(), "-storepass", pass, "-keypass", pass);
            keytool("-exportcert", "-alias", "gateway", "-keystore", keys.getPath(), "-storepass", pass, "-file", cert.getPath());
            keytool("-importcert", "-noprompt", "-alias", "gateway", "-file", cert.getPath(),
                    "-keystore", trust.getPath(), "-storepass", pass);
        }
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, password);
        }
        // The JDK's own provider: Robolectric puts Conscrypt first for the app's side of the JVM.
        KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        factory.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(factory.getKeyManagers(), null, null);
        // The JDK's TLS tables can't be set up through Conscrypt, which Robolectric puts first among
        // the providers: set them up now without it.
        Provider[] providers = Security.getProviders();
        if (providers[0].getName().equals("Conscrypt")) {
            Security.removeProvider("Conscrypt");
        }
        try {
            context.createSSLEngine();
        } finally {
            if (providers[0].getName().equals("Conscrypt")) {
                Security.insertProviderAt(providers[0], 1);
            }
        }
        return context;
    }

    private static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = System.getProperty("java.home") + "/bin/keytool";
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = read(exchange);
            Api api = APIS.get(request.host);
            synchronized (Gateway.class) {
                reply = api == null ? Reply.notFound() : api.handle(request, state);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        // Through the proxy the request line holds the whole URL; directly, the Host header names it.
        String host = exchange.getRequestURI().getHost();
        if (host == null) {
            host = exchange.getRequestHeaders().getFirst("Host");
        }
        request.host = host.replaceFirst(":\\d+$", "");
        request.path = exchange.getRequestURI().getPath();
        request.query = exchange.getRequestURI().getRawQuery();
        request.contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        request.soapAction = exchange.getRequestHeaders().getFirst("SOAPAction");
        request.body = exchange.getRequestBody().readAllBytes();
        String text = new String(request.body, StandardCharsets.UTF_8);
        if (request.contentType.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } else if (request.contentType.startsWith("application/json")) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                request.params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return request;
    }
}
