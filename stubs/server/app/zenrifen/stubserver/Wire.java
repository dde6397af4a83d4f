// Part of the stand-in for the app's own server, which cannot be had here: HTTP plumbing.
package app.zenrifen.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

/** Request parsing (query, form, multipart) and reply writing. */
final class Wire {
    private static final java.nio.charset.Charset RAW = StandardCharsets.ISO_8859_1;

    /** The fields of one request (query and body) and at most one uploaded file. */
    static final class Request {
        final Map<String, String> params = new HashMap<>();
        String fileName, fileType;
        byte[] file;

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    private Wire() {
    }

    static Request read(HttpExchange ex) throws IOException {
        Request req = new Request();
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.toLowerCase().indexOf("boundary=");
        if (type.toLowerCase().startsWith("multipart/") && b > 0) {
            String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
            parseMultipart(new String(body, RAW), "--" + boundary, req);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Parses the body as ISO-8859-1 text so that each char is one byte, and file bytes survive. */
    private static void parseMultipart(String body, String delim, Request req) {
        int pos = body.indexOf(delim);
        while (pos >= 0 && !body.startsWith("--", pos + delim.length())) {
            int next = body.indexOf("\r\n" + delim, pos + delim.length());
            int head = body.indexOf("\r\n\r\n", pos);
            if (next < 0 || head < 0 || head > next) {
                return;
            }
            String headers = body.substring(pos + delim.length(), head);
            String data = body.substring(head + 4, next);
            String name = attribute(headers, "name"), fileName = attribute(headers, "filename");
            if (fileName != null && (req.file == null || "file".equals(name))) {
                req.file = data.getBytes(RAW);
                req.fileName = new String(fileName.getBytes(RAW), StandardCharsets.UTF_8);
                int t = headers.toLowerCase().indexOf("content-type:");
                req.fileType = t < 0 ? null : headers.substring(t + 13).split("\r\n")[0].trim();
            } else if (fileName == null && name != null) {
                req.params.put(name, new String(data.getBytes(RAW), StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    /** The value of {@code key}="..." in a part's Content-Disposition header, or null. */
    private static String attribute(String headers, String key) {
        for (String piece : headers.split("[;\r\n]")) {
            int eq = piece.indexOf('=');
            if (eq > 0 && piece.substring(0, eq).trim().equalsIgnoreCase(key)) {
                return piece.substring(eq + 1).trim().replaceAll("^\"|\"$", "");
            }
        }
        return null;
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A solid-colour PNG whose colour comes from {@code name}; 36x64 when the name says portrait, else 64x36. */
    static byte[] png(String name) throws IOException {
        boolean portrait = name.contains("portrait");
        BufferedImage img = new BufferedImage(portrait ? 36 : 64, portrait ? 64 : 36, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
