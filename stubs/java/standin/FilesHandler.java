// Stand-in for the files the app's data links to (banner images, PDFs, pages): answers
// GET /files/<name> with the bytes of <filesDir>/<name>.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;

/** Serves the files under one folder, typed by extension; anything missing or outside is a 404. */
public class FilesHandler implements HttpHandler {
    private static final Map<String, String> TYPES = Map.of(
            "pdf", "application/pdf",
            "png", "image/png",
            "jpg", "image/jpeg",
            "jpeg", "image/jpeg",
            "gif", "image/gif",
            "html", "text/html; charset=UTF-8",
            "htm", "text/html; charset=UTF-8",
            "txt", "text/plain; charset=UTF-8");

    private final File filesDir;

    public FilesHandler(File filesDir) {
        this.filesDir = filesDir;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            File file = resolve(exchange.getRequestURI().getPath());
            if (!method.equals("GET") && !method.equals("HEAD")) {
                send(exchange, 405, "text/plain; charset=UTF-8", "only GET is answered here".getBytes(StandardCharsets.UTF_8));
            } else if (file == null) {
                send(exchange, 404, "text/plain; charset=UTF-8", ("no such file: " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
            } else {
                String name = file.getName();
                String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                byte[] bytes = Files.readAllBytes(file.toPath());
                send(exchange, 200, TYPES.getOrDefault(extension, "application/octet-stream"), method.equals("HEAD") ? null : bytes);
            }
        }
    }

    /** The file named by the path after /files/, or null when missing or not inside filesDir. */
    private File resolve(String path) throws IOException {
        String prefix = "/files/";
        if (path == null || !path.startsWith(prefix) || path.length() == prefix.length()) {
            return null;
        }
        File root = filesDir.getCanonicalFile();
        File file = new File(root, path.substring(prefix.length())).getCanonicalFile();
        boolean inside = file.toPath().startsWith(root.toPath()) && !file.equals(root);
        return inside && file.isFile() ? file : null;
    }

    /** Sends a reply; a null body (HEAD) sends the headers only. */
    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
