package melvefen.jaxb.exporter.handlers.webservices.finance;

import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import melvefen.database.finance.timesheet.FinanceTimesheet;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.queries.finance.timesheet.FinanceTimesheetQueries;
import melvefen.database.users.User;
import melvefen.integration.jaxb.webservice.finance.timesheet.ObjectFactory;
import melvefen.integration.jaxb.webservice.finance.timesheet.TimesheetEvent;
import melvefen.integration.jaxb.webservice.finance.timesheet.TimesheetEventType;
import melvefen.integration.jaxb.webservice.finance.timesheet.TimesheetReport;

/**
 * Builds a TimesheetReport of login and logout events from finance timesheets and marshals it to
 * XML.
 */
public class TimesheetExporter {	
	
	/**
	 * Created once in the constructor and reused for every date and time conversion.
	 */
	private final DatatypeFactory datatypeFactory;
	

	public TimesheetExporter() throws DatatypeConfigurationException {
		datatypeFactory = DatatypeFactory.newInstance();		
	}
	
	/**
	 * This method will do the exporting work, ie query the db and generate the xml file for the webservice
	 * @param fromDate the starting date from which to collect the timesheets
	 * @param toDate the ending date up to which to collect the timesheets
	 * @param outputStream the stream to write the xml data
	 * @throws JAXBException
	 */
	public void exportTimesheets(Date fromDate, Date toDate, OutputStream outputStream) throws JAXBException {		
		// Checked before the query runs, so a missing stream fails without touching the database.
		if(outputStream == null)
			throw new IllegalArgumentException("The outputStream cannot be null.");
		
		// generate the report JAXB object
		TimesheetReport report = generateTimesheetReport(fromDate, toDate);
		
		// The report is marshalled as the root element, with its events inside.
		Class<?>[] boundClasses = new Class<?>[] {
				TimesheetEvent.class,
				TimesheetReport.class
				};
		
		// A new JAXBContext is built on every call.
		Marshaller marshaller = JAXBContext.newInstance(boundClasses).createMarshaller();
		marshaller.marshal(report, outputStream);
	}
	
	/**
	 * This method will query the db for the timesheet for the given dates and generate the report object that JAXB serializes
	 * @param fromDate the starting date from which to collect the timesheets
	 * @param toDate the ending date up to which to collect the timesheets
	 * @return the report JAXB object, not all items are set.
	 */
	public TimesheetReport generateTimesheetReport(Date fromDate, Date toDate) {
		// default the dates to the current time
		Calendar from = Calendar.getInstance();
		// A null date defaults to the current time, so with both null the range is roughly zero
		// length at the present moment.
		Calendar to = Calendar.getInstance();
		
		// set calendar objects
		if(fromDate != null)
			from.setTime(fromDate);
		if(toDate != null)
			to.setTime(toDate);
		
		// Must run before the query: reversed dates are swapped and future dates are clamped, and
		// the report's from and to dates show these corrected values.
		validateDates(from, to);
			
		//load timesheets that has clock in or clock out within the given range
		List<FinanceTimesheet> timesheets = FinanceTimesheetQueries.getTimesheetsClockedInOrOutWithin(from, to);
				
		// setting the data of the report
		ObjectFactory factory = new ObjectFactory();
		TimesheetReport report = factory.createTimesheetReport();
		// The same factory that created the report is used to create its events.
		setupReport(from, to, timesheets, report, factory);
		
		return report;
	}
	
	/**
	 * This method will fill the given report with data taken from the configuration and data passed in the parameters
	 * @param from the starting date from which the report was queried
	 * @param to the ending date up to which the report was queried
	 * @param timesheets the timesheets object that will be used to fill in the report with
	 * @param report the report that will be filled in
	 * @param factory the ObjectFactory used for JAXB, the same factory that was used to create the report object
	 */	
	private void setupReport(Calendar from, Calendar to, List<FinanceTimesheet> timesheets, TimesheetReport report, ObjectFactory factory) {
		BusinessInfo businessInfo = BusinessInfo.getInstance();
		
		report.setBusinessName(businessInfo.getName());
				
		// just convert to XMLGregCal*
		report.setFromDate(makeXMLDate(from));
		report.setToDate(makeXMLDate(to));
					
		// Each timesheet yields up to two events, login before logout; a timesheet with no time
		// out yields only its login event.
		TimesheetEvent event;
		for(FinanceTimesheet timesheet : timesheets) {
			// start with login
			event = createEvent(factory, timesheet, TimesheetEventType.LOGIN);
			if(event != null) 
				report.getEvents().add(event);
			
			// then logout
			event = createEvent(factory, timesheet, TimesheetEventType.LOGOUT);
			if(event != null) 
				report.getEvents().add(event);
		}
	}

	/**
	 * This method will create an timesheet event of the given type using the specified factory for the specified timesheet
	 * @param factory the ObjectFactory to create the event
	 * @param timesheet the timesheet which the event corresponds to
	 * @param type the type of event that needs to be created
	 * @return the event object if the event time and user are present. Otherwise, null is returned.
	 */
	private TimesheetEvent createEvent(ObjectFactory factory, FinanceTimesheet timesheet, TimesheetEventType type) {
		Date date = null;
		if(TimesheetEventType.LOGIN.equals(type))
			date = timesheet.getTimeIn();
		else if(TimesheetEventType.LOGOUT.equals(type))
			date = timesheet.getTimeOut();
		// With no time for this event type, no event is created.
		if(date == null) 
			return null;		
		
		User user = timesheet.getUser();
		// Events without a user are dropped, because the staff and user ids come from the user.
		if(user == null)
			return null;
		
		TimesheetEvent event = factory.createTimesheetEvent();
		
		// Converted in the default time zone, the same zone used for the report dates.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		
		// just convert to XMLGregCal*
		event.setDate(makeXMLDate(cal));
		event.setEvent(type);
		event.setStaffId(user.getPayrollID());
		event.setStaffName(user.getName());
		event.setTime(makeXMLTime(cal));
		event.setUserId(user.getID());
		event.setClockLogId(timesheet.getID());				
		
		return event;
	}
	
	/**
	 * This method uses the data type factory to convert a Calendar object into an XMLGregCal* for its time information
	 * @param time the Calendar object to convert
	 * @return the XMLGregCal* that correspond to the specified calendar object.
	 */
	private XMLGregorianCalendar makeXMLTime(Calendar time) {		
		// The time zone is left undefined and milliseconds are dropped, so 14:05:09.750 becomes
		// 14:05:09 with no offset.
		return datatypeFactory.newXMLGregorianCalendarTime(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), time.get(Calendar.SECOND), DatatypeConstants.FIELD_UNDEFINED);
	}
	
	/**
	 * This method uses the data type factory to convert a Calendar object into an XMLGregCal* for its date information
	 * @param date the Calendar object to convert
	 * @return the XMLGregCal* that correspond to the specified calendar object.
	 */
	private XMLGregorianCalendar makeXMLDate(Calendar date) {
		// Calendar.MONTH counts from zero but XML months run 1 to 12, so January (0) is written as
		// 1.
		return datatypeFactory.newXMLGregorianCalendarDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH), DatatypeConstants.FIELD_UNDEFINED);
	}
	
	/**
	 * If the dates are not presented correctly (ie. fromDate appears after toDate or a date appears in the future), fix them up.
	 */
	private void validateDates(Calendar from, Calendar to) {
		// swap around the dates if not in the correct order
		if(from.getTime().after(to.getTime())) {			
			// The old from time is held so the two calendars can exchange values.
			Date temp = from.getTime();
			from.setTime(to.getTime());
			to.setTime(temp);
		}
		
		// make sure neither date is in the future
		long now = System.currentTimeMillis();
		// Clamping happens after the swap, so a range entirely in the future collapses to
		// now..now.
		if(from.getTimeInMillis() > now)
			from.setTimeInMillis(now);
		
		if(to.getTimeInMillis() > now)
			to.setTimeInMillis(now);		
	}
}
