/*
 * Sets up OAuth 1.0 request signing with RSA-SHA1 for Xero, plus the HTTPS client that sends the
 * signed requests. The no-argument constructor reads the consumer key, secret and private key from
 * the accounting integration web-service config, falling back to empty strings when that config is
 * absent. The builder constructor then copies the consumer key into the accessToken entry.
 * createOAuthAccessor reads the same raw map entries back, so any builder passed in must supply
 * consumerKey, consumerSecret and privateKey. The hooks for extra consumer and request parameters
 * add nothing.
 */
package melvefen.integration.finance.xero;

import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.net.ssl.SSLContext;

import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;
import net.oauth.client.httpclient4.HttpClient4;
import net.oauth.client.httpclient4.HttpClientPool;
import net.oauth.http.HttpClient;

import melvefen.MelveFen;
import melvefen.database.integration.accounting.AccountingIntegrationConfig;
import melvefen.integration.webservice.OAuthHelper;
import melvefen.integration.webservice.OAuthMapBuilder;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLContexts;
import org.apache.http.impl.client.HttpClients;

public class XeroOAuthHelper extends OAuthHelper
{
    /**
     * A single pool is shared by every instance, and each getHttpClient call wraps it in a new
     * HttpClient4.
     */
    private static final HttpClientPool XERO_HTTP_CLIENT_POOL = new XeroHttpClientPool();
    /**
     * Key names given to OAuthMapBuilder; createOAuthAccessor reads the consumerKey and
     * consumerSecret entries back under these same names.
     */
    private static final String[] DEFAULT_VALID_KEYS = new String[]{"consumerKey", "consumerSecret"};

    public XeroOAuthHelper()
    {
        // Each config value goes through its own null check, so a missing web-service config gives
        // empty strings for all three values rather than an exception.
        this(new OAuthMapBuilder(DEFAULT_VALID_KEYS)
                .addKey(AccountingIntegrationConfig.getInstance().getWebserviceConfig() != null ? AccountingIntegrationConfig.getInstance().getWebserviceConfig().getConsumerKey() : "")
                .addSecret(AccountingIntegrationConfig.getInstance().getWebserviceConfig() != null ? AccountingIntegrationConfig.getInstance().getWebserviceConfig().getSecretKey() : "")
                .addPrivateKey(AccountingIntegrationConfig.getInstance().getWebserviceConfig() != null ? AccountingIntegrationConfig.getInstance().getWebserviceConfig().getPrivateKey() : ""));
    }

    public XeroOAuthHelper(OAuthMapBuilder builder)
    {
        super(builder);
        //Use the consumer key as the access token
        this.getRawMap().put("accessToken", this.getRawMap().get("consumerKey"));
    }

    @Override
    protected void addAdditionalParametersToConsumer(OAuthConsumer consumer, Map<String, String> props)
    {
        //intentionally blank
    }

    @Override
    protected void addAdditionalParametersToRequestParams(Map<String, String> requestMap, Map<String, String> props)
    {
        //intentionally blank
    }

    @Override
    protected OAuthAccessor createOAuthAccessor()
    {
        String consumerKey = (String) getRawMap().get("consumerKey");
        String consumerSecret = (String) getRawMap().get("consumerSecret");
        // The callback URL and service provider are null; only the consumer key is set on the
        // consumer itself.
        OAuthConsumer consumer = new OAuthConsumer(null, consumerKey, null, null);
        // set the private key
        consumer.setProperty("RSA-SHA1.PrivateKey", getRawMap().get("privateKey"));
        // set this to RSA-SHA1
        consumer.setProperty("oauth_signature_method", "RSA-SHA1");
        OAuthAccessor accessor = new OAuthAccessor(consumer);
        // The token and token secret come from the consumer key and secret, which matches the
        // accessToken entry set in the constructor.
        accessor.accessToken = consumerKey;
        accessor.tokenSecret = consumerSecret;
        return accessor;
    }

    @Override
    protected HttpClient getHttpClient()
    {
        return new HttpClient4(XERO_HTTP_CLIENT_POOL);
    }

    private static class XeroHttpClientPool implements HttpClientPool
    {
        /**
         * Passed to the socket factory below, so connections negotiate only TLSv1.1 or TLSv1.2.
         */
        private final String[] SUPPORTED_PROTOCOLS = {"TLSv1.1", "TLSv1.2"};

        @Override
        public org.apache.http.client.HttpClient getHttpClient(URL server)
        {
            // The server URL is ignored, and every call builds a new Apache client with the same
            // TLS settings.
            return getXeroHttpClient();
        }

        private org.apache.http.client.HttpClient getXeroHttpClient()
        {
            SSLContext sslContext = null;
            try
            {
                // No key or trust material is loaded here, so the context uses the platform's
                // default key and trust managers.
                sslContext = SSLContexts.custom()
                        .useTLS()
                        .build();
            }
            catch (NoSuchAlgorithmException e)
            {
                // Both failures are only logged, and the method goes on to build the socket
                // factory.
                MelveFen.LOG.error("Unable to create XERO SSL context in http client due to the non-existent algorithm", e);
            }
            catch (KeyManagementException e)
            {
                MelveFen.LOG.error("Unable to create XERO SSL context in http client", e);
            }
            // Null cipher suites leave the context's defaults in place; the browser-compatible
            // verifier checks the host name against the server certificate.
            SSLConnectionSocketFactory socketFactory = new SSLConnectionSocketFactory(sslContext, SUPPORTED_PROTOCOLS, null, SSLConnectionSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            return HttpClients.custom().setSSLSocketFactory(socketFactory).build();
        }
    }
}
