/*
 * Backend stand-in for the operator's servers (every host the app names: stubs/server/hosts), started
 * once in the test or start JVM on 127.0.0.1 by Backend.start(). The app's URLs stay as written; JVM
 * settings bring them here:
 * - jdk.net.hosts.file = stubs/server/hosts: the app's host names resolve to 127.0.0.1, nothing else
 *   resolves (set here when the JVM has not resolved a name yet, else give it on the command line);
 * - http(s).proxyHost/Port: clients that use the system proxy reach the plain server, or the TLS
 *   server through CONNECT;
 * - the default SocketFactory (OkHttp's, where the app's client sets Proxy.NO_PROXY): a connection to
 *   port 443, to port 80 on this machine, or to any other machine goes to the stand-in's TLS or plain
 *   server;
 * - javax.net.ssl.trustStore: holds the certificate made at start for every host of the hosts file.
 * Each part answers its calls in its own file of handlers (ShellHandlers ...), registered in start().
 */
package net.welnobex.ydbus.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class Backend {
    public interface Handler {
        /** Returns the answer: a JsonElement (sent as JSON with HTTP 200) or a MockResponse. */
        Object handle(Req r) throws Exception;
    }

    private static final File DIR = new File("stubs/server");
    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static State state;

    private Backend() {
    }

    /** Answers the requests whose path ends with this path (the longest match wins). */
    public static void on(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    public static synchronized State start() {
        if (state != null) {
            return state;
        }
        try {
            List<String> hosts = pointNamesHere(new File(DIR, "hosts"));
            state = new State(JsonParser.parseString(new String(
                    Files.readAllBytes(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
            ShellHandlers.register();
            UserHandlers.register(state);
            RealtimeHandlers.register();
            ShuttleHandlers.register(state);
            TaxiHandlers.register();
            CarpoolHandlers.register(state);
            LinesHandlers.register();
            AppointHandlers.register(state);

            HeldCertificate.Builder cert = new HeldCertificate.Builder().commonName("backend stand-in");
            for (String host : hosts) {
                cert.addSubjectAlternativeName(host);
            }
            HeldCertificate held = cert.build();
            SSLSocketFactory tls = new HandshakeCertificates.Builder().heldCertificate(held).build().sslSocketFactory();
            SERVER_LOG.setLevel(Level.WARNING);
            MockWebServer plain = serve(null, false);
            MockWebServer direct = serve(tls, false);
            MockWebServer tunnel = serve(tls, true);

            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setCertificateEntry("backend", held.certificate());
            File storeFile = File.createTempFile("backend", ".p12");
            storeFile.deleteOnExit();
            try (OutputStream out = new FileOutputStream(storeFile)) {
                store.store(out, "backend".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", storeFile.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", "backend");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(plain.getPort()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(tunnel.getPort()));
            redirectSockets(plain.getPort(), direct.getPort());
            warmUpTls(direct.getPort());
            return state;
        } catch (Exception e) {
            state = null;
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /**
     * The JDK's own TLS classes fail to initialise while Robolectric's Conscrypt is the first security
     * provider (its EC parameters refuse the binary curves the JDK lists): one handshake sets them up
     * here without it.
     */
    private static void warmUpTls(int port) throws Exception {
        Provider first = Security.getProviders()[0];
        boolean conscrypt = "Conscrypt".equals(first.getName());
        if (conscrypt) {
            Security.removeProvider(first.getName());
        }
        try {
            HttpsURLConnection c = (HttpsURLConnection) new URL("https://localhost:" + port + "/").openConnection(Proxy.NO_PROXY);
            c.getResponseCode();
            c.disconnect();
        } finally {
            if (conscrypt) {
                Security.insertProviderAt(first, 1);
            }
        }
    }

    private static List<String> pointNamesHere(File hostsFile) throws IOException {
        List<String> names = new ArrayList<>();
        for (String line : Files.readAllLines(hostsFile.toPath())) {
            String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < words.length; i++) {
                names.add(words[i]);
            }
        }
        if (System.getProperty("jdk.net.hosts.file") == null) {
            System.setProperty("jdk.net.hosts.file", hostsFile.getAbsolutePath());
        }
        try {
            if (!InetAddress.getByName(names.get(names.size() - 1)).isLoopbackAddress()) {
                throw new IOException("not a loopback address");
            }
        } catch (IOException e) {
            throw new IllegalStateException("this JVM resolved names before the stand-in started: give it -Djdk.net.hosts.file="
                    + hostsFile.getAbsolutePath(), e);
        }
        return names;
    }

    private static MockWebServer serve(SSLSocketFactory tls, boolean tunnel) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return Backend.dispatch(request);
            }

            @Override
            public MockResponse peek() {
                return tunnel ? new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END) : super.peek();
            }
        });
        if (tls != null) {
            server.useHttps(tls, tunnel);
            server.setProtocolNegotiationEnabled(false);
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return server;
    }

    static MockResponse dispatch(RecordedRequest request) {
        String line = request.getRequestLine();
        String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' '));
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }
        HttpUrl url = HttpUrl.parse(target.startsWith("/") ? "http://" + request.getHeader("Host") + target : target);
        String path = url == null ? target : url.encodedPath();
        String best = null;
        for (String route : ROUTES.keySet()) {
            if ((path.equals("/" + route) || path.endsWith("/" + route)) && (best == null || route.length() > best.length())) {
                best = route;
            }
        }
        if (best == null) {
            return path.matches(".*\\.(png|jpe?g|gif|webp)") ? ShellHandlers.picture(path) : json(404, error(404, "no such path: " + path));
        }
        try {
            Object answer;
            synchronized (state) {
                answer = ROUTES.get(best).handle(new Req(request, url, state));
            }
            return answer instanceof MockResponse ? (MockResponse) answer : json(200, (JsonElement) answer);
        } catch (Exception e) {
            Logger.getLogger(Backend.class.getName()).log(Level.WARNING, path, e);
            return json(500, error(500, String.valueOf(e)));
        }
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = Req.fail(code, msg);
        o.add("meta", Req.meta(code, msg, null).get("meta"));
        return o;
    }

    private static MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json;charset=UTF-8").setBody(body.toString());
    }

    /** Makes SocketFactory.getDefault() hand out sockets that connect to the stand-in (see the top). */
    private static void redirectSockets(int plainPort, int tlsPort) throws Exception {
        SocketFactory factory = new SocketFactory() {
            @Override
            public Socket createSocket() {
                return new Socket() {
                    @Override
                    public void connect(SocketAddress to, int timeout) throws IOException {
                        InetSocketAddress a = (InetSocketAddress) to;
                        boolean here = a.getAddress() != null && a.getAddress().isLoopbackAddress()
                                && a.getPort() != 80 && a.getPort() != 443;
                        super.connect(here ? to : new InetSocketAddress(InetAddress.getLoopbackAddress(),
                                a.getPort() == 443 ? tlsPort : plainPort), timeout);
                    }

                    /*
                     * A call cancelled while it holds a connection but no exchange closes this socket and leaves the
                     * connection in OkHttp's pool. On a device the TLS socket over it then reports itself closed and
                     * OkHttp drops it; the JDK's still reports itself open, so the next call takes it, fails here and
                     * retries it forever. The request's write fails instead, and that retires the connection.
                     */
                    @Override
                    public void setSoTimeout(int timeout) throws SocketException {
                        if (!isClosed()) {
                            super.setSoTimeout(timeout);
                        }
                    }
                };
            }

            @Override
            public Socket createSocket(String host, int port) throws IOException {
                return createSocket(InetAddress.getByName(host), port);
            }

            @Override
            public Socket createSocket(InetAddress host, int port) throws IOException {
                Socket s = createSocket();
                s.connect(new InetSocketAddress(host, port));
                return s;
            }

            @Override
            public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
                return createSocket(InetAddress.getByName(host), port, localHost, localPort);
            }

            @Override
            public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort) throws IOException {
                Socket s = createSocket();
                s.bind(new InetSocketAddress(localHost, localPort));
                s.connect(new InetSocketAddress(host, port));
                return s;
            }
        };
        // javax.net.SocketFactory keeps its default in a private static field of a closed JDK package.
        Field field = SocketFactory.class.getDeclaredField("theFactory");
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        Object base = unsafeClass.getMethod("staticFieldBase", Field.class).invoke(unsafe, field);
        long offset = (Long) unsafeClass.getMethod("staticFieldOffset", Field.class).invoke(unsafe, field);
        unsafeClass.getMethod("putObjectVolatile", Object.class, long.class, Object.class).invoke(unsafe, base, offset, factory);
    }
}
