package melvefen.integration.webservice;

import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * A trust manager that passes every certificate through without a check. Subclasses override the
 * checks they want made, typically handing them to {@link #getDefaultTrustManager()}, which checks
 * against the JVM's default trust store.
 */
public class PassthroughX509TrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    /**
     * The JVM's default X509 trust manager, looked up on each call.
     *
     * @throws CertificateException if the default trust manager cannot be loaded
     */
    protected X509TrustManager getDefaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
            throw new CertificateException("No default X509 trust manager found");
        } catch (NoSuchAlgorithmException | KeyStoreException ex) {
            throw new CertificateException("Cannot load the default trust manager", ex);
        }
    }
}
