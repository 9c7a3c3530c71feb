// Stand-in for the two product databases that ResultActivity asks, www.searchupc.com (http) and api.upcdatabase.org
// (https), reached as the JVM's proxy: after CONNECT it speaks TLS with the build's target/stub.p12 key pair. It looks
// codes up in products.txt and serves the images that it names.
package productdb;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class ProductDatabases {

    static final String DIR = "stubs/productdb/";

    /** Starts the server on a free loopback port and returns that port. */
    public static int start() throws Exception {
        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(new File("target/stub.p12"), "changeit".toCharArray()), "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        Thread thread = new Thread(() -> {
            while (true) {
                serve(server, tls);
            }
        });
        thread.setDaemon(true);
        thread.start();
        return server.getLocalPort();
    }

    static void serve(final ServerSocket server, final SSLContext tls) {
        try (Socket plain = server.accept()) {
            Socket socket = plain;
            String[] request = head(socket);
            if (request[0].equals("CONNECT")) {
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes());
                // Unlike a real CONNECT proxy, this does not tunnel bytes to the named host. It
                // ends TLS itself with the key pair from target/stub.p12, so the client must trust
                // that certificate.
                socket = tls.getSocketFactory().createSocket(socket, null, socket.getPort(), true);
                ((SSLSocket) socket).setUseClientMode(false);
                request = head(socket);
            }
            // The host in the request is ignored, and only the path picks an answer. So a request
            // meant for any site gets a reply built from this folder instead of being forwarded.
            answer(socket.getOutputStream(), URI.create(request[1]));
            socket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The words of the request line. */
    static String[] head(Socket socket) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        String[] request = in.readLine().split(" ");
        while (!in.readLine().isEmpty()) {
        }
        return request;
    }

    static void answer(OutputStream out, URI uri) throws Exception {
        String path = uri.getRawPath();
        String code = path.startsWith("/json/") ? path.substring(path.lastIndexOf('/') + 1)
                : String.valueOf(uri.getRawQuery()).replaceAll("(.*&)?upc=([^&]*).*|.*", "$2");
        int status = 200;
        byte[] body;
        if (path.startsWith("/images/")) {
            body = Files.readAllBytes(Paths.get(DIR, path.substring(8)));
        } else if (!code.matches("\\d+")) {
            status = 400;
            body = "{}".getBytes();
        } else {
            body = lookup(path.startsWith("/handlers/"), code).toString().getBytes("UTF-8");
        }
        out.write(("HTTP/1.1 " + status + " X\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes());
        out.write(body);
        out.flush();
    }

    /** The first (empty for a code that it lacks) or the second database's answer for a numeric code. */
    static Object lookup(boolean first, String code) throws Exception {
        String[] f = {"", "", "", "", "", ""};
        for (String line : Files.readAllLines(Paths.get(DIR, "products.txt"))) {
            if (line.startsWith((first ? "searchupc|" : "upcdatabase|") + code + "|")) {
                f = line.split("\\|", -1);
            }
        }
        if (first) {
            return f[0].isEmpty() ? "" : new JSONObject().put("0", new JSONObject().put("productname", f[2]).put("price", f[3])
                    .put("currency", f[4]).put("imageurl", f[5].isEmpty() ? "" : "http://www.searchupc.com/images/" + f[5]));
        }
        return f[0].isEmpty() ? new JSONObject().put("valid", "false") : new JSONObject().put("valid", "true")
                .put("itemname", f[2]).put("description", f[3]).put("avg_price", f[4]);
    }
}
