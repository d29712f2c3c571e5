package app.moduleinstall;

import android.content.Context;

import app.api.ApiSpec;
import app.request.model.ClientRequest;
import app.request.model.CountParcel;
import app.request.model.RequestClient;
import app.request.model.SeatingOption;
import app.tasks.ClientTask;

/**
 * The APIs this app asks for ship inside it, so every request finds them already there: an
 * install request answers (session 0, already installed) and an availability request answers
 * (available, status 0).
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
