/*
 * Holds the outcome of an outgoing service call in final fields; the nested builder fixes the
 * success flag when created, optionally takes a message, and build copies both into a new
 * response.
 */
package melvefen.integration.cloudback;

public class OMOutgoingServiceResponse implements OutgoingServiceResponse {

    private final boolean successful;

    private final String message;

    private OMOutgoingServiceResponse(OMOutgoingServiceResponseBuilder builder) {
        this.successful = builder.successful;
        this.message = builder.message;
    }

    @Override
    public boolean isSuccessful() {
        return this.successful;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    public static class OMOutgoingServiceResponseBuilder {

        private final boolean successful;

        private String message;

        public OMOutgoingServiceResponseBuilder(boolean successful) {
            this.successful = successful;
        }

        /**
         * Returns this builder so calls chain; a second call replaces the earlier message, and
         * skipping it leaves getMessage returning null.
         */
        public OMOutgoingServiceResponseBuilder message(String message) {
            this.message = message;
            return this;
        }

        public OMOutgoingServiceResponse build() {
            return new OMOutgoingServiceResponse(this);
        }
    }
}
