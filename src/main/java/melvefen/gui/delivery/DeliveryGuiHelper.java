package melvefen.gui.delivery;

import au.com.melvefen.gui.GuiHandler;

import java.util.Date;

import melvefen.MelveFen;
import melvefen.database.Lockable;
import melvefen.database.sales.Delivery;
import melvefen.database.sales.PhoneAccount;
import melvefen.database.users.User;

/**
 * Wraps delivery locking and the confirmation dialog for returning a delivery.
 */
public class DeliveryGuiHelper {
    private GuiHandler gui;

    public DeliveryGuiHelper(GuiHandler ui) {
        this.gui = ui;
    }

    /**
     * Marks a Delivery's PhoneAccounts as delivered after the user confirms.
     * @param delivery the delivery to complete
     * @return true if delivery completion was successful
     */
    public boolean doReturn(Delivery delivery, User lockingUser) {
        // Once the lock is held, the delivery is unlocked before returning, whether or not the
        // user confirms.
        boolean result = false;
        if (!delivery.lock(lockingUser)) {
            // attempt unlock or fail
            if (attemptUnlock(delivery)) {
                return false;
            }
            if (!delivery.lock(lockingUser)) {
                return false;
            }
        }

        boolean goAhead = gui.displayForcedChoiceDialog("Confirm Return?", "Confirm return of " +
                delivery.getDeliveryDetails() + "?", "Yes", "No");
        if (goAhead) {
            // An account with no ETA gets the current time, so every delivered account carries
            // one.
            for (PhoneAccount currentAccount : delivery.getAccounts()) {
                currentAccount.setDelivered();
                if (currentAccount.getEta() == null) {
                    MelveFen.LOG.warn("No Eta when delivered. Setting eta to now for account:" + currentAccount.getID());
                    currentAccount.setEta(new Date());
                }
            }

            // Only marked returned once no open accounts remain; the completion time is set and
            // the delivery saved either way.
            if (delivery.getOpenAccounts().isEmpty()) {
                delivery.markAsReturned();
            }
            delivery.setTimeCompleted(new Date());
            delivery.save();
            result = true;
            MelveFen.LOG.info("Delivery returned:" + delivery.getDeliveryDetails());
        }

        delivery.unlock(); // unlock whether completion was successful or not.
        return result;
    }

    /**
     * Called when a lock is held by another user. Never breaks the lock.
     * @param delivery the Lockable which is locked
     * @return true if the requesting user should proceed
     */
    protected boolean attemptUnlock(Lockable delivery) {
        // Always false here, so a lock held elsewhere is never broken; subclasses may override.
        return false;
    }

    /**
     * Either obtains a lock on a Lockable, or returns false if Lockable
     * cannot be locked.
     * @param lockable the Lockable to obtain lock for
     * @param name the lockable's name
     * @return true if a lock on Lockable could be obtained
     */
    public boolean obtainLock(Lockable lockable, String name, User lockingUser) {
        // The second lock attempt runs only after attemptUnlock reports true.
        if (!lockable.lock(lockingUser)) {
            if (!attemptUnlock(lockable)) {
                return false; // could not unlock
            }

            if (!lockable.lock(lockingUser)) {
                return false; // could not lock it after unlocking it
            }
        }

        return true;
    }
}
