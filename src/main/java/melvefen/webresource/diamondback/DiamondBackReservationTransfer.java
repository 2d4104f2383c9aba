/*
 * Moves a reservation's table account onto the tables named in an incoming booking, as a
 * DiamondBackWorker that can be retried. validate decides whether the booked tables differ from
 * the current ones. performWork then takes a single process-wide permit, resolves the names to
 * physical tables not held by another open account, locks them and picks one of three paths:
 * assign a table to an unallocated account, split and join around the current table when its
 * primary is among the targets, or transfer the account to a new table account. Every lock taken
 * goes into the lockables list, and unlockEverything releases them and the permit however
 * performWork ends. The outcome is kept in success for the caller to read.
 */
package melvefen.webresource.diamondback;

import au.com.diamondback.xmlintegration.booking.DiamondBooking;
import au.com.melvefen.gui.DummyGUIHandler;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.StringUtils;
import au.com.melvefen.util.Stringifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.Lockable;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountState;
import melvefen.database.sales.SimplePrintAccount;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.PhysicalTable;
import melvefen.database.tables.TableGroup;
import melvefen.database.tables.TableGroupHelper;
import melvefen.database.users.User;
import melvefen.gui.SaveAccount;
import melvefen.gui.SimpleSaveAccount;

import org.apache.logging.log4j.Level;

class DiamondBackReservationTransfer extends DiamondBackWorker
{

    /**
     * Shared by every instance, so only one transfer holds table locks at a time. lockEverything
     * uses tryAcquire, so a busy permit makes performWork return false and the worker retries
     * later instead of blocking.
     */
    private static Semaphore talkingStick = new Semaphore(1);
    private final Reservation res;
    private final String section;
    /**
     * Booked table names, matched against PhysicalTable names. derivePhysicalTables trims each
     * name before its lookup, but validate compares them untrimmed.
     */
    private final List<String> requiredTables;
    /**
     * Resolved targets, rebuilt on each lock attempt: at most one table per name, all in the first
     * table's group, and none held by another account that is still open.
     */
    private List<PhysicalTable> phTables;
    /**
     * Everything passed to tryLock during one attempt, including items the system user already
     * held; unlockEverything unlocks them all.
     */
    private List<Lockable> lockables;
    /**
     * Stays null until performWork gets past locking. It then becomes TRUE if the account ends up
     * on a table, and FALSE otherwise or on an exception.
     */
    private Boolean success = null;
    /**
     * Passed to every split and join call. The constructor always overwrites this initial value
     * with the server terminal's setting.
     */
    private boolean arrangeOnJoin = true;

    DiamondBackReservationTransfer(Reservation toTransfer, DiamondBooking dbBooking)
    {

        this.res = toTransfer;
        this.section = dbBooking.getTableSection();
        this.requiredTables = dbBooking.getTables();
        this.arrangeOnJoin = Terminal.getServerMateTerminal().getGtl().isArrangeOnJoin();
    }

    /**
     * Returning false tells DiamondBackWorker there is nothing to do, so no retry follows.
     * Example: an account on tables 3+4 with booking [4,3] has equal size and every name present,
     * so false; booking [3,4,5] differs in size, so true.
     */
    @Override
    protected boolean validate()
    {
        if (this.requiredTables.isEmpty())
        {
            return false;
        }
        String reqTables = StringUtils.mergeToStringWithSeparator(requiredTables, ",", null);
        if (((TableAccount) res.getTableAccount()).getTable() == null)
        {
            MelveFen.LOG.info("Reservation is currently on unallocated table, will transfer to " + reqTables);
            return true;
        }
        List<PhysicalTable> currentTables = ((TableAccount) res.getTableAccount()).getTable().getPhysicalTables();
        if (requiredTables.size() == currentTables.size())
        {
            for (PhysicalTable table : currentTables)
            {
                if (!requiredTables.contains(table.getName()))
                {
                    MelveFen.LOG.info("Reservation is currently on " + res.getTables() + " will transfer to " + reqTables);
                    return true;
                }
            }
            MelveFen.LOG.info("Reservation is currently on " + res.getTables() + " will *not* transfer to " + reqTables);
            return false;
        }
        MelveFen.LOG.info("Reservation is currently on " + res.getTables() + " will transfer to " + reqTables);
        return true;
    }

    /**
     * The permit is released in finally, so the semaphore is freed even if an unlock throws.
     */
    private void unlockEverything()
    {
        try
        {
            for (Lockable lockable : this.lockables)
            {
                lockable.unlock();
            }
        }
        finally
        {
            talkingStick.release();
        }
    }

    /**
     * Returns false only when the locks could not be taken, which makes the worker retry. After
     * that it returns true even on failure and records the result in success, so a failed transfer
     * is not repeated.
     */
    @Override
    protected boolean performWork()
    {
        MelveFen.LOG.info("Attempting to adjust tables for " + res);
        if (!lockEverything())
        {
            return false;
        }

        try
        {
            TableAccount tableAccount = (TableAccount) res.getTableAccount();
            if (tableAccount.getTable() == null)
            {
                doAssignTable();
            }
            else
            {
                // If the targets include the current primary table, the account stays on its table
                // and only the joins change; otherwise it moves to another table.
                if (phTables.contains(tableAccount.getTable().getPrimaryPhysicalTable()))
                {
                    doRearrangeTables();
                }
                else
                {
                    doTransferTable();
                }
            }
            // Success is judged on the account read at the top of this method. The reservation's
            // section and comma-joined table names are refreshed from that table, e.g. "5,6" for a
            // table joining physical tables 5 and 6.
            if (tableAccount.getTable() != null)
            {
                res.setSection(tableAccount.getTable().getTableGroup());
                res.setTables(StringUtils.mergeToStringWithSeparator(tableAccount.getTable().getPhysicalTables(), ",", new Stringifier<PhysicalTable>()
                {
                    @Override
                    public String stringify(PhysicalTable object)
                    {
                        return object.getName();
                    }
                }));
                res.save();
                this.success = Boolean.TRUE;
            }
            else
            {
                this.success = Boolean.FALSE;
            }
        }
        catch (Exception ex)
        {
            MelveFen.LOG.error("Cannot transfer reservations", ex);
            this.success = Boolean.FALSE;
            return true;
        }
        finally
        {
            // Runs on success, failure and exception alike, releasing every lock and the permit
            // taken by lockEverything.
            unlockEverything();
        }
        return true;
    }

    /**
     * Moves the account, its finance transactions and its items to a new TableAccount on a target
     * logical table.
     */
    private void doTransferTable()
    {
        if (this.phTables.isEmpty())
        {
            MelveFen.LOG.warn("Cannot perform transfer for reservation " + res + " tables " + res.getTables());
            return;
        }
        TableAccount tableAccount = (TableAccount) PersistenceManager.reacquire((TableAccount) (res.getTableAccount()));

        // Starts as the first target. The loop then replaces it with the last target whose logical
        // table lockEverything locked as free, so the new account lands on a table no other
        // account holds.
        PhysicalTable xferToPhTable = phTables.get(0);
        LogicalTable xferToLogTable = null;
        for (PhysicalTable xferToPhTablei : phTables)
        {
            for (Lockable lockable : lockables)
            {
                if (lockable instanceof LogicalTable && ((LogicalTable) lockable).getPrimaryPhysicalTable().equals(xferToPhTablei))
                {
                    xferToLogTable = (LogicalTable) lockable;
                    xferToPhTable = xferToPhTablei;
                    break;
                }
            }
        }

        // When that target is currently joined into the account's own table, the wanted
        // non-primary tables are split off first. The first table split off becomes the
        // destination if no free table was found.
        if (tableAccount.getTable() != null && tableAccount.getTable().getPhysicalTables().contains(xferToPhTable))
        {
            LogicalTable currentTable = tableAccount.getTable();
            if (currentTable != null)
            {
                TableGroupHelper helper = currentTable.getTableGroup().getHelper();
                List<PhysicalTable> tables = new ArrayList<>(currentTable.getPhysicalTables());
                // The primary stays with the current table, so only the tables joined to it are
                // candidates for splitting.
                tables.remove(currentTable.getPrimaryPhysicalTable());
                for (PhysicalTable nextTable : phTables)
                {
                    if (tables.contains(nextTable))
                    {
                        LogicalTable newLogTable = helper.splitTable(currentTable, nextTable, this.arrangeOnJoin);
                        if (xferToLogTable == null)
                        {
                            xferToLogTable = newLogTable;
                        }
                    }
                }
            }

        }

        if (xferToLogTable != null)
        {
            User user = User.getSystemUser();
            MelveFen.LOG.info("Performing booking table transfer " + xferToLogTable.getLabel());
            // The patron count comes from the reservation when it is set, else from the old
            // account; the terminal is taken from the old account.
            TableAccount newAccount = new TableAccount(user, xferToLogTable, res.getNumPatrons() == null ? tableAccount.getNumPatrons() : res.getNumPatrons(), tableAccount.getEventContext().getTerminal());
            // Passed through tryLock so that unlockEverything also releases the new account.
            tryLock(newAccount, user);
            SaveAccount saveAccount = new SimpleSaveAccount(new DummyGUIHandler(), new SimplePrintAccount());
            // The reservation is pointed at the new account before transactions and items move,
            // and is saved once they have.
            res.setTableAccount(newAccount);
            List<FinanceTransaction> txns = tableAccount.getFinanceTransactions();
            for (FinanceTransaction txn : txns)
            {
                // Each transaction is added to the new account through transfer(). Items move in
                // performTransfer, recorded against the server terminal and the system user.
                newAccount.addFinanceTransaction(txn.transfer());
            }
            saveAccount.performTransfer(tableAccount, newAccount, tableAccount.getAllItems(), new EventContext(Terminal.getServerMateTerminal(), user));
            res.save();
            // For a multi-table booking, a destination of the wrong size is joined up afterwards.
            // Example: booking [7,8] with destination 7 alone gives 2 != 1, so doRearrangeTables
            // joins 8.
            if (requiredTables.size() > 1 && requiredTables.size() != xferToLogTable.getPhysicalTables().size())
            {
                doRearrangeTables();
            }
        }
        else
        {
            MelveFen.LOG.warn("Cannot perform transfer for table " + xferToPhTable);
        }
    }

    /**
     * Gives an unallocated account the first target whose logical table has no account, then joins
     * the rest when the booking names more than one table.
     */
    private void doAssignTable()
    {
        if (this.phTables.isEmpty())
        {
            MelveFen.LOG.warn("Cannot assign unassigned table account - no available tables for "
                    + Arrays.toString(requiredTables.toArray()));
            return;
        }
        MelveFen.LOG.warn("Assigning unassigned table account");
        TableAccount tableAccount = (TableAccount) res.getTableAccount();
        tableAccount = (TableAccount) PersistenceManager.reacquire(tableAccount);
        boolean found = false;
        for (PhysicalTable nextTable : phTables)
        {
            if ((nextTable.getLogicalTable().getAccount()) == null)
            {
                tableAccount.setTable(nextTable.getLogicalTable());
                found = true;
                break;
            }
        }
        if (found)
        {
            // Locked before the save, and recorded for release in unlockEverything.
            tryLock(tableAccount, User.getSystemUser());
            tableAccount.save();
        }
        if (requiredTables.size() > 1 && requiredTables.size() != tableAccount.getTable().getPhysicalTables().size())
        {
            doRearrangeTables();
        }
    }

    /**
     * Reshapes the account's logical table around the targets. It keeps its primary, splits off
     * its tables that are not targets, frees each target from other joins, then joins the targets'
     * logical tables into it. Example: an account on 1+2 (primary 1) with targets [1,3] has 2
     * split off, then 3's table joined to 1.
     */
    private void doRearrangeTables()
    {
        TableAccount tableAccount = (TableAccount) PersistenceManager.reacquire((TableAccount) res.getTableAccount());
        LogicalTable logTable = tableAccount.getTable();
        // Iterates a copy, since splitting changes which physical tables logTable holds.
        List<PhysicalTable> actualTables = new ArrayList<>(logTable.getPhysicalTables());
        PhysicalTable primaryTable = logTable.getPrimaryPhysicalTable();
        TableGroupHelper helper = logTable.getTableGroup().getHelper();
        for (PhysicalTable nextTable : actualTables)
        {
            if (primaryTable != nextTable && !phTables.contains(nextTable))
            {
                // A failed split is logged and skipped so that the remaining tables are still
                // processed.
                try
                {
                    helper.splitTable(logTable, nextTable, arrangeOnJoin);
                }
                catch (Exception ex)
                {
                    MelveFen.LOG.warn("Cannot split off table for rearranging ", ex);
                }
            }
        }

        // make sure joint tables are split also from freeing table
        for (PhysicalTable nextPhTable : phTables)
        {
            LogicalTable nextLogTable = nextPhTable.getLogicalTable();
            // Only non-primary targets are split here; a target that is already a primary is
            // handled by the next loop.
            if (!nextPhTable.equals(nextLogTable.getPrimaryPhysicalTable()))
            {
                try
                {
                    helper.splitTable(nextLogTable, nextPhTable, arrangeOnJoin);
                }
                catch (Exception ex)
                {
                    MelveFen.LOG.warn("split table warning just happened when there is intersection between orignal tables and new tables ", ex);
                }
            }
        }

        // make sure joint tables are split also from existing tables
        for (PhysicalTable nextPhTable : phTables)
        {
            LogicalTable nextLogTable = nextPhTable.getLogicalTable();

            List<PhysicalTable> subTables = new ArrayList<>(nextLogTable.getPhysicalTables());
            for (PhysicalTable subTable : subTables)
            {
                // Unlike the loops above, a failing split here is not caught. It aborts the
                // rearrangement, and performWork records failure.
                if (!subTable.equals(nextLogTable.getPrimaryPhysicalTable())
                        && !phTables.contains(subTable))
                {
                    helper.splitTable(nextLogTable, subTable, arrangeOnJoin);
                }
            }
        }

        // The account's table is unlocked before the joins below, and each absorbed table is
        // unlocked just before its own join.
        logTable.unlock();

        Set<LogicalTable> toAdd = new HashSet<>();
        for (PhysicalTable phTable : phTables)
        {
            // Re-read because the splits above may have moved this physical table to a different
            // logical table.
            PhysicalTable reacquired = (PhysicalTable) PersistenceManager.reacquire(phTable);
            // Collects the logical table of each target not already part of logTable. The Set
            // drops duplicates when several targets share one logical table, and logTable itself
            // is removed next.
            if ((reacquired != primaryTable && !reacquired.getLogicalTable().equals(logTable))
                    || (!logTable.getPhysicalTables().contains(reacquired)))
            {
                toAdd.add((reacquired.getLogicalTable()));
            }
        }
        toAdd.remove(logTable);

        for (LogicalTable table : toAdd)
        {
            table.unlock();
            LogicalTable mainTable = helper.joinTables(logTable, table, arrangeOnJoin);
            if (mainTable != null)
            {
                mainTable.saveChild();
            }
        }
    }

    /**
     * When another transfer holds the permit, this returns false so the worker retries. Any
     * failure after the permit is taken unlocks what was locked and frees the permit, so the next
     * attempt starts clean.
     */
    private boolean lockEverything()
    {
        if (!talkingStick.tryAcquire())
        {
            return false;
        }
        this.lockables = new ArrayList<>();
        User user = User.getSystemUser();
        try
        {
            TableAccount account = (TableAccount) res.getTableAccount();
            account = (TableAccount) PersistenceManager.reacquire(account);
            derivePhysicalTables();
            for (PhysicalTable table : phTables)
            {
                // Only targets whose logical table has no account are locked; doTransferTable
                // later picks its destination among these.
                if ((table.getLogicalTable().getAccount()) == null)
                {
                    tryLock(table.getLogicalTable(), user);
                }
            }
            tryLock(account, user);
        }
        catch (Exception ex)
        {
            unlockEverything();
            return false;
        }
        return true;
    }

    /**
     * Turns the booked names into physical tables with one lookup per name. Each lookup is limited
     * to active, orderable tables whose group is not flagged online, and to the named section when
     * that section is found.
     */
    private void derivePhysicalTables()
    {
        PhysicalTable mainTable = null;
        phTables = new ArrayList<>();
        for (String nextName : requiredTables)
        {
            ObjectQuery query = Query.select(PhysicalTable.class).linkUsing(PhysicalTable.Properties.LOGICAL_TABLE)
                    .linkUsing(LogicalTable.Properties.TABLE_GROUP)
                    .equals(PhysicalTable.Properties.NAME, nextName.trim())
                    .equals(PhysicalTable.Properties.CAN_ORDER_TO, Boolean.TRUE)
                    .equals(TableGroup.Properties.ONLINE, Boolean.FALSE)
                    .active(TableGroup.class).active(LogicalTable.class)
                    .active(PhysicalTable.class);
            if (!StringUtils.isEmpty(section))
            {
                TableGroup theSection = PersistenceManager.getObject(TableGroup.class,
                        Query.select(TableGroup.class).equals(TableGroup.Properties.NAME, section)
                        .equals(TableGroup.Properties.SYSTEM_STATE, "ACTIVE")
                        .equals(TableGroup.Properties.ONLINE, Boolean.FALSE)
                        .toString());
                if (theSection != null)
                {
                    query.equals(LogicalTable.Properties.TABLE_GROUP, theSection);
                }
                else
                {
                    MelveFen.LOG.log(Level.WARN, "No section for desired transfer " + section);
                }
            }
            List<PhysicalTable> nextTables = PersistenceManager.getObjectList(PhysicalTable.class,
                    query.toString());

            // Each name adds at most one table. The first name found sets mainTable, and a later
            // name's first new match is added only if it shares mainTable's group; otherwise that
            // name is dropped. Example: with no section, names [5,6] with 5 in one group and 6 in
            // another give [5].
            for (PhysicalTable nextTable : nextTables)
            {
                // A table already chosen is passed over in favour of the next match for the same
                // name.
                if (nextTable == null || phTables.contains(nextTable))
                {
                    continue;
                }
                if (mainTable == null)
                {
                    mainTable = nextTable;
                    phTables.add(mainTable);
                    break;
                }
                else
                {
                    if (mainTable.getLogicalTable().getTableGroup().equals(nextTable.getLogicalTable().getTableGroup()))
                    {
                        phTables.add(nextTable);
                    }
                    break;
                }
            }
        }
        Account account = res.getTableAccount();
        // Iterates a copy because entries are removed. A target is dropped when its logical
        // table's account is still open in the database and is not this reservation's account; an
        // account that is no longer open does not block the table.
        for (PhysicalTable nextTable : new ArrayList<>(phTables))
        {
            if ((nextTable.getLogicalTable().getAccount()) != null)
            {
                Account accountInDB = PersistenceManager.getObject(Account.class,
                        Query.select(Account.class)
                        .equals(Account.Properties.ID, nextTable.getLogicalTable().getAccount().getID())
                        .equals(Account.Properties.ACCOUNT_STATE, AccountState.OPEN)
                        .toString());
                if (accountInDB != null && !account.equals(nextTable.getLogicalTable().getAccount()))
                {
                    phTables.remove(nextTable);
                }
            }
        }
    }

    /**
     * Throws IllegalStateException when a lock is refused; lockEverything turns this into a retry
     * and performWork into a failure. The lockable is recorded even when the user already held it,
     * so unlockEverything releases those too.
     */
    private void tryLock(Lockable lockable, User user)
    {
        if (!lockable.isLocked(user))
        {
            if (!lockable.lock(user))
            {
                throw new IllegalStateException("Unable to lock " + lockable);
            }
        }
        lockables.add(lockable);
    }

    /**
     * Null when validate found nothing to do or the locks were never taken.
     */
    Boolean getSuccess()
    {
        return this.success;
    }

    /**
     * Used as the retry thread's name and in the abort warning.
     */
    @Override
    protected String getName()
    {
        return "DB-Xfer-" + res.getID();
    }

}
