package melvefen.integration.reservations;

import melvefen.database.sales.Account;
import melvefen.database.sales.reservation.Reservation;

/**
 * For DTOs that store reservations received from third-party or other channels
 * and convert them to melvefen Reservation Entities.
 *
 */
public interface ReservationMaker<T>
{
	/**
	 * Use this form when the DTO alone holds enough to build a Reservation. The overload below
	 * also takes an account.
	 */
	public Reservation makeReservation(T reservation);
	
	/**
	 * Sometimes if the online reservation DTO itself does not have enough information for 
	 * making a reservation out of them, a table account is also needed (for example, looking up a customer).
	 * 
	 * @param reservationModel The original remote reservation data object.
	 * @param account The table account used for constructing a reservation from a remote reservationModel.
	 */
	public Reservation makeReservation(T reservationModel, Account account);
}
