/*
 * Acts as a property integrator that contacts the Piggy service only when Z-reads are written.
 * writeZReads loads every room account and deletes each one whose reservation, looked up by
 * external ID, reports a status other than "arrived". The service is built in the constructor from
 * getRedbackId and taken from PiggyServiceProvider, so it is in place before any call arrives. All
 * other PropertyIntegrator callbacks do nothing, and isOffThread reports false.
 */
package melvefen.integration.property;

import au.com.melvefen.xmlintegration.piggy.GuestSuggestion;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.finance.debtors.implementation.RoomAccount;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.misc.enums.PropertyIntegrationType;
import melvefen.database.queries.finance.debtors.DebtorQueries;
import melvefen.database.sales.Account;
import melvefen.database.tables.LogicalTableState;
import melvefen.integration.PropertyIntegrator;
import melvefen.integration.piggy.PiggyResult;
import melvefen.integration.piggy.PiggyService;
import melvefen.integration.piggy.PiggyServiceBuilder;
import melvefen.integration.piggy.PiggyServiceProvider;

public class PiggyIntegrator extends UnicastRemoteObject implements PropertyIntegrator {

    private PiggyService piggyService;

    /**
     * Holds the lower-case statuses that keep an account alive. Since the status is lower-cased
     * before the check, "ARRIVED" and "arrived" both match.
     */
    private static final List<String> activeStatus = new ArrayList<String>(Arrays.asList(new String[]{"arrived"}));

    public static final PropertyIntegrationType TYPE = PropertyIntegrationType.PIGGY;

    private void initPiggyService() {
        // The builder carries only the store id. It is registered with PiggyServiceProvider before
        // getPiggyService is called, in that order.
        PiggyServiceBuilder piggyServiceBuilder = new PiggyServiceBuilder()
                .setStoreId(SystemCurrentInfo.getInstance().getRedbackId());
        PiggyServiceProvider.setPiggyServiceBuilder(piggyServiceBuilder);
        piggyService = PiggyServiceProvider.getPiggyService();
    }

    public PiggyIntegrator() throws java.rmi.RemoteException {
        initPiggyService();
    }

    @Override
    public void synchronize() throws RemoteException {

    }

    @Override
    public void writeZReads() throws RemoteException {
        List<RoomAccount> roomAccountList = DebtorQueries.getAllRoomAccounts();
        // Every room account is checked, including ones without an external ID; those are skipped
        // inside the loop.
        closeAccountByStatusOfReservation(roomAccountList);
    }

    @Override
    public void accountCreated(Account account) throws RemoteException {

    }

    @Override
    public void itemsMoved(Account sourceAccount, Account targetAccount, Collection items) throws RemoteException {

    }

    @Override
    public void receiptPrinted(Account printed) throws RemoteException {

    }

    @Override
    public void transactionsCreated(DebtorSale sale) throws RemoteException {

    }

    @Override
    public void accountClosed(Account closed) throws RemoteException {

    }

    @Override
    public void tableStateUpdated(Account updated, LogicalTableState state) throws RemoteException {

    }

    @Override
    public boolean isOffThread() throws RemoteException {
        return false;
    }

    /*
        delete the room accounts whose reservation status is known and no longer active.
     */
    public void closeAccountByStatusOfReservation(List<RoomAccount> roomAccountList) {

        for (RoomAccount roomAccount : roomAccountList) {
            // An account with a null or empty external ID has no reservation to look up, so it is
            // kept untouched.
            if (roomAccount.getExtID() == null || roomAccount.getExtID().equals("")) {
                continue;
            }
            // A null status means "unknown". It stays null when the lookup throws, when there are
            // no suggestions, or when the list is empty, and unknown accounts are never deleted.
            String status = null;
            try {
                PiggyResult piggyResult = piggyService.retrieveReservationDetail(roomAccount.getExtID());
                List<GuestSuggestion> guestSuggestionList = piggyResult.getPiggyResponse().getGuestSuggestions();
                if (guestSuggestionList != null && guestSuggestionList.size() > 0) {
                    // Only the first guest suggestion's status is used.
                    GuestSuggestion guestSuggestion = guestSuggestionList.get(0);
                    status = guestSuggestion.getReservationStatus().toLowerCase();
                }
            } catch (Exception e) {
                String error = "Fetch reservation status failed duo to" + e;
                MelveFen.LOG.info(error);
            }
            // For example, "Checked_Out" becomes "checked_out", which is not in activeStatus, so
            // the account is deleted. "Arrived" becomes "arrived", so the account is kept.
            if (status != null && !status.equals("") && !activeStatus.contains(status)) {

                // Room, folio and label are logged before delete, so the removed account's details
                // remain in the log.
                MelveFen.LOG.info("Deactivated room account had data: \n" + "Room = " + roomAccount.getRoomNumber() +
                        "\n" + "Folio = " + roomAccount.getFolio() + "\n" + "Name = " + roomAccount.getLabel());
                roomAccount.delete();
            }

        }
    }
}
