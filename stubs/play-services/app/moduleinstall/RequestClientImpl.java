package app.moduleinstall;

import android.content.Context;

import app.request.model.ClientRequest;
import app.request.model.CountParcel;
import app.request.model.RequestClient;
import app.request.model.SeatingOption;

import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play services' module installer, a service that does not run here (stubs/): every
 * request finds its APIs already there. An install request answers (session 0, already installed)
 * and an availability request answers (available, status 0).
 */
public final class RequestClientImpl implements RequestClient {
    public RequestClientImpl(Context context) {
    }

    @Override
    public Task request(ClientRequest request) {
        // Ignores the request, whereas Play services would install missing modules.
        return Tasks.forResult(new CountParcel(0, true));
    }

    @Override
    public Task requestAll(OptionalModuleApi... apis) {
        return Tasks.forResult(new SeatingOption(true, 0));
    }
}
