/*
 * Sends the loyalty server's SOAP calls over HTTPS and returns parsed response objects, or null on
 * any failure. Each public call gets a builder from createBuilder for one service path, posts an
 * envelope built by the matching response class, accepts only 2xx statuses, extracts the named
 * element from the SOAP body and unmarshals it. Server address and username are read from the
 * LoyaltyIntegrationConfig singleton on every call. Exceptions are logged and swallowed, so
 * callers must check for null.
 */
package melvefen.integration.loyalty.trac;

import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import melvefen.MelveFen;
import melvefen.database.integration.LoyaltyIntegrationConfig;
import melvefen.integration.webservice.RestHelper;

import java.util.Base64;

public class TracIntegrationProcessor
{
    /**
     * Appended to the configured server address: player lookups, login, and balance management.
     */
    public static final String PLAYER_URI = "/xbis/player/player.srf";
    public static final String WEB_URI = "/xbis/wbuser/wbuser.srf";
    public static final String WBMGT_URI = "/xbis/wbmgt/wbmgt.srf";

    /**
     * Global mutable flag read by every createBuilder call; when true, a Basic Authorization
     * header is added.
     */
    public static boolean isTestAuthRequired = false;

    /**
     * Certificates are checked against the JVM default trust store through the first
     * X509TrustManager the factory offers.
     */
    private static X509TrustManager defaultTrustManager() throws Exception
    {
	TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	// A null KeyStore makes the factory load the default trust store.
	tmf.init((KeyStore) null);
	for (TrustManager tm : tmf.getTrustManagers())
	{
	    if (tm instanceof X509TrustManager)
	    {
		return (X509TrustManager) tm;
	    }
	}
	throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * For example, address X and PLAYER_URI give X/xbis/player/player.srf. Any exception yields
     * null, which makes the caller's post throw and end in that caller's catch.
     */
    public static WebResource.Builder createBuilder(String extraUri)
    {
	try
	{
	    RestHelper rest = new RestHelper();
	    // The same value is passed as both timeout arguments.
	    Integer TIMEOUT = 5000;

	    String uri = LoyaltyIntegrationConfig.getInstance().getServerIPAddress() + extraUri;

	    WebResource resource =
		    rest.getSSLWebResource(uri, defaultTrustManager(), TIMEOUT, TIMEOUT, "TLSv1.2");

	    // auth header - used when coding against its test server
	    if (isTestAuthRequired)
	    {
		String authString = "API_USER:API_PASSWORD";
		Base64.Encoder enc = Base64.getEncoder();
		String authStringEnc = enc.encodeToString(authString.getBytes());
		// Both branches set the dp-meta-option header and XML content and accept types; only the
		// Authorization header differs.
		return resource.header("Authorization", "Basic " + authStringEnc).header("dp-meta-option", "none")
			.type("application/xml").accept("application/xml");
	    }
	    else
	    {
		return resource.header("dp-meta-option", "none").type("application/xml")
			.accept("application/xml");
	    }
	}
	catch (Exception ex)
	{
	    MelveFen.LOG.error("Error creating builder for trac request", ex);
	}
	return null;
    }

    public static TracSessionToken getSessionToken(String user, String password)
    {
	try
	{
	    MelveFen.LOG.info("Sending Session Token Request To Trac");
	    WebResource.Builder builder = createBuilder(WEB_URI);
	    String soapData =
		    TracSessionToken.getSoapRequest(LoyaltyIntegrationConfig.getInstance().getServerIPAddress(), user,
						    password);
	    ClientResponse response = builder.post(ClientResponse.class, soapData);
	    // Integer division maps every 2xx status to 2: 204/100 = 2 passes, 302/100 = 3 fails.
	    boolean fine = (response.getStatus() / 100) == 2;
	    if (!fine)
	    {
		MelveFen.LOG.warn("Session Token Response Failed: " + response.getStatus() + " " + response.getEntity(String.class));
		return null;
	    }
	    // Keeps only the loginuserResponse element so JAXB can bind it as a root element.
	    String responseXML = TracResponse.grabSOAPBody(response.getEntity(String.class), "loginuserResponse");

	    MelveFen.LOG.info("Trac Session Token Request Successful");
	    return TracSessionToken.getTokenFromXML(responseXML);
	}
	catch (Exception ex)
	{
	    // Message-only logging at info level; the caller sees the same null as for a bad status.
	    MelveFen.LOG.info(ex.getMessage());
	    return null;
	}
    }

    /**
     * Needs a session number from getSessionToken; server-side errors arrive in the returned
     * object's result code, not as null.
     */
    public static TracAccountInfo getAccInfo(String sessionnumber, String plrlookupnumber)
    {
	try
	{
	    MelveFen.LOG.info("Sending Account Info Request To Trac");
	    WebResource.Builder builder = createBuilder(PLAYER_URI);
	    String soapData =
		    TracAccountInfo.getSoapRequest(LoyaltyIntegrationConfig.getInstance().getServerIPAddress(), sessionnumber,
						   plrlookupnumber);
	    ClientResponse response = builder.post(ClientResponse.class, soapData);
	    boolean fine = (response.getStatus() / 100) == 2;
	    if (!fine)
	    {
		MelveFen.LOG.warn("Session Account Info Response Failed: " + response.getStatus() + " " + response.getEntity(String.class));
		return null;
	    }
	    String responseXML = TracResponse.grabSOAPBody(response.getEntity(String.class), "getacctinfoResponse");

	    MelveFen.LOG.info("Trac Account Info Request Successful");
	    return TracAccountInfo.getAccFromXML(responseXML);
	}
	catch (Exception ex)
	{
	    MelveFen.LOG.info(ex.getMessage());
	    return null;
	}
    }

    public static TracPlayerSearch getPlayerFromCard(String sessionnumber, String cardnumber)
    {
	try
	{
	    MelveFen.LOG.info("Sending Player Info Request To Trac");
	    WebResource.Builder builder = createBuilder(PLAYER_URI);
	    String soapData =
		    TracPlayerSearch.getSoapRequest(LoyaltyIntegrationConfig.getInstance().getServerIPAddress(), sessionnumber,
						   cardnumber);
	    ClientResponse response = builder.post(ClientResponse.class, soapData);
	    boolean fine = (response.getStatus() / 100) == 2;
	    if (!fine)
	    {
		MelveFen.LOG.warn("Session Player Info Response Failed: " + response.getStatus() + " " + response.getEntity(String.class));
		return null;
	    }
	    String responseXML = TracResponse.grabSOAPBody(response.getEntity(String.class), "playersearchResponse");

	    MelveFen.LOG.info("Trac Player Info Request Successful");
	    return TracPlayerSearch.getAccFromXML(responseXML);
	}
	catch (Exception ex)
	{
	    MelveFen.LOG.info(ex.getMessage());
	    return null;
	}
    }

    /**
     * No session token is used; the configured username is sent as the user ID.
     */
    public static TracAdjustPoints adjustPlayerPoints(String plrlookupnumber, String adjType, String adjPoints)
    {
	try
	{
	    MelveFen.LOG.info("Sending Player Adjust Points Info: Player - " + plrlookupnumber + ", Points - " + adjPoints + ", Type: " + adjType);
	    WebResource.Builder builder = createBuilder(WBMGT_URI);
	    String soapData =
		    TracAdjustPoints.getSoapRequest(LoyaltyIntegrationConfig.getInstance().getServerIPAddress(),
						    LoyaltyIntegrationConfig.getInstance().getUsername(),
						   plrlookupnumber, adjType, adjPoints);
	    ClientResponse response = builder.post(ClientResponse.class, soapData);
	    boolean fine = (response.getStatus() / 100) == 2;
	    if (!fine)
	    {
		MelveFen.LOG.warn("Session Token Response Failed: " + response.getStatus() + " " + response.getEntity(String.class));
		return null;
	    }
	    String responseXML = TracResponse.grabSOAPBody(response.getEntity(String.class), "adjustplayerbalancemanResponse");

	    MelveFen.LOG.info("Trac Adjust Player Points Request Successful");
	    return TracAdjustPoints.getResponseFromXML(responseXML);
	}
	catch (Exception ex)
	{
	    MelveFen.LOG.info(ex.getMessage());
	    return null;
	}
    }


}
