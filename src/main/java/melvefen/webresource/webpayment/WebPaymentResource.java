/*
 * Handles the browser redirect back from PayPal during payment setup: a GET on /authorise/{id}
 * loads the web payment integration with that id and, when its stored authorisation code is "1"
 * and a non-empty code query parameter arrived, stores the new code, saves it and starts OAuth
 * pairing. Every outcome returns a small HTML page for the browser window.
 */
package melvefen.webresource.webpayment;

import au.com.melvefen.persistence.PersistenceManager;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import melvefen.MelveFen;
import melvefen.database.integration.webpayment.WebPaymentIntegration;
import melvefen.integration.paypal.PayPalComms;

@Path("")
public class WebPaymentResource {

    @Path("/authorise/{id}")
    @GET
    @Produces("text/html")
    public String PayPalAuthorise(@PathParam("id") long serviceId, @QueryParam("code") String code) {
        MelveFen.LOG.info("Received callback from Paypal for id " + serviceId);
        WebPaymentIntegration paypal = PersistenceManager.getByID(serviceId, WebPaymentIntegration.class);
        // A missing integration, or a code that is absent or empty, skips both branches and ends
        // at the error page below.
        if (paypal != null && code != null && !code.isEmpty()) {
            // Only a stored code of exactly "1" is accepted, so once a real code has been saved,
            // later callbacks get the invalid page and cannot overwrite it.
            if ("1".equals(paypal.getAuthCode())) {
                MelveFen.LOG.info("Received PayPal Authorisation code for payment integration "+paypal.getMerchantEmail());
                // The code is saved before pairing, and PayPalComms is then built from this
                // updated object.
                paypal.setAuthCode(code);
                paypal.save();

                PayPalComms pp = new PayPalComms(paypal);
                pp.doOAuthPairing();

                return "<html><img src=\"http://localhost/WebStart/images/PayPalAuthorised.png\"></html>";
            } else {
                MelveFen.LOG.info("Call made to set authorisation code, when the code has not been requested.");
                return "<html><h1>This call is invalid</h1></html>";
            }
        }
        // we cannot authenticate
        MelveFen.LOG.error("Invalid path or code:" + serviceId + " code:" + (code == null || code.isEmpty() ? code : "****"));
        return "<html><h1>MelveFen POS Cannot configure PayPal Payments due to an error.<br><br>Please close the browser window.</h1></html>";
    }
}
