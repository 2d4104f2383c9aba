/*
 * Builds and prints a driver summary docket for one driver over a span of trading days. getParams
 * collects the driver, the start and end days, the driver's deliveries for that span and the
 * timesheets clocked in or out inside it. doPrintDocket passes those values and the highest-ranked
 * driver-summary template to a Groovy XML docket. It then wraps the XML in a SimpleDocket for the
 * given printer and sends it to the router.
 */
package melvefen.docketprocessor;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.docket.DocketTemplate;
import melvefen.database.docket.SimpleDocket;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.TradingDay;
import melvefen.database.queries.finance.timesheet.FinanceTimesheetQueries;
import melvefen.database.queries.sales.DeliveryQueries;
import melvefen.database.sales.Delivery;
import melvefen.database.users.User;
import melvefen.dockets.groovy.XmlDocket;

public class DriverSummaryPrintJob extends AbstractTerminalPrintJob{
	private final User driver;
	private final TradingDay startDay;
	private final TradingDay endDay;

	/**
	 * Only the two trading days are checked for null here; the driver is stored as given.
	 */
	public DriverSummaryPrintJob(User driver, TradingDay start, TradingDay end, List printers, EventContext newContext){
		super(printers, newContext);
		this.driver = driver;
		if (start == null)
			throw new IllegalArgumentException("Start shift cannot be null");
		if (end == null)
			throw new IllegalArgumentException("End shift cannot be null");
		this.startDay = start;
		this.endDay = end;
	}

	@Override
	protected String getDocketType(){
		return DocketTemplate.DocketType.DRIVER_SUMMARY.toString();
	}

	@Override
	protected DocketTemplate getTemplate(){
		return DocketTemplate.getHighestTemplate(DocketTemplate.DocketType.DRIVER_SUMMARY, new TriggerActivationContext(getContext()));
	}

	public String toString(){
		return DocketTemplate.DocketType.DRIVER_SUMMARY + "";
	}

	public List getParams(){
		List params = new ArrayList();

		params.add(driver);
		params.add(startDay);
		params.add(endDay);
		// The delivery query is built from the driver and the day range, and its string form is
		// passed to getObjectList to load the Delivery objects.
		params.add(PersistenceManager.getObjectList(Delivery.class, DeliveryQueries.getDeliveriesForTradingDay(driver, startDay, endDay).toString()));

		Calendar closingCal = null;
		// The timesheet window ends now when the range is a single day or the end day has no close
		// time yet, for example start equal to end. Otherwise it ends at the end day's close time.
		if(endDay.equals(startDay) || endDay.getCloseDateTime() == null){
			closingCal = Calendar.getInstance();
		}
		else{
			closingCal = DateTimeUtils.getCalendar(endDay.getCloseDateTime());
		}
		// The window always starts at the start day's open time, so startDay must have an open
		// time.
		List clockins = FinanceTimesheetQueries.getTimesheetsClockedInOrOutWithinForUser(DateTimeUtils.getCalendar(startDay.getOpenDateTime()), closingCal, driver);
		params.add(clockins);

		return params;
	}

	protected void doPrintDocket(VirtualPrinter printer, DocketRouter router) throws Exception{
		XmlDocket xmlDocket = GroovyDocket.getDriverSummary();
		xmlDocket.setParams(getParams());
		xmlDocket.setTemplate(getTemplate());
		String xml = xmlDocket.generateXml();
		// The docket name comes from toString, and its type is the same DRIVER_SUMMARY string.
		SimpleDocket docket = new SimpleDocket(printer, xml, toString(), DocketTemplate.DocketType.DRIVER_SUMMARY + "", 0);
		router.printDocket(docket);
	}
}
