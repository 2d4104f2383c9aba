/*
 * Builds a TimesheetReport of staff clock-in and clock-out events for a date range, for XML export
 * through WebResourceExporter. generateTimesheetReport parses the range with the inherited helper
 * and loads every FinanceTimesheet whose time-in or time-out falls inside it. setupReport then
 * fills in the business name, the range, all active departments and up to two events per sheet,
 * built by createEvent. The inherited helper must be set before the call; without it an empty
 * report is returned.
 */
package melvefen.webresource.finance.timesheet;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.departments.Department;
import melvefen.database.finance.timesheet.FinanceTimesheet;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.users.User;
import melvefen.integration.jaxb.webservice.finance.timesheet.ObjectFactory;
import melvefen.integration.jaxb.webservice.finance.timesheet.TimesheetDepartment;
import melvefen.integration.jaxb.webservice.finance.timesheet.TimesheetEvent;
import melvefen.integration.jaxb.webservice.finance.timesheet.TimesheetEventType;
import melvefen.integration.jaxb.webservice.finance.timesheet.TimesheetReport;
import melvefen.webresource.WebResourceExporter;

class TimesheetExporter extends WebResourceExporter<TimesheetReport> {

  TimesheetReport generateTimesheetReport(String fromDate, String toDate) {
    ObjectFactory factory = new ObjectFactory();

    if (helper == null) {
      MelveFen.LOG.error("TimesheetExport cannot export if helper is null.");
      return factory.createTimesheetReport();
    }

    // Both bounds start at the current moment, so a missing from or to stays at "now"; with
    // neither given the range covers almost no time.
    Calendar from = Calendar.getInstance();
    Calendar to = Calendar.getInstance();

    if (fromDate != null) {
      from.setTime(helper.convertLongStringToDate(fromDate));
    }

    if (toDate != null) {
      to.setTime(helper.convertLongStringToDate(toDate));
    }

    helper.validateDates(from, to);

    // The two BETWEEN tests are OR'd, so a shift from 22:00 the day before the range to 06:00 on
    // its first day is included, but one that starts before the range and ends after it matches
    // neither test and is left out.
    ObjectQuery query =
      Query.select(FinanceTimesheet.class)
        .wherePropertyBetween(FinanceTimesheet.Properties.TIME_IN, from.getTime(), to.getTime(),
          SQLDateType.TIMESTAMP)
        .or()
        .wherePropertyBetween(FinanceTimesheet.Properties.TIME_OUT, from.getTime(), to.getTime(),
          SQLDateType.TIMESTAMP);
    List<FinanceTimesheet> sheets =
      PersistenceManager.getObjectList(FinanceTimesheet.class, query.toString());

    TimesheetReport report = factory.createTimesheetReport();

    setupReport(from, to, sheets, report, factory);

    return report;
  }

  private void setupReport(Calendar from, Calendar to, List<FinanceTimesheet> sheets,
    TimesheetReport report, ObjectFactory factory) {

    report.setBusinessName(BusinessInfo.getInstance().getName());
    report.setFromDate(helper.makeDate(from));
    report.setToDate(helper.makeDate(to));

    // departments
    for (Department department : PersistenceManager.getObjectList(Department.class,
      Query.select(Department.class).active(Department.class).toString())) {
      TimesheetDepartment dep = new TimesheetDepartment();

      dep.setId(department.getID());
      dep.setLabel(department.getLabel());

      report.getDepartments().add(dep);
    }
    // Each sheet adds its LOGIN event before its LOGOUT event, and both are added even when one of
    // the times lies outside the range; an open shift with no time-out gives only a LOGIN.
    for (FinanceTimesheet sheet : sheets) {
      TimesheetEvent event = createEvent(factory, sheet, TimesheetEventType.LOGIN);
      if (event != null) {
        report.getEvents().add(event);
      }

      event = createEvent(factory, sheet, TimesheetEventType.LOGOUT);
      if (event != null) {
        report.getEvents().add(event);
      }
    }
  }

  /**
   * Returns null, which setupReport skips, when the requested type has no date on the sheet or the
   * sheet has no user or department.
   */
  private TimesheetEvent createEvent(ObjectFactory factory, FinanceTimesheet sheet,
    TimesheetEventType type) {

    // setup the date to report
    Date date = null;
    if (TimesheetEventType.LOGIN.equals(type)) {
      date = sheet.getTimeIn();
    } else if (TimesheetEventType.LOGOUT.equals(type)) {
      date = sheet.getTimeOut();
    }

    // if this is still null, then just return null - it doesn't make sense to add it
    if (date == null) {
      return null;
    }

    User user = sheet.getUser();
    if (user == null) {
      return null;
    }

    Department dept = sheet.getDepartment();
    if (dept == null) {
      return null;
    }

    TimesheetEvent event = factory.createTimesheetEvent();

    // The event's date and time are filled as separate values from this Calendar, through
    // helper.makeDate and helper.makeTime.
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);

    event.setDate(helper.makeDate(cal));
    event.setEvent(type);
    event.setStaffId(user.getPayrollID());
    event.setStaffName(user.getName());
    event.setTime(helper.makeTime(cal));
    event.setUserId(user.getID());
    event.setClockLogId(sheet.getID());
    event.setDepartmentId(dept.getID());
    event.setPayRate(sheet.getPayRate().doubleValue());

    return event;
  }

  @Override
  public String getName() {
    return "Timesheets";
  }

  @Override
  protected Class[] getBoundClasses() {
    return new Class[] { TimesheetEvent.class, TimesheetReport.class };
  }

}
