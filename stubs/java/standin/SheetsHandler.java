// Stand-in for the Google Sheets gviz query endpoint: answers GET /spreadsheets/d/<id>/gviz/tq?tq=<query>
// from the CSV file <sheetsDir>/<id>.csv, evaluating the subset of the query language the app sends.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Serves one sheet per CSV file. The first CSV line holds the column labels; columns are named
 * A, B, C, ... by position. A column whose non-empty cells are all numbers has type "number" and
 * each value is written as gviz writes it: a decimal "v" (60.0) with the cell text in "f" ("60").
 * A column whose non-empty cells are all dates written yyyy-MM-dd has type "date": "v" is gviz's
 * "Date(2026,5,3)" (months from 0) and "f" the cell text; it sorts by that text.
 * Every other column has type "string"; an empty cell is {"v":null}. The text {{server}} in the
 * file becomes this server's address.
 *
 * Query grammar (keywords and column letters case-insensitive, '+' or %20 for spaces):
 * select * | select COL, ...  [where COND and ...] [order by COL [desc]], where COND is
 * COL OP VALUE with OP one of = < > <= >= contains, or "COL is not null". A VALUE is a number or a
 * string in single or double quotes. Two numbers compare numerically, anything else as text; a
 * comparison with an empty cell is false.
 */
public class SheetsHandler implements HttpHandler {
    private static final Pattern NUMBER = Pattern.compile("-?(0|[1-9][0-9]*)(\\.[0-9]+)?");
    private static final Pattern DATE = Pattern.compile("([0-9]{4})-([0-9]{2})-([0-9]{2})");

    private final File sheetsDir;
    private final String address;

    public SheetsHandler(File sheetsDir, String address) {
        this.sheetsDir = sheetsDir;
        this.address = address;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            File file = new File(sheetsDir, exchange.getRequestURI().getPath().split("/")[3] + ".csv");
            if (!file.isFile()) {
                reply(exchange, 404, "text/plain; charset=UTF-8", "no such sheet: " + file.getName());
                return;
            }
            Table table = new Table(Files.readString(file.toPath(), StandardCharsets.UTF_8).replace(StandInServer.SERVER_TOKEN, address));
            // Everything after "tq=", '+' read as a space
            String query = URLDecoder.decode(exchange.getRequestURI().getRawQuery().substring(3), StandardCharsets.UTF_8);
            reply(exchange, 200, "application/javascript; charset=UTF-8", new Query(query, table).run());
        } finally {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A CSV sheet: labels, cells (null when empty) and, per column, whether it holds numbers. */
    static class Table {
        final List<String> labels;
        final List<String[]> rows = new ArrayList<>();
        final boolean[] numeric;
        final boolean[] dated;

        Table(String csv) {
            String[] lines = csv.split("\n");
            labels = parseLine(lines[0]);
            int width = labels.size();
            numeric = new boolean[width];
            Arrays.fill(numeric, true);
            dated = new boolean[width];
            Arrays.fill(dated, true);
            boolean[] seen = new boolean[width];
            for (int r = 1; r < lines.length; r++) {
                List<String> record = parseLine(lines[r]);
                String[] row = new String[width];
                for (int i = 0; i < record.size(); i++) {
                    row[i] = record.get(i);
                    if (row[i] != null) {
                        seen[i] = true;
                        numeric[i] &= NUMBER.matcher(row[i]).matches();
                        dated[i] &= DATE.matcher(row[i]).matches();
                    }
                }
                rows.add(row);
            }
            for (int i = 0; i < width; i++) {
                numeric[i] &= seen[i];
                dated[i] &= seen[i];
            }
        }

        /** One CSV line: commas, quoted fields with "" escapes; an empty field is null. */
        static List<String> parseLine(String line) {
            List<String> record = new ArrayList<>();
            StringBuilder field = new StringBuilder();
            boolean quoted = false;
            for (int i = 0; i <= line.length(); i++) {
                char c = i < line.length() ? line.charAt(i) : ',';
                if (quoted) {
                    if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                        field.append('"');
                        i++;
                    } else if (c == '"') {
                        quoted = false;
                    } else {
                        field.append(c);
                    }
                } else if (c == '"') {
                    quoted = true;
                } else if (c == ',') {
                    record.add(field.length() == 0 ? null : field.toString());
                    field.setLength(0);
                } else {
                    field.append(c);
                }
            }
            return record;
        }
    }

    /** One parsed query run against a table; run() gives the setResponse(...) text. */
    static class Query {
        private final Table table;
        private final List<String> tokens = new ArrayList<>();
        private int pos;

        Query(String text, Table table) {
            this.table = table;
            tokenize(text);
        }

        String run() {
            List<Integer> columns = new ArrayList<>();
            expect("select");
            if (accept("*")) {
                for (int i = 0; i < table.labels.size(); i++) {
                    columns.add(i);
                }
            } else {
                do {
                    columns.add(column(next()));
                } while (accept(","));
            }
            List<String[]> rows = new ArrayList<>(table.rows);
            if (accept("where")) {
                do {
                    Condition condition = condition();
                    rows.removeIf(row -> !condition.test(row));
                } while (accept("and"));
            }
            if (accept("order")) {
                expect("by");
                int col = column(next());
                Comparator<String[]> order = (a, b) -> compareCells(a[col], b[col], table.numeric[col]);
                rows.sort(accept("desc") ? order.reversed() : order);
            }
            if (pos < tokens.size()) {
                throw new IllegalArgumentException("unexpected \"" + tokens.get(pos) + "\"");
            }
            return json(columns, rows);
        }

        private String json(List<Integer> columns, List<String[]> rows) {
            StringBuilder out = new StringBuilder("/*O_o*/\ngoogle.visualization.Query.setResponse(");
            out.append("{\"version\":\"0.6\",\"reqId\":\"0\",\"status\":\"ok\",\"sig\":\"1\",\"table\":{\"cols\":[");
            for (int i = 0; i < columns.size(); i++) {
                int col = columns.get(i);
                out.append(i == 0 ? "" : ",").append("{\"id\":").append(quote(letters(col)))
                        .append(",\"label\":").append(quote(table.labels.get(col)))
                        .append(",\"type\":\"").append(table.numeric[col] ? "number" : table.dated[col] ? "date" : "string").append("\"}");
            }
            out.append("],\"rows\":[");
            for (int r = 0; r < rows.size(); r++) {
                out.append(r == 0 ? "" : ",").append("{\"c\":[");
                for (int i = 0; i < columns.size(); i++) {
                    int col = columns.get(i);
                    String cell = rows.get(r)[col];
                    out.append(i == 0 ? "" : ",");
                    if (cell == null) {
                        out.append("{\"v\":null}");
                    } else if (table.numeric[col]) {
                        out.append("{\"v\":").append(decimal(cell)).append(",\"f\":").append(quote(cell)).append('}');
                    } else if (table.dated[col]) {
                        var date = DATE.matcher(cell);
                        date.matches();
                        out.append("{\"v\":").append(quote("Date(" + Integer.parseInt(date.group(1)) + ","
                                + (Integer.parseInt(date.group(2)) - 1) + "," + Integer.parseInt(date.group(3)) + ")"))
                                .append(",\"f\":").append(quote(cell)).append('}');
                    } else {
                        out.append("{\"v\":").append(quote(cell)).append('}');
                    }
                }
                out.append("]}");
            }
            return out.append("],\"parsedNumHeaders\":1}});").toString();
        }

        interface Condition {
            boolean test(String[] row);
        }

        /** COL OP VALUE, or COL is not null. */
        private Condition condition() {
            int col = column(next());
            if (accept("is")) {
                expect("not");
                expect("null");
                return row -> row[col] != null;
            }
            String op = next().toLowerCase(Locale.ROOT);
            String token = next();
            // Quoted values arrive from the tokenizer with their opening quote
            String value = token.startsWith("'") || token.startsWith("\"") ? token.substring(1) : token;
            return row -> {
                String cell = row[col];
                if (cell == null) {
                    return false;
                }
                if (op.equals("contains")) {
                    return cell.contains(value);
                }
                int c = compareValues(cell, value);
                switch (op) {
                    case "=": return c == 0;
                    case "<": return c < 0;
                    case ">": return c > 0;
                    case "<=": return c <= 0;
                    case ">=": return c >= 0;
                    default: throw new IllegalArgumentException("unknown operator \"" + op + "\"");
                }
            };
        }

        // ---- tokens

        private void tokenize(String text) {
            int i = 0;
            while (i < text.length()) {
                char c = text.charAt(i);
                int start = i;
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (c == '\'' || c == '"') {
                    int end = text.indexOf(c, i + 1);
                    tokens.add(text.substring(i, end));
                    i = end + 1;
                } else if (Character.isLetterOrDigit(c)) {
                    while (i < text.length() && Character.isLetterOrDigit(text.charAt(i))) {
                        i++;
                    }
                    tokens.add(text.substring(start, i));
                } else if (text.startsWith("<=", i) || text.startsWith(">=", i)) {
                    tokens.add(text.substring(i, i + 2));
                    i += 2;
                } else {
                    tokens.add(String.valueOf(c));
                    i++;
                }
            }
        }

        private boolean accept(String keyword) {
            if (pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(keyword)) {
                pos++;
                return true;
            }
            return false;
        }

        private void expect(String keyword) {
            if (!accept(keyword)) {
                throw new IllegalArgumentException("expected \"" + keyword + "\"");
            }
        }

        private String next() {
            return tokens.get(pos++);
        }

        /** Column letters to index: A is 0, Z 25, AA 26. */
        private int column(String name) {
            int index = 0;
            for (char c : name.toUpperCase(Locale.ROOT).toCharArray()) {
                index = index * 26 + (c - 'A' + 1);
            }
            return index - 1;
        }

        private static String letters(int index) {
            String name = "";
            for (int n = index + 1; n > 0; n = (n - 1) / 26) {
                name = (char) ('A' + (n - 1) % 26) + name;
            }
            return name;
        }
    }

    // ---- values

    /** Numbers compare numerically, other text as text. */
    static int compareValues(String a, String b) {
        if (NUMBER.matcher(a).matches() && NUMBER.matcher(b).matches()) {
            return new BigDecimal(a).compareTo(new BigDecimal(b));
        }
        return a.compareTo(b);
    }

    /** Sort order: empty cells first, then numbers (in number columns) or text. */
    static int compareCells(String a, String b, boolean numeric) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return numeric ? new BigDecimal(a).compareTo(new BigDecimal(b)) : a.compareTo(b);
    }

    /** A number as gviz writes "v": always with a decimal part, 60 as 60.0, 12.50 as 12.5. */
    static String decimal(String number) {
        BigDecimal value = new BigDecimal(number).stripTrailingZeros();
        return value.scale() <= 0 ? value.setScale(0).toPlainString() + ".0" : value.toPlainString();
    }

    /** A JSON string; non-ASCII is escaped too, so the reply reads the same in any charset. */
    static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7E) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
