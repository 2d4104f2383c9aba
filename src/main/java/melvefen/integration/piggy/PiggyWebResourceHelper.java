/*
 * Builds authenticated Jersey request builders for the configured property service URL plus a
 * path, using a 30-second timeout. Https destinations get a TLS resource whose server check uses
 * the platform trust store.
 */
package melvefen.integration.piggy;

import au.com.melvefen.util.Pair;

import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.WebResource.Builder;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import melvefen.MelveFen;
import melvefen.database.integration.piggy.PiggyConfig;
import melvefen.integration.webservice.PassthroughX509TrustManager;
import melvefen.integration.webservice.RestHelper;

public class PiggyWebResourceHelper {

    private static final String PIGGY_SERVICE_CALLING_SENDING_REQUEST_TO = "Cloud Property Integration Service calling sending request to ";
    private static final String HTTPS = "https";
    private static final int TIMEOUT_MILLISECS = 30000;

    /**
     * Null KeyStore initialisation selects the JVM default trust store; the first X509TrustManager
     * is returned, and setup failures are rethrown as CertificateException.
     */
    private static X509TrustManager getDefaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager available");
    }

    /**
     * Concatenates the configured URL and path with no separator, adds basic auth from the same
     * config, then adds each Pair as a query parameter through String.valueOf.
     */
    public Builder setupResource(String path, Pair... queryParams) {
        RestHelper rest = new RestHelper();

        PiggyConfig piggyConfig = PiggyConfig.getConfig();
        String destination = piggyConfig.getWebConfig().getUrl() + path;
        MelveFen.LOG.info(PIGGY_SERVICE_CALLING_SENDING_REQUEST_TO + destination);
        WebResource resource;
        if (destination.startsWith(HTTPS)) {
            // The anonymous subclass overrides only the server check, looking up the default trust
            // manager on every check; "TLSv1.2" is passed as the protocol name.
            resource = rest.getSSLWebResource(destination, new PassthroughX509TrustManager() {
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    getDefaultTrustManager().checkServerTrusted(chain, authType);
                }
            }, TIMEOUT_MILLISECS, TIMEOUT_MILLISECS, "TLSv1.2");
        } else {
            resource = rest.getResource(destination, TIMEOUT_MILLISECS, TIMEOUT_MILLISECS);
        }
        resource = rest.addBasicAuth(resource, piggyConfig.getWebConfig().getUsername(), piggyConfig.getWebConfig().getPassword());
        // A null key or value becomes the text "null" in the query string.
        for (Pair pair : queryParams) {
            resource = rest.addParameter(resource, String.valueOf(pair.key), String.valueOf(pair.value));
        }
        return resource.getRequestBuilder();
    }
}
