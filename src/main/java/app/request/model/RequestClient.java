package app.request.model;

import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.tasks.Task;

/**
 * Entry point for submitting API requests; each call returns a task for tracking completion.
 */
public interface RequestClient {
    /**
     * Submits the given request.
     *
     * @param request the request to submit.
     * @return the task for the request
     */
    public Task request(ClientRequest request);

    /**
     * Requests the specified APIs.
     *
     * @param apis APIs to request.
     * @return the task for the request
     */
    public Task requestAll(OptionalModuleApi... apis);

}
