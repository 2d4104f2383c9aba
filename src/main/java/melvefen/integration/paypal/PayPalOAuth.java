/*
 * Exchanges PayPal OAuth grants for tokens and keeps them on one WebPaymentIntegration. getTokens
 * sends the stored authorisation code and refreshTokens sends the stored refresh token. Both build
 * a form and pass it to handleTokenRequest, which posts it with Basic client credentials, reads
 * the JSON reply, and writes the access token, refresh token and expiry back before saving.
 * checkValidTokenAndResfreshIfRequired and hasValidToken judge the stored expiry against
 * BUFFER_TIME, and the refresh paths are synchronized on this instance.
 */
package melvefen.integration.paypal;

import au.com.melvefen.configuration.Config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.representation.Form;
import com.sun.jersey.core.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Map;

import javax.ws.rs.core.MediaType;

import melvefen.MelveFen;
import melvefen.database.integration.online.OnlineIntegrationConfig;
import melvefen.database.integration.webpayment.WebPaymentIntegration;
import melvefen.integration.webservice.RestHelper;

/**
 * Helper class to maintain OAuth with the PayPal Webservice
 */
public class PayPalOAuth {

    // the refresh time of a token.
    static final int BUFFER_TIME = 300000;
    private static final String AppID = "YOUR_PAYPAL_APP_ID";
    private static final String AppSecret = "YOUR_PAYPAL_APP_SECRET";
    private static final String URL = "https://www.paypal.com/webapps/hereapi/merchant/v1/locations";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String AUTH = "https://www.paypal.com/webapps/auth/protocol/openchannel/v1/authorize";
    private static final String SCOPE = "https://uri.paypal.com/services/paypalhere";
    /**
     * Not final because setWebPaymentIntegration can swap it, and every later call reads the
     * current one.
     */
    private WebPaymentIntegration integration;
    private final RestHelper rest;

    public PayPalOAuth(WebPaymentIntegration integration) {
        this.integration = integration;
        this.rest = new RestHelper();
    }

    /**
     * Gives the Basic credential: "id:secret" as ASCII bytes, Base64 encoded. If the charset
     * lookup fails, the result is an empty string and the header carries only "Basic ".
     */
    private String getClientIdAndSecret() {

        String clientId = AppID;
        String clientSecret = AppSecret;

        String toEncode = clientId + ":" + clientSecret;

        String output = "";
        try {
            output = new String(Base64.encode(toEncode.getBytes(Charset.forName("ASCII"))), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            MelveFen.LOG.error("error encoding!", e);
        }
        return output;

    }

    /**
     * Create a URL and form to get the access tokens.
     */
    public void getTokens() {

        // A code under five characters, such as the "1" set while authorisation is pending, means
        // no grant has come back yet.
        if (integration.getAuthCode() == null || integration.getAuthCode().length() < 5) {
            throw new IllegalStateException("Cannot ask for tokens if the authorisation has not already been granted");
        }
        String url = "https://www.paypal.com/webapps/auth/protocol/openidconnect/v1/tokenservice";

        OnlineIntegrationConfig config = OnlineIntegrationConfig.getDefaultInstance();
        WebResource resource = rest.getResource(url, config.getPaypalConnectionTimeout(), config.getPaypalReadTimeout());

        Form input = new Form();
        input.add("grant_type", "authorization_code");
        input.add("code", integration.getAuthCode());
        input.add("scope", SCOPE);

        // Failures do not reach the caller; handleTokenRequest only logs them, so check
        // hasValidToken afterwards.
        handleTokenRequest(resource, input);

    }

    public synchronized void refreshTokens() {
        if (integration.getAuthCode() == null || integration.getAuthCode().length() < 5) {
            throw new IllegalStateException("Cannot ask for tokens if the authorisation has not already been granted");
        }
        String url = "https://www.paypal.com/webapps/auth/protocol/openidconnect/v1/tokenservice";

        // Unlike getTokens, no configured timeouts are passed here.
        WebResource resource = rest.getResource(url);

        Form input = new Form();
        input.add("grant_type", "refresh_token");
        input.add("refresh_token", integration.getRefreshToken());
        input.add("scope", SCOPE);

        handleTokenRequest(resource, input);
    }

    /**
     * Sets authorisation header and posts form to resource, retrieving token and storing relevant details in
     * integration object
     *
     * @param resource
     * @param input
     */
    private void handleTokenRequest(WebResource resource, Form input) {

        // Taken before the post, so expiry counts from the start of the request: expires_in 28800
        // gives a stored expiry eight hours after that moment.
        Calendar cal = Calendar.getInstance();
        try {
            WebResource.Builder builder = resource.header("Authorization", "Basic " + getClientIdAndSecret());
            ClientResponse response = builder.accept(new MediaType[]{MediaType.APPLICATION_JSON_TYPE})
                .post(ClientResponse.class, input);

            ObjectMapper mapper = new ObjectMapper();
            Map output = mapper.readValue(response.getEntityInputStream(), Map.class);

            // An error reply throws before any field is changed; the catch below logs it and the
            // stored tokens stay as they were.
            if (output.containsKey("error")) {
                MelveFen.LOG.error("Error: " + output.get("error") + "\nDesc: " + output.get("error_description"));
                throw new IllegalStateException("Error communicating with PayPal Webservice");
            }
            if (Config.isDebuging()) {
                StringBuilder SB = new StringBuilder("Got response for token:\r\n");
                for (Object key : output.keySet()) {
                    // tokens are masked so they never end up in the log
                    Object logValue = ACCESS_TOKEN.equals(key) || "refresh_token".equals(key) ? "****" : output.get(key);
                    SB.append(key).append(":").append(logValue).append("\r\n");
                }
                MelveFen.LOG.info(SB.toString());
            }

            integration.setAccessToken(String.valueOf(output.get(ACCESS_TOKEN)));
            // When the reply has no refresh token, the previous one is kept.
            if (output.get("refresh_token") != null) {
                integration.setRefreshToken(String.valueOf(output.get("refresh_token")));
            }
            Object expiry = output.get("expires_in");
            if (expiry == null) {
                // The access token is already set on the object at this point, but without
                // expires_in nothing is saved.
                throw new IllegalStateException(
                    "Error communicating with PayPal Webservice - missing expires_in field in parameters returned");
            }
            int expiryInSeconds = Integer.parseInt(String.valueOf(expiry));

            cal.add(Calendar.SECOND, (expiryInSeconds));
            integration.setExpiryDate(cal.getTime());
            integration.save();
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot retrieve token from PayPal", ex);
        }
    }

    /**
     * Check for valid tokens and refresh if expired. If the tokens exist but are about to expire, a refresh will be
     * requested and the method returns whether a valid token is held afterwards. If the access tokens have not
     * already been created, the method returns false.
     */
    public synchronized boolean checkValidTokenAndResfreshIfRequired() {
        if (integration.getAccessToken() == null || integration.getExpiryDate() == null) {
            return false;
        }
        // Refreshes once expiry is within BUFFER_TIME of now: an expiry four minutes ahead gives
        // 240000 <= 300000, so a refresh runs.
        if (integration.getExpiryDate().getTime() <= (System.currentTimeMillis() + BUFFER_TIME)) {
            MelveFen.LOG.info("Token Has Expired, refreshing");
            refreshTokens();
            // The result re-reads the stored token, because refreshTokens reports failure only in
            // the log.
            return hasValidToken();
        }

        return true;
    }

    public boolean hasValidToken() {
        // The buffer is subtracted here: an expiry four minutes in the past gives -240000 >
        // -300000, so the token still counts as valid.
        return integration.getAccessToken() != null && integration.getExpiryDate() != null && integration.getExpiryDate()
            .getTime() > (System.currentTimeMillis() - BUFFER_TIME);
    }

    void setWebPaymentIntegration(WebPaymentIntegration webIntegration) {
        this.integration = webIntegration;
    }

}
