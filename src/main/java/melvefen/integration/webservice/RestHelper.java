package melvefen.integration.webservice;

import au.com.melvefen.util.Pair;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientRequest;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.api.client.filter.ClientFilter;
import com.sun.jersey.api.client.filter.HTTPBasicAuthFilter;
import com.sun.jersey.client.urlconnection.HTTPSProperties;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import melvefen.MelveFen;
import melvefen.webresource.SerializableMessageBodyReader;

import org.eclipse.persistence.jaxb.rs.MOXyJsonProvider;

/**
 * A HTTP helper for using with RestFull services based on Jersey.
 * <p>
 * Not all for all Melvefen services, just useful as helper methods for common services where
 * the REST request and responses are standard.
 * <p>
 * The serialisation classes can be given to the constructor; otherwise the default
 * readers are used.
 */
public class RestHelper {

    public static final int DEF_CONNECTION_TIMEOUT = 1000 * 15;

    public static final int DEF_READ_TIMEOUT = 1000 * 30;

    public static final String TLSv12 = "TLSv1.2";

    // neater way of overriding the serialisers, we store it in an object, but it's really
    // a list of Classes representing the message writers/readers
    private List<Class> clientConfigClasses;

    public RestHelper() {
    }

    /**
     * Construct with some Class objects representing the serialisers.
     * @param clientConfigClasses
     */
    public RestHelper(Class... clientConfigClasses) {
        this.clientConfigClasses = new ArrayList<Class>(clientConfigClasses.length);
        for(Class c : clientConfigClasses)
            this.clientConfigClasses.add(c);
    }

    /**
     * Returns a default client object with default timeouts, and default readers/writers.
     * @return
     */
    public Client getClient() {
        return getClient(60000, 600000);
    }

    /**
     * Returns a default client based with the millisecond parameters being used as timeouts.
     * <p>
     * You can then track your own WebResource objects i.e. getXXX( resources ) methods.
     *
     * @see #DEF_CONNECTION_TIMEOUT
     * @see #DEF_READ_TIMEOUT
     *
     * @return
     */
    public Client getClient(Integer connectTimeoutInterval, Integer readTimeoutInterval) {

        DefaultClientConfig clientConfig = new DefaultClientConfig();

        // in millisecond
        clientConfig.getProperties().put("com.sun.jersey.client.property.connectTimeout",
                connectTimeoutInterval);
        clientConfig.getProperties().put("com.sun.jersey.client.property.readTimeout",
                readTimeoutInterval);

        if (null != clientConfigClasses) {
            for(Class c : clientConfigClasses)
                clientConfig.getClasses().add(c);
        } else {
            // if they want the default stuff
            clientConfig.getClasses().add(SerializableMessageBodyReader.class);
            clientConfig.getClasses().add(MOXyJsonProvider.class);
        }

        return Client.create(clientConfig);
    }

    /**
     * Return a WebResource object based on the client that this class spawns.
     *
     * @param url
     *
     * @return
     */
    public WebResource getResource( String url, Integer connectTimeoutInterval, Integer readTimeoutInterval ) {
        Client client = getClient( connectTimeoutInterval, readTimeoutInterval );
        client.setConnectTimeout(connectTimeoutInterval);
        client.setReadTimeout(readTimeoutInterval);
        return client.resource(url);
    }

    public WebResource getResource( String url ) {

        return getResource( url, DEF_CONNECTION_TIMEOUT, DEF_READ_TIMEOUT );
    }



    public WebResource addBasicAuth(WebResource resource, String username, String password) {
        if ((null != username) && (null != password)) {
            resource.addFilter(new HTTPBasicAuthFilter(username, password));
        }
        return resource;
    }

    /**
     * Add the Authorization header for using with a OAuth2 bearer token.
     * @param resource
     * @param accessToken
     * @return
     */
    public WebResource addBearerAuth(WebResource resource, String accessToken) {
        resource.addFilter(new HttpHeaderFilter("Authorization", "Bearer "+accessToken));
        return resource;
    }

    /**
     * Add a custom header entry to the client.
     * @param resource
     * @param key
     * @param value
     * @return
     */
    public WebResource addHeader(WebResource resource, String key, String value) {
        resource.addFilter(new HttpHeaderFilter(key, value));
        return resource;
    }

    /**
     * Just get straight XML as a String. It's up to you to sort it out!
     * <p>
     * Use getObject if the Jaxb object is available.
     *
     * @param resource
     * @return
     */
    public String getXml(WebResource resource) {
        return resource.accept("application/xml").get(String.class);
    }

    /**
     * Just get straight text as a String. It's up to you to sort it out!
     * <p>
     * Use getObject if the Jaxb object is available.
     *
     * @param resource
     * @return
     */
    public String getText(WebResource resource) {
        return resource.accept("text/plain").get(String.class);
    }

    /**
     * Return the HTTP octet-stream response as an object of the given class.
     *
     * @param <T>
     *
     * @param resource
     * @return
     */
    public <T>  T getObject(WebResource resource, Class<T> clazz) {
        // easy enough, we just return the object
        return (T) resource.accept("application/octet-stream").get(clazz);
    }

    /**
     * Most webservice that take data, do: example.com/webservice?key=12345&value=xxxx
     *
     * @param resource
     * @param key
     * @param value
     */
    public WebResource addParameter(WebResource resource, String key, String value) {

        // null values are not added
        if( null != value ) {
            return resource.queryParam(key, value);
        } else {
            return resource;
        }
    }

    /**
     * Returns an ssl resource that uses the default hostname verification.
     *
     * @param url
     * @param trustManager
     * @param connectionTimeout
     * @param readTimeout
     * @return
     */
    public WebResource getSslResource(String url, X509TrustManager trustManager,
                    Integer connectionTimeout, Integer readTimeout) {

        DefaultClientConfig config = new DefaultClientConfig();

        try {
            HostnameVerifier ver = null;
            SSLContext ctx = getSSLContext( trustManager );
            HTTPSProperties httpsProperties = new HTTPSProperties(ver, ctx);
            config.getProperties().put("com.sun.jersey.client.impl.urlconnection.httpsProperties", httpsProperties);
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot create SSL Resource", ex);
        }
        Client client = Client.create(config);
        client.setConnectTimeout(connectionTimeout);
        client.setReadTimeout(readTimeout);
        return client.resource(url);
    }

    /**
     * Returns an ssl resource.
     *
     * @param url
     * @param trustManager
     * @param connectionTimeout
     * @param readTimeout
     * @param httpsProtocol
     * @return
     */
    public WebResource getSSLWebResource(String url, X509TrustManager trustManager,
                    Integer connectionTimeout, Integer readTimeout, String httpsProtocol) {

        DefaultClientConfig config = new DefaultClientConfig();

        try {
            HostnameVerifier  ver = null;
            SSLContext ctx = getSSLContext( trustManager, httpsProtocol );
            HTTPSProperties httpsProperties = new HTTPSProperties(ver, ctx);
            config.getProperties().put("com.sun.jersey.client.impl.urlconnection.httpsProperties", httpsProperties);
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot create SSL Resource", ex);
        }

        config.getClasses().add(SerializableMessageBodyReader.class);
        config.getClasses().add(MOXyJsonProvider.class);

        Client client = Client.create(config);
        client.setConnectTimeout(connectionTimeout);
        client.setReadTimeout(readTimeout);

        return client.resource(url);
    }

    public SSLContext getSSLContext(X509TrustManager trustManager) {
        return getSSLContext(trustManager, "SSL");
    }

    private SSLContext getSSLContext(X509TrustManager trustManager, String httpsProtocol) {
        try {

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            KeyStore ksTrust = KeyStore.getInstance("JKS");
            tmf.init(ksTrust);

            TrustManager trustManagers[] = {trustManager};

            SSLContext ctx = SSLContext.getInstance( httpsProtocol );
            ctx.init(null, trustManagers, null);
            return ctx;
        } catch (Exception e) {
            MelveFen.LOG.error("Cannot create SSL Context", e);
        }
        return null;
    }



    public static final class HttpHeaderFilter extends ClientFilter {

        private final Pair<String, String>[] pairs;

        public HttpHeaderFilter(String key, String value) {
            this( new Pair<String, String>(key, value) );
        }

        public HttpHeaderFilter(Pair<String, String>... pairs) {
            this.pairs = pairs;
        }



        @Override
        public ClientResponse handle(ClientRequest request)
            throws ClientHandlerException {
            for (Pair<String, String> pair : pairs) {
                request.getHeaders().putSingle(pair.key, pair.value);
            }
            return getNext().handle(request);
        }

    }

}
