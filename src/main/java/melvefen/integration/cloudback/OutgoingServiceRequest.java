package melvefen.integration.cloudback;

/**
 * Represents the parameters needed for an outgoing service request.
 *
 */
public interface OutgoingServiceRequest {

}
