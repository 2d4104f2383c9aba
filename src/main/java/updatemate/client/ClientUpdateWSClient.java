package updatemate.client;

/**
 * Client of the UpdateMate web service.
 */
public interface ClientUpdateWSClient {

    /**
     * The UpdateMate site id of this store, or null when it cannot be obtained.
     */
    Long getSiteId();
}
