package melvefen.integration.drivertracking;

/**
 *
 * Factory to get the appropriate driver tracking client / handler.
 *
 */
public enum DBDriverTrackingClientFactory {

    /**
     * There is a single constant, so all callers share one cached client.
     */
    Instance;
    private DBDriverTrackingClient client;

    public DBDriverTrackingClient getClient() {
        // The client is created on the first request and reused afterwards.
        if (client == null) {
            client = new DBDriverTrackingClient();
        }
        return client;
    }

    /**
     * Replaces the cached client.
     * @param newInstance the client to use
     */
    public void overrideInstance(DBDriverTrackingClient newInstance){
        // Passing null makes the next getClient call create a fresh client.
        client = newInstance;
    }
}
