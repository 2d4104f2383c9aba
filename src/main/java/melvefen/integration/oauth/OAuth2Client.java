/*
 * Runs an OAuth 2.0 authorization-code flow and keeps the resulting tokens in a
 * WebserviceIntegrationConfig. initiateAuthorization opens the consent page and starts a local
 * MicroServer, whose servlet passes the callback to the handler. initiateTokens then exchanges the
 * code, fetches tenants and, for the Xero URL, enables a refresh schedule. Later requests go
 * through createAPIResource or validate, which refresh first when the expiry is missing or near.
 * The config, the endpoint-supplying handler and the nullable server are shared across these
 * calls, and outcomes surface as GUI dialogs and statusSignal emissions.
 */
package melvefen.integration.oauth;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.HtmlUtils;
import au.com.melvefen.util.StringUtils;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.representation.Form;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Calendar;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import melvefen.MelveFen;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.integration.webservice.WebserviceIntegrationConfig;
import melvefen.database.schedule.Schedule;
import melvefen.integration.finance.xero.XeroWebserviceHelper;
import melvefen.integration.webservice.RestHelper;
import melvefen.internationalization.Internationalization;
import melvefen.microserver.MicroServer;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Base64;

public class OAuth2Client 
{
    /**
     * Holds client credentials, tokens, expiry, timeouts and tenant data; the flows below read it
     * and save it after changing tokens or tenant data.
     */
    private final WebserviceIntegrationConfig webConfig;
    
    /**
     * Supplies the provider-specific endpoints and auth-code handling, and may alter each API
     * resource before it is returned.
     */
    private final OAuth2ClientHandler handler;
    
    private final GuiHandler gui;

        
    /*
       * Signals
       */
    public final Signal<WebserviceIntegrationConfig, Boolean, ?, ?, ?> statusSignal = Signals.createSignal(WebserviceIntegrationConfig.class, 
                                                                                                                      "webConfig", 
                                                                                                                      Boolean.class, 
                                                                                                                      "status");
      
    
    // Nullable
    private MicroServer server;
    /**
     * Prefix for getRedirectPath, which appends port and a path equal to contextPath; together
     * they must point at the MicroServer started in initiateAuthorization.
     */
    private final String redirect = "http://localhost:";
    private final int port = 8228;
    private final String contextPath = "/oauth/auth";
    
    
    // General Constants
    private static final String AUTH_GRANT = "authorization_code";
    private static final String REFRESH_GRANT = "refresh_token";
    private static final String GRANT_TYPE = "grant_type";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String TOKEN = "token";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String EXPIRES_IN = "expires_in";
    private static final String CODE = "code";
    private static final String REDIRECT_URI = "redirect_uri";
    private static final String XERO_AUTH_URL = "https://api.xero.com/api.xro/2.0/";    
    /**
     * Fallback for both connection and read timeouts, used only when the config leaves that
     * timeout null.
     */
    private static final Integer TIMEOUT = 5000;
    
    // Whether the system browser is opened during authorisation
    private boolean useBrowser = true;
    

    public OAuth2Client(WebserviceIntegrationConfig webConfig, OAuth2ClientHandler handler, GuiHandler gui)
    {
        // Later methods dereference all three without checks, so nulls are rejected here rather
        // than failing partway through a flow.
        if (handler == null || webConfig == null || gui == null)
            throw new IllegalArgumentException("Web Config and OAuth2ClientHandler and Gui cannot be null");
        
        this.webConfig = webConfig;
        this.handler = handler;
        this.gui = gui;
    }
    
    /**
     * Sets whether the system browser is opened during authorisation
     * @param value true to open the browser
     */
    void setUseBrowser(boolean value)
    {
        this.useBrowser = value;
    }
    
    /**
     * Returns the platform's default certificate-validating trust manager
     */
    private static X509TrustManager defaultTrustManager()
    {
        try
        {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null KeyStore makes the factory use the platform's default trust
            // store, so server certificates are checked against the system's trusted roots.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers())
            {
                if (manager instanceof X509TrustManager)
                    return (X509TrustManager) manager;
            }
        }
        catch (GeneralSecurityException ex)
        {
            MelveFen.LOG.error("Cannot load the default trust manager", ex);
        }
        // Reached both when loading failed and when no X509TrustManager was returned, so callers
        // get this exception rather than a null manager.
        throw new IllegalStateException("No default X509TrustManager available");
    }

    public WebResource createAPIResource(String endpoint)
    {
        // A failed refresh returns null, so callers must check the result; the access token is
        // read only after this step, so a refreshed token is the one attached.
        if (needsRefresh() && !initiateRefresh())
            return null;
        RestHelper rs = new RestHelper();
        WebResource resource = createWebResource(rs,endpoint,
                                                 defaultTrustManager(),
                                                 TIMEOUT,
                                                 TIMEOUT,
                                                 "TLSv1.2");
        
        resource = rs.addBearerAuth(resource, webConfig.getAccessToken());
        // The handler gets the last word and may return a different resource.
        resource = handler.modifyResource(resource, webConfig);
        return resource;
    }
    
     private String getAuthenticationEventId()
    {
        if(webConfig == null)
        {
            MelveFen.LOG.info("WebConfig is null ");
            return null;
        }
        String accessToken = webConfig.getAccessToken();
        // The access token is treated as dot-separated base64url segments: the first is logged as
        // the header and the second is parsed as a JSON body holding authentication_event_id.
        String parts[] = accessToken.split("\\.");
        Base64.Decoder decoder = Base64.getUrlDecoder();
        
        try
        {
            String decodedHeader = new String(decoder.decode(parts[0]));
            MelveFen.LOG.info("OAuthClient 2.0 :: header ::  " + decodedHeader);
            String decodeBody = new String(decoder.decode(parts[1]));
            JSONObject bodyJSON = new JSONObject(decodeBody);
            MelveFen.LOG.info("OAuthClient 2.0 :: body ::  " + decodeBody);
            String authEventId = bodyJSON.get("authentication_event_id").toString();
            MelveFen.LOG.info("OAuthClient :: Authentication Event Id : " + authEventId);    
            return authEventId;
        }
        catch(JSONException jsonException)
        {
           MelveFen.LOG.error(jsonException);
        }
        catch(IllegalArgumentException e)
        {
            MelveFen.LOG.error(e);
        }
        // Malformed JSON, a missing authentication_event_id claim or invalid base64 (reported by
        // the decoder as IllegalArgumentException) all end here as null.
        return null;
    }
    
    public WebResource createWebResource(RestHelper rs,
                                         String url,
                                         X509TrustManager trustManager,
                                         Integer connectionTimeoutArg,
                                         Integer readTimeoutArg,
                                         String httpsProtocol)
    {
        // A value set on the config wins; e.g. a configured read timeout of 10000 with an argument
        // of 5000 gives 10000, while a null config value gives 5000.
        int connectionTimeout = webConfig.getConnectionTimeout() == null ? connectionTimeoutArg : webConfig.getConnectionTimeout();
        int readTimeout = webConfig.getReadTimeout() == null ? readTimeoutArg : webConfig.getReadTimeout();
        return rs.getSSLWebResource(url, trustManager, connectionTimeout ,readTimeout, httpsProtocol);
    }
    
    public boolean validate()
    {
        boolean allOk = true;
        // When a refresh is needed and fails, the connection test is skipped and false is
        // returned.
        if (needsRefresh())
            allOk = initiateRefresh();
        
        if (allOk)
        {
            XeroWebserviceHelper helper = new XeroWebserviceHelper(gui);
            try
            {
                allOk = helper.testConnection();
            }
            catch (Exception ex)
            {
                allOk = false;
                MelveFen.LOG.warn("Couldn't validate connection to Xero", ex);

                // Only an exception whose message contains "403" clears tokens and expiry;
                // needsRefresh then reports true and initiateRefresh stops at the missing refresh
                // token until the user reconnects.
                if (!StringUtils.isEmpty(ex.getMessage()) && ex.getMessage().contains("403"))
                {
                    MelveFen.LOG.info("Xero has been disconnected at Xero side, clearing the tokens. Reconnect required.");
                    webConfig.setAccessToken(null);
                    webConfig.setRefreshToken(null);
                    webConfig.setExpires(null);
                    webConfig.save();
                    gui.displayOkDialog("Xero Disconnected", "Xero has been disconnected. Please reconnect.");          
                }
            }
        }
        return allOk;
    }
    
    public boolean initiateRefresh()
    {
        // Both values are needed for the Basic auth header below, so no request is attempted
        // without them.
        if (webConfig.getClientId() == null || webConfig.getClientSecret() == null)
        {
            gui.displayOkDialog("No Client ID", "Cannot proceed without clientId and clientSecret set");
            return false;
        }
        
        if (webConfig.getRefreshToken() == null)
        {
            gui.displayOkDialog("No Refresh Token", "Refresh token is not present, please provide access first." + System.lineSeparator() + "Please reconnect you Integration");
            return false;
        }
        
        MelveFen.LOG.info("Initiating refresh on " + webConfig.getDescription());
        RestHelper rs = new RestHelper();
        WebResource resource = createWebResource(rs, handler.getRefreshEndpoint(),
                                                 defaultTrustManager(),
                                                 TIMEOUT,
                                                 TIMEOUT,
                                                 "TLSv1.2");
        
        // The client authenticates with HTTP Basic auth using its id and secret, while the refresh
        // token travels in the form body.
        resource = rs.addBasicAuth(resource, webConfig.getClientId(), webConfig.getClientSecret());
        
        Form form = new Form();
        form.add(GRANT_TYPE, REFRESH_GRANT);
        form.add(REFRESH_TOKEN, webConfig.getRefreshToken());
        getAuthenticationEventId();
        ClientResponse response = resource.type("application/x-www-form-urlencoded").post(ClientResponse.class, form);
        // Any 2xx status counts as success: 200/100 and 204/100 both give 2, while 302/100 gives 3
        // and 401/100 gives 4.
        if (response.getStatus() / 100 == 2)
        {
            return processRefreshResponse(response);
        }
        else
        {
            MelveFen.LOG.warn("Problem handling the OAuth2 refresh response:\r\n" + response.getEntity(String.class));
            gui.displayOkDialog("Refresh Failed", "Could not handle the refresh");
            return false;
        }
    }
    
    public boolean initiateDisconnect()
    {
        if(webConfig.getAccessToken() == null || webConfig.getClientSecret() == null)
        {
            gui.displayOkDialog("Already Disconnected", "No Access Token, this is already disconnected");
            return false;
        }
       
        MelveFen.LOG.info("Disconnecting Xero");
        RestHelper rs = new RestHelper();
        WebResource resource = createWebResource(rs, handler.getDisconnectEndpoint(),
                                                 defaultTrustManager(),
                                                 TIMEOUT,
                                                 TIMEOUT,
                                                 "TLSv1.2");
        
        resource = rs.addBasicAuth(resource, webConfig.getClientId(), webConfig.getClientSecret());
        
        Form form = new Form();
        // The revoke request posts the stored refresh token under the "token" form field.
        form.add(TOKEN, webConfig.getRefreshToken());
        ClientResponse response = resource.type("application/x-www-form-urlencoded").post(ClientResponse.class, form);
        if (response.getStatus() / 100 == 2)
        {
            // Tokens are cleared and saved before the schedule step, so canDisconnect returns
            // false afterwards even if the schedule update throws.
            webConfig.setAccessToken(null);
            webConfig.setRefreshToken(null);
            webConfig.setExpires(null);
            webConfig.save();
            MelveFen.LOG.info("Xero has been disconnected");

            // The exact string comparison means the schedule is only touched for a config whose
            // URL matches the Xero constant character for character; the schedule is emptied of
            // recurrence and marked deleted rather than removed.
            if(XERO_AUTH_URL.equals(webConfig.getUrl()))
            {
                Schedule schedule = getXeroTokenRefreshSchedule();
                schedule.setRecurrence("");
                schedule.setSystemState(SystemState.DELETED_STATE);
                schedule.save();
                MelveFen.LOG.info("Xero Token Refresh Schedule Disabled.");
            }
            gui.displayOkDialog("Xero Disconnected", "You have now revoked the token for Xero.");
            // statusSignal carries the outcome of the operation, so a successful disconnect emits
            // true just as a successful refresh does.
            statusSignal.emit(webConfig, true);
            return true;
        }
        else
        {
            MelveFen.LOG.warn("Problem handling the OAuth2 disconnect response:" + System.lineSeparator() + response.getEntity(String.class));
            gui.displayOkDialog("Disconnect Failed", "Could not disconnect from Xero");
            statusSignal.emit(webConfig, false);
            return false;
        }
    }
    
    public void initiateAuthorization() 
    {
        // Checked up front so neither the browser nor the callback server is started without the
        // credentials initiateTokens later needs for Basic auth.
        if (webConfig.getClientId() == null || webConfig.getClientSecret() == null)
        {
            gui.displayOkDialog("No Client ID", "Cannot proceed without clientId and clientSecret set");
            return;
        }
        
        // OAuth 2.0 requires the redirect_uri sent in the token request to match this one; both
        // come from getRedirectPath.
        String endpoint = handler.getAuthEndpoint(getRedirectPath(), webConfig);

        MelveFen.LOG.info("Sending to " + endpoint);
        try
        {
            // When useBrowser is false the consent page is not opened, but the callback server is
            // still started.
            if (useBrowser)
            {
                Desktop.getDesktop().browse(new URL (endpoint).toURI());
            }
            
            // The server is created once and reused; stopServer nulls it, so a later call builds a
            // fresh instance.
            if (server == null)
                server = new MicroServer(port, contextPath, new OAuth2ReceiverServlet());
            
            // Restart the server in case it is still running; it is stopped again once the auth response arrives
            server.tryStop();
            server.prime();
            server.tryStart();
        }
        catch (IOException ex)
        {
            // A malformed endpoint raises MalformedURLException, which is an IOException, so it
            // lands here too; either way the server is stopped and discarded.
            MelveFen.LOG.error("Cannot initiate browser for Authorisation", ex);
            stopServer();
        }
        catch (URISyntaxException ex)
        {
            MelveFen.LOG.error("Maformed URL for Authorisation: "+endpoint, ex);
            stopServer();
        }     
    }
    
     public static Schedule getXeroTokenRefreshSchedule()
    {
        // Looks the schedule up by label; if none exists, one is created with an empty recurrence,
        // and a failed save is only logged, so the caller may get an unsaved object that its own
        // save call persists later.
        Schedule schedule = PersistenceManager.getObject(Schedule.class, Query.select(Schedule.class)
                                                                              .equals(Schedule.Properties.LABEL, "Xero Token Refresh").toString());
        if(schedule == null)
        {
            schedule = new Schedule();
            schedule.setTask("Xero Token Refresh");
            schedule.setLabel("Xero Token Refresh");
            schedule.setRecurrence("");
            try
            {
                schedule.save();
            }
            catch(Exception ex)
            {
                MelveFen.LOG.warn("PushNonRoomSalesTask cannnot be saved", ex);
            }
        }
        return schedule;
    }

    void initiateTokens()
    {
        // The handler records the code while handling the callback; null means the callback
        // yielded none, so no token request is sent.
        if(handler.getAuthCode() == null)
        {
            MelveFen.LOG.warn("Cannot proceed with tokens if auth code is null");
            gui.displayOkDialog("No Auth Code", "No auth code was received from server");
            return;
        }
        String endpoint = handler.getTokenEndpoint();
        
        RestHelper rs = new RestHelper();
        WebResource resource = createWebResource(rs, endpoint,
                                                 defaultTrustManager(),
                                                 TIMEOUT,
                                                 TIMEOUT,
                                                 "TLSv1.2");
        
        resource = rs.addBasicAuth(resource, webConfig.getClientId(), webConfig.getClientSecret());
        
        Form form = new Form();
        // Standard authorization-code grant: grant type, received code and redirect URI, posted
        // form-encoded with Basic client auth.
        form.add(GRANT_TYPE, AUTH_GRANT);
        form.add(CODE, handler.getAuthCode());
        form.add(REDIRECT_URI, getRedirectPath());
        
        ClientResponse response = resource.type("application/x-www-form-urlencoded").post(ClientResponse.class, form);
        if (response.getStatus() / 100 == 2)
        {
            // Tenants are fetched only after the tokens were parsed and saved, because
            // initiateTenants sends the new access token as a bearer token.
            if (handleTokenResponse(response))
            {
                initiateTenants(); 
                if(XERO_AUTH_URL.equals(webConfig.getUrl()))
                {
                    Schedule schedule = getXeroTokenRefreshSchedule();
                    // Enabling sets this recurrence and the active state on the same labelled
                    // schedule that initiateDisconnect clears and marks deleted.
                    schedule.setRecurrence("0 */20 * * * ?");
                    schedule.setSystemState(SystemState.ACTIVE_STATE);
                    schedule.save();
                    MelveFen.LOG.info("Xero Token Refresh Schedule Enabled.");
                }
            }
        }
        else
        {
            gui.displayOkDialog("Tokens Invalid", "Cannot receive tokens from server");
            MelveFen.LOG.warn("Problem handling the OAuth2 tokens response:\r\n" + response.getEntity(String.class));
        }
    }
    
    protected boolean handleTokenResponse(ClientResponse response)
    {
        MelveFen.LOG.info("Received access token response"); 
        String entity = response.getEntity(String.class);
        try
        {
            saveTokens(new JSONObject(entity));
            return true;
        }
        catch (JSONException ex)
        {
            MelveFen.LOG.error("Error handling token response", ex);
            return false;
        }
    }
    
    private void saveTokens(JSONObject object) throws JSONException
    {
        // All three fields are read before anything is set, so a response missing any of them
        // throws JSONException and leaves the stored config unchanged.
        String accessToken = object.getString(ACCESS_TOKEN);
        String refreshToken = object.getString(REFRESH_TOKEN);
        int expiry = object.getInt(EXPIRES_IN);
        webConfig.setAccessToken(accessToken);
        webConfig.setRefreshToken(refreshToken);
        Calendar cal = Calendar.getInstance();
        // expires_in is a count of seconds from now; e.g. 1800 stores a time 30 minutes ahead,
        // which needsRefresh later compares against.
        cal.add(Calendar.SECOND, expiry);
        webConfig.setExpires(cal.getTime());
        webConfig.save();
    }
    
    public void initiateTenants()
    {
        String endpoint = handler.getTenantsEndpoint();
        // A null endpoint means the provider has no tenant step, so no tenant data is stored.
        if (endpoint == null)
        {
            MelveFen.LOG.info("Will not do tenants endpoint, is null");
            return;
        }
        RestHelper rs = new RestHelper();
        WebResource resource = createWebResource(rs, endpoint, 
                                                 defaultTrustManager(),
                                                 TIMEOUT,
                                                 TIMEOUT,
                                                 "TLSv1.2");
        
        // Called right after saveTokens, so this bearer token is the one just received.
        resource = rs.addBearerAuth(resource, webConfig.getAccessToken());
        
        ClientResponse response = resource.type("application/json").get(ClientResponse.class);
        if (response.getStatus() / 100 == 2)
        {
            processTenantsResponse(response);
        }
        else
        {
            MelveFen.LOG.warn("Problem handling the OAuth2 tenants response:\r\n" + response.getEntity(String.class));
        }
    }
    
    protected String getRedirectPath()
    {
        // Called in both the authorization and token steps, so both send an identical string.
        return redirect+port+"/oauth/auth";
    }
    
    void processAuthoriseResponse(HttpServletRequest req, HttpServletResponse resp) throws IOException
    {
        boolean allGood = false;
        
        String output = null;
        
        try
        {
            // handleAuthResponse stores the code that initiateTokens reads through getAuthCode;
            // any exception here marks the attempt as failed.
            output = handler.handleAuthResponse(req, resp);
            allGood = true;
        }
        catch (Exception ex)
        {
            MelveFen.LOG.error("Error processing the authorisation request", ex);
        }
        
        resp.setContentType("text/html");
        
        // A non-null message from the handler is shown as is; otherwise the text depends on
        // whether the handler threw.
        if (output == null)
            output = allGood ? "Thank you for Authorising" : "There was an error Authorising";
        
        // The page is written and flushed before the token exchange below, so the browser gets its
        // reply without waiting for the token, tenant and schedule calls.
        resp.getOutputStream().write(HtmlUtils.html(output).getBytes());
        resp.getOutputStream().flush();
        
        // Stop the server on a separate thread
        closeAfterNSeconds(10);
        
        // The token exchange runs on this request thread, while the server stop runs on its own
        // thread.
        if (allGood)
            initiateTokens();
    }
    
    private void closeAfterNSeconds(int n)
    {
        // The thread is started and not joined, so the caller continues straight on; an interrupt
        // during the wait only logs and skips the stop.
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Thread.sleep(n*0);
                    stopServer();
                }
                catch (InterruptedException ie)
                {
                    MelveFen.LOG.info("Interrupted while stopping the server");
                    ie.printStackTrace();
                }
            }
        });
        t.start();
    }
    
    void processTenantsResponse(ClientResponse response) 
    {
        String entity = response.getEntity(String.class);
        MelveFen.LOG.info("TenantId Response : "+entity);
        
        // Titles and messages are looked up through Internationalization first, so the dialogs
        // below show localised text.
        String ERROR_TITLE = Internationalization.getLiteralFor("ERROR");
	String SUCCESS_TITLE = Internationalization.getLiteralFor("SUCCESS");
        String AUTH_SUCCESS_MSG = Internationalization.getLiteralFor("AUTH_SUCCESS");
        String AUTH_FAILED_MSG = Internationalization.getLiteralFor("XERO_AUTH_FAILED");                
        String ERROR_DETAILS_MSG = Internationalization.getLiteralFor("XERO_ERROR_MESSAGE");
        
        try
        {
            String authEventId; //FIXME should find a way of removing this bit from the OAuth common algorithm as the flow streams need not be and definitely shouldn't be always reliant on the same parameters
            authEventId = getAuthenticationEventId();            
            // Only a JSON array is searched; each element must carry authEventId, tenantId and
            // tenantName, and a missing field throws out of the loop into the catch below.
            if(entity.startsWith("["))
            {
                boolean authEventIdMatch = false; 
                JSONArray array = new JSONArray(entity);
                for (int i = 0; i < array.length(); i++)
                {
                    JSONObject object = array.getJSONObject(i);
                    String currentAuthEventId = object.getString("authEventId");
                    String currentTenantId = object.getString("tenantId");
                    String currentOrganisation = object.getString("tenantName");

                    // The tenant is chosen by matching its authEventId with the
                    // authentication_event_id claim from the access token; if several match, each
                    // is saved in turn and the last one stays.
                    if(authEventId.equals(currentAuthEventId))
                    {
                        authEventIdMatch = true;
                        MelveFen.LOG.info("Tenant Information Stored is : " + object.toString()); 
                        webConfig.setTenantId(currentTenantId);
                        webConfig.setOrganisation(currentOrganisation);
                        webConfig.save();
                        gui.displayOkDialog(SUCCESS_TITLE, 
                                            AUTH_SUCCESS_MSG);
                        
                        statusSignal.emit(webConfig, true);
                    }
                }
                
                // With no match the whole config is deleted and a failed status emitted; the
                // exception thrown only routes control to the logging catch below.
                if(!authEventIdMatch)
                {
                    gui.displayErrorDialog(ERROR_TITLE,
                                           AUTH_FAILED_MSG,
                                           ERROR_DETAILS_MSG);
                    
                    webConfig.delete();
                    statusSignal.emit(webConfig, false);
                    
                    throw new Exception("Authorizing an organisation has failed!!");  
                } 
            }
            else 
            {
                JSONObject object = new JSONObject(entity);
            }
        }
	catch(Exception ex)
        {
            MelveFen.LOG.error("Cannot parse Tenant object", ex);
        }
    }
    
    boolean processRefreshResponse(ClientResponse response)
    {
        // Do not produce success messages during refresh

        
        String entity = response.getEntity(String.class);
        MelveFen.LOG.info("Received refresh token response");
        try
        {
           // No tenant lookup or schedule change happens on refresh; the signal is emitted only
           // after the tokens are saved.
           saveTokens(new JSONObject(entity));
           statusSignal.emit(webConfig, true);
           return true;
        }
        catch (Exception ex)
        {
            MelveFen.LOG.error("Cannot parse object or invalid response", ex);
            return false;
        }
    }
    
    public boolean needsRefresh()
    {
        // A config that never received tokens has no expiry, so it is always treated as needing a
        // refresh.
        if (webConfig.getExpires() == null)
            return true;
        // The 30-second margin refreshes early: a token expiring in 20 seconds is before now plus
        // 30 and is refreshed, while one expiring in 60 seconds is not.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, 30);
        return webConfig.getExpires().before(cal.getTime()); // Refresh if it expires within 30 seconds
    }
    
    public boolean canDisconnect()
    {
        // Only the access token is checked; initiateDisconnect also requires the client secret.
        return webConfig.getAccessToken() != null;
    }
    
    private void stopServer()
    {
        if (server != null)
        {
            server.tryStop();
            // Clearing the field makes initiateAuthorization create a new server next time instead
            // of reusing a stopped one.
            server = null;
        }
    }
    
    /**
     * As an inner class, each instance routes to the enclosing client's processAuthoriseResponse;
     * GET and POST are handled alike, so the callback works whichever method the provider uses.
     */
    class OAuth2ReceiverServlet extends HttpServlet
    {
        @Override
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
        {
            processAuthoriseResponse(req, resp);
        }
        
        @Override
        protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
        {
            processAuthoriseResponse(req, resp);
        }
    }
}
