package melvefen.integration.onlinesales.posthandler;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.List;

import melvefen.MelveFen;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.ReservationIntegrationType;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountState;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.sales.reservation.ReservationsHelper;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.PhysicalTable;
import melvefen.database.tables.TableGroup;
import melvefen.integration.diamondback.DiamondBackIntegrator;

/**
 * Links an online table account to the reservation on an open non-online table account sharing a
 * physical table name. It runs only under DIAMONDBACK reservation integration.
 */
class OnlineTableReservationAssociator{

    final TableAccount theAccount;

    /**
     * Looks for a reservation of an open account on a table with the same physical table name and,
     * if one is found, links it to the given online table account.
     */
    static void examineAndAssociate(Account theAccount) {
        // Null accounts, non-table accounts, tableless accounts and accounts outside online groups
        // are skipped without error.
        boolean goodToTry = theAccount != null && theAccount instanceof TableAccount
                && ((TableAccount) theAccount).getTable() != null
                && ((TableAccount) theAccount).getTable().getTableGroup().isOnline()
                && ReservationIntegrationType.DIAMONDBACK.equals(SystemProperty.getInstance().getReservationIntegration());
        if (goodToTry) {
            new OnlineTableReservationAssociator((TableAccount) theAccount).doAssociation();
        }
    }

    private OnlineTableReservationAssociator(TableAccount theAccount) {
        this.theAccount = theAccount;
    }

    void doAssociation() {
        LogicalTable table = theAccount.getTable();
        TableGroup group = table.getTableGroup();

        if (group.isOnline()) {
            // Failures are logged, not thrown, so the online order still completes.
            try {
                Reservation reservation = tryToAssociate();
                if (reservation != null) {
                    // The integrator is told only after the reservation link has been saved.
                    DiamondBackIntegrator.getInstance().accountLinkedToReservation(theAccount, reservation);
                }
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot associate online table account to reservation", ex);
            }
        }
    }

    private Reservation tryToAssociate() {
        // must use the 1st physical table connected to account to compare name with
        String name = theAccount.getTable().getPrimaryPhysicalTable().getName();

        //only look for open accounts on tables of non-online table groups
        List<TableAccount> potentialAccounts = PersistenceManager.getObjectList(TableAccount.class,
                Query.select(TableAccount.class).linkUsing(TableAccount.Properties.TABLE).linkUsing(LogicalTable.Properties.TABLE_GROUP)
                        .equals(TableAccount.Properties.ACCOUNT_STATE, AccountState.OPEN).equals(TableGroup.Properties.ONLINE, "0").toString());

        // The first matching table with a reservation wins, and only its first reservation is
        // linked. A match with no reservations does not stop the search.
        for (TableAccount nextAccount : potentialAccounts) {
            for (PhysicalTable nextTable : nextAccount.getTable().getPhysicalTables()) {
                if (name.equals(nextTable.getName())) {
                    List<Reservation> reservations = ReservationsHelper.getReservationsForTableAccount(nextAccount);
                    //for the marriage there must be a reservation link to the the account that has the matching table name
                    if (!reservations.isEmpty()) {
                        Reservation res = reservations.get(0);
                        res.linkAccount(theAccount);
                        res.save();
                        MelveFen.LOG.info("Associating online account " + theAccount + " with reservation " + res.getID());
                        return res;
                    }
                }
            }
        }
        MelveFen.LOG.info("No association performed for " + theAccount);
        return null;
    }
}
