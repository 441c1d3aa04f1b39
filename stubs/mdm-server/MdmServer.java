/*
 * Stand-in for the device-management (MDM) server, for local runs and tests only.
 * It is NOT the real product server: a small plain Java HTTP server (JDK com.sun.net.httpserver,
 * no dependencies) that answers the requests the app sends, in the form the app parses, from
 * files in a data folder, and stores what the app uploads under that folder.
 * It refuses every licence request (GetLicenseKey, GetSamsungLicense) whatever the key.
 *
 * Start:   java stubs/mdm-server/MdmServer.java 8080 stubs/mdm-server/data
 *          (arguments: port, data folder; it binds to 127.0.0.1 only)
 * App side: server address "http://127.0.0.1:8080/sppm4a/" (the app appends the request name).
 *
 * The request name is the last part of the URL path ("locations/entry" for the location upload).
 * For a request NAME the reply comes from the data folder:
 *   NAME.raw            the reply body, sent byte for byte (Shift_JIS text where the app reads text)
 *   NAME/               one file per reply part: the reply is the app's envelope
 *                         --B\nContent-Disposition: form-data; name="FILE"\n\nCONTENT\n--B ... --B--
 *                       e.g. GetTermPolicy/status ("0") and GetTermPolicy/policy (the policy text)
 *   NAME.headers        optional extra reply headers, one "Name: value" a line (e.g. "fileId: 12")
 *   NAME.http           optional HTTP status code of the reply (default 200)
 *   files/FNAME         file data served by GetFileData (fname=FNAME, startbyte=N resumes at byte N-1)
 *   certs/CERTNAME      certificate archives served by GetCertificate (certname=CERTNAME), byte for byte
 *   messages/ID.json    delivery messages: GetListDeliveryMessage answers "ID1,ID2,...",
 *                       GetDataDeliveryMessage answers the JSON array of the asked ids (messageId=a,b)
 * A request with no data gets HTTP 404.
 * Uploads (event logs, device details, app lists, locations, encryption status, linkage status,
 * debug logs, registrations, message read/confirm reports...) are stored as
 *   uploads/NAME/<time>-<n>.txt  (the raw request body, with the request headers in a .headers file)
 * and, unless NAME.raw or NAME/ gives another reply, answered with the envelope status 0
 * ("success" for ConfirmedDeliveryMessage and ReadDeliveryMessage, the text those two expect).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class MdmServer implements HttpHandler {

    private static final Charset SJIS = Charset.forName("Shift_JIS");
    private static final String BOUNDARY = "mdmserverstandinboundary";

    /** Licence requests: always refused. */
    private static final Set<String> LICENCE = new HashSet<>(Arrays.asList("GetLicenseKey", "GetSamsungLicense"));

    /** Requests that carry data from the app: the body is stored. */
    private static final Set<String> UPLOADS = new HashSet<>(Arrays.asList(
            "LogEntry", "ApklistEntry", "PollingDeviceDetailDataEntry", "UpdateEncryptionStatus",
            "entry", "LinkageStatus", "AntiVirusLog", "DebugLogEntry", "C2dmEntry", "ApushEntry",
            "CheckSafetyNet", "SetInstallState", "ConfirmedDeliveryMessage", "ReadDeliveryMessage",
            "FinishPhoneBookDistribution", "DeviceEntry", "DeviceEntryComp", "SetCertificateStatus"));

    private final File data;
    private final AtomicInteger counter = new AtomicInteger();

    MdmServer(File data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: java MdmServer.java <port> <data folder>");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        File data = new File(args[1]);
        if (!data.isDirectory() && !data.mkdirs()) {
            System.err.println("cannot use data folder " + data);
            System.exit(2);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new MdmServer(data));
        server.start();
        System.out.println("MDM server stand-in on http://127.0.0.1:" + port + "/ data " + data.getAbsolutePath());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            System.out.println(exchange.getRequestMethod() + " " + path + " (" + body.length + " bytes)");
            Map<String, String> form = parseForm(body, exchange.getRequestHeaders().getFirst("Content-Type"));

            if (LICENCE.contains(name)) {
                refuseLicence(exchange, name);
                return;
            }
            if (UPLOADS.contains(name)) {
                store(name, exchange, body);
            }
            if ("GetFileData".equals(name)) {
                fileData(exchange, form);
                return;
            }
            if ("GetCertificate".equals(name) && !new File(data, name + ".raw").isFile()) {
                certificate(exchange, form);
                return;
            }
            if ("GetListDeliveryMessage".equals(name) && !new File(data, name + ".raw").isFile()) {
                messageList(exchange);
                return;
            }
            if ("GetDataDeliveryMessage".equals(name) && !new File(data, name + ".raw").isFile()) {
                messageData(exchange, form);
                return;
            }
            if (replyFromData(exchange, name)) {
                return;
            }
            if (UPLOADS.contains(name)) {
                if ("ConfirmedDeliveryMessage".equals(name) || "ReadDeliveryMessage".equals(name)) {
                    send(exchange, 200, "text/plain; charset=Shift_JIS", "success".getBytes(SJIS));
                } else {
                    Map<String, byte[]> parts = new LinkedHashMap<>();
                    parts.put("status", "0".getBytes(SJIS));
                    send(exchange, 200, "text/plain; charset=Shift_JIS", envelope(parts));
                }
                return;
            }
            send(exchange, 404, "text/plain; charset=Shift_JIS", ("no data for " + name).getBytes(SJIS));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(SJIS));
        } finally {
            exchange.close();
        }
    }

    /** Licence requests are refused whatever key they carry. */
    private void refuseLicence(HttpExchange exchange, String name) throws IOException {
        System.out.println("  licence request refused");
        if ("GetSamsungLicense".equals(name)) {
            // 200 with no KPE_KEY / KNOX_SUPPORT_KEY line: the app gets no licence and asks no more.
            // (An error status reaches the app, on a JVM host, as an IOException with no status,
            // which it retries for minutes.)
            send(exchange, 200, "text/plain; charset=Shift_JIS", "refused".getBytes(SJIS));
            return;
        }
        Map<String, byte[]> parts = new LinkedHashMap<>();
        parts.put("status", "1".getBytes(SJIS));
        parts.put("data", "result=NG&msg=The licence key was refused.".getBytes(SJIS));
        send(exchange, 200, "text/plain; charset=Shift_JIS", envelope(parts));
    }

    private boolean replyFromData(HttpExchange exchange, String name) throws IOException {
        File raw = new File(data, name + ".raw");
        File dir = new File(data, name);
        byte[] reply;
        if (raw.isFile()) {
            reply = Files.readAllBytes(raw.toPath());
        } else if (dir.isDirectory()) {
            Map<String, byte[]> parts = new LinkedHashMap<>();
            File[] files = dir.listFiles();
            Arrays.sort(files, (a, b) -> "status".equals(a.getName()) ? -1 : "status".equals(b.getName()) ? 1 : a.getName().compareTo(b.getName()));
            for (File f : files) {
                if (f.isFile()) {
                    parts.put(f.getName(), trimEnd(Files.readAllBytes(f.toPath())));
                }
            }
            reply = envelope(parts);
        } else {
            return false;
        }
        File headers = new File(data, name + ".headers");
        if (headers.isFile()) {
            for (String line : Files.readAllLines(headers.toPath(), SJIS)) {
                int i = line.indexOf(':');
                if (i > 0) {
                    exchange.getResponseHeaders().add(line.substring(0, i).trim(), line.substring(i + 1).trim());
                }
            }
        }
        int code = 200;
        File http = new File(data, name + ".http");
        if (http.isFile()) {
            code = Integer.parseInt(new String(Files.readAllBytes(http.toPath()), SJIS).trim());
        }
        send(exchange, code, "text/plain; charset=Shift_JIS", reply);
        return true;
    }

    /** GetFileData: the file as an attachment, resumed from startbyte (1-based) when given. */
    private void fileData(HttpExchange exchange, Map<String, String> form) throws IOException {
        String fname = form.get("fname");
        File file = fname == null ? null : new File(new File(data, "files"), new File(fname).getName());
        if (file == null || !file.isFile()) {
            send(exchange, 404, "text/plain; charset=Shift_JIS", ("no file " + fname).getBytes(SJIS));
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        int from = 0;
        String start = form.get("startbyte");
        if (start != null && !start.isEmpty()) {
            from = Math.min(bytes.length, Math.max(0, Integer.parseInt(start.trim()) - 1));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(("--" + BOUNDARY + "\nContent-Disposition: attachment;filename=" + fname + "\n\n").getBytes(SJIS));
        out.write(bytes, from, bytes.length - from);
        out.write(("\n--" + BOUNDARY + "--\n").getBytes(SJIS));
        send(exchange, 200, "application/octet-stream", out.toByteArray());
    }

    /** GetCertificate: the archive named certname, as it is. */
    private void certificate(HttpExchange exchange, Map<String, String> form) throws IOException {
        String name = form.get("certname");
        File file = name == null ? null : new File(new File(data, "certs"), new File(name).getName());
        if (file == null || !file.isFile()) {
            send(exchange, 404, "text/plain; charset=Shift_JIS", ("no certificate " + name).getBytes(SJIS));
            return;
        }
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private File[] messageFiles() {
        File dir = new File(data, "messages");
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    private void messageList(HttpExchange exchange) throws IOException {
        List<String> ids = new ArrayList<>();
        for (File f : messageFiles()) {
            ids.add(f.getName().substring(0, f.getName().length() - 5));
        }
        send(exchange, 200, "text/plain; charset=Shift_JIS", String.join(",", ids).getBytes(SJIS));
    }

    private void messageData(HttpExchange exchange, Map<String, String> form) throws IOException {
        Set<String> wanted = new HashSet<>();
        String ids = form.get("messageId");
        if (ids != null) {
            for (String id : ids.split(",")) {
                wanted.add(id.trim());
            }
        }
        StringBuilder json = new StringBuilder("[");
        for (File f : messageFiles()) {
            String id = f.getName().substring(0, f.getName().length() - 5);
            if (wanted.contains(id)) {
                if (json.length() > 1) {
                    json.append(",");
                }
                json.append(new String(Files.readAllBytes(f.toPath()), "UTF-8").trim());
            }
        }
        json.append("]");
        send(exchange, 200, "application/json; charset=UTF-8", json.toString().getBytes("UTF-8"));
    }

    /** Stores an upload body (and its headers) under uploads/NAME/. */
    private void store(String name, HttpExchange exchange, byte[] body) throws IOException {
        File dir = new File(new File(data, "uploads"), name);
        dir.mkdirs();
        String base = System.currentTimeMillis() + "-" + counter.incrementAndGet();
        Files.write(new File(dir, base + ".txt").toPath(), body);
        StringBuilder headers = new StringBuilder();
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            for (String v : e.getValue()) {
                headers.append(e.getKey()).append(": ").append(v).append("\n");
            }
        }
        Files.write(new File(dir, base + ".headers").toPath(), headers.toString().getBytes(SJIS));
        System.out.println("  stored " + new File(dir, base + ".txt"));
    }

    /** The app's reply envelope. */
    private static byte[] envelope(Map<String, byte[]> parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, byte[]> part : parts.entrySet()) {
            out.write(("--" + BOUNDARY + "\nContent-Disposition: form-data; name=\"" + part.getKey() + "\"\n\n").getBytes(SJIS));
            out.write(part.getValue());
            out.write("\n".getBytes(SJIS));
        }
        out.write(("--" + BOUNDARY + "--\n").getBytes(SJIS));
        return out.toByteArray();
    }

    /** Request fields: "k=v&k=v" (values not URL-encoded by the app) or multipart form parts. */
    private static Map<String, String> parseForm(byte[] body, String contentType) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String text = new String(body, SJIS);
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            int b = contentType.indexOf("boundary=");
            if (b < 0) {
                return form;
            }
            String boundary = "--" + contentType.substring(b + 9).trim();
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int n = part.indexOf("name=\"");
                int sep = part.indexOf("\r\n\r\n");
                if (n < 0 || sep < 0) {
                    continue;
                }
                String key = part.substring(n + 6, part.indexOf('"', n + 6));
                String value = part.substring(sep + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                form.put(key, value);
            }
            return form;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                form.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        return form;
    }

    private static byte[] trimEnd(byte[] bytes) {
        int end = bytes.length;
        while (end > 0 && (bytes[end - 1] == '\n' || bytes[end - 1] == '\r')) {
            end--;
        }
        return Arrays.copyOf(bytes, end);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
