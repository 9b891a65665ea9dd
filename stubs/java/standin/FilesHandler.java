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
import java.util.Map;

/** Serves the files under one folder, typed by extension; a missing file is a 404. */
public class FilesHandler implements HttpHandler {
    private static final Map<String, String> TYPES = Map.of(
            "pdf", "application/pdf",
            "png", "image/png",
            "html", "text/html; charset=UTF-8");

    private final File filesDir;

    public FilesHandler(File filesDir) {
        this.filesDir = filesDir;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            File file = new File(filesDir, exchange.getRequestURI().getPath().substring("/files/".length()));
            if (!file.isFile()) {
                send(exchange, 404, "text/plain; charset=UTF-8", ("no such file: " + file.getName()).getBytes(StandardCharsets.UTF_8));
            } else {
                String name = file.getName();
                send(exchange, 200, TYPES.get(name.substring(name.lastIndexOf('.') + 1)), Files.readAllBytes(file.toPath()));
            }
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
