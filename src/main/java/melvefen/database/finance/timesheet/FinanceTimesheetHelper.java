/*
 * Builds and prints a weekly timesheet docket for one user, and creates new timesheet records.
 * printTimesheetForWeekBeginning gets the user's FinanceTimesheet rows from getUserTimeSheetList,
 * which sets a trading-day date range and a user on a searcher. It then passes those rows to
 * printTimesheet. printTimesheet renders plain text with getDocketText and sends it to
 * DocketProcessor only when that text is non-empty. createAndSaveFinanceTimesheet fills in a new
 * record, takes the pay rate from the user's rate for the department, and saves it.
 */
package melvefen.database.finance.timesheet;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.util.Assert;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import melvefen.database.departments.Department;
import melvefen.database.departments.Payrate;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TradingDay;
import melvefen.database.searchers.reports.timesheet.FinanceTimesheetSearcher;
import melvefen.database.users.User;
import melvefen.docketprocessor.DocketProcessor;

public class FinanceTimesheetHelper {

	/**
	 * The four patterns are: day/month/year with slashes for the week start in the header; weekday
	 * plus 24-hour time for each shift (for example Mon 09:30); and, in the footer, day-month-year
	 * with dashes followed by a 12-hour time with AM/PM.
	 */
	private static final DateTimeUtils.ThreadLocalDateFormat dateFormatter = new DateTimeUtils.ThreadLocalDateFormat(new SimpleDateFormat("dd/MM/yyyy"));
	private static final DateTimeUtils.ThreadLocalDateFormat dayTimeFormatter = new DateTimeUtils.ThreadLocalDateFormat(new SimpleDateFormat("EEE HH:mm"));
	private static final DateTimeUtils.ThreadLocalDateFormat footerDateFormatter = new DateTimeUtils.ThreadLocalDateFormat(new SimpleDateFormat("dd-MM-yyyy"));
	private static final DateTimeUtils.ThreadLocalDateFormat footerTimeFormatter = new DateTimeUtils.ThreadLocalDateFormat(new SimpleDateFormat("h:mm a"));

	/**
	 * Returns true whenever the list produced text, that is, whenever it was non-empty. An
	 * IOException from the printer is only logged and the result is still true, so true does not
	 * confirm that the docket came out.
	 */
	public static boolean printTimesheet(List<FinanceTimesheet> timesheetList, Date weekStartDate, User user) {
		String docketText = getDocketText(timesheetList, weekStartDate, user);
		try {
			if(!docketText.isEmpty()) {
				DocketProcessor.printSimpleDocket(docketText);
			}
		} catch (IOException ex) {
			MelveFenLog.LOG.warn("Problem printing timesheets.", ex);
		}
		return !docketText.isEmpty();
	}

	/**
	 * Returns an empty string for an empty list, and printTimesheet treats that as nothing to
	 * print. Otherwise the text has a header, one line per shift, a total and a footer stamped
	 * with the current time.
	 */
	protected static String getDocketText(List<FinanceTimesheet> timesheetList, Date weekStartDate, User user) {
		if(!timesheetList.isEmpty()) {
		    StringBuilder docketText = new StringBuilder();

		    BusinessInfo businessInfo = BusinessInfo.getInstance();
		    docketText.append(businessInfo.getLocation() + "\n");
		    docketText.append("Timesheet Week Beginning: " + dateFormatter.getFormat().format(weekStartDate) + "\n");
		    docketText.append(user.getName() + "\n");
		    docketText.append("--- " + "\n");
		    docketText.append("Department  Clocked In  Clocked Out  Shift Time\n");
		    docketText.append("--- " + "\n");
		    long totalTime = 0;
		    Assert.isFalse(timesheetList.isEmpty(), "Attempting to print Timesheet with no shifts for period.");
		    if(!timesheetList.isEmpty()) {
			    for (FinanceTimesheet timesheet : timesheetList) {

			        String deptName = timesheet.getDepartment().getName();
			        // The department name is shortened with a limit of 10 and then right-padded
			        // with spaces to 12 characters, so the clocked-in column starts at the same
			        // position on every line.
			        docketText.append(StringUtils.rightPad(StringUtils.shorten(deptName, 10), 12, ' '));
			        // A shift with no clock-out prints only its start time and adds nothing to the
			        // total.
			        if(timesheet.getTimeOut() != null) {
			            long shiftDurationMillis = DateTimeUtils.getDifferenceInMillisecs(timesheet.getTimeIn(), timesheet.getTimeOut());
			            docketText.append(
			                    dayTimeFormatter.getFormat().format(timesheet.getTimeIn()) + "   " +
			                    dayTimeFormatter.getFormat().format(timesheet.getTimeOut()) + "    " +
			                    DateTimeUtils.getHoursMinutesSecondsForPeriod(shiftDurationMillis) + " \n");
			            // The total is kept in milliseconds and formatted once at the end. For
			            // example, shifts of 3 h and 4.5 h add up to 27,000,000 ms.
			            totalTime += shiftDurationMillis;
			        } else {
			            docketText.append(dayTimeFormatter.getFormat().format(timesheet.getTimeIn()) + " \n");
			        }
			    }
		    }

		    docketText.append("--- " + "\n");

		    docketText.append("Total Time: " + DateTimeUtils.getHoursMinutesSecondsForPeriod(totalTime) + " \n");

		    docketText.append("--- " + "\n");

		    // The footer date and time are both formatted from this single instant.
		    Date printTime = new Date();
		    docketText.append(footerDateFormatter.getFormat().format(printTime) + " ");
		    docketText.append(footerTimeFormatter.getFormat().format(printTime) + "\n");
		    docketText.append("Powered By MelveFen www.possystem.example" + "\n");
		    return docketText.toString();
		}
		return "";
	}

	public static boolean printTimesheetForWeekBeginning(Date weekStart, User user) {
		return printTimesheet(getUserTimeSheetList(weekStart, user), weekStart, user);
	}

	/**
	 * The search end is the week start plus 7 days when the system change-day time equals today's
	 * date at 00:00:00.000 in the default time zone. Otherwise it is the week start plus 6 days.
	 */
	public static List<FinanceTimesheet> getUserTimeSheetList(Date weekBeginning, User user) {
		Calendar weekEnding = DateTimeUtils.getCalendar(weekBeginning);

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
    	calendar.set(Calendar.MINUTE, 0);
    	calendar.set(Calendar.SECOND, 0);
    	calendar.set(Calendar.MILLISECOND, 0);
    	Date zeroAM = calendar.getTime();

        if(SystemProperty.getInstance().getChangeDayTime().equals(zeroAM)) {
		    weekEnding.add(Calendar.DAY_OF_MONTH, 7);
        } else {
        	weekEnding.add(Calendar.DAY_OF_MONTH, 6);
        }

		// Rows are selected by their trading day, not by clock-in time, and by the given user.
		FinanceTimesheetSearcher searcher = new FinanceTimesheetSearcher();
		searcher.getTradingDayDateFilter().setStart(weekBeginning);
		searcher.getTradingDayDateFilter().setEnd(weekEnding.getTime());
		searcher.getUserFilter().setSearchValue(user);
		return searcher.search();
	}

    public static FinanceTimesheet createAndSaveFinanceTimesheet(Date timeIn, Date timeOut, TradingDay tradingDay, User user, Department dept) {
        FinanceTimesheet timesheet = new FinanceTimesheet();
        timesheet.setDepartment(dept);
        timesheet.setTimeIn(timeIn);
        timesheet.setTimeOut(timeOut);
        timesheet.setUser(user);
        timesheet.setTradingDay(tradingDay);
        // The rate is looked up once at creation and stored on the record; a user with no rate for
        // this department gets zero dollars.
        timesheet.setPayRate(getPayrateForUser(user, dept));
        timesheet.save();
        return timesheet;
    }

    private static Price getPayrateForUser(User user, Department dept) {
        Payrate payrate = user.getPayrate(dept);
        return payrate == null ? Price.ZERO_DOLLAR : payrate.getPayRate();
    }
}
