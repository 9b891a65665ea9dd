// Stand-in for the Google Sheets gviz query endpoint: answers GET /spreadsheets/d/<id>/gviz/tq?tq=<query>
// from the CSV file <sheetsDir>/<id>.csv, evaluating the subset of the query language the app sends.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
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
 * Every other column has type "string"; an empty cell is {"v":null}. The text {{server}} in any
 * cell or label becomes this server's address.
 *
 * Query grammar (keywords and column letters case-insensitive, '+' or %20 for spaces):
 * [select * | select COL, ...] [where EXPR] [order by COL [asc|desc], ...] [limit N] [offset N]
 * [label|format|options ...] (the last three are accepted and ignored). EXPR combines, with
 * and / or / not and parentheses, comparisons OPERAND OP OPERAND where OP is one of
 * = != <> < > <= >= contains, starts with, ends with, matches, like, plus "COL is [not] null".
 * An operand is a column, a number or a string in single or double quotes. Two numbers compare
 * numerically, anything else as text; a comparison with an empty cell is false.
 */
public class SheetsHandler implements HttpHandler {
    private static final Pattern NUMBER = Pattern.compile("-?(0|[1-9][0-9]*)(\\.[0-9]+)?");
    private static final Pattern DATE = Pattern.compile("([0-9]{4})-([0-9]{2})-([0-9]{2})");
    private static final List<String> OPERATORS = List.of("=", "!=", "<>", "<", ">", "<=", ">=",
            "contains", "starts", "ends", "matches", "like");
    private static final Pattern SHEET_PATH = Pattern.compile("/spreadsheets/d/([A-Za-z0-9_-]+)/gviz/tq/?");

    private final File sheetsDir;
    private final String address;

    public SheetsHandler(File sheetsDir, String address) {
        this.sheetsDir = sheetsDir;
        this.address = address;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if (!exchange.getRequestMethod().equalsIgnoreCase("GET")) {
                reply(exchange, 405, "text/plain; charset=UTF-8", "only GET is answered here");
                return;
            }
            var path = SHEET_PATH.matcher(exchange.getRequestURI().getRawPath());
            File file = path.matches() ? new File(sheetsDir, path.group(1) + ".csv") : null;
            if (file == null || !file.isFile()) {
                reply(exchange, 404, "text/plain; charset=UTF-8", "no such sheet: " + exchange.getRequestURI().getRawPath());
                return;
            }
            Table table = new Table(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), address);
            String query = queryText(exchange.getRequestURI().getRawQuery());
            String body;
            try {
                body = new Query(query, table).run();
            } catch (RuntimeException e) {
                System.err.println("SheetsHandler: invalid query [" + query + "]: " + e.getMessage());
                reply(exchange, 400, "text/plain; charset=UTF-8", "invalid query: " + e.getMessage());
                return;
            }
            reply(exchange, 200, "application/javascript; charset=UTF-8", body);
        } finally {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Everything after "tq=" (dropping other gviz parameters), URL-decoded with '+' as space. */
    static String queryText(String rawQuery) {
        if (rawQuery == null) {
            return "";
        }
        int at = ("&" + rawQuery).indexOf("&tq=");
        if (at < 0) {
            return "";
        }
        String raw = rawQuery.substring(at + 3).replaceFirst("&(tqx|gid|sheet|headers|range)=.*$", "");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '+') {
                bytes.write(' ');
            } else if (c == '%' && i + 2 < raw.length() && isHex(raw.charAt(i + 1)) && isHex(raw.charAt(i + 2))) {
                bytes.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c <= 0xFF) {
                bytes.write(c); // raw bytes reach the server as ISO-8859-1 characters
            } else {
                bytes.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    /** A CSV sheet: labels, cells (null when empty) and, per column, whether it holds numbers. */
    static class Table {
        final List<String> labels;
        final List<String[]> rows = new ArrayList<>();
        final boolean[] numeric;
        final boolean[] dated;

        Table(String csv, String address) {
            List<List<String>> records = parseCsv(csv.startsWith("\uFEFF") ? csv.substring(1) : csv);
            labels = records.isEmpty() ? new ArrayList<>() : records.remove(0);
            int width = labels.size();
            for (List<String> record : records) {
                width = Math.max(width, record.size());
            }
            while (labels.size() < width) {
                labels.add("");
            }
            labels.replaceAll(label -> label == null ? "" : label.replace(StandInServer.SERVER_TOKEN, address));
            numeric = new boolean[width];
            Arrays.fill(numeric, true);
            dated = new boolean[width];
            Arrays.fill(dated, true);
            boolean[] seen = new boolean[width];
            for (List<String> record : records) {
                String[] row = new String[width];
                for (int i = 0; i < record.size(); i++) {
                    String cell = record.get(i);
                    row[i] = cell == null ? null : cell.replace(StandInServer.SERVER_TOKEN, address);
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

        /** RFC 4180 records: commas, quoted fields with "" escapes and line breaks; "" is null. */
        static List<List<String>> parseCsv(String text) {
            List<List<String>> records = new ArrayList<>();
            List<String> record = new ArrayList<>();
            StringBuilder field = new StringBuilder();
            boolean quoted = false, wasQuoted = false;
            for (int i = 0; i <= text.length(); i++) {
                char c = i < text.length() ? text.charAt(i) : '\n';
                if (quoted) {
                    if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
                        field.append('"');
                        i++;
                    } else if (c == '"') {
                        quoted = false;
                    } else if (i < text.length()) {
                        field.append(c);
                    }
                } else if (c == '"') {
                    quoted = wasQuoted = true;
                } else if (c == ',' || c == '\n') {
                    record.add(field.length() == 0 ? null : field.toString());
                    field.setLength(0);
                    if (c == '\n') {
                        boolean blank = record.size() == 1 && record.get(0) == null && !wasQuoted;
                        if (!blank) {
                            records.add(record);
                        }
                        record = new ArrayList<>();
                    }
                    wasQuoted = false;
                } else if (c != '\r') {
                    field.append(c);
                }
            }
            return records;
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
            if (accept("select")) {
                if (accept("*")) {
                    addAll(columns);
                } else {
                    do {
                        columns.add(column(next()));
                    } while (accept(","));
                }
            } else {
                addAll(columns);
            }
            List<String[]> rows = new ArrayList<>();
            if (accept("where")) {
                Expr where = or();
                for (String[] row : table.rows) {
                    if (where.test(row)) {
                        rows.add(row);
                    }
                }
            } else {
                rows.addAll(table.rows);
            }
            if (accept("order")) {
                expect("by");
                Comparator<String[]> order = null;
                do {
                    int col = column(next());
                    Comparator<String[]> key = (a, b) -> compareCells(a[col], b[col], table.numeric[col]);
                    if (accept("desc")) {
                        key = key.reversed();
                    } else {
                        accept("asc");
                    }
                    order = order == null ? key : order.thenComparing(key);
                } while (accept(","));
                rows.sort(order);
            }
            int limit = accept("limit") ? count() : Integer.MAX_VALUE;
            int offset = accept("offset") ? count() : 0;
            if (accept("label") || accept("format") || accept("options")) {
                pos = tokens.size(); // cosmetic clauses: accepted, ignored
            }
            if (pos < tokens.size()) {
                throw new IllegalArgumentException("unexpected \"" + tokens.get(pos) + "\"");
            }
            rows = rows.subList(Math.min(offset, rows.size()), (int) Math.min(rows.size(), (long) offset + limit));
            return json(columns, rows);
        }

        private void addAll(List<Integer> columns) {
            for (int i = 0; i < table.labels.size(); i++) {
                columns.add(i);
            }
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

        // ---- where expressions: or := and {or and}; and := not {and not}; not := [not] primary

        interface Expr {
            boolean test(String[] row);
        }

        private Expr or() {
            Expr left = and();
            while (accept("or")) {
                Expr a = left, b = and();
                left = row -> a.test(row) || b.test(row);
            }
            return left;
        }

        private Expr and() {
            Expr left = not();
            while (accept("and")) {
                Expr a = left, b = not();
                left = row -> a.test(row) && b.test(row);
            }
            return left;
        }

        private Expr not() {
            if (accept("not")) {
                Expr inner = not();
                return row -> !inner.test(row);
            }
            if (accept("(")) {
                Expr inner = or();
                expect(")");
                return inner;
            }
            Operand left = operand();
            if (accept("is")) {
                boolean negate = accept("not");
                expect("null");
                return row -> (left.value(row) == null) != negate;
            }
            String op = next().toLowerCase(Locale.ROOT);
            if (!OPERATORS.contains(op)) {
                throw new IllegalArgumentException("unknown operator \"" + op + "\"");
            }
            if (op.equals("starts") || op.equals("ends")) {
                expect("with");
            }
            Operand right = operand();
            return row -> {
                String a = left.value(row), b = right.value(row);
                if (a == null || b == null) {
                    return false;
                }
                switch (op) {
                    case "contains": return a.contains(b);
                    case "starts": return a.startsWith(b);
                    case "ends": return a.endsWith(b);
                    case "matches": return a.matches(b);
                    case "like": return a.matches(likeRegex(b));
                    default:
                }
                int c = compareValues(a, b);
                switch (op) {
                    case "=": return c == 0;
                    case "!=": case "<>": return c != 0;
                    case "<": return c < 0;
                    case ">": return c > 0;
                    case "<=": return c <= 0;
                    default: return c >= 0;
                }
            };
        }

        interface Operand {
            String value(String[] row);
        }

        /** A column's cell, or a literal; quoted literals arrive from the tokenizer with their quote. */
        private Operand operand() {
            String token = next();
            char first = token.charAt(0);
            if (first == '\'' || first == '"') {
                String text = token.substring(1);
                return row -> text;
            }
            if (Character.isDigit(first) || first == '-' || first == '.') {
                return row -> token;
            }
            int col = column(token);
            return row -> row[col];
        }

        private static String likeRegex(String pattern) {
            StringBuilder regex = new StringBuilder();
            for (char c : pattern.toCharArray()) {
                regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
            }
            return regex.toString();
        }

        // ---- tokens

        private void tokenize(String text) {
            int i = 0;
            while (i < text.length()) {
                char c = text.charAt(i);
                int start = i;
                if (Character.isWhitespace(c)) {
                    i++;
                    continue;
                }
                if (c == '\'' || c == '"' || c == '`') {
                    int end = text.indexOf(c, i + 1);
                    end = end < 0 ? text.length() : end;
                    tokens.add(c == '`' ? text.substring(i + 1, end) : c + text.substring(i + 1, end));
                    i = end + 1;
                } else if (Character.isLetterOrDigit(c) || c == '_' || c == '.'
                        || (c == '-' && i + 1 < text.length() && Character.isDigit(text.charAt(i + 1)))) {
                    i++;
                    while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_' || text.charAt(i) == '.')) {
                        i++;
                    }
                    tokens.add(text.substring(start, i));
                } else if (i + 1 < text.length() && Arrays.asList("<=", ">=", "!=", "<>").contains(text.substring(i, i + 2))) {
                    tokens.add(text.substring(i, i + 2));
                    i += 2;
                } else if ("=<>,()*".indexOf(c) >= 0) {
                    tokens.add(String.valueOf(c));
                    i++;
                } else {
                    throw new IllegalArgumentException("unexpected character '" + c + "'");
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
            if (pos >= tokens.size()) {
                throw new IllegalArgumentException("query ends too early");
            }
            return tokens.get(pos++);
        }

        private int count() {
            String token = next();
            if (!token.matches("[0-9]+")) {
                throw new IllegalArgumentException("expected a number, not \"" + token + "\"");
            }
            return Integer.parseInt(token);
        }

        /** Column letters to index: A is 0, Z 25, AA 26. */
        private int column(String name) {
            int index = 0;
            if (!name.matches("[A-Za-z]{1,3}")) {
                throw new IllegalArgumentException("not a column: \"" + name + "\"");
            }
            for (char c : name.toUpperCase(Locale.ROOT).toCharArray()) {
                index = index * 26 + (c - 'A' + 1);
            }
            if (index > table.labels.size()) {
                throw new IllegalArgumentException("Column [" + name + "] does not exist in table");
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
            } else if (c == '\n') {
                out.append("\\n");
            } else if (c < 0x20 || c > 0x7E) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
