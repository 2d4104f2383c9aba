package melvefen.integration.webservice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import melvefen.MelveFen;

/**
 * Wraps the standard certificate reading. We are not a browser or a CA, but we do want to enabled the ongoing
 * decision that might not just automatically reject a certificate that has changed in some way.
 *
 * The keystore is kept at a hard coded path; a blank one is created there if it cannot be loaded.
 */
public class WrappingX509TrustManager implements X509TrustManager {

    private static final String OM_KEYSTORE_FILE = "c:\\temp\\ordermate.ks";

    private static final String KEYSTORE_PASSWORD = "<keystore-password>";

    protected X509TrustManager sunJSSEX509TrustManager;

    protected KeyStore keyStore;

    public WrappingX509TrustManager() throws Exception {

        loadKeystore();

        TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509", "SunJSSE");
        tmf.init(keyStore);

        // Use it to get an array of SunJSSE X509TrustManagers
        TrustManager tms[] = tmf.getTrustManagers();

        // Check to see if an X509 trust manager is returned
        for (TrustManager tm : tms) {
            if (tm instanceof X509TrustManager) {
                sunJSSEX509TrustManager = (X509TrustManager) tm;
                return;
            }
        }

        throw new Exception("Couldn't initialize");
    }


    private void loadKeystore() throws Exception {

        keyStore = KeyStore.getInstance("JKS", "SUN");
        boolean loaded = true;

        FileInputStream fin = null;
        try {
            fin = new FileInputStream(new File(OM_KEYSTORE_FILE));
            keyStore.load(fin, KEYSTORE_PASSWORD.toCharArray());
        } catch( Exception ex ) {
            MelveFen.LOG.error("Cannot load keystore file, missing or corrupted.", ex);
            loaded = false;
        } finally {
            if( null != fin ) {
                try {
                    fin.close();
                } catch( IOException ex ) {
                    MelveFen.LOG.error("Cannot close off keyfile", ex);
                }
            }
        }

        // if we couldn't load the file, create a blank keystore
        if( !loaded ) {
            try {
                // passing null creates blank
                keyStore.load(null, KEYSTORE_PASSWORD.toCharArray());
                saveKeystore();
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot create blank keystore:", ex);
            }
        }
    }

    /**
     * Save the keystore to the local location.
     */
    protected void saveKeystore() throws Exception {
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(new File(OM_KEYSTORE_FILE));
            keyStore.store(fout, KEYSTORE_PASSWORD.toCharArray());
            MelveFen.LOG.info("Keystore created:" + OM_KEYSTORE_FILE);
        } catch( IOException ex ) {
            MelveFen.LOG.warn("Cannot save keystore", ex);
        } finally {
            if( null != fout ) {
                try {
                    fout.flush();
                    fout.close();
                } catch( IOException ex ) {
                    MelveFen.LOG.error("Couldn't save keystore to file, may be invalid:", ex );
                }
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        try {

            if (delegateClient( chain, authType ) ) {
                sunJSSEX509TrustManager.checkClientTrusted(chain, authType);
            }
        } catch (CertificateException ex) {
            if( !handleClientMistrust(ex, chain, authType) )
            throw ex;
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        try {

            if (delegateServer( chain, authType )) {
                // first check, then send out a call to see if we trust it
                for ( X509Certificate cert: chain ) {
                    cert.checkValidity();
                }

                sunJSSEX509TrustManager.checkServerTrusted(chain, authType);
            }
        } catch (CertificateException ex) {
            MelveFen.LOG.info("Got rejected certificate:", ex);

            // otherwise, we give the subclass a chance to accept it
            if(!handleServerMistrust(ex, chain, authType) )
                throw ex;
        } catch( Exception ex ) {
            MelveFen.LOG.info("Got rejected certificate:", ex);
            throw new CertificateException(ex);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return sunJSSEX509TrustManager.getAcceptedIssuers();
    }

    /**
     * Our internal nested calls use this rather than passing variables around.
     * @return
     */
    protected X509TrustManager getWrappedTrustManager() {
        return sunJSSEX509TrustManager;
    }

    /**
     * Our internal nested calls use this rather than passing variables around.
     * @return
     */
    protected KeyStore getWrappedKeyStore() {
        return keyStore;
    }


    /**
     * Before checking the server certificate, we decide whether it should be checked at all. By default
     * everything is checked.
     * <p>
     *   Returning false skips the validity and trust checks, so the chain is accepted.
     * </p>
     *
     * @param chain
     * @param authType
     * @return true to check the chain against the wrapped trust manager
     */
    protected boolean delegateServer(X509Certificate[] chain, String authType) {
        return true;
    }

    /**
     * Before checking the client certificate, we decide whether it should be checked at all. By default
     * everything is checked.
     * <p>
     * Returning false skips the check, so the chain is accepted.
     */
    protected boolean delegateClient(X509Certificate[] chain, String authType) {

        return true;
    }

    /**
     * Called when an invalid client certificate has been encountered.
     *
     * @param chain
     * @param authType
     *
     * @return true for "please allow this new certificate", or false to rethrow the exception
     */
    protected boolean handleClientMistrust(CertificateException ex, X509Certificate[] chain, String authType) {

        return false;
    }

    /**
     * Called when a server certificate has been rejected.
     *
     * @param chain
     * @param authType
     *
     * @return true if we want to trust, false if we want to reject and throw the exception
     */
    protected boolean handleServerMistrust(CertificateException ex, X509Certificate[] chain, String authType) {

        return false;
    }
}
