/*
 * Registers the Reservations report behind the "View Reservations Reports" permission, and creates
 * a fresh ReservationsSearcher and a ReservationReportProvider over it.
 */
package melvefen.database.reports.reservations;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;

/**
 * Covers is the only column given metadata here, and it is totaled and locked.
 */
@MakesReport(value = "Reservations", description = "See reservations for a date range", category = "General", subcategory = "Reservation", columnMetaData = { @ReportConfigureColumnMetaData(name = "Covers", totaled = true, locked = true) }, permission = "View Reservations Reports")
public class ReservationReportMaker extends ConfigurableReportMaker<ReservationsSearcher, ReservationReportProvider> {

	@Override
	protected ReservationsSearcher createSearchFilter() {
		return new ReservationsSearcher();
	}

	@Override
	protected ReservationReportProvider createReportProvider(ReservationsSearcher yourSearcher) {
		return new ReservationReportProvider(yourSearcher);
	}

}
