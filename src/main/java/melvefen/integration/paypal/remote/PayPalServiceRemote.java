/*
 * Declares the PayPal operations a terminal can invoke over RMI. They sync, delete or toggle web
 * payment locations, upload a logo, refresh, read cached customer ids and update the integration.
 */
package melvefen.integration.paypal.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import melvefen.database.integration.webpayment.WebPaymentLocation;
import melvefen.integration.jaxb.paypal.PayPalError;

/**
 * This is the PayPal service remote interface.
 *
 */
public interface PayPalServiceRemote extends Remote {

    /**
     * This is the name the client passes to SimpleRMI.getObject when it resolves the service.
     * Interface fields are implicitly public static final.
     */
    static final String REMOTE_NAME = "PayPalServiceRemote";

    public PayPalError changeLocationAvailability(WebPaymentLocation location, boolean available) throws RemoteException;

    public void refresh() throws RemoteException;

    public List<Long> getCachedWebPaymentCustomerIds() throws RemoteException;

    public PayPalError trySyncLocation(WebPaymentLocation toSyne) throws RemoteException;

    public boolean syncLogo(WebPaymentLocation location, byte[] imageRawBytes) throws RemoteException;

    public boolean tryDeleteLocation(WebPaymentLocation toDelete) throws RemoteException;

    public boolean tryDeleteAllLocations() throws RemoteException;

    public boolean updateIntegration() throws RemoteException;
}
