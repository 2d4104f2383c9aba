/*
 * Assigns phone accounts to a driver, choosing the path by whether the driver has driver tracking.
 * On the tracked path, a progress task locks each account and asks the driver-tracking client to
 * assign it. On success it creates, saves and unlocks a one-account Delivery; a failed run offers
 * a retry dialog. The internal path adds the accounts to the driver's current Delivery, creating
 * one if none exists, after obtaining its lock. It asks before moving an account from another
 * driver, and every move is logged to TerminalEventLog.
 */
package melvefen.gui.delivery;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.guicore.task.AbstractGuiTask;

import java.util.Collections;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.sales.Delivery;
import melvefen.database.sales.PhoneAccount;
import melvefen.database.users.AllPermissions;
import melvefen.database.users.User;
import melvefen.integration.drivertracking.DBDriverTrackingClientFactory;
import melvefen.internationalization.Internationalization;

public class DeliveryHandler {
    private GuiHandler gui;
    /**
     * When true, a successful tracked assignment is followed by an unpaid-order error dialog.
     */
    private boolean flagUnpaidOrderSkipped = false;
    private final DeliveryGuiHelper deliveryHelper;
    /**
     * Dialog texts are resolved once, when the class is loaded.
     */
    private static final String GENERIC_ERROR_TITLE = Internationalization.getLiteralFor("DTI_DELIVERY_GENERIC_ERROR_TITLE");
    private static final String GENERIC_ERROR_MSG = Internationalization.getLiteralFor("DTI_DELIVERY_GENERIC_ERROR_MSG");
    private static final String GENERIC_ERROR_TITLE_RETRY = Internationalization.getLiteralFor("DTI_DELIVERY_GENERIC_ERROR_TITLE_RETRY");
    private static final String UNPAID_ORDER_TITLE = Internationalization.getLiteralFor("DTI_DELIVERY_CANT_ASSIGN_UNPAID_TITLE");
    private static final String UNPAID_ORDER_MSG = Internationalization.getLiteralFor("DTI_DELIVERY_CANT_ASSIGN_UNPAID_MSG");
    private static final String YES = Internationalization.getLiteralFor("YES");
    private static final String NO = Internationalization.getLiteralFor("NO");

    public DeliveryHandler(DeliveryGuiHelper helper, GuiHandler yourGui) {
        this.deliveryHelper = helper;
        this.gui = yourGui;
    }

    public void handleDeliveryAssignment(List<PhoneAccount> accountsToAssign, User driver, User authorizingUser) {
        if (driver.getDriverTracking() != null)
            handleIntegratedDelivery(accountsToAssign, driver, authorizingUser);
        else
            handleInternally(accountsToAssign, driver, authorizingUser);
    }

    private boolean handleIntegratedDelivery(List<PhoneAccount> accounts, User driver, User authUser) {
        AssignDeliveryToIntegratedDriverTask task = new AssignDeliveryToIntegratedDriverTask(accounts, driver, authUser);
        gui.doProgressTask(task);
        if (!task.getResult()) {
            boolean retry = gui.displayForcedChoiceDialog(GENERIC_ERROR_TITLE,
                    GENERIC_ERROR_MSG + driver.getName() + GENERIC_ERROR_TITLE_RETRY, YES, NO);
            // Each Yes re-enters this method with a new task over the same full account list,
            // including accounts assigned before the failure.
            if (retry)
                handleIntegratedDelivery(accounts, driver, authUser);
        } else if (flagUnpaidOrderSkipped) {
            gui.displayErrorDialog(UNPAID_ORDER_TITLE, UNPAID_ORDER_MSG, "");
        }
        return task.getResult();
    }

    private boolean handleInternally(List<PhoneAccount> accounts, User currentDriver, User authorizingUser) {
        // The current delivery is reused, so repeated calls for one driver gather accounts in a
        // single delivery.
        Delivery delivery = Delivery.getCurrentDelivery(currentDriver);
        // NOTE: this code presently assumes one delivery can be "current" - i.e. unreturned
        if (delivery == null) {
            delivery = Delivery.createDelivery(currentDriver, authorizingUser, Collections.EMPTY_LIST);
        }

        // Only a delivery that reports itself persistent is locked. If another holder has the
        // lock, the answer from attemptUnlock decides whether to go on.
        boolean needsLocking = delivery.isPersistent();
        boolean locked = false;
        if (needsLocking) {
            locked = delivery.lock(authorizingUser);
            if (!locked) {
                locked = deliveryHelper.attemptUnlock(delivery);
            }
        }

        if (locked || !needsLocking) {
            for (PhoneAccount account : accounts) {
                // Three cases per account. If it is already in this delivery, a notice is shown.
                // If it is in another delivery, moving it needs ASSIGN_DELIVERY_TO_OTHERS and a
                // Yes. Otherwise it is added directly.
                if (!delivery.getAccounts().contains(account)) {
                    if (account.getDelivery() != null) {
                        if (!authorizingUser.hasPermission(AllPermissions.ASSIGN_DELIVERY_TO_OTHERS)) {
                            gui.displayOkDialog("Cannot reassign order", "This account already has a driver, you do not have permission to reassign");
                            continue;
                        }

                        if (gui.displayForcedChoiceDialog("Change driver for account?", "<HTML>The account " +
                                account.getLabel() + " currently belongs to the driver : " + account.getDelivery().getDriver() +
                                "<P>Do you want to change it to " + delivery.getDriver() + "?", "Yes", "No")) {
                            // The move is logged as a removal (false) from the old delivery before
                            // the addition (true) to this one.
                            Delivery oldDelivery = account.getDelivery();
                            oldDelivery.removeAccount(account);
                            TerminalEventLog.logAssignOrderToDelivery(new EventContext(authorizingUser), account, oldDelivery, false);
                        } else {
                            continue;
                        }
                    }
                    delivery.addAccount(account);
                    TerminalEventLog.logAssignOrderToDelivery(new EventContext(authorizingUser), account, delivery, true);
                } else {
                    gui.displayOkDialog("Delivery already has account", "This delivery already contains this account");
                }
            }

            // Saved and unlocked once after the loop, even if no account was added.
            delivery.save();
            delivery.unlock();
        }
        return true;
    }

    /**
     * result starts true and becomes false at the first failed account.
     */
    private class AssignDeliveryToIntegratedDriverTask extends AbstractGuiTask {
        private final List<PhoneAccount> accountsToAssign;
        private final User authorizer, driver;
        private boolean result = true;

        AssignDeliveryToIntegratedDriverTask(List<PhoneAccount> theAccounts, User theDriver, User authorizingUser) {
            this.driver = theDriver;
            this.authorizer = authorizingUser;
            this.accountsToAssign = theAccounts;
        }

        boolean getResult() {
            return result;
        }

        protected void doGuiTask() throws Exception {
            for (PhoneAccount account : accountsToAssign) {
                // Short-circuit: after one failure doAssign is not called again, yet emitProgress
                // still runs for every account. For example, with three accounts where the second
                // fails, the third is never sent but three progress steps are emitted.
                result = result && doAssign(account);
                emitProgress();
            }
        }

        private boolean doAssign(PhoneAccount account) {
            if (account == null) {
                MelveFen.LOG.error("Cannot assign a null account");
                return false;
            }
            // Reuses a lock the authorizer already holds. If no lock can be obtained, the account
            // is skipped.
            if (!account.isLocked(authorizer)) {
                boolean lockAcquired = account.lock(authorizer);
                if (!lockAcquired) {
                    MelveFen.LOG.warn("Cannot assign - cannot lock account");
                    return false;
                }
            }
            // A local Delivery is created only after the tracking client accepts the account. It
            // carries the account's store id.
            boolean successful = DBDriverTrackingClientFactory.Instance.getClient().assignDelivery(account, driver);
            if (successful) {
                Delivery delivery = Delivery.createDelivery(driver, authorizer, Collections.singletonList(account));
                delivery.setStoreId(account.getStoreId());
                delivery.save();
                delivery.unlock();
                TerminalEventLog.logAssignOrderToDelivery(new EventContext(authorizer), account, delivery, true);
            } else {
                MelveFen.LOG.warn("Failed to assign account #" + account.getID() + " to an integrated delivery driver " + driver.getName() + "!");
            }

            // Releases the account lock whether or not assignment succeeded, including a lock held
            // before this call.
            if (account.isLocked())
                account.unlock();

            return successful;
        }

        public String getName() {
            return "Assigning account(s) to " + driver.getName() + "...";
        }

        /**
         * Equals the number of emitProgress calls made in doGuiTask.
         */
        protected int getTotalSubTasks() {
            return accountsToAssign.size();
        }
    }

}
