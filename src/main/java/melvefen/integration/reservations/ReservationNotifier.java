/*
 * Pushes a logical table's bar-tab link and delink events to the cloud reservation system through
 * ReservationIntegrationUtils and the Reservation record. Both public entry points first pass
 * isNotifiable, so nothing happens unless cloud reservations are configured and both table and
 * account are non-null. The linked path treats a bar-tab count of one as the first link and
 * creates a reservation; any larger count updates the reservation found through the first tab. The
 * delinked path records the delink by reason, reports the table closed once no tabs remain, and
 * for DIAMONDBACK can return merged physical tables to their permanent positions.
 */
package melvefen.integration.reservations;

import java.util.List;

import melvefen.database.config.ExperimentalFeature;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.ReservationIntegrationType;
import melvefen.database.queries.sales.reservation.ReservationAccountQueries;
import melvefen.database.sales.Account;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.PhysicalTable;
import melvefen.database.tables.TableGroupHelper;
import melvefen.integration.ReservationIntegrationUtils;

public class ReservationNotifier {
    public static void notifyForLinkedAccount(LogicalTable table, Account account) {
        if (!isNotifiable(table, account)) {
            return;
        }

        // If this is first linked account then notify reservation system
        if (table.getBarTabs().size() == 1) {
            ReservationIntegrationUtils.reservationAccountCreated(account);
        }
        else if (table.getBarTabs().size() > 1) {
            // Update existing reservation
            Reservation reservation = ReservationAccountQueries.getReservation((Account) table.getBarTabs().get(0));
            reservation.linkAccount(account);
            reservation.save();
        }
    }

    public static void notifyForDelinkedAccount(LogicalTable table, Account account, DelinkReason reason) {
        if (!isNotifiable(table, account)) {
            return;
        }

        // The lookup can return null when the account has no reservation; then no delink is
        // recorded, but the table-closed check below still runs.
        Reservation reservation = ReservationAccountQueries.getReservation(account);

        if (reservation != null) {
            switch (reason) {
                case CLOSE:
                    reservation.delinkAccountByClosing(account);
                    break;
                case TRANSFER:
                    reservation.delinkAccountByMoving(account);
                    break;
                default:
                    throw new IllegalArgumentException("The reason of delinking account from reservation should be valid!");
            }
        }

        // Once no tabs remain, the close is reported for RESTAURANTDIARY whatever the reason, and
        // for other integrations only when the reason is CLOSE, not TRANSFER.
        if (table.getBarTabs().size() == 0 && (ReservationIntegrationType.RESTAURANTDIARY.equals(SystemProperty.getInstance().getReservationIntegration())
                || DelinkReason.CLOSE.equals(reason))) {
            ReservationIntegrationUtils.reservationTableClosed(reservation);
        }

        if (ReservationIntegrationType.DIAMONDBACK.equals(SystemProperty.getInstance().getReservationIntegration())) {
            ExperimentalFeature revertTables = ExperimentalFeature.find("DiamondBack Revert Tables");
            // Reverting needs the named experimental feature to exist, and its value, read with a
            // default of true, to be on.
            if (revertTables != null && revertTables.getBooleanValue(true)) {
                List<PhysicalTable> phTables = table.getPhysicalTables();
                // A table made of a single physical table is left where it is; only a group of two
                // or more is reverted.
                if (phTables.size() > 1) {
                    TableGroupHelper helper = table.getTableGroup().getHelper();
                    for (PhysicalTable phTable : phTables) {
                        helper.returnToPermanentPosition(phTable);
                    }
                    // The logical table is saved after every physical table has been moved, then
                    // each physical table is moved again and saved on its own.
                    table.saveChild();
                    for (PhysicalTable phTable : phTables) {
                        helper.returnToPermanentPosition(phTable);
                        phTable.saveChild();
                    }
                }
            }
        }
    }

    private static boolean isNotifiable(LogicalTable table, Account account) {
        return ReservationIntegrationUtils.isCloudReservationsConfigured() && table != null && account != null;
    }

    /**
     * CLOSE selects delinkAccountByClosing and TRANSFER selects delinkAccountByMoving; only CLOSE
     * reports the table closed for integrations other than RESTAURANTDIARY.
     */
    public static enum DelinkReason {CLOSE, TRANSFER};
}
