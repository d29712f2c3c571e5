package app.request.model;

import app.api.ApiSpec;
import app.tasks.ClientTask;

/**
 * Entry point for submitting API requests; each call returns a task for tracking completion.
 */
public interface RequestClient {
    /**
     * Submits the given request.
     *
     * @param apiSpec the request to submit.
     * @return the task for the request
     */
    public ClientTask request(ClientRequest apiSpec);

    /**
     * Requests the specified APIs.
     *
     * @param apiSpec APIs to request.
     * @return the task for the request
     */
    public ClientTask requestAll(ApiSpec... apiSpec);

}
