package melvefen.webresource;

import javax.ws.rs.core.Response;

public class WebValidatorResponse {

    private final boolean successful;
    private String message;
    private Response.Status status;
    private WebValidatorTransferable transferableData;

    private WebValidatorResponse(WebValidatorResponseBuilder builder) {
        this.successful = builder.successful;
        this.message = builder.message;
        this.status = builder.status;
        this.transferableData = builder.transferableData;
    }

    /**
     * Builder class for the WebValidatorResponse object.
     */
    public static class WebValidatorResponseBuilder {

        private final boolean successful;
        private String message;
        private Response.Status status;
        private WebValidatorTransferable transferableData;

        public WebValidatorResponseBuilder(boolean successful) {
            this.successful = successful;
        }

        /**
         * @param msg The user readable reason
         * @return This builder
         */
        public WebValidatorResponseBuilder message(String msg) {
            this.message = msg;
            return this;
        }

        /**
         * @param value A valid status from {@link javax.ws.rs.core.Response.Status}.
         * @return This builder
         */
        public WebValidatorResponseBuilder status(Response.Status value) {
            this.status = value;
            return this;
        }

        /**
         * @param data Data to pass back with the response
         * @return This builder
         */
        public WebValidatorResponseBuilder transferableData(WebValidatorTransferable data) {
            this.transferableData = data;
            return this;
        }

        public WebValidatorResponse build() {
            return new WebValidatorResponse(this);
        }
    }

    /**
     * @return True if the entity was validated, false otherwise.
     */
    public boolean isSuccessful() {
        return this.successful;
    }

    /**
     * @return user readable reason or null if none.
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * @return  A valid value from {@link javax.ws.rs.core.Response.Status} or null.
     */
    public Response.Status getStatus() {
        return this.status;
    }

    /**
     * @return The data passed back with the response, or null if none.
     */
    public WebValidatorTransferable getTransferableData() {
        return this.transferableData;
    }


}
