/*
 * Builds the sales-by-time web service payload: it parses and validates a date range, sets date,
 * stock area and location filters on a searcher, runs the search and copies each result row into
 * JAXB sales entries, together with an entry for every stock area. The date range and the selected
 * stock area are kept in fields, which generateSalesByTimeReport fills before
 * buildSalesListFromResult reads them, so that order must hold. Every date and time conversion
 * goes through the inherited helper, which must be non-null.
 */
package melvefen.webresource.sales;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.DateTimeUtils;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import melvefen.MelveFen;
import melvefen.database.config.location.SalesLocation;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.misc.SystemProperty;
import melvefen.database.reports.sales.time.SalesByTimeReport;
import melvefen.database.searchers.reports.sales.time.SalesByTimeSearcher;
import melvefen.database.stock.StockArea;
import melvefen.integration.jaxb.webservice.sales.ObjectFactory;
import melvefen.integration.jaxb.webservice.sales.SalesByTimeEntry;
import melvefen.integration.jaxb.webservice.sales.SalesByTimeList;
import melvefen.integration.jaxb.webservice.sales.StockAreaEntry;
import melvefen.webresource.WebResourceExporter;

public class SalesByTimeExporter extends WebResourceExporter<SalesByTimeList> {

	private ObjectFactory objFactory = new ObjectFactory();

	/**
	 * Set by setupAndValidateDates: from moves to the start of its day and to moves to the last
	 * millisecond of its day, so both end days are included.
	 */
	private Calendar fromReportDate;
	private Calendar toReportDate;

	/**
	 * Stay null unless a positive ID resolves to a stored entity; the stock area also needs stock
	 * control to be enabled.
	 */
	private StockArea selectedStockArea;
	private SalesLocation selectedLocation;

	SalesByTimeList generateSalesByTimeReport(String fromDate, String toDate,
			Long stockAreaId, Long locationId) {
		// Without the helper no date can be parsed or formatted, so an empty list object is
		// returned instead of a report.
		if (helper == null) {
			MelveFen.LOG
					.error("SalesByTimeExporter cannot export if helper is null.");
			return objFactory.createSalesByTimeList();
		}
		// Setup and validation
		setupAndValidateDates(fromDate, toDate);

		// Building the report.
		final SalesByTimeSearcher searcher = new SalesByTimeSearcher();
		searcher.getTradingDayDateRangeFilter().setStart(
				fromReportDate.getTime());
		searcher.getTradingDayDateRangeFilter().setEnd(toReportDate.getTime());
		// Cleared so the search covers all stock areas unless a valid one is set below.
		searcher.getStockAreaFilter().clearSearch();
		// StockArea
		if (stockAreaId != null && stockAreaId > 0L
				&& SystemProperty.getInstance().isStockControlEnabled()) {
			selectedStockArea = PersistenceManager.getByID(stockAreaId,
					StockArea.class);
			if (selectedStockArea != null) {
				searcher.getStockAreaFilter().setSearchValue(selectedStockArea);
			} else {
				MelveFen.LOG
						.warn("Cannot export sales for stock area :"
								+ stockAreaId
								+ " doesn't exist");
			}
		}
		// IDs of zero or below, like null, mean no location filter.
		if (locationId != null && locationId > 0L) {
			selectedLocation = PersistenceManager.getByID(locationId,
					SalesLocation.class);
			if (selectedLocation != null) {
				searcher.getLocationFilter().setSearchValue(selectedLocation);
			} else {
				MelveFen.LOG.warn("Cannot export sales for location :"
						+ locationId + " doesn't exist");
			}
		}
		// Entries are added in the order the searcher returns them.
		List<SalesByTimeReport> salesReportList = searcher.search();
		return buildSalesListFromResult(salesReportList);
	}

	// Private methods

	private void setupAndValidateDates(String fromDate, String toDate) {
		fromReportDate = Calendar.getInstance();
		toReportDate = Calendar.getInstance();
		// A null parameter leaves that end of the range at the current time, so omitting both
		// gives a range covering today only.
		if (fromDate != null)
			fromReportDate.setTime(helper.convertLongStringToDate(fromDate));
		if (toDate != null)
			toReportDate.setTime(helper.convertLongStringToDate(toDate));
		DateTimeUtils.clearTimePart(fromReportDate);
		DateTimeUtils.lastMillisecond(toReportDate);
		// Validation runs after both ends are adjusted, so it sees the final inclusive range.
		helper.validateDates(fromReportDate, toReportDate);
	}

	private SalesByTimeList buildSalesListFromResult(
			List<SalesByTimeReport> salesList) {
		SalesByTimeList salesReportList = objFactory.createSalesByTimeList();
		salesReportList.setBusinessName(BusinessInfo.getInstance().getName());
		salesReportList.setToDate(helper.makeDate(toReportDate.getTime()));
		salesReportList.setFromDate(helper.makeDate(fromReportDate.getTime()));
		salesReportList.setStockArea(selectedStockArea != null ? selectedStockArea
				.getID() : null);
		// Every stock area is listed, whether or not it was selected or has sales, and each is
		// marked active.
		for (StockArea area : StockArea.getStockAreas()) {
			salesReportList.getStockAreas().add(getStockAreaEntry(area));
		}
		for (SalesByTimeReport reportItem : salesList) {
			salesReportList.getSales().add(convertToSaleEntry(reportItem));
		}
		return salesReportList;
	}

	private SalesByTimeEntry convertToSaleEntry(SalesByTimeReport salesReport) {
		final SalesByTimeEntry entry = objFactory.createSalesByTimeEntry();
		entry.setDate(helper.makeDate(salesReport.getDate()));
		entry.setLocation(salesReport.getLocation());
		entry.setNumPatrons(BigInteger.valueOf(salesReport.getNumPatrons()));
		// Amounts are converted with doubleValue() because the entry fields take doubles.
		entry.setSalesTotal(salesReport.getSalesTotal().doubleValue());
		entry.setSalesExTax(salesReport.getSalesExTax().doubleValue());
		entry.setTotalDiscounts(salesReport.getTotalDiscounts().doubleValue());
		entry.setTotalSurcharges(salesReport.getTotalSurcharges()
				.doubleValue());
		entry.setFromTime(getCalHourFor(salesReport.getFromTime()));
		entry.setToTime(getCalHourFor(salesReport.getToTime()));
		entry.setStockareaId(salesReport.getStockAreaId());
		entry.setStockareaLabel(salesReport.getStockAreaLabel());
		return entry;
	}

	private StockAreaEntry getStockAreaEntry(StockArea area) {
		StockAreaEntry entry = objFactory.createStockAreaEntry();
		entry.setStockareaId(area.getID());
		entry.setLabel(area.getLabel());
		entry.setIsActive((Boolean) true);
		return entry;
	}

	/**
	 * Builds a time-only value: clear() zeroes every field, then only the hour is set, so an hour
	 * of 9 gives 09:00 with minutes and seconds at zero.
	 */
	private XMLGregorianCalendar getCalHourFor(int hour) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(Calendar.HOUR, hour);
		return helper.makeTime(cal);
	}

	// ABSTRACT METHOD IMPLEMENTATIONS

	@Override
	protected Class[] getBoundClasses() {
		// These are the JAXB types the exported SalesByTimeList is built from.
		return new Class[] { SalesByTimeEntry.class, SalesByTimeList.class,
				StockAreaEntry.class };
	}

	// INTERFACE METHODS

	@Override
	public String getName() {
		return "Daily Sales Exporter";
	}

}
