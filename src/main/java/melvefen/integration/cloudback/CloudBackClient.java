package melvefen.integration.cloudback;

import au.com.melvefen.util.Pair;

import com.sun.jersey.api.client.WebResource;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import melvefen.MelveFen;
import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.integration.webservice.RestHelper;

/**
 * Base abstract class for different Cloud Servers.
 *
 */
public abstract class CloudBackClient {

    private final CloudBackConfig cloudBackConfig;

    /**
     * Milliseconds. Used for both timeout arguments in setupResource and createSslResource.
     */
    private final Integer DEFAULT_TIMEOUT = 30000;

    private Integer timeout = DEFAULT_TIMEOUT;

    static final String MSG_NULL_CLOUD_CONFIG = "Cloud server configuration cannot be null!";

    static final String MSG_NOT_ENABLED_CLOUD_CONFIG = " configuration should be enabled to send requests!";

    private static final String AGENT_KEY = "CCAgent";

    private static final String AGENT_VALUE = "AgentRedCoat";


    /**
     * Constructor
     *
     * @param cloudConfig Cloud back configuration
     */
    public CloudBackClient(CloudBackConfig cloudConfig) {
        // Rejected here so every later method can use the config without a null check.
        if (cloudConfig == null) {
            throw new IllegalArgumentException(MSG_NULL_CLOUD_CONFIG);
        }
        this.cloudBackConfig = cloudConfig;
    }

    /**
     * Validates the configuration is enabled for the Cloud back server instance.
     */
    protected void validateCloudConfigEnabled() {
        // Subclasses call this before sending. The message starts with the config's toString.
        if (!this.cloudBackConfig.isEnabled()) {
            throw new IllegalStateException(this.cloudBackConfig + MSG_NOT_ENABLED_CLOUD_CONFIG);
        }
    }

    /**
     * Optionally set the timeout in millis for a web request.
     * @param newTimeout In millis
     */
    protected void setTimeout(Integer newTimeout) {
        // Any value, null included, is passed on unchanged to RestHelper.
        this.timeout = newTimeout;
    }

    /**
     * @return Retrieves the current timeout for a WebResource
     */
    protected Integer getTimeout() {
        return this.timeout;
    }


    /**
     * Creates a {@link WebResource} for the given endpoint. The client will select
     * the underlying protocol based on the result {@link #getBaseURL()}.
     *
     * @param path The target path for the web service
     * @param queryParams Question mark query params
     *
     * @return The created {@link WebResource}
     */
    protected WebResource.Builder setupResource(String path, Pair... queryParams) {
        RestHelper rest = new RestHelper();
        // getBaseURL ends with "/", so path should have no leading slash, e.g. "api/" + "orders"
        // gives "api/orders".
        String destination = getBaseURL() + path;
        MelveFen.LOG.info(this.cloudBackConfig + " endpoint call, destination: " + destination);

        WebResource resource;
        // Chosen by prefix only: "https..." gets the SSL resource, anything else a plain one.
        if (destination.startsWith("https")) {
            resource = createSslResource(rest, destination);

        } else {
            resource = rest.getResource(destination, getTimeout(), getTimeout());
        }

        // adding base auth parameters
        resource = rest.addBasicAuth(resource, this.cloudBackConfig.getWebConfig().getUsername(),
                this.cloudBackConfig.getWebConfig().getPassword());

        // add query params
        for (Pair pair : queryParams) {
            // String.valueOf turns a null key or value into the text "null".
            resource = rest.addParameter(resource, String.valueOf(pair.key), String.valueOf(pair.value));
        }

        // agent header
        return resource.header(AGENT_KEY, AGENT_VALUE);
    }

    /**
     * Override to change any SSL behaviour.
     * @param rest The Rest Helper
     * @param destination The destination endpoint in case the implementation wants some logic
     * @return The SSL aware {@link WebResource}
     */
    protected WebResource createSslResource(RestHelper rest, String destination) {
        // platform default trust manager validates the server certificate
        return rest.getSSLWebResource(destination, defaultTrustManager(), getTimeout(), getTimeout(),
                getSSLProtocol());
    }

    /**
     * Override if subclass is using a different protocol.
     * @return The protocol to use for SSL
     */
    protected String getSSLProtocol() {
        // Passed to getSSLWebResource as the protocol name. Subclasses override this for a
        // different protocol.
        return "SSL";
    }

    /**
     * @return The appropriate base url depending on the Cloud back server. Esure to return the trailing "/"!
     */
    protected String getBaseURL() {
        String url = cloudBackConfig.getWebConfig().getUrl();
        // A null url is returned as is. "x/api" becomes "x/api/"; "x/api/" is unchanged.
        if (url != null && !url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    /**
     * @return Returns the redback id.
     */
    protected long getRedBackId() {
        return SystemCurrentInfo.getInstance().getRedbackId();
    }

    /**
     * Helper method to create a pair parameter for browser queries
     * @param key The key
     * @param value The param value
     * @return The created {@link Pair}
     */
    protected Pair<String, Object> createQueryParam(String key, Object value) {
        return new Pair<>(key, value);
    }

    /**
     * Initialising with a null KeyStore loads the JVM default trust store; the first
     * X509TrustManager found is used, and none found throws.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException("Cannot load the default trust manager", ex);
        }
        throw new IllegalStateException("No default X509 trust manager available");
    }
}
