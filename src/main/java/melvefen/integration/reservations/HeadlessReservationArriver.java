/*
 * Arrives a reservation without user interaction: there is no table search, events are logged as
 * the system user on the ServerMate terminal, messages go to the warning log, and no notifications
 * are sent.
 */
package melvefen.integration.reservations;

import au.com.melvefen.gui.DummyGUIHandler;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.sales.Account;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.users.User;

public class HeadlessReservationArriver extends ReservationArriver
{

	public HeadlessReservationArriver(Reservation reservation)
	{
		super(new DummyGUIHandler(), reservation);
	}
	
	@Override
	protected void findTable()
	{
		// With no search, a reservation whose requested table is unusable arrives only when
		// unallocated arrival is allowed.
		return;
	}

	@Override
	protected EventContext getEventContext()
	{
		EventContext context = new EventContext(Terminal.getServerMateTerminal(), User.getSystemUser());
		return context;
	}

	@Override
	protected void cleanup()
	{
	}

	@Override
	protected void logMessage(String message)
	{
		MelveFen.LOG.warn(message);
	}


	@Override
	protected void notifyForUnlinkedReservation()
	{
	}


	@Override
	protected void notifyForLinkedReservation(Account account)
	{
		
	}
}
