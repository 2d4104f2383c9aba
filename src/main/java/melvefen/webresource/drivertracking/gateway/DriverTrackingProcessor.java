/*
 * Applies queued driver tracking requests to accounts. processIncoming returns false only when the
 * account is already locked, so that request can be tried again; every other outcome returns true,
 * including invalid accounts and exceptions. For a delivered order, it locks the account, marks it
 * delivered, records the completion time and external driver on its delivery, fills a missing ETA,
 * saves, and tries to close the account. For a cancelled order, it detaches the account from its
 * delivery. One EventContext and one SimpleSaveAccount, built with a dummy GUI handler, are reused
 * for every request.
 */
package melvefen.webresource.drivertracking.gateway;

import au.com.melvefen.gateway.GatewayProcessor;
import au.com.melvefen.gui.DummyGUIHandler;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.Date;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.Delivery;
import melvefen.database.sales.OnlineAccount;
import melvefen.database.sales.PhoneAccount;
import melvefen.database.sales.SimplePrintAccount;
import melvefen.database.users.User;
import melvefen.gui.SimpleSaveAccount;

public class DriverTrackingProcessor implements GatewayProcessor<DriverTrackingRequest> {

    private final EventContext eventContext;
    private final SimpleSaveAccount simpleSaveAccount;
    
    public DriverTrackingProcessor(Terminal terminal, User user) {
        this.eventContext = new EventContext(terminal, user);
        this.simpleSaveAccount = new SimpleSaveAccount(new DummyGUIHandler(), 
                new SimplePrintAccount());
    }
    
    @Override
    public boolean processIncoming(DriverTrackingRequest toProcess) {
        // Attempts are counted before any work, even if processing then throws. The gateway's
        // retry worker re-queues a request only while attempts are below the maximum; with the
        // default of 5, a request that has failed five times is dropped.
        toProcess.increaseAttempts();
        boolean successful = false;
        try {
            switch (toProcess.getRequestType()) {
                case DELIVERED:
                    successful = completeDelivery(toProcess);
                    break ;
                case CANCELLED:
                    successful = cancelDelivery(toProcess);
                    break ;
                default:
                    // Any request type without its own case is treated as finished.
                    successful = true;
                    break ;
            }
            
            return successful;
        } catch (Exception e) {
            MelveFen.LOG.warn("DriverTrackingProcess internal server exception!", e);
            // Exceptions are logged and reported as finished, so a request that always throws is
            // not retried.
            return true;
        }
    }
    
    private boolean completeDelivery(DriverTrackingRequest request) {
        final Account account = PersistenceManager.getByID(request.getAccountId(), Account.class);
        // A missing or non-delivery account cannot be fixed by retrying, so it is reported as
        // finished.
        if (!isAccountValidForProcess(account, request)) {
            return true;
        }
        // A locked account is skipped and reported unfinished, so the request can be retried later
        // instead of waiting for the lock.
        if (!account.isLocked()) {
            try {
                account.lock(eventContext.getUser());
                
                final Date now = new Date();
                // The cast assumes the accepted account types are PhoneAccount instances. Any
                // other class throws ClassCastException, which processIncoming catches and reports
                // as finished.
                PhoneAccount phoneAccount = (PhoneAccount) account;
                phoneAccount.setDelivered();
                if (phoneAccount.getDelivery() != null) {
                    phoneAccount.getDelivery().setTimeCompleted(now);
                    phoneAccount.getDelivery().setExtDriverName(request.getDriverName());
                    phoneAccount.getDelivery().setExtDriverId(request.getDriverId());
                    phoneAccount.getDelivery().save();
                }
                // An existing ETA is kept; only a missing one is set to the completion time.
                if (account.getEta() == null) {
                    phoneAccount.setEta(now);
                }
                if (account instanceof OnlineAccount) {
                    ((OnlineAccount) account).acknowledge();
                }
                phoneAccount.save();
                
                // If the account cannot be closed, it is still saved and the request counts as
                // done. The delivery is marked paid only after a successful close.
                if (!simpleSaveAccount.closeAccount(account, true, true, eventContext)) {
                    simpleSaveAccount.saveAccount(account, eventContext);
                    MelveFen.LOG.info("The account of Driver Tracking Delivery Request is saved: " + account + ", but it was unable to be closed.");
                } else {
                    markDeliveryAsPaid(phoneAccount.getDelivery());
                }
                return true;
            } finally {
                // The unlock is in a finally block so the account is released even when saving or
                // closing throws.
                account.unlock();
            }
        } else {
            return false;
        }
    }
    
    private void markDeliveryAsPaid(Delivery delivery) {
        // Accounts without a delivery have nothing to mark.
        if (delivery != null) {
            delivery.markAsPaid();
            delivery.save();
        }
    }
    
    private boolean cancelDelivery(DriverTrackingRequest request) {
        MelveFen.LOG.warn("Driver Tracking - Cancelled delivery for the account id : " + request.getAccountId() + " , which will need to be reassigned.");
        
        final long id = request.getAccountId();
        final Account acc = PersistenceManager.getByID(id, Account.class);
        // Only plain delivery accounts are detached; cancelled online-delivery accounts are logged
        // but left unchanged.
        if(acc != null && AccountType.deliveryType.equals(acc.getAccountType())) {
            final PhoneAccount pAcc = (PhoneAccount)acc;
            final Delivery delivery = pAcc.getDelivery();
            
            // The delivery is locked while both sides of the link are cleared and saved, then
            // unlocked before the emptiness check.
            delivery.lock(User.getSystemUser()); 
            
            delivery.removeAccount(pAcc);
            pAcc.setDelivery(null);
            delivery.save();
            pAcc.save();
            delivery.unlock();
            if (delivery.getNumberOfAccounts() == 0) { // Well lets not have empty deliveries...
                delivery.delete();
            }
        }

        return true; // Assume that it is successful so that it no longer goes around.
    }
    
    /**
     * Logs why an account is rejected, so the caller only has to decide what to return.
     */
    private boolean isAccountValidForProcess(Account account, DriverTrackingRequest request) {
        if (account == null) {
            MelveFen.LOG.warn("There is NO account for the account id of the driver tracking request" + request);
            return false;
        }

        if (!AccountType.onlineDeliveryType.equals(account.getAccountType()) && !AccountType.deliveryType.equals(account.getAccountType())) {
            MelveFen.LOG.warn("The account type " + account.getAccountType() + " is INVALID for Driver Tracking Process!");
            return false;
        }
        
        return true;
    }
}
