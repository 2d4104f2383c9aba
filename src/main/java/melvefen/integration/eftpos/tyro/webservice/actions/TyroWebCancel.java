/*
 * Cancels the Tyro transaction held in a TyroWebContext by sending an HTTP DELETE to its
 * transactions resource, and records the outcome as a state, an HTTP code and, for connection or
 * other failures, a message. The constructor builds the resource once, so doCancel can be called
 * again, and callers read getState, getCode and getMessage after each call.
 */
package melvefen.integration.eftpos.tyro.webservice.actions;

import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;

import java.net.HttpURLConnection;

import melvefen.MelveFen;
import melvefen.integration.webservice.RestHelper;

/**
 * Handle cancelling a Tyro transaction from the WebService Spec.
 *
 */
class TyroWebCancel extends TyroWebAction {

    private String url;
    private WebResource resource;
    private int attemptsToCancel;
    private TyroCancelState state;
    private int code;
    private String message;

    /**
     * Cancel a Tyro Transaction.
     *
     * @param context
     */
    TyroWebCancel(TyroWebContext context) {
        super(context);
        // Replaces the default of 30 seconds with the context's timeout, which is passed as both
        // timeout arguments of the SSL resource.
        this.TIMEOUT = context.getTimeout();
        url = context.getBaseUrlBuilder().append("/transactions/").append(context.getTxnId()).toString();
        RestHelper helper = new RestHelper();
        resource = helper.getSslResource(url, TyroWebHelper.createTrustManager(context.getServer(), context.getGuiHandler()), this.TIMEOUT, this.TIMEOUT);
        // The terminal key travels as the "key" parameter on every request made from this
        // resource.
        resource = helper.addParameter(resource, "key", context.getKey());

    }

    /**
     * Cancels a payment.
     */
    public void doCancel() {
        // Only the state is cleared; code and message keep whatever an earlier call set until
        // overwritten.
        state = null;
        MelveFen.LOG.info("Calling to Cancel Tyro Transaction:" + resource);


        try {
            WebResource.Builder builder = TyroWebHelper.addHeaderInfo(resource);
            MelveFen.LOG.info("Sending delete (cancel)");
            ClientResponse deleteOutput = builder.delete(ClientResponse.class);
            MelveFen.LOG.info("Received delete (cancel)");

            int responseCode = deleteOutput.getClientResponseStatus().getStatusCode();
            // Any status other than 200, including other 2xx codes, is treated as not cancelled.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                MelveFen.LOG.warn("Cannot cancel, response is not 200:" + deleteOutput);
                setCode(responseCode);
                state = TyroCancelState.CANNOT_CANCEL;
            }
            else {
                state = TyroCancelState.DONE;
            }

            setCode(responseCode);
            MelveFen.LOG.info("ResponceCode : " + responseCode);
        }
        catch (UniformInterfaceException ex) {
            int code = ex.getResponse().getStatus();
            MelveFen.LOG.error("Couldn't cancel the transaction:", ex);
            setCode(code);
            state = TyroCancelState.CANNOT_CANCEL;
        }
        catch (ClientHandlerException ex) {
            // A connection-level failure carries no HTTP response, so the code is left unchanged
            // and a readable message is set instead.
            MelveFen.LOG.error("Couldn't cancel the transaction, no connection: ", ex);
            state = TyroCancelState.ERROR;
            message = "Unable to cancel the transaction: no connection to the service";
        }
        catch (Exception ex) {
            MelveFen.LOG.error("Couldn't cancel the transaction, manually terminating:", ex);
            state = TyroCancelState.ERROR;
            message = "Exception while terminating the transaction, please consult the logs.";
        }
    }

    /**
     * Number of attempts made to cancel the transaction.
     */
    public int getAttemptsToCancel() {
        // doCancel never changes this count; callers keep it with the setter and
        // incrementAttemptsToCancel.
        return attemptsToCancel;
    }

    /**
     * Sets the amount of attempts made to cancel transaction.
     *
     * @param attemptsToCancel
     */
    public void setAttemptsToCancel(int attemptsToCancel) {
        this.attemptsToCancel = attemptsToCancel;
    }

    public void incrementAttemptsToCancel(int i) {
        // Adds i, whatever its sign, to the running count.
        this.attemptsToCancel += i;
    }

    /**
     * If there was an error in an attempt to cancel.
     *
     * @return
     */
    public String getMessage() {
        return message;
    }

    void setMessage(String message) {
        this.message = message;
    }

    /**
     * If there was an error, the response code from HTTP.
     *
     * @return
     */
    public int getCode() {
        // Zero until a response or a UniformInterfaceException sets it.
        return code;
    }

    void setCode(int code) {
        this.code = code;
    }

    /**
     * Get the state of the cancellation.
     *
     * @return
     */
    public TyroCancelState getState() {
        return state;
    }

    void setState(TyroCancelState state) {
        this.state = state;
    }

    /**
     * The state of a cancellation.
     */
    public static enum TyroCancelState {

        /**
         * DONE follows a 200 reply, CANNOT_CANCEL a non-200 reply or a UniformInterfaceException,
         * ERROR any other exception; getState returns null before the first doCancel.
         */
        ERROR, CANNOT_CANCEL, DONE;
    }
}
