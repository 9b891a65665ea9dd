package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the outside servers the app talks to: the Google Sheets query endpoint, the Parse
 * server and the files the data links to. One HTTP server on loopback answers from the data files
 * under stubs/data (setting "pencils99.data"), and points the app's settings at itself.
 */
public class StandInServer {
    /** Text in a data file that stands for this server's address, e.g. {{server}}/files/a.pdf. */
    public static final String SERVER_TOKEN = "{{server}}";

    private static HttpServer server;
    private static String address;

    /** Starts the server once on a free loopback port and returns its address, without a trailing slash. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            File data = new File(System.getProperty("pencils99.data", "stubs/data"));
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            address = "http://127.0.0.1:" + server.getAddress().getPort();
            server.createContext("/spreadsheets/d/", new SheetsHandler(new File(data, "sheets"), address));
            server.createContext("/files/", new FilesHandler(new File(data, "files")));
            server.createContext("/parse/", new ParseHandler(new File(data, "parse"), address));
            server.start();
        }
        System.setProperty("pencils99.sheets", address + "/spreadsheets/d/");
        System.setProperty("pencils99.parse.server", address + "/parse/");
        System.setProperty("pencils99.drive", address + "/files/");
        return address;
    }
}
