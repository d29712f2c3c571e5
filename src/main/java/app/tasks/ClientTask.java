package app.tasks;

/**
 * Outcome of a RequestClient call, already complete when it is returned.
 */
public final class ClientTask {
    private final Object result;

    public ClientTask(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return result;
    }
}
