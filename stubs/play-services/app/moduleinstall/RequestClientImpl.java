package app.moduleinstall;

import android.content.Context;

import app.api.ApiSpec;
import app.request.model.ClientRequest;
import app.request.model.CountParcel;
import app.request.model.RequestClient;
import app.request.model.SeatingOption;
import app.tasks.ClientTask;

/**
 * Stand-in for Play services' module installer, a service that does not run here (stubs/): every
 * request finds its APIs already there. An install request answers (session 0, already installed)
 * and an availability request answers (available, status 0).
 */
public final class RequestClientImpl implements RequestClient {
    public RequestClientImpl(Context context) {
    }

    @Override
    public ClientTask request(ClientRequest request) {
        return new ClientTask(new CountParcel(0, true));
    }

    @Override
    public ClientTask requestAll(ApiSpec... apis) {
        return new ClientTask(new SeatingOption(true, 0));
    }
}
