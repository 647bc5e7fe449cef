// Stand-in for the app's server (feeds, images, live config, login, messages, sessions): a small
// HTTP server on localhost for tests and the start command, built on the JDK's HttpServer.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the files under its folder by path (404 for others) and answers the app's calls:
 * CONFIG_PATH serves CONFIG_FILE, LOGIN_PATH checks form credentials against the user store,
 * MESSAGE_PATH takes a multipart message, SESSION_PATH checks the session key. Every request is
 * recorded.
 */
public final class AppServer {

    public static final int DEFAULT_PORT = 8765;
    public static final String CONFIG_PATH = "/app_manager/edit_app/mashup/get_app_config/";
    public static final String CONFIG_FILE = "/config/remote_config.json";
    public static final String LOGIN_PATH = "/login";
    public static final String MESSAGE_PATH = "/message";
    public static final String SESSION_PATH = "/analytics/log_application_download";
    public static final String USERS_FILE = "users.properties";

    /** One received request: query and form fields, multipart text parts and file parts. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        /** Query parameters, then form fields or multipart text parts, by name. */
        public final Map<String, String> fields;
        /** Multipart file parts: part name to file name. */
        public final Map<String, String> fileNames;
        /** Multipart file parts: part name to size in bytes. */
        public final Map<String, Integer> fileSizes;
        public final int status;

        Request(String method, String path, String query, Map<String, String> fields,
                Map<String, String> fileNames, Map<String, Integer> fileSizes, int status) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.fields = Collections.unmodifiableMap(fields);
            this.fileNames = Collections.unmodifiableMap(fileNames);
            this.fileSizes = Collections.unmodifiableMap(fileSizes);
            this.status = status;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + fields + " "
                + fileNames + " -> " + status;
        }
    }

    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, String> users = new ConcurrentHashMap<String, String>();
    private final Map<String, Integer> failures = new ConcurrentHashMap<String, Integer>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private HttpServer server;
    private ExecutorService executor;

    /** Reads the folder named by the system property appserver.files, or stubs/appserver/files. */
    public AppServer() throws IOException {
        this(new File(System.getProperty("appserver.files", "stubs/appserver/files")));
    }

    public AppServer(File folder) throws IOException {
        if (!folder.isDirectory()) {
            throw new IOException("No server files folder " + folder.getAbsolutePath());
        }
        readFolder(folder, "");
    }

    private void readFolder(File folder, String prefix) throws IOException {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String path = prefix + "/" + child.getName();
            if (child.isDirectory()) {
                readFolder(child, path);
            } else if (path.equals("/" + USERS_FILE)) {
                Properties props = new Properties();
                InputStream in = new FileInputStream(child);
                try {
                    props.load(in);
                } finally {
                    in.close();
                }
                for (String name : props.stringPropertyNames()) {
                    users.put(name, props.getProperty(name));
                }
            } else {
                files.put(path, Files.readAllBytes(child.toPath()));
            }
        }
    }

    public synchronized void start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public void put(String path, byte[] content) {
        files.put(path, content);
    }

    public void put(String path, String content) {
        files.put(path, content.getBytes(StandardCharsets.UTF_8));
    }

    /** Makes every request to path answer status, until clearFailure. */
    public void failWith(String path, int status) {
        failures.put(path, status);
    }

    public void clearFailure(String path) {
        failures.remove(path);
    }

    /** A copy of the requests received so far, oldest first. */
    public List<Request> getRequests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    public void clearRequests() {
        requests.clear();
    }

    /** The session key the app sends: uppercase MD5 hex of the salt, device id and app pk. */
    public static String sessionKey(String udid, String app) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(("<SESSION_SALT>" + udid + app).getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, String> fields = new LinkedHashMap<String, String>();
            Map<String, String> fileNames = new LinkedHashMap<String, String>();
            Map<String, Integer> fileSizes = new LinkedHashMap<String, Integer>();
            parseUrlEncoded(query, fields);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1), fields);
            } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, contentType, fields, fileNames, fileSizes);
            }

            int status;
            byte[] reply;
            String replyType = "text/plain; charset=utf-8";
            Integer failure = failures.get(path);
            if (failure != null) {
                status = failure;
                reply = ("Failure " + failure + " for " + path).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals(LOGIN_PATH)) {
                if (method.equals("POST")) {
                    String password = users.get(String.valueOf(fields.get("username")));
                    boolean ok = password != null && password.equals(fields.get("password"));
                    status = 200;
                    reply = ("{\"authenticated\": " + ok + "}").getBytes(StandardCharsets.UTF_8);
                    replyType = "application/json";
                } else {
                    status = 405;
                    reply = "POST only".getBytes(StandardCharsets.UTF_8);
                }
            } else if (path.equals(MESSAGE_PATH)) {
                if (!method.equals("POST")) {
                    status = 405;
                    reply = "POST only".getBytes(StandardCharsets.UTF_8);
                } else if (isBlank(fields.get("message")) || isBlank(fields.get("device_id"))
                        || isBlank(fields.get("application_id"))) {
                    status = 400;
                    reply = "message, device_id and application_id are required".getBytes(StandardCharsets.UTF_8);
                } else {
                    status = 200;
                    reply = "Message received".getBytes(StandardCharsets.UTF_8);
                }
            } else if (path.equals(SESSION_PATH)) {
                String udid = fields.get("udid");
                String app = fields.get("app");
                if (udid == null || app == null || fields.get("build") == null) {
                    status = 400;
                    reply = "udid, app and build are required".getBytes(StandardCharsets.UTF_8);
                } else if (!sessionKey(udid, app).equals(fields.get("k"))) {
                    status = 403;
                    reply = "Bad key".getBytes(StandardCharsets.UTF_8);
                } else {
                    status = 200;
                    reply = "OK".getBytes(StandardCharsets.UTF_8);
                }
            } else {
                String filePath = path.equals(CONFIG_PATH) && fields.get("build") != null ? CONFIG_FILE : path;
                byte[] content = method.equals("GET") ? files.get(filePath) : null;
                if (content != null) {
                    status = 200;
                    reply = content;
                    replyType = typeOf(filePath);
                } else {
                    status = 404;
                    reply = ("Not found: " + path).getBytes(StandardCharsets.UTF_8);
                }
            }

            requests.add(new Request(method, path, query, fields, fileNames, fileSizes, status));
            exchange.getResponseHeaders().set("Content-Type", replyType);
            if (reply.length == 0) {
                exchange.sendResponseHeaders(status, -1);
            } else {
                exchange.sendResponseHeaders(status, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        } finally {
            exchange.close();
        }
    }

    private static String typeOf(String path) {
        if (path.endsWith(".rdf")) {
            return "application/rdf+xml";
        } else if (path.endsWith(".xml")) {
            return "application/xml";
        } else if (path.endsWith(".json")) {
            return "application/json";
        } else if (path.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static void parseUrlEncoded(String text, Map<String, String> into)
            throws UnsupportedEncodingException {
        if (text == null || text.length() == 0) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String decode(byte[] raw, String charset) {
        try {
            return new String(raw, Charset.forName(charset));
        } catch (IllegalArgumentException e) {
            return new String(raw, StandardCharsets.UTF_8);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern CHARSET = Pattern.compile("(?i)charset=\"?([^\";\\s]+)");

    /**
     * Splits a multipart/form-data body on its boundary. Text parts go into fields, file parts
     * (those with a filename) into fileNames and fileSizes.
     */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> fields,
            Map<String, String> fileNames, Map<String, Integer> fileSizes) {
        Matcher boundary = BOUNDARY.matcher(contentType);
        if (!boundary.find()) {
            return;
        }
        // ISO-8859-1 maps each byte to one char, so indexes are byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.group(1);
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) {
                break;
            }
            start = text.indexOf("\r\n", start) + 2;
            int end = text.indexOf("\r\n" + delimiter, start);
            int headerEnd = text.indexOf("\r\n\r\n", start);
            if (start < 2 || end < 0 || headerEnd < 0 || headerEnd > end) {
                break;
            }
            String disposition = null;
            String charset = "UTF-8";
            for (String header : text.substring(start, headerEnd).split("\r\n")) {
                String lower = header.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    disposition = header.substring(header.indexOf(':') + 1);
                } else if (lower.startsWith("content-type:")) {
                    Matcher m = CHARSET.matcher(header);
                    if (m.find()) {
                        charset = m.group(1);
                    }
                }
            }
            Matcher name = disposition == null ? null : NAME.matcher(disposition);
            if (name != null && name.find()) {
                String content = text.substring(headerEnd + 4, end);
                Matcher fileName = FILE_NAME.matcher(disposition);
                if (fileName.find()) {
                    fileNames.put(name.group(1), fileName.group(1));
                    fileSizes.put(name.group(1), content.length());
                } else {
                    fields.put(name.group(1), decode(content.getBytes(StandardCharsets.ISO_8859_1), charset));
                }
            }
            pos = end + 2;
        }
    }
}
