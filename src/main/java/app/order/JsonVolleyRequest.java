/*
 * Volley request base whose successful response body is parsed into a JSONObject and handed to the
 * listener. All requests go through one static queue, created on the first send, where each is
 * tagged and sent uncached. A tag can later cancel every request sharing it.
 */
package app.order;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonVolleyRequest extends Request {
    /**
     * Shared by every instance and created lazily, so cancelRequests does nothing before the first
     * send.
     */
    private static RequestQueue requestQueue;
    private final Response.Listener listener;
    private final Map params;

    public JsonVolleyRequest(int method, String url, Map params, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    public static void cancelRequests(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }

    }

    /**
     * The queue is built from the context passed to the first call and reused for all later calls.
     */
    public static void send(Context context, Object tag, JsonVolleyRequest request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        request.setTag(tag);
        // Caching is turned off, so each send goes to the network.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Volley runs this off the main thread. The charset comes from the response headers, and a
     * body that is not a JSON object, or has an unknown charset, is turned into a ParseError for
     * the error listener.
     */
    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Protected and not final, so a subclass can take the parsed object here before or instead of
     * the listener.
     */
    protected void deliverJson(JSONObject object) {
        this.listener.onResponse(object);
    }

    /**
     * Only JSONObject reaches this point, because parseNetworkResponse produces nothing else on
     * success.
     */
    @Override
    protected void deliverResponse(Object response) {
        this.deliverJson((JSONObject)response);
    }
}
