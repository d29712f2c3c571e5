package app.request.model;

/**
 * Tag handed to a ClientRequest by its builder.
 */
public interface BuilderTag {
}
