/*
 * Opens the user's browser on a PayPal authorisation page for one WebPaymentIntegration. start
 * first requires enabled webservices and a detected external IP. It then resets the stored auth
 * code and tokens, saves them, and opens the URL built by getUri. getUri appends the authorize
 * path, scope, response type, a local redirect address ending in the integration ID, and the
 * client id to the integration's endpoint URL.
 */
package melvefen.integration.paypal;

import au.com.melvefen.util.IPAddressUtils;

import com.sun.jersey.api.client.WebResource;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

import melvefen.MelveFen;
import melvefen.database.integration.WebResourceIntegration;
import melvefen.database.integration.online.OnlineIntegrationConfig;
import melvefen.database.integration.webpayment.WebPaymentIntegration;
import melvefen.integration.webservice.RestHelper;

/**
 * Redirect tool that handles the authorisation with PayPal
 */
class PayPalIntegrationAuthorisation {

    private final String melveFenAppId;
    private final WebPaymentIntegration integration;
    private final String scope;

    PayPalIntegrationAuthorisation(WebPaymentIntegration integration, String scope) {
        String AppID = "YOUR_PAYPAL_APP_ID";
        String AppSecret = "YOUR_PAYPAL_APP_SECRET";
        this.integration = integration;
        // The integration's own app id wins; the built-in value is used only when that id is null.
        this.melveFenAppId = (integration.getAppId() == null) ? AppID : integration.getAppId();
        this.scope = scope;

    }

    /**
     * Method to issue an authorisation request and redirect browser
     */
    void start() {
        if (!WebResourceIntegration.getInstance().isEnabled()) {
            MelveFen.LOG.warn("Cannot have redirect if webservices are not enabled.");
            return;
        }
        String extIp = IPAddressUtils.getIPAddress();
        if (extIp == null) {
            MelveFen.LOG.warn("Cannot find external IP, cannot perform redirect");
            return;
        }
        // The one-character code marks authorisation as pending: PayPalOAuth rejects codes shorter
        // than five characters, so no token request runs until the callback stores a real code.
        integration.setAuthCode("1");
        integration.clearTokenData();
        integration.save();

        URI uri = getUri(extIp);
        try {
            Desktop.getDesktop().browse(uri);
        } catch (IOException ex) {
            MelveFen.LOG.error("Cannot load up browser to accept PayPalPayments", ex);
        }

    }

    URI getUri(String externalIp) {
        RestHelper rest = new RestHelper();
        OnlineIntegrationConfig config = OnlineIntegrationConfig.getDefaultInstance();
        // The endpoint URL is joined directly to "authorize", so it needs a trailing slash, as the
        // defaults in PayPalTool have.
        WebResource resource = rest.getResource(integration.getWebserviceConfig()
            .getEndpointUrl() + "authorize", config.getPaypalConnectionTimeout(), config.getPaypalReadTimeout());

        resource = rest.addParameter(resource, "scope", scope);
        resource = rest.addParameter(resource, "response_type", "code");

        // The callback lands on port 8090 of this machine, and the ID at the end ties it to this
        // integration.
        StringBuilder SB = new StringBuilder("http://localhost:8090/");
        SB.append("integration/webpayment/authorise/");

        SB.append(integration.getID());
        resource = rest.addParameter(resource, "redirect_uri", SB.toString());
        resource = rest.addParameter(resource, "client_id", melveFenAppId);

        return resource.getURI();
    }

}
