/*
 * Builds the Xero authorisation URL, checks the callback Xero sends back, and supplies the fixed
 * token, refresh, tenant-list and revocation endpoints. The order of calls matters.
 * getAuthEndpoint stores a random state value on this instance, and handleAuthResponse must run
 * afterwards on the same instance so it can compare the returned state with it. When the states
 * match and a code is present, the code is held for getAuthCode. modifyResource adds the tenant
 * header that later API requests carry.
 */
package melvefen.integration.oauth;

import au.com.melvefen.util.StringUtils;

import com.sun.jersey.api.client.WebResource;

import java.security.SecureRandom;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import melvefen.MelveFen;
import melvefen.database.integration.webservice.WebserviceIntegrationConfig;
import melvefen.integration.webservice.RestHelper;

/**
  * Handles the OAuth2 flow for Xero
  *
  */
public class XeroOAuth2Handler implements OAuth2ClientHandler
{
	/**
	 * Placeholder tokens that getAuthEndpoint replaces inside AUTH_URL. STATE also names the
	 * callback parameter once it is lower-cased.
	 */
	private static final String CLIENT_ID = "CLIENTID";
	private static final String REDIRECT = "REDIRECT";
	private static final String STATE = "STATE";
	private static final String CODE = "code";

	/**
	 * The scope list contains plain spaces; getAuthEndpoint turns them into %20 after the
	 * placeholders are filled.
	 */
	private static final String AUTH_URL = "https://login.xero.com/identity/connect/authorize?"
			+ "response_type=code&client_id=" + CLIENT_ID + "&"
			+ "redirect_uri=" + REDIRECT + "&"
			+ "scope=offline_access openid profile email accounting.contacts accounting.transactions&"
			+ "state=" + STATE;

	private static final String TOKEN_URL = "https://identity.xero.com/connect/token";
	private static final String REVOKE_URL = "https://identity.xero.com/connect/revocation";
	private static final String TENANTS_URL = "https://api.xero.com/connections";
	private static final String TENANT_KEY = "xero-tenant-id";

	private static final SecureRandom RANDOM = new SecureRandom();

	private String expectedState;
	private String authCode = null;

	@Override
	public String getAuthEndpoint(String redirectPath, WebserviceIntegrationConfig webConfig)
	{
		// The state is a number from 0 to 999998 written as decimal text. Calling this again
		// replaces the state, so only the most recent authorisation URL can pass
		// handleAuthResponse.
		expectedState = Integer.toString(RANDOM.nextInt(999999));
		String authEndpoint = AUTH_URL;
		authEndpoint = authEndpoint.replace(CLIENT_ID, webConfig.getClientId());
		String redir = redirectPath.replaceAll(":", "%3A").replaceAll("/", "%2F");
		authEndpoint = authEndpoint.replace(REDIRECT, redir);
		authEndpoint = authEndpoint.replace(STATE, expectedState);
		// This runs after every substitution, so spaces in the inserted values also become %20.
		authEndpoint = authEndpoint.replaceAll(" ", "%20");
		return authEndpoint;
	}

	@Override
	public String handleAuthResponse(HttpServletRequest req, HttpServletResponse resp)
	{
		// Clearing this first means a rejected callback never leaves an earlier code readable
		// through getAuthCode.
		authCode = null;
		// The lower-cased placeholder gives the query parameter name "state".
		String returnedState = req.getParameter(STATE.toLowerCase());
		String code = req.getParameter(CODE);

		MelveFen.LOG.info("Received xero response, with state " + returnedState);
		// equals is called on the stored state, so a missing returned state simply fails the
		// match. An empty or absent code also fails.
		if (expectedState.equals(returnedState) && !StringUtils.isEmpty(code))
		{
			MelveFen.LOG.info("State matches, proceeding");
			authCode = code;
			return "Xero authorisation successful";
		}
		else
		{
			MelveFen.LOG.error((StringUtils.isEmpty(code) ? "no" : "a") + " code, " + expectedState + "=expectedState " + returnedState + "=returnedState");
			throw new IllegalStateException("Cannot process Xero response, state is not correct. Expected:"
					+ expectedState + " but was " + returnedState);
		}
	}

	@Override
	public String getTokenEndpoint()
	{
		return TOKEN_URL;
	}

	@Override
	public String getTenantsEndpoint()
	{
		return TENANTS_URL;
	}

	@Override
	public String getAuthCode()
	{
		return authCode;
	}

	@Override
	public String getRefreshEndpoint()
	{
		return TOKEN_URL;
	}

	@Override
	public WebResource modifyResource(WebResource resource, WebserviceIntegrationConfig webConfig)
	{
		// Every request made through this resource sends the configured tenant id in the
		// xero-tenant-id header.
		resource.addFilter(new RestHelper.HttpHeaderFilter(TENANT_KEY, webConfig.getTenantId()));
		return resource;
	}

	@Override
	public String getDisconnectEndpoint()
	{
		return REVOKE_URL;
	}
}
