package app.request.model;

import android.content.Context;

import app.moduleinstall.RequestClientImpl;

public abstract class ClientFactory {
    /**
     * Creates a request client for the given context.
     *
     * @param context the Context used by the client.
     * @return the RequestClient, never null.
     */
    public static RequestClient create(Context context) {
        // A new client per call; nothing is cached or shared.
        return new RequestClientImpl(context);
    }
}
