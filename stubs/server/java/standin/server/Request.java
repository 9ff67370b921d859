// Stand-in for the app's HTTP API server, which can't be had: one parsed request (query string,
// form or multipart fields, JSON body, headers) and the signed-in user its token names.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Request {
    /** A multipart part that carried a file name. */
    public static final class Part {
        public final String fileName;
        public final byte[] bytes;

        Part(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    public final Headers headers;
    /** The path of the URL, without the query. */
    public final String path;
    public final Map<String, String> query = new HashMap<>();
    /** Form fields, and the text parts of a multipart body. */
    public final Map<String, String> form = new HashMap<>();
    public final Map<String, Part> files = new HashMap<>();
    /** The JSON body, or null when the body is not JSON. */
    public final JsonElement json;
    private final Store store;

    private Request(HttpExchange exchange, Store store, JsonElement json) {
        this.headers = exchange.getRequestHeaders();
        this.path = exchange.getRequestURI().getPath();
        this.store = store;
        this.json = json;
    }

    static Request parse(HttpExchange exchange, Store store) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        JsonElement json = null;
        if (type.contains("json") && body.length > 0) {
            try {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (JsonParseException e) {
                throw new ApiServer.Failure(ApiServer.BAD_REQUEST, "body is not JSON");
            }
        }
        Request r = new Request(exchange, store, json);
        decode(exchange.getRequestURI().getRawQuery(), r.query);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(body, StandardCharsets.UTF_8), r.form);
        } else if (type.startsWith("multipart/")) {
            r.multipart(body, exchange.getRequestHeaders().getFirst("Content-Type"));
        }
        return r;
    }

    private static void decode(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                throw new ApiServer.Failure(ApiServer.BAD_REQUEST, "bad encoding in " + name);
            }
        }
    }

    private void multipart(byte[] body, String contentType) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!m.find()) {
            throw new ApiServer.Failure(ApiServer.BAD_REQUEST, "multipart body without boundary");
        }
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return;
            }
            int next = indexOf(body, delimiter, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher name = NAME.matcher(head);
            if (name.find()) {
                Matcher file = FILE_NAME.matcher(head);
                if (file.find()) {
                    files.put(name.group(1), new Part(file.group(1), content));
                } else {
                    form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
        throw new ApiServer.Failure(ApiServer.BAD_REQUEST, "malformed multipart body");
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /** The token of "Authorization: Bearer&lt;token&gt;" (a space after Bearer is allowed), or null. */
    public String token() {
        String auth = header("Authorization");
        return auth != null && auth.startsWith("Bearer") ? auth.substring(6).trim() : null;
    }

    /** The signed-in user; an unknown or missing token answers status 5005. */
    public Store.User user() {
        Store.User user = userOrNull();
        if (user == null) {
            throw new ApiServer.Failure(ApiServer.TOKEN_EXPIRED, "token expired");
        }
        return user;
    }

    public Store.User userOrNull() {
        String token = token();
        return token == null ? null : store.userByToken(token);
    }

    /** A query, form or multipart text field, or null. */
    public String param(String name) {
        String value = query.get(name);
        return value != null ? value : form.get(name);
    }

    /** A field that must be present and not empty. */
    public String need(String name) {
        String value = param(name);
        if (value == null || value.isEmpty()) {
            throw new ApiServer.Failure(ApiServer.BAD_REQUEST, "missing " + name);
        }
        return value;
    }

    public long needLong(String name) {
        try {
            return Long.parseLong(need(name).trim());
        } catch (NumberFormatException e) {
            throw new ApiServer.Failure(ApiServer.BAD_REQUEST, name + " is not a number");
        }
    }

    public int needInt(String name) {
        try {
            return Integer.parseInt(need(name).trim());
        } catch (NumberFormatException e) {
            throw new ApiServer.Failure(ApiServer.BAD_REQUEST, name + " is not a whole number");
        }
    }

    /** A whole number that may be absent (then 0). */
    public int optInt(String name) {
        return param(name) == null ? 0 : needInt(name);
    }

    public Part file(String name) {
        Part part = files.get(name);
        if (part == null) {
            throw new ApiServer.Failure(ApiServer.BAD_REQUEST, "missing file part " + name);
        }
        return part;
    }
}
