// Stand-in for the app's server: the HTTPS front that routes each operation to its handler.
package divvyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the main service (/DASMainMobileServices/Service.svc/Op), the user's service
 * (/DasMobileServices/Service.svc/Op) and other paths (MedyaShowApi/...) over HTTPS. Paths are
 * matched without regard to case; an unknown operation gets 404, a missing or unknown ticket 401.
 * Each operation is a handler registered by name; handlers run one at a time under the state's
 * lock, so they see and leave it consistent.
 */
public class DivvyServer {

    public interface Op {
        Reply handle(Request r) throws Exception;
    }

    public static final String MAIN = "DASMainMobileServices";
    public static final String USER = "DasMobileServices";

    private final ServerState state;
    /** Lower-case "service/op" to its handler and to the name it was registered under. */
    private final Map<String, Op> ops = new LinkedHashMap<>();
    private final Map<String, String> names = new LinkedHashMap<>();
    private HttpsServer server;
    private ExecutorService executor;

    public DivvyServer() {
        this(new ServerState());
    }

    public DivvyServer(ServerState state) {
        this.state = state;
        new LoginOps(state).register(this);
        new SettingsOps(state).register(this);
        new NotesOps(state).register(this);
        new ResetOps(state).register(this);
        new KeyChainOps(state).register(this);
        new AccountOps(state).register(this);
        new ArchiveOps(state).register(this);
        new FolderOps(state).register(this);
        new BuildOps(state).register(this);
        MailOps mail = new MailOps(state);
        mail.register(this);
        new MediaOps(state).register(this);
        new MailAccountOps(state).register(this);
        new BinOps(state).register(this);
        new ShortcutOps(state).register(this);
        new DownloadOps(state, mail).register(this);
        new CollectorOps(state).register(this);
        new CollectorEngageOps(state).register(this);
        new CollectorGeofenceOps(state).register(this);
        new CollectorSnapshotOps(state).register(this);
        new UploadOps(state).register(this);
        new ShareOps(state).register(this);
        new BankAccountOps(state).register(this);
        new FileActionOps(state).register(this);
        new BankSignUpOps(state).register(this);
        new SyncOps(state).register(this);
        new LinkOps(state).register(this);
    }

    public ServerState state() {
        return state;
    }

    /** Registers an operation of the main service. */
    public void main(String op, Op handler) {
        register(MAIN, op, handler);
    }

    /** Registers an operation of the user's service. */
    public void user(String op, Op handler) {
        register(USER, op, handler);
    }

    /**
     * Registers a handler for prefix/op, e.g. ("MedyaShowApi/api/Resim", "ThumbnailGoster"); a "*"
     * stands for any one path segment, e.g. ("api/geofences/*", "push-events").
     */
    public void register(String prefix, String op, Op handler) {
        String key = (prefix + "/" + op).toLowerCase(Locale.ROOT);
        ops.put(key, handler);
        names.put(key, op);
    }

    /** The handler registered with a "*" segment that the path matches, or null. */
    private Op withParts(String key) {
        for (Map.Entry<String, Op> e : ops.entrySet())
            if (e.getKey().contains("*") && key.matches(("\\Q" + e.getKey() + "\\E").replace("*", "\\E[^/]+\\Q")))
                return e.getValue();
        return null;
    }

    /** Starts on the port (0 for any free one) with the keystore's key; returns the port. */
    public synchronized int start(int port, File keystore, String storePass) throws IOException, GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance(keystore, storePass.toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, storePass.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "divvyserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        int bound = server.getAddress().getPort();
        state.selfAddress = "localhost:" + bound;
        return bound;
    }

    public synchronized void stop() {
        if (server != null)
            server.stop(0);
        if (executor != null)
            executor.shutdownNow();
        server = null;
        executor = null;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try (InputStream in = ex.getRequestBody()) {
            byte[] body = in.readAllBytes();
            String path = ex.getRequestURI().getPath();
            String key = path.toLowerCase(Locale.ROOT).replaceAll("^/+|/+$", "").replace("/service.svc/", "/");
            String service = key.contains("/") ? key.substring(0, key.lastIndexOf('/')) : "";
            String op = names.getOrDefault(key, path.substring(path.lastIndexOf('/') + 1));
            Request r = new Request(state, ex.getRequestMethod(), service, op, ex.getRequestURI().getRawQuery(), body);
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
            r.path = path;
            state.log(service, op, r.body);
            Op handler = ops.containsKey(key) ? ops.get(key) : withParts(key);
            if (handler == null) {
                reply = Reply.status(404);
            } else {
                synchronized (state) {
                    reply = handler.handle(r);
                }
            }
        } catch (Request.Unauthorized e) {
            reply = Reply.status(401);
        } catch (Exception e) {
            System.err.println("divvyserver: " + ex.getRequestURI() + ": " + e);
            e.printStackTrace();
            reply = Reply.status(500);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        // No connection outlives its exchange, so none is left to a server that has stopped.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    /**
     * Arguments: port, keystore path, then an optional users file (default
     * stubs/server/users.properties when it exists) and further single records in the same format.
     * The store and key password is "changeit" unless -Ddivvyserver.storepass says otherwise.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: DivvyServer PORT KEYSTORE [USERS_FILE] ['user=...;password=...' ...]");
            System.exit(2);
        }
        ServerState state = new ServerState();
        Path users = args.length > 2 && !args[2].contains("=") ? Paths.get(args[2]) : Paths.get("stubs/server/users.properties");
        if (Files.exists(users))
            state.load(users);
        for (int i = 2; i < args.length; i++)
            if (args[i].contains("="))
                state.addLine(args[i]);
        DivvyServer s = new DivvyServer(state);
        int port = s.start(Integer.parseInt(args[0]), new File(args[1]), System.getProperty("divvyserver.storepass", "changeit"));
        System.out.println("listening on https://localhost:" + port + " (" + state.users.size() + " users)");
        Thread.currentThread().join();
    }
}
