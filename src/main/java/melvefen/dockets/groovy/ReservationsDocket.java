package melvefen.dockets.groovy;

import java.text.DateFormat;
import java.util.Date;

import melvefen.database.sales.reservation.Reservation;
import melvefen.database.sales.reservation.ReservationsHelper;

/**
 * The day's reservations in time order: time, patrons, name and tables, then comments. Params, in
 * order: the terminal printed from and the day.
 */
public class ReservationsDocket extends AbstractXmlDocket {

	@Override
	protected void build() {
		Date day = (Date) getParam(1);
		line("title", "center", "big", "Reservations");
		line("date", "center", null, DateFormat.getDateInstance(DateFormat.FULL).format(day));
		rule();
		int patrons = 0;
		for (Reservation reservation : ReservationsHelper.getReservationsForDay(day, false)) {
			Integer numPatrons = reservation.getNumPatrons();
			columns("reservation", reservation.getTimeString(), numPatrons, reservation.getCustomerName(),
					reservation.getTables());
			if (reservation.getComments() != null && !reservation.getComments().isEmpty()) {
				line("comments", reservation.getComments());
			}
			if (numPatrons != null) {
				patrons += numPatrons.intValue();
			}
		}
		rule();
		columns("totalPatrons", "Patrons", patrons);
		cut();
	}
}
