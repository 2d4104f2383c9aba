/*
 * Gives local code a PayPalServiceRemote that forwards each call to the service on the server
 * terminal, resolving the remote reference lazily through SimpleRMI. The singleton holds that
 * reference; each method resolves it and calls through it. On any exception a method logs, clears
 * the reference with setRemote(null) so the next call looks it up again, and returns null, false
 * or nothing. A null or false answer from the server is logged as a server-side error and returned
 * as is, so callers must treat those values as failure.
 */
package melvefen.integration.paypal.remote;

import au.com.melvefen.simplermi.SimpleRMI;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.database.integration.webpayment.WebPaymentLocation;
import melvefen.integration.jaxb.paypal.PayPalError;

public class PayPalServiceRemoteClient implements PayPalServiceRemote {

    private static PayPalServiceRemoteClient instance;

    private PayPalServiceRemoteClient() {
    }

    /**
     * getInstance calls getRemoteAdministrator, which itself tries to resolve. If that still
     * yields null, a fresh client replaces the old one, so callers get a new instance but not a
     * guaranteed connection.
     */
    public static PayPalServiceRemoteClient getInstance() {
        if (instance == null || instance.getRemoteAdministrator() == null) {
            instance = new PayPalServiceRemoteClient();
        }
        return instance;
    }
    /**
     * The cached stub for the server's service: it is null until resolve succeeds and is reset to
     * null after any failed call.
     */
    private PayPalServiceRemote remote;

    public synchronized void setRemote(PayPalServiceRemote admin) {
        this.remote = admin;
    }

    public synchronized PayPalServiceRemote getRemoteAdministrator() {
        resolve();
        return remote;
    }

    /**
     * Looks the service up only while remote is null, so a working stub is reused. Lookup failures
     * are logged and leave remote null, which the false return reports to callers.
     */
    protected synchronized boolean resolve() {
        if (remote == null) {
            try {
                this.remote = (PayPalServiceRemote) SimpleRMI.getObject(Terminal.getServerMateTerminal().getAddress(), PayPalServiceRemote.REMOTE_NAME, 11100);
            } catch (RemoteException e) {
                MelveFen.LOG.error("Cannot retrieve PayPalService from ServerMate", e);
            } catch (NotBoundException e) {
                MelveFen.LOG.error("Cannot retrieve PayPalService from ServerMate, Not shared?", e);
            }
        }
        return remote != null;
    }

    @Override
    public PayPalError changeLocationAvailability(WebPaymentLocation location, boolean available) {
        // Every forwarding method below except tryDeleteLocation follows this pattern: resolve
        // first, and if no stub is available, return the failure value without calling out.
        if (resolve()) {
            try {
                PayPalError result = getRemoteAdministrator().changeLocationAvailability(location, available);

                if (result == null) {
                    MelveFen.LOG.error("Cannot changeLocationAvailability, Error on server side");
                }

                return result;
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot changeLocationAvailability, PayPalServiceRemoteClient might be down", ex);
                // Dropping the stub here makes the next call resolve a fresh one instead of
                // reusing a broken reference.
                setRemote(null);
                return null;
            }
        }
        return null;
    }

    @Override
    public void refresh() {
        // Being void, this call gives callers no sign of failure; errors appear only in the log.
        if (resolve()) {
            try {
                getRemoteAdministrator().refresh();
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot refresh, PayPalServiceRemoteClient might be down", ex);
                setRemote(null);
            }
        }
    }

    @Override
    public List<Long> getCachedWebPaymentCustomerIds() {
        if (resolve()) {
            try {
                List<Long> ids = getRemoteAdministrator().getCachedWebPaymentCustomerIds();

                // A null list is logged as a server-side failure and passed on; an empty list is
                // returned without a log.
                if (ids == null)
                    MelveFen.LOG.error("Cannot getCachedWebPaymentCustomerIds, Error on server side");

                return ids;
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot getCachedWebPaymentCustomerIds, PayPalServiceRemoteClient might be down", ex);
                setRemote(null);
                return null;
            }
        }
        return null;
    }

    @Override
    public PayPalError trySyncLocation(WebPaymentLocation toSyne) {
        if (resolve()) {
            try {
                PayPalError error = getRemoteAdministrator().trySyncLocation(toSyne);

                if (error == null)
                    MelveFen.LOG.error("Cannot trySyncLocation, Error on server side");

                return error;
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot trySyncLocation, PayPalServiceRemoteClient might be down", ex);
                setRemote(null);
                return null;
            }
        }
        return null;
    }

    @Override
    public boolean tryDeleteLocation(WebPaymentLocation toDelete) {
        // There is no resolve guard here, but getRemoteAdministrator resolves on its own. If that
        // yields null, the resulting exception lands in the catch below, so an unreachable server
        // also gives false and a reset stub.
        try {
            boolean result = getRemoteAdministrator().tryDeleteLocation(toDelete);

            if (!result)
                MelveFen.LOG.error("Cannot tryDeleteLocation, Error on server side");

            return result;
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot tryDeleteLocation, PayPalServiceRemoteClient might be down", ex);
            setRemote(null);
            return false;
        }
    }

    @Override
    public boolean syncLogo(WebPaymentLocation location, byte[] imageRawBytes) {
        if (resolve()) {
            try {
                boolean result = getRemoteAdministrator().syncLogo(location, imageRawBytes);

                if (!result)
                    MelveFen.LOG.error("Cannot syncLogo, Error on server side");

                return result;
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot syncLogo, PayPalServiceRemoteClient might be down", ex);
                setRemote(null);
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean tryDeleteAllLocations() {
        if (resolve()) {
            try {
                boolean result = getRemoteAdministrator().tryDeleteAllLocations();
                if (!result)
                    MelveFen.LOG.error("Cannot deleteAllLocations, Error on server side");

                return result;
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot deleteAllLocations, PayPalServiceRemoteClient might be down", ex);
                setRemote(null);
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean updateIntegration() {
        if (resolve()) {
            try {
                boolean result = getRemoteAdministrator().updateIntegration();
                if (!result)
                    MelveFen.LOG.error("Cannot updateIntegration, Error on server side");

                return result;
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot updateIntegration, PayPalServiceRemoteClient might be down", ex);
                setRemote(null);
                return false;
            }
        }
        return false;
    }
}
