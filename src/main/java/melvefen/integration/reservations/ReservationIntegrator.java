package melvefen.integration.reservations;

import java.rmi.Remote;
import java.rmi.RemoteException;

import melvefen.database.sales.Account;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.tables.LogicalTableState;

/**
 * Remote interface: every call can fail with RemoteException.
 */
public interface ReservationIntegrator extends Remote
{
	/**
	 * Name under which an implementation is bound for RMI lookup.
	 */
	public static final String RMI_OBJECT_NAME = "ReservationIntegrator";

	public void reservationUpdated(Reservation res) throws RemoteException;

	/**
	 * partySize is passed separately from the account.
	 */
	public void reservationAccountCreated(Account account, int partySize) throws RemoteException;

	/**
	 * Careful, if oldAccount is a split bill, the newAccount may be the same as the oldAccount.
	 * @param oldAccount
	 * @param newAccount
	 * @param partySize
	 * @throws RemoteException
	 */
	public void reservationAccountTransferred(Account oldAccount, Account newAccount, int partySize) throws RemoteException;

	/**
	 * Called when local account is linked to a reservation EXTERNALLY 
	 * (i.e. not across the network - that's synchronizeReservations()).
	 * @param account
	 * @param res
	 * @throws RemoteException
	 */
	public void accountLinkedToReservation(Account account, Reservation res) throws RemoteException;

	/**
	 * Called when the Reservation integration should
	 * refetch all online reservations and reset its
	 * cache of local reservations
	 * @throws RemoteException
	 */
	public void synchronizeReservations() throws RemoteException;

	public void reservationTableClosed(Reservation res) throws RemoteException;

	public void clearReservations() throws RemoteException;

	public void synchronize() throws RemoteException;

	public void receiptPrinted(Account account) throws RemoteException;

	public void accountClosed(Account account) throws RemoteException;

	public void tableStateUpdated(Account account, LogicalTableState state) throws RemoteException;

	/**
	 * Determines if the reservation synchronization of this integrator should run in another thread
	 * or on the EDT.
	 */
	public boolean isOffThread() throws RemoteException;

	enum ReservationTwoWay
	{
		Unsupported,
		Explicit,
		Implied
	}

	/**
	 * Reports which ReservationTwoWay mode this integrator uses.
	 */
	public ReservationTwoWay getTwoWayIntegration() throws RemoteException;
}
