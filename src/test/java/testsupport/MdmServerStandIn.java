package testsupport;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Runs the management-server stand-in (stubs/mdm-server/MdmServer.java) on 127.0.0.1 in a process of its own,
 * with a fresh data folder under target/ that starts as a copy of stubs/mdm-server/data. Tests put the files the
 * server answers from into {@link #data()} and read what the app uploaded from {@link #uploads(String)}.
 */
public final class MdmServerStandIn implements AutoCloseable {

    private static final Charset SJIS = Charset.forName("Shift_JIS");

    private final Path data;
    private final Path log;
    private final Process process;
    private final String address;

    public MdmServerStandIn(String name) throws Exception {
        Path root = Paths.get("target", "stand-in", name);
        data = root.resolve("data");
        log = root.resolve("server.log");
        if (Files.exists(root)) {
            try (Stream<Path> old = Files.walk(root)) {
                old.sorted((a, b) -> b.getNameCount() - a.getNameCount()).forEach(p -> p.toFile().delete());
            }
        }
        Files.createDirectories(data);
        Path source = Paths.get("stubs", "mdm-server", "data");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(source.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        process = new ProcessBuilder(java, "stubs/mdm-server/MdmServer.java", String.valueOf(port), data.toString())
                .redirectErrorStream(true)
                .redirectOutput(log.toFile())
                .start();
        for (int i = 0; ; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException notYet) {
                if (i > 300 || !process.isAlive()) {
                    close();
                    throw new IllegalStateException("the server stand-in did not start: see " + log);
                }
                Thread.sleep(100);
            }
        }
        address = "http://127.0.0.1:" + port + "/sppm4a/";
    }

    /** The server address as the app stores it (it appends the request name). */
    public String address() {
        return address;
    }

    public Path data() {
        return data;
    }

    /** Writes a reply part of request {@code name} (data/NAME/PART), in Shift_JIS. */
    public void reply(String name, String part, String text) throws IOException {
        Files.createDirectories(data.resolve(name));
        Files.write(data.resolve(name).resolve(part), text.getBytes(SJIS));
    }

    /** The bodies the app posted to request {@code name}, oldest first, read as Shift_JIS. */
    public List<String> uploads(String name) throws IOException {
        List<String> out = new ArrayList<>();
        Path dir = data.resolve("uploads").resolve(name);
        if (Files.isDirectory(dir)) {
            try (Stream<Path> files = Files.list(dir)) {
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".txt")).sorted()::iterator) {
                    out.add(new String(Files.readAllBytes(f), SJIS));
                }
            }
        }
        return out;
    }

    /** How many requests named {@code name} the server has seen. */
    public int requests(String name) throws IOException {
        int n = 0;
        for (String line : Files.readAllLines(log)) {
            if (line.startsWith("POST ") && (line.contains("/" + name + " ") || line.endsWith("/" + name))) {
                n++;
            }
        }
        return n;
    }

    @Override
    public void close() {
        process.destroy();
    }
}
