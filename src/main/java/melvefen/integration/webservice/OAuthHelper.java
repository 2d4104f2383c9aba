package melvefen.integration.webservice;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.oauth.OAuth;
import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;
import net.oauth.OAuthException;
import net.oauth.OAuthMessage;
import net.oauth.OAuthServiceProvider;
import net.oauth.ParameterStyle;
import net.oauth.client.OAuthClient;
import net.oauth.client.httpclient4.HttpClient4;
import net.oauth.http.HttpClient;

import melvefen.MelveFen;

/**
 *
 * An object that uses OAuth 1.0 to authenticate with some server.
 *
 */
public abstract class OAuthHelper {

    /**
     * service specific access parameters (eg need access tokens for x, y, z...)
     */
    private Map<String, String> props;

    /**
     * session key for access token..
     */
    public static final String ACCESS_TOKEN = "accessToken";

    /**
     * session key for request token..
     */
    public static final String REQUEST_TOKEN = "requestToken";

    /**
     * session key for token secret..
     */
    public static final String TOKEN_SECRET = "tokenSecret";

    /**
     * Location of the web service to connect to
     */
    public static final String REQUEST_URL = "requestUrl";

    // parameter names needed for OAuth exchange...
    public static final String OAUTH_TOKEN = "oauth_token";
    public static final String OAUTH_TOKEN_SECRET = "oauth_token_secret";

    private int connectionTimeout = 10 * 1000;
    private int readTimeout = 20 * 1000;

    public OAuthHelper(OAuthMapBuilder builder) {
        props = builder.buildMap();
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /*
     * Initialize this service.
     */
    protected OAuthAccessor createOAuthAccessor() {
        //the name of the client that will be passed to the consumer...
        String consumerKey            = (String) props.get(OAuthMapBuilder.CONSUMER_KEY);
        String callBack               = null; // we'll never be called back
        String consumerSecret         = (String) props.get(OAuthMapBuilder.CONSUMER_SECRET);
        String requestTokenURL        =   (String) props.get(OAuthMapBuilder.REQUEST_URL);
        String userAuthorizationURL   = (String) props.get(OAuthMapBuilder.AUTHORIZATION_URL);
        String accessTokenURL         =    (String) props.get(OAuthMapBuilder.ACCESS_URL);

        OAuthServiceProvider serverInfo = new OAuthServiceProvider(requestTokenURL, userAuthorizationURL, accessTokenURL);
        OAuthConsumer co =  new OAuthConsumer(callBack, consumerKey, consumerSecret, serverInfo);
        addAdditionalParametersToConsumer(co, props);

        return new OAuthAccessor(co);
    }

    /*
     *
     * Typically, things like callback URL's, rsa keys, are added.
     */
    protected abstract void addAdditionalParametersToConsumer(OAuthConsumer co, Map<String, String> props);


    /*
     * Send a request to the given resource
     *
     * Access token is included in params as parameter pair
     */
    private OAuthMessage sendRequest(String method, Map params, String resourceURL)
            throws IOException, URISyntaxException, OAuthException {
            return sendRequest(method, params, resourceURL, null, "application/json");
    }
    /*
     * Send a request to the given resource
     *
     * Access token is included in params as parameter pair
     */
    private OAuthMessage sendRequest(String method, Map params, String resourceURL, String dataToAddToStream)
            throws IOException, URISyntaxException, OAuthException {
            return sendRequest(method, params, resourceURL, dataToAddToStream, "application/json");
    }

    private OAuthMessage sendRequest(String method, Map params, String resourceURL, String dataToAddToStream, String mediatype)
            throws IOException, URISyntaxException, OAuthException {


        List<Map.Entry> paramList = new ArrayList<Map.Entry>();

        for(Iterator it = params.entrySet().iterator(); it.hasNext();) {
            Map.Entry ent = (Map.Entry)it.next();
            paramList.add(new OAuth.Parameter((String)ent.getKey(), (String)ent.getValue()));
        }

        OAuthAccessor accessor = createOAuthAccessor();
        accessor.tokenSecret = (String) props.get(TOKEN_SECRET);

        OAuthMessage request = null;
        if( null == dataToAddToStream ) {
            request = (OAuthMessage) new OAuthMessage(method, resourceURL, paramList);
            // add mime type
            ((OAuthMessage) request).getHeaders().add(new OAuth.Parameter("Content-Type", mediatype));
        } else {
            request = (OAuthMessage) new MessageWithBody(method, resourceURL, paramList, mediatype,
                    dataToAddToStream.getBytes("UTF-8"));
        }

        ((OAuthMessage) request).addRequiredParameters(accessor);

        OAuthClient client = new OAuthClient(getHttpClient());
        client.getHttpParameters().put("connectTimeout",connectionTimeout);
        client.getHttpParameters().put("readTimeout",readTimeout);
        OAuthMessage reply = client.invoke((OAuthMessage) request, ParameterStyle.BODY);

        return reply;
    }

    private InputStream dataAsStream(String dataToAddToStream) {
        if (dataToAddToStream == null) {
            return null;
        }
        InputStream newDataStream = null;
        byte[] data = null;
        try {
            data = dataToAddToStream.getBytes();
        } catch (Exception e) {
            MelveFen.LOG.error("OAuthHelper.dataAsStream() :" + e);
        }
        newDataStream = new ByteArrayInputStream(data);
        return newDataStream;
    }


    /*
     * Authorization handshake with the business system
     * #1 Get a request token in exchange for consumer key and secret
     * #2 Authorize the request token
     * #3 Exchange the request token for an Access Token..
     *
     * This function implements step #1...
     *
     */
    public void request() throws IOException, OAuthException, URISyntaxException {
        OAuthAccessor accessor = createOAuthAccessor();
        OAuthClient client = getOAuthClient(getHttpClient());
        client.getHttpParameters().put("connectTimeout",connectionTimeout);
        client.getHttpParameters().put("readTimeout",readTimeout);

        Map<String,String> opt = new HashMap<String, String>();
        addAdditionalParametersToRequestParams(opt, props);

        client.getRequestToken(accessor, "GET", opt.entrySet());

        // put all the params retrieved...
        props.put(REQUEST_TOKEN, accessor.requestToken);
        props.put(TOKEN_SECRET, accessor.tokenSecret);
    }

    protected abstract void addAdditionalParametersToRequestParams(Map<String,String> m, Map<String,String> props);
    /*
     * Authorization handshake with the business system
     * #1 Get a request token in exchange for consumer key and secret
     * #2 Authorize the request token
     * #3 Exchange the request token for an Access Token.
     *
     * This function implements step #3...
     */
    public void access() throws IOException, OAuthException, URISyntaxException {
        //needs to send along the request_token
        Map paramMap = new HashMap();

        // we need to make sure that we have a request token...
        if (!props.containsKey(REQUEST_TOKEN)) {
            MelveFen.LOG.error(this.getClass().getName() + " does not have an OAuth Request"
                    + " Token to give to the webservice!");
            return;
        }
        paramMap.put(OAUTH_TOKEN, (String) props.get(REQUEST_TOKEN));

        OAuthMessage response = sendRequest("GET", paramMap, (String) props.get(OAuthMapBuilder.ACCESS_URL));
        props.put(ACCESS_TOKEN, (String) response.getParameter(OAUTH_TOKEN));
        props.put(TOKEN_SECRET, (String) response.getParameter(OAUTH_TOKEN_SECRET));
    }

    /*
     * Authorization handshake with the business system
     * #1 Get a request token in exchange for consumer key and secret
     * #2 Authorize the request token
     * #3 Exchange the request token for an Access Token.
     *
     * This function implements step #2...
     */
    public void authorize() throws IOException, OAuthException, URISyntaxException {
        Map paramMap = new HashMap();
        paramMap.put("oauth_token", (String) props.get(REQUEST_TOKEN));

        OAuthAccessor accessor = createOAuthAccessor();
        sendRequest("GET", paramMap, accessor.consumer.serviceProvider.userAuthorizationURL);
    }

    /*
     * Send a request with the given http method to the given resource
     *
     * httpMethod e.g. GET, POST
     *
     * Only works once we have an Access Token; returns null otherwise.
     */
    public OAuthMessage prepareRequest(String httpMethod,
            String resourceURL,
            String jsonData,
            String mediatype)
            throws IOException, OAuthException, URISyntaxException {
        Map paramMap = new HashMap();

        if (!hasAccessToken()) {
            MelveFen.LOG.debug(this.getClass().getName()
                    + " does not have an OAuth Access Token to give to the webservice!");
            return null;
        }
        paramMap.put(OAUTH_TOKEN, (String) props.get(ACCESS_TOKEN));

        return sendRequest(httpMethod, paramMap, resourceURL, jsonData, mediatype);
    }

    /*
     * Do a get/GET
     *
     */
    public OAuthMessage getResource(String resourceURL)
            throws IOException, OAuthException, URISyntaxException {
        return prepareRequest("GET", resourceURL, null, "application/json");
    }

    /*
     * do a post/POST
     *
     * Data is written out with its toString() in the given media type
     */
    public OAuthMessage postResource(String resourceURL, Object jsonData, String mediatype)
            throws IOException, OAuthException, URISyntaxException {
        return prepareRequest("POST", resourceURL, jsonData.toString(), mediatype);
    }

    /*
     * do a put/PUT
     *
     * Data is written out in JSON format
     */
    public OAuthMessage putResource(String resourceURL, Object data)
            throws IOException, OAuthException, URISyntaxException {
        return prepareRequest("PUT", resourceURL, data.toString(), "application/json");
    }

    /**
     * Does this object have a valid access token associated with it
     * @return true if we have an access token
     */
    public boolean hasAccessToken() {
        return props.containsKey(ACCESS_TOKEN);
    }

    /**
     * Return the raw map of parameters that have been retrieved and stored about this OAuthHelper.
     * @return The raw Map object.
     */
    protected Map<String,String> getRawMap() {
        return props;
    }

    private static class MessageWithBody extends OAuthMessage {

        private final byte[] body;

        public MessageWithBody(String method, String url,
                Collection<? extends Map.Entry> parameters,
                String contentType, byte[] body) {
            super(method, url, parameters);
            this.body = body;
            Collection<Map.Entry<String, String>> headers = getHeaders();
            if (body != null) {
                headers.add(new OAuth.Parameter("Content-Length",
                        String.valueOf(body.length)));
            }
            if (contentType != null) {
                headers.add(new OAuth.Parameter("Content-Type", contentType));
            }
        }

        @Override
        public InputStream getBodyAsStream() {
            return body == null ? null : new ByteArrayInputStream(body);
        }
    }

    /*
     * Override it when necessary
     */
    protected OAuthClient getOAuthClient(HttpClient httpClient) {
        return new OAuthClient(httpClient);
    }

    protected HttpClient getHttpClient() {
        return new HttpClient4();
    }
}
