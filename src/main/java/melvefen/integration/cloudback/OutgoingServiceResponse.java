package melvefen.integration.cloudback;

/**
 * Represents the response from an outgoing service request.
 *
 */
public interface OutgoingServiceResponse {
    /**
     * @return True if the web service was successful.
     */
    boolean isSuccessful();

    /**
     * @return The message from the web service
     */
    String getMessage();
}
