/*
 * Handles sales aimed at an existing bar tab. The sale's ID is looked up as an Account, which must
 * be an open bar tab that is not already locked. The tab is then locked for the context's user and
 * returned in the prework, and the inherited buildAccount reuses it.
 */
package melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory;

import au.com.melvefen.persistence.PersistenceManager;

import melvefen.database.EventContext;
import melvefen.database.sales.Account;
import melvefen.database.sales.BarTabAccount;
import melvefen.integration.jaxb.online.sales.MelveFenSale;

public class OnlineBarTabTypeHandler extends AbstractAccountTypeHandler {

    @Override
    protected Account handleNullAccount(EventContext context) {
        // No fallback account is created for bar tabs.
        return null;
    }

    @Override
    protected OnlineOrderPrework doPrepareForImport(EventContext eventContext, MelveFenSale element) {
        Long id = element.getID();
        if(id == null) {
            return new OnlineOrderPrework(element, null, "A null id is not allowed", false, false);
        }

        Account account = PersistenceManager.getByID(id, Account.class);

        // A missing account and an account of another type give the same error.
        if(account == null || !BarTabAccount.TYPE.getType().equals(account.getType())) {
            return new OnlineOrderPrework(element, null, "This account is not a bar tab", false, false);
        }

        if(!account.isOpen()) {
            return new OnlineOrderPrework(element, null, "This bar tab has already been closed", false, false);
        }

        // allGood stays false when the tab is already locked by anyone, or when lock returns
        // false.
        boolean allGood = false;
        if(!account.isLocked()) {
            allGood = account.lock(eventContext.getUser());
        }

        if(!allGood) {
            // The account is attached and locked is true, marking a wait on the lock rather than a
            // rejection.
            return new OnlineOrderPrework(element, account, "Waiting for the bartab to be unlocked", false, true);
        } else {
            return new OnlineOrderPrework(element, account, null, true, false);
        }
    }


}
