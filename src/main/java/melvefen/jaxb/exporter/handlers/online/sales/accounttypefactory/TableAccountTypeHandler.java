/*
 * Prepares kiosk table orders by locking the target table and then its account, and creates and
 * saves a locked TableAccount when the table has none. The inherited buildAccount then reuses the
 * prework's account. When prepare returned no account, handleNullAccount builds an unallocated one
 * labelled as in use.
 */
package melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.Lockable;
import melvefen.database.config.ExperimentalFeature;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.TableAccount;
import melvefen.database.tables.LogicalTable;
import melvefen.database.users.User;
import melvefen.integration.jaxb.online.sales.MelveFenSale;
import melvefen.integration.onlinesales.OnlineTableUtil;

public class TableAccountTypeHandler extends AbstractAccountTypeHandler {

    private static final String DOSHII = "Doshii";

    /**
     * Returns true when the lock is already held under lockable.isLocked(user), provided the
     * feature is absent or its value is true. Returns true when lock succeeds on an unlocked
     * object. Returns false for any other lock.
     */
    private boolean attemptToLock(Lockable lockable, User user) {
        ExperimentalFeature feature = ExperimentalFeature.find("Allow System Locked Tables Online Order");
        if(feature == null || feature.getBooleanValue(true)) {
            if(lockable.isLocked(user))
                return true;
        }

        // On an unlocked object the result is whatever lock returns.
        if(!lockable.isLocked()) // Do not lock if it is already locked.
            return lockable.lock(user);

        return false;

    }

    @Override
    protected OnlineOrderPrework doPrepareForImport(EventContext eventContext, MelveFenSale element) {
        LogicalTable tableToOrderTo;
        String exTableID = element.getExtWebTableID();
        String tableName = element.getExtWebTableName();
        // With no table id or name, the sale is ready with no account, so handleNullAccount
        // supplies one later.
        if(exTableID == null && tableName == null) {
            return new OnlineOrderPrework(element, true);
        } else {            
            tableToOrderTo = OnlineTableUtil.getOrderTable(element);
        }

        // The same applies when no matching table is found.
        if(tableToOrderTo == null) {
            return new OnlineOrderPrework(element, true);
        } else {
            if(attemptToLock(tableToOrderTo, eventContext.getUser())) {
                TableAccount existing = tableToOrderTo.getAccount();
                if(existing == null) {
                    // The new account is locked and saved during preparation, so it exists before
                    // the order is built.
                    TableAccount toBuild = new TableAccount(AccountType.onlineTableType, eventContext.getUser(), tableToOrderTo, 0, eventContext.getTerminal());
                    toBuild.setSource(element.getExtSourceName());
                    toBuild.setExtOrigin(element.getExtChannelName());
                    toBuild.lock(eventContext.getUser());
                    toBuild.save();
                    return new OnlineOrderPrework(element, toBuild, null, true, false);
                }

                if(attemptToLock(existing, eventContext.getUser())) {
                    // Sales from this source release the existing account's lock and proceed with
                    // no account, so handleNullAccount builds a fresh unallocated one.
                    if(DOSHII.equals(element.getExtSourceName())) {
                        // Orders from this source are not attached to the existing account, so release its lock
                        existing.unlock();
                        return new OnlineOrderPrework(element, true);
                    }
                    return new OnlineOrderPrework(element, existing, null, true, false);
                } else {
                    // Releases the table lock taken above, then reports a lock wait with the
                    // table's account attached.
                    tableToOrderTo.unlock();
                    return new OnlineOrderPrework(element, tableToOrderTo.getAccount(), "Cannot lock table to add order.", false, true);
                }


            } else {
                // The table lock was not taken here, so nothing is released.
                return new OnlineOrderPrework(element, tableToOrderTo.getAccount(), "Cannot lock table to add order.", false, true);
            }
        }
    }

    @Override
    protected Account handleNullAccount(EventContext context) {
        MelveFen.LOG.info("An MelveFenSale of KioskTable type had a null or unlockable table - deferring it to unallocated!");
        TableAccount toBuild = new TableAccount(AccountType.onlineTableType, context.getUser(), null, 1, context.getTerminal());
        // Reads the sale from the stored prework, which prepareForImport must have set.
        String accountName = prework.sale.getAccountName() == null ? "No Name" : prework.sale.getAccountName();
        // An account name of 12 gives the ticket line "Table 12 is In Use.".
        toBuild.addToTicketData("Table " + accountName + " is In Use.");
        return toBuild;
    }
}
