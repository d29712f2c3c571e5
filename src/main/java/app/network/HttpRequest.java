/*
 * Sends an HTTPS GET request and returns its status code and body. The caller builds the object
 * with a base URL and a map of parameters and may chain addHeader calls. execute then appends the
 * URL-encoded parameters to the base as a query string. It opens the connection with 10-second
 * timeouts, adds the stored headers, and reads the whole body as UTF-8 text. The stream and
 * connection are closed in a finally block, so they are released even when a step throws.
 */
package app.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import com.google.firebase.crashlytics.internal.network.HttpResponse;

import app.guard.NetworkGuard;
import app.logging.Logger;

public class HttpRequest {
    private final String url;
    /**
     * Keys and values are cast to String when used, so the map must hold only strings; a null
     * value is allowed and sends "key=" with no value.
     */
    private final Map params;
    /**
     * Filled only by addHeader. It is applied only when execute runs, so headers must be added
     * before that call.
     */
    private final Map headers;

    public HttpRequest(String url, Map params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap();
    }

    /**
     * Joins the entries as key=value pairs separated by "&", in the map's own iteration order.
     * Only values pass through URLEncoder; keys are appended as they are. For example {a: "x y",
     * b: null} gives "a=x+y&b=".
     */
    private String buildQuery(Map params) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = params.entrySet().iterator();
        // An empty map yields an empty string, which appendQuery treats as "leave the URL
        // unchanged".
        if (!iterator.hasNext()) {
            return "";
        }
        Map.Entry first = (Map.Entry)iterator.next();
        builder.append((String)first.getKey());
        builder.append("=");
        builder.append(first.getValue() != null ? URLEncoder.encode((String)first.getValue(), "UTF-8") : "");

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            builder.append("&");
            builder.append((String)entry.getKey());
            builder.append("=");
            builder.append(entry.getValue() != null ? URLEncoder.encode((String)entry.getValue(), "UTF-8") : "");
        }

        return builder.toString();
    }

    private String appendQuery(String baseUrl, Map params) throws UnsupportedEncodingException {
        String query = this.buildQuery(params);
        // Three cases for query "a=1": base "path" becomes "path?a=1", base "path?x=2" becomes
        // "path?x=2&a=1", and base "path?x=2&" becomes "path?x=2&a=1" without doubling the
        // separator.
        return query.isEmpty() ? baseUrl : (baseUrl.contains("?") ? baseUrl + (!baseUrl.endsWith("&") ? "&" + query : query) : baseUrl + "?" + query);
    }

    /**
     * Reads in 8192-char chunks until read returns -1, so the whole body is held in memory as one
     * string.
     */
    private String readStream(InputStream stream) throws IOException {
        Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        char[] buffer = new char[8192];
        StringBuilder builder = new StringBuilder();

        int read;
        while((read = reader.read(buffer)) != -1) {
            builder.append(buffer, 0, read);
        }

        return builder.toString();
    }

    public HttpResponse execute() throws IOException {
        // Runs before any URL is built or connection opened, so whatever it does happens before
        // network work starts.
        NetworkGuard.check();
        InputStream stream = null;
        HttpsURLConnection connection = null;
        String body = null;

        int responseCode;
        try {
            String requestUrl = this.appendQuery(this.url, this.params);
            Logger.getInstance().info("GET Request URL: " + requestUrl);
            // The cast requires an https URL; a connection of another type makes the cast throw
            // before any request is sent.
            connection = (HttpsURLConnection)(new URL(requestUrl)).openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            Iterator iterator = this.headers.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                connection.addRequestProperty((String)entry.getKey(), (String)entry.getValue());
            }

            connection.connect();
            responseCode = connection.getResponseCode();
            // The status code is read first, so it is already set when the body is read; if
            // getInputStream throws, the exception propagates and no response is built.
            stream = connection.getInputStream();
            if (stream != null) {
                body = this.readStream(stream);
            }
        } finally {
            if (stream != null) {
                stream.close();
            }

            if (connection != null) {
                connection.disconnect();
            }

        }

        return new HttpResponse(responseCode, body);
    }

    /**
     * Returns this so calls can be chained; a repeated name replaces the earlier value.
     */
    public HttpRequest addHeader(String name, String value) {
        this.headers.put(name, value);
        return this;
    }
}
