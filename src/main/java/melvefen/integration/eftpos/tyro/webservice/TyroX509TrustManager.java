/*
 * Extends a wrapping trust manager so that a server certificate it does not trust can be accepted
 * by the user and saved. handleServerMistrust rejects expired certificates outright, and otherwise
 * looks in the chain for one whose common name, read by getName, is the Tyro wildcard or the
 * configured server. A match is shown to the user on the Swing event dispatch thread through the
 * GuiHandler, and on acceptance confirmCertificate stores the whole chain in the wrapped key store
 * and saves it.
 */
package melvefen.integration.eftpos.tyro.webservice;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.util.StringUtils;

import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.security.auth.x500.X500Principal;
import javax.swing.SwingUtilities;

import melvefen.MelveFen;
import melvefen.integration.webservice.WrappingX509TrustManager;

/**
 * A wrapping X509TrustManager that will save the certificate for the server if
 * the server needs it to be trusted.
 *
 */
public class TyroX509TrustManager extends WrappingX509TrustManager {

    /**
     * Host the connection is made to; compared with each certificate's common name to pick the one
     * to show.
     */
    private String server;
    private GuiHandler handler;

    public TyroX509TrustManager(String theServer, GuiHandler yourHandler) throws Exception {
        handler = yourHandler;
        server = theServer;
    }

    protected boolean delegateServer(X509Certificate[] chain, String authType) {
        return true;
    }

    /**
     * Handle an untrusted server certificate, asking the user (in the event
     * dispatch thread) whether to trust and store it.
     *
     * @param ex
     * @param chain
     * @param authType
     * @return
     */
    protected boolean handleServerMistrust(final CertificateException ex, final X509Certificate[] chain, String authType) {
        // An expired certificate is never offered for trust; the user is told to contact Tyro and
        // false is returned.
        if (ex instanceof CertificateExpiredException) {
            StringBuilder SB = new StringBuilder("<html>A previously trusted certificate has expired.");
            SB.append("<br><br><b>Please contact Tyro immediately.</b></html>");
            handler.displayOkDialog("Expired Certificate!", SB.toString());
            return false;
        } 
        else if (chain.length > 0) {
            X509Certificate certificate = null;
            // Takes the first certificate in chain order whose CN matches; later matches are
            // ignored.
            for (X509Certificate cert : chain) {
                // certificate should be the tyro one or the one named for that server
                String name = getName(cert);
                if (name.equals("*.tyro.com") || server.equals(name)) {
                    certificate = cert;
                    break;
                }
            }
            //copy the parameters so that they can be final (copied) within this method and the
            //invoked later method
            final X509Certificate finalCert = certificate;
            if (certificate != null) {
                //1. Trust the certificate?
                //2. Store the certificate
                final StringBuilder SB = new StringBuilder("<html>A certificate needs to be trusted before<br>");
                SB.append("the Tyro transaction can be performed:<br><br>");
                
                X500Principal subject = finalCert.getSubjectX500Principal();
                // Each comma-separated part of the subject name goes on its own line, e.g.
                // CN=*.tyro.com,O=Tyro becomes two lines.
                for (String nextString : StringUtils.splitToList(subject.getName(), ",")) {
                    SB.append(nextString).append("<br>");
                }
                
                SB.append("Issuer:").append(certificate.getIssuerDN().getName());
                
                SB.append("<br><b>Do you trust this Certificate?</b></html>");

                // The dialog must run on the event dispatch thread; if already there it is shown
                // directly, since invokeAndWait cannot be called from that thread.
                if (SwingUtilities.isEventDispatchThread()) {
                    return confirmCertificate(SB.toString(), chain);
                }
                else {
                    // Carries the answer out of the Runnable while the caller blocks; it stays
                    // false if invokeAndWait throws, so a failed or interrupted prompt counts as
                    // not trusted.
                    final AtomicBoolean bool = new AtomicBoolean(false);
                    try {
                        SwingUtilities.invokeAndWait(new Runnable() {

                            public void run() {
                                bool.set(confirmCertificate(SB.toString(), chain));
                            }
                        });
                    }
                    catch(Exception waitEx) {
                        MelveFen.LOG.error("Cannot accept key", waitEx);
                    }
                    return bool.get();
                }
            }
            else {
                MelveFen.LOG.error("Bad Tyro Certificate! Server request at " + server + " received certificate:\n" + certificate);
                // No certificate in the chain matched the wildcard or the server name, so the user
                // is only warned and false is returned.
                StringBuilder SB = new StringBuilder("<html>An untrusted Certificate has been issued.");
                SB.append("<br><br>Pairing and transactions may not be performed.<br>");
                SB.append("<br><b>Contact MelveFen or Tyro immediately.</b>");
                handler.displayOkDialog("Untrusted Certificate!", SB.toString());
                return false;
            }
        }
        //can't be trusted
        return false;
    }

    /**
     * Get the CN (common name) from the certificate.
     *
     * @param cert
     * @return
     */
    String getName(X509Certificate cert) {
        X500Principal subject = cert.getSubjectX500Principal();
        String name = subject.getName();
        // Finds the first "CN=" in the RFC 2253 subject name and takes the text up to the next
        // comma, e.g. "CN=*.tyro.com,O=Tyro,C=AU" gives "*.tyro.com"; a CN that is the last
        // attribute runs to the end of the string.
        int index = name.indexOf("CN=");
        String CN;
        if (index >= 0) {
            index += 3;
            int cutoff = name.indexOf(",", index);
            if (cutoff > 0) {
                CN = name.substring(index, cutoff);
            }
            else {
                CN = name.substring(index, name.length());
            }
        }
        else {
            // A name without CN yields "Unknown", which matches neither the wildcard nor a real
            // server name.
            CN = "Unknown";
        }
        return CN;
    }

    /**
     * Confirm a certificate.
     *
     * @param toDisplay
     * @param chain
     * @return
     */
    private boolean confirmCertificate(String toDisplay, X509Certificate[] chain) {
        // Only the Yes answer stores anything; No returns false without touching the key store.
        if (handler.displayForcedChoiceDialog("Trust Certificate?", toDisplay, "Yes", "No")) {
            try {
                for (X509Certificate cert : chain) {
                    // Every certificate in the chain is stored, not just the matched one, each
                    // using its issuer's name as alias; certificates sharing an issuer share that
                    // alias, so the later one replaces the earlier entry.
                    getWrappedKeyStore().setCertificateEntry(cert.getIssuerX500Principal().getName(), cert);
                }
                MelveFen.LOG.info("Inserted Tyro certificate chain into keystore");
                handler.displayOkDialog("Key Stored", "The Certificate has been stored");
                // Persists the key store after the entries are added; an exception here or in the
                // loop is caught below and makes the method return false.
                saveKeystore();
                return true;
            }
            catch (Exception ex) {
                handler.displayOkDialog("Key Stored", "The Certificate was not stored.");
                MelveFen.LOG.warn("Could not insert the Certificate into the KeyStore", ex);
                return false;
            }
        }
        return false;
    }
}
