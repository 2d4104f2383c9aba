package melvefen.integration.oauth;

import com.sun.jersey.api.client.WebResource;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import melvefen.database.integration.webservice.WebserviceIntegrationConfig;

/**
 *
 * Generic OAuth 2.0 interface that accounts for most of the exceptions presented to the normal 3 Lo model.
 */
public interface OAuth2ClientHandler 
{
    /**
     * Returns the endpoint to be called by the user to ask the remote system to allow an application to get request tokens
     * @param redirectPath The uri which that remote system is to call back on
     * @param config The web config
     * @return The endpoint to be called by the user
     */
    String getAuthEndpoint(String redirectPath, WebserviceIntegrationConfig config);

    /**
     * The endpoint to gain Access and Refresh tokens
     * @return The endpoint to call
     */
    String getTokenEndpoint();

    /**
     * Called by the user on the provided redirect path (from #getAuthEndpoint)
     * @param req The servlet request
     * @param resp The servlet response
     * @return The feedback after the end point has been called or null if the default message should be used
     */
    String handleAuthResponse(HttpServletRequest req, HttpServletResponse resp);

    /**
     * Gets the auth code that was retrieved in the {@link #handleAuthResponse(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse) }
     * @return the auth code
     */
    String getAuthCode();

    /**
     * Gets the tenants endpoint to get information about the tenants for the consenting user
     * @return The endpoint for tenants or null if not required
     */
    String getTenantsEndpoint();

    /**
     * Refresh endpoint for acquiring a new access token from refresh if possible
     * @return The endpoint for refresh
     */
    String getRefreshEndpoint();
    
    /**
     * This is called after a client is constructed and set prior to any call to the resource.
     * Allows for setup or recording values prior to any request
     * @param resource The resource to be used for the request
     * @param webConfig The web config
     * @return The resource that was provided or a modified resource
     */
    WebResource modifyResource(WebResource resource, WebserviceIntegrationConfig webConfig);

    /**
     * Invoked when calling disconnect.
     * @return The endpoint for disconnect
     */
    String getDisconnectEndpoint();
}
