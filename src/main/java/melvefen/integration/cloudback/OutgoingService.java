package melvefen.integration.cloudback;

/**
 * Outgoing web service contract.
 *
 */
public interface OutgoingService<T extends OutgoingServiceRequest> {
    /**
     * Executes the service request.
     *
     * @param serviceRequest The request parameters
     *
     * @return The service response
     */
    OutgoingServiceResponse execute(T serviceRequest);
}
