package melvefen.integration.bartabs;

/**
 * The outcome of a request to a bar tab integration server, with the server's response when one
 * was read.
 */
public class BarTabIntegrationServerResponseWrapper<T> {

    private final boolean success;

    private final T response;

    public BarTabIntegrationServerResponseWrapper(boolean success) {
        this(success, null);
    }

    public BarTabIntegrationServerResponseWrapper(boolean success, T response) {
        this.success = success;
        this.response = response;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getResponse() {
        return response;
    }
}
