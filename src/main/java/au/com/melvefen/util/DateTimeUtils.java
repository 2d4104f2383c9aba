package au.com.melvefen.util;

import java.sql.Time;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import melvefen.MelveFen;
import melvefen.database.misc.BusinessInfo;

public class DateTimeUtils {

    /**
     * DateFormat objects hold mutable state while formatting, so each thread formats with its own
     * clone of the prototype given here.
     */
    private static final ThreadLocalDateFormat DATE_FORMAT_CACHE = new ThreadLocalDateFormat(new SimpleDateFormat("dd/MM/yy hh:mm a"));
    private static final ThreadLocalDateFormat MEDIUM_CACHE = new ThreadLocalDateFormat(DateFormat.getDateInstance(DateFormat.MEDIUM));
    private static final ThreadLocalDateFormat SHORT_CACHE = new ThreadLocalDateFormat(DateFormat.getDateInstance(DateFormat.SHORT));
    private static final ThreadLocalDateFormat VERY_SHORT_CACHE = new ThreadLocalDateFormat(new SimpleDateFormat("dd/MM"));
    private static final ThreadLocalDateFormat SIMPLE_TIME_FORMAT = new ThreadLocalDateFormat(new SimpleDateFormat("h:mm a"));
    private static final ThreadLocalDateFormat DAY_OF_WEEK = new ThreadLocalDateFormat(new SimpleDateFormat("E"));

    /**
     * Shares the same ThreadLocal as SIMPLE_TIME_FORMAT, so getDocket12HFormat and
     * getSimpleTimeFormat hand a thread the very same DateFormat object.
     */
    private final ThreadLocalDateFormat DOCKET_12H_CACHE = SIMPLE_TIME_FORMAT;
    private final ThreadLocalDateFormat DOCKET_24H_CACHE = new ThreadLocalDateFormat(new SimpleDateFormat("HH:mm"));

    private static final ThreadLocalDateFormat LONG_CACHE = new ThreadLocalDateFormat(new SimpleDateFormat("EEE, MMM dd yyyy"));

    private static final ThreadLocalDateFormat SQL_DATE_FORMAT = new ThreadLocalDateFormat(new SimpleDateFormat("yyyy-MM-dd"));
    private static final ThreadLocalDateFormat SQL_TIMESTAMP_FORMAT = new ThreadLocalDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
    private static final ThreadLocalDateFormat SQL_TIME_FORMAT = new ThreadLocalDateFormat(new SimpleDateFormat("HH:mm:ss"));
    private static final ThreadLocalDateFormat LONG_DATE_FORMAT = new ThreadLocalDateFormat(new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy"));
    private static final ThreadLocalDateFormat BASIC_DATE_FORMAT = new ThreadLocalDateFormat(new SimpleDateFormat("yyyyMMdd"));
    private static final ThreadLocalDateFormat DETAILED_DATE_FORMAT = new ThreadLocalDateFormat(new SimpleDateFormat("yyyyMMddhhmmss"));
    private static final ThreadLocalDateFormat DATE_OF_BIRTH_FORMAT = new ThreadLocalDateFormat(new SimpleDateFormat("dd/MM/yyyy"));
    private static final ThreadLocalDateFormat CONSISTENT_REPORT_FORMAT = new ThreadLocalDateFormat(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aaa"));
    private static final ThreadLocalDateFormat CONSISTENT_24_HOUR_REPORT_FORMAT = new ThreadLocalDateFormat(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss"));
    
    public static final String ISO8601_UTC_DateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

    /**
     * The number of milliseconds in one second.
     */
    public static final long MILLISEC_PER_SECOND = 1000L;
    
    /**
     * The number ofr milliseconds in a minute
     */
    public static final long MILLISEC_PER_MINUTE = 60 * MILLISEC_PER_SECOND;
    
    /**
     * The number of milliseconds in an hour.
     */
    public static final long MILLISEC_PER_HOUR = 60 * MILLISEC_PER_MINUTE;
    
    /**
     * The number of milliseconds in a day.
     */
    public static final long MILLISEC_PER_DAY = 24 * MILLISEC_PER_HOUR;

    public static final int SEC_PER_DAY = 24 * 60 * 60;
    
    public static final Date MINIMUM_DATE = new Date(0);

    private static int currentYear = 0;

    /**
     * Static methods use this instance to reach the docket formats, which are instance fields. It
     * must stay below SIMPLE_TIME_FORMAT: static fields initialise in textual order, and
     * DOCKET_12H_CACHE copies that field while this constructor runs.
     */
    private static DateTimeUtils instance = new DateTimeUtils();

    /**
     * Formats a date string to a more readable String.
     *
     * @param theDate date string to have formatted
     * @return String of readable date
     */
    public static String formatDateForDisplay(String theDate) {
        // Expects the six space-separated tokens of Date.toString(): day name, month, day, time,
        // zone, year. It keeps the first three and the year and drops the time and zone. Any other
        // token count gives "Invalid date".
        StringTokenizer s = new StringTokenizer(theDate, " ");
        String returnString = "";
        if (s.countTokens() == 6) {
            returnString += s.nextToken() + " ";
            returnString += s.nextToken() + " ";
            returnString += s.nextToken() + " ";
            s.nextToken();
            s.nextToken();
            returnString += s.nextToken();
            return returnString;
        } else {
            return "Invalid date";
        }
    }

    /**
     * Formats a date in a more readable format
     *
     * @param theDate Date object to have formatted
     * @return readable date.
     */
    public static String formatDateForDisplay(Date theDate) {
        if (theDate == null) {
            return null;
        }
        return getDateTimeFormat().format(theDate);
    }

    /**
     * Formats a time in a readable format.
     *
     * @param theTime Time object to format
     * @return formatted String of theDisplay
     */
    public static String formatTimeForDisplay(Time theTime) {
        if (theTime != null) {
            return formatTimeForDisplay(new Date(theTime.getTime()));
        } else {
            return null;
        }
    }

    /**
     * Formats a time in a readable format according to 12 or 24h setting.
     *
     * @param theTime Time object to format
     * @return formatted String of theDisplay
     */
    public static String formatTimeForDisplay(Date theTime) {
        if (theTime == null) {
            return null;
        }

        // Only the exact value "12h" selects the 12-hour format; any other value gives 24-hour.
        if (BusinessInfo.getInstance().getDocketHourFormat().equals("12h")) {
            return instance.getDocket12HFormat().format(theTime);
        } else {
            return instance.getDocket24HFormat().format(theTime);
        }
    }

    /**
     * Splits the range into consecutive periods of one step of the rangeType field each. Each
     * period ends the day before the same day one step later, and the next period starts the day
     * after. The loop stops once a start is not before endDate, so the last period may run past
     * endDate. The list is empty when startDate is not before endDate.
     */
    public static List<String> getPreviousDateRange(Date startDate, Date endDate, ReportRangeType rangeType) {
        List<String> dateRange = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        Date startDateRange = startDate;
        while (startDateRange.before(endDate)) {
            calendar.add(rangeType.getCalendarField(), 1);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            Date endDateRange = calendar.getTime();
            dateRange.add(getStringRange(startDateRange, endDateRange));
            calendar.setTime(endDateRange);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            startDateRange = calendar.getTime();
        }
        return dateRange;
    }

    private static String getStringRange(Date startRange, Date endRange) {
        // A new formatter is made on each call, so nothing is shared between threads here.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String dateRange = String.format("%s - %s", simpleDateFormat.format(startRange), simpleDateFormat.format(endRange));
        return dateRange;
    }

    public static final List<String> monthsAbbreviated = Arrays.asList("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec");
    public static final List<String> daysOfMonth = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31");

    /**
     * Takes an abbreviated month and returns its number as a two-digit string,
     * with a leading "0" for months before October. If the month isn't found
     * the given string is returned unchanged.
     *
     * @param string Abbreviated month
     * @return String int of month
     */
    public static String toMonthInt(String string) {
        // The match ignores case, so "mar" gives "03" and "Dec" gives "12". An unknown or null
        // string is returned as it is.
        for (int i = 0; i < monthsAbbreviated.size(); i++) {
            if (monthsAbbreviated.get(i).equalsIgnoreCase(string)) {
                if (i < 9) {
                    return "0" + (i + 1);
                }
                return "" + (i + 1);
            }
        }
        return string;
    }

    /**
     * Monday-based numbering from 1 to 7, unlike Calendar where SUNDAY is 1. getDayOfWeek returns
     * these values.
     */
    public static final int MONDAY = 1;
    public static final int TUESDAY = 2;
    public static final int WEDNESDAY = 3;
    public static final int THURSDAY = 4;
    public static final int FRIDAY = 5;
    public static final int SATURDAY = 6;
    public static final int SUNDAY = 7;

    private static final long MillisInAnHr = 3600000L;

    /**
     * will take a java.util.Date and convert it to 12hr time. uses convertToTwelveHourTime(Time theTime)
     *
     * @param theTime Date to convert
     * @return String conversion.
     */
    public static String convertToTwelveHourTime(Date theTime) {
        // Goes through java.sql.Time so the string form is local hh:mm:ss.
        Time time = new Time(theTime.getTime());
        return convertToTwelveHourTime(time);
    }

    /**
     * Converts a Time into 12 hour format in the type of String.
     *
     * @param theTime Time to convert.
     * @return String conversion.
     */
    public static String convertToTwelveHourTime(Time theTime) {
        int hours;
        int minutes;
        String amPm;
        // Time.toString() is 24-hour "hh:mm:ss", so three tokens are expected. Hour 0 becomes 12
        // AM, 12 stays 12 PM and 13 becomes 1 PM, so 13:05 gives "1:05 PM" and 00:07 gives "12:07
        // AM".
        StringTokenizer s = new StringTokenizer(theTime.toString(), ":");
        String fillerZero = "0";
        if (s.countTokens() == 3) {
            try {
                hours = Integer.parseInt(s.nextToken());
                minutes = Integer.parseInt(s.nextToken());
                if (hours >= 12) {
                    amPm = "PM";
                } else {
                    amPm = "AM";
                }
                if (hours > 12) {
                    hours -= 12;
                }
                if (hours == 0) {
                    hours = 12;
                }
                if (minutes > 9) //two-digit minutes need no padding zero
                {
                    fillerZero = "";
                }
            } catch (NumberFormatException e) {
                return theTime.toString();
            }
            String returnString = hours + ":" + fillerZero + minutes + " " + amPm;
            return returnString;
        } else {
            return null;
        }
    }

    /**
     * Retrieves the hours from the Time in the type of a String.
     *
     * @param theTime Time to have hours retrieved.
     *
     * @return String of retrieved hours.
     */
    public static String getHoursFromTime(Time theTime) {
        String convertedTime = convertToTwelveHourTime(theTime);
        // Splits "h:mm AM" on space and colon into hour, minute and marker. The hour is in 12-hour
        // form, so 13:05 gives "1".
        StringTokenizer s = new StringTokenizer(convertedTime, " :");
        if (s.countTokens() == 3) {
            return s.nextToken();
        } else {
            return "-1";
        }
    }

    /**
     * Retrieves the minutes from the Time in the type of a String.
     *
     * @param theTime Time to have minutes retrieved.
     *
     * @return String of retrieved minutes.
     */
    public static String getMinutesFromTime(Time theTime) {
        // Minutes keep their padding, so 13:05 gives "05".
        String convertedTime = convertToTwelveHourTime(theTime);
        StringTokenizer s = new StringTokenizer(convertedTime, " :");
        if (s.countTokens() == 3) {
            s.nextToken();
            return s.nextToken();
        } else {
            return "-1";
        }
    }

    /**
     * Returns am or pm depending on the time inputted.
     *
     * @param theTime Time to have am or pm assigned to.
     *
     * @return "AM", "PM" or "ERROR" if the time can't be read.
     */
    public static String amOrPm(Time theTime) {
        int hours;
        String amPm;

        StringTokenizer s = new StringTokenizer(theTime.toString(), ":");
        amPm = "AM";
        if (s.countTokens() == 3) {
            try {
                hours = Integer.parseInt(s.nextToken());
                // 12:xx counts as PM and 00:xx as AM, matching convertToTwelveHourTime.
                if (hours > 11) {
                    return "PM";
                } else {
                    return "AM";
                }
            } catch (NumberFormatException e) {
                return "ERROR";
            }
        } else {
            return "ERROR";
        }
    }

    public static String getTimeStamp() {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());//gets the current time
        final String DATE_FORMAT = "dd/MM/yyyy HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        sdf.setTimeZone(TimeZone.getDefault());//ensures correct time zone is set
        return sdf.format(cal.getTime()); //gets current date + time and prints in format

    }
    /**
     * Takes in a date and compares it to the system date.
     * Will return true if the date is on an earlier day than the system date or false if it isn't
	 *
	 * @param theDate the date that will be checked against the system year/day of year.
	 * @return true if theDate's year is earlier, or its day of year is earlier in the same year.
	 */
    public static boolean dateIsBeforeToday(Date theDate) {
        boolean enable;
        Calendar theCalendar = new GregorianCalendar();
        theCalendar.setTime(theDate);
        Calendar systemDate = new GregorianCalendar();
        systemDate.setTime(new Date(System.currentTimeMillis()));

        if (theCalendar.get(Calendar.YEAR) < systemDate.get(Calendar.YEAR)) {
            enable = true;
        } else {
            // A later year with a smaller day of year fails the year test, so it stays false. The
            // check is by calendar day, so an earlier time today is false.
            enable = (theCalendar.get(Calendar.DAY_OF_YEAR) < systemDate.get(Calendar.DAY_OF_YEAR)) && (theCalendar.get(Calendar.YEAR) <= systemDate.get(Calendar.YEAR));
        }
        return enable;
    }

    /**
     * Takes in a date and compares it to the system date.
     * Will return true if the date is on a later day than the system date or false if it isn't
      *
	 * @param theDate the date that will be checked against the system year/day of year.
	 * @return true if theDate's year is later, or its day of year is later in the same year.
	 * 
	 */
    public static boolean dateIsAfterToday(Date theDate) {
        boolean enable;
        Calendar theCalendar = new GregorianCalendar();
        theCalendar.setTime(theDate);
        Calendar systemDate = new GregorianCalendar();
        systemDate.setTime(new Date(System.currentTimeMillis()));

        if (theCalendar.get(Calendar.YEAR) > systemDate.get(Calendar.YEAR)) {
            enable = true;
        } else {
            // An earlier year with a larger day of year fails the year test, so it stays false.
            enable = (theCalendar.get(Calendar.DAY_OF_YEAR) > systemDate.get(Calendar.DAY_OF_YEAR)) && (theCalendar.get(Calendar.YEAR) >= systemDate.get(Calendar.YEAR));
        }
        return enable;
    }

    /**
	 * returns true if theDate is today.
	 * theDate.getYear == systemDate.getYear and theDate.getDayOfYear == systemDate.getDayOfYear.
	 * 
	 * @param theDate the date to check
	 * @return true if theDate falls on the current day
	 */
    public static boolean dateIsToday(Date theDate) {
        boolean enable = false;
        Calendar theCalendar = new GregorianCalendar();
        theCalendar.setTime(theDate);
        Calendar systemDate = new GregorianCalendar();
        systemDate.setTime(new Date(System.currentTimeMillis()));
        if (theCalendar.get(Calendar.YEAR) == systemDate.get(Calendar.YEAR)) {
            if (theCalendar.get(Calendar.DAY_OF_YEAR) == systemDate.get(Calendar.DAY_OF_YEAR)) {
                enable = true;
            }
        }
        return enable;
    }

    /**
	 * Returns an array of Strings with the years counting down from the current year - 10.
	 * 
	 * @param numYears the number of years to return
	 * @return - an array of Strings, each representing a calendar year up to [numYears] long
	 */
    public static String[] getYears(int numYears) {
        Calendar systemDate = new GregorianCalendar();
        systemDate.setTime(new Date(System.currentTimeMillis()));
        // Counts down from ten years before now: with numYears 3 and current year Y the result is
        // Y-10, Y-11, Y-12. Zero gives an empty array and a negative count throws
        // NegativeArraySizeException.
        int currentYear = systemDate.get(Calendar.YEAR) - 10;

        String[] years = new String[numYears];
        for (int i = 0; i < years.length; i++) {
            years[i] = "" + (currentYear - i);
        }
        return years;
    }

    /**
	 * Returns a Calendar set to hour=23 (11pm),min=59, sec=59, millisec=999
	 * 
	 * @param cal the Calendar to reset
	 * @return a reference to the referenced calendar (same instance)
	 */
    public static Calendar getEndOfDay(Calendar cal) {
        // Modifies and returns the calendar passed in.
        cal.set(Calendar.HOUR_OF_DAY, 23);//23:59:59:999
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal;
    }

    public static Date getEndOfDay(Date date) {
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        getEndOfDay(cal);
        return cal.getTime();
    }

    public static Date getEndOfHour(Date date) {
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTime();
    }

    public static Date getStartOfDay(Date date) {
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);//00:00:00:00
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public static Date getStartOfHour(Date date) {
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Will return true if toCompare's time is after startDate's time and also
     * before that + duration. This function ignores the day and year of the parameters.
     * @param toCompare A Date object that we want to check whether it is within a range.
     * @param startDate A Date object defining the beginning of the range.
     * @param duration The length of the range (see startDate).
     * @return true if toCompare's time falls between startDate's time and
 startDate's time + duration, false if not.
     */
    public static boolean timeIsWithinDuration(Date toCompare, Date startDate, long duration) {

        // A duration longer than a whole day covers every time of day. A duration of exactly one
        // day still goes through the comparison.
        if (duration > MILLISEC_PER_DAY) {
            return true;
        }

        Calendar toCompareAsCal = Calendar.getInstance();
        toCompareAsCal.setTime(toCompare);

        Calendar startDateAsCal = Calendar.getInstance();
        startDateAsCal.setTime(startDate);

        // clear() puts both calendars on the epoch day, so only hour and minute are compared.
        // Seconds and milliseconds play no part.
        Calendar compareCal = Calendar.getInstance();
        compareCal.clear();
        compareCal.set(Calendar.HOUR_OF_DAY, toCompareAsCal.get(Calendar.HOUR_OF_DAY));
        compareCal.set(Calendar.MINUTE, toCompareAsCal.get(Calendar.MINUTE));

        Calendar startCal = Calendar.getInstance();
        startCal.clear();
        startCal.set(Calendar.HOUR_OF_DAY, startDateAsCal.get(Calendar.HOUR_OF_DAY));
        startCal.set(Calendar.MINUTE, startDateAsCal.get(Calendar.MINUTE));

        long compareTime = compareCal.getTimeInMillis();
        long startTime = startCal.getTimeInMillis();

        // The range may wrap past midnight. With a start of 22:00 and a duration of 4h, a compare
        // time of 01:00 becomes 25:00, and 25:00 - 4h = 21:00 < 22:00, so the result is true. A
        // compare time of 03:00 becomes 27:00, which gives 23:00 and false. The end of the range
        // is exclusive and the start is inclusive.
        if (compareTime < startTime) {   //compare time will be in the morning
            compareTime = compareTime + MILLISEC_PER_DAY; //add a day     
        }

        if (compareTime == startTime) {
            return true;
        } else if (compareTime < startTime) {
            return false;
        } else {
            if (compareTime - duration < startTime) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Determines whether the time of day of the first date is less than the second,
     * and ignores year, month and day parts.
     * @param small the time expected to be earlier
     * @param large the time expected to be later
     * @return true if time of day of small falls before time of day of large.
     */
    public static boolean timeIsBefore(Date small, Date large) {

        // Compares hour, then minute, second and millisecond. Equal times of day give false.
        Calendar beforeCal = Calendar.getInstance();
        beforeCal.setTime(small);

        Calendar afterCal = Calendar.getInstance();
        afterCal.setTime(large);

        int beforeHourOfDay = beforeCal.get(Calendar.HOUR_OF_DAY);
        int afterHourOfDay = afterCal.get(Calendar.HOUR_OF_DAY);

        if (beforeHourOfDay < afterHourOfDay) {
            return true;
        } else if (beforeHourOfDay > afterHourOfDay) {
            return false;
        }

        int beforeMinute = beforeCal.get(Calendar.MINUTE);
        int afterMinute = afterCal.get(Calendar.MINUTE);

        if (beforeMinute < afterMinute) {
            return true;
        } else if (beforeMinute > afterMinute) {
            return false;
        }

        int beforeSecond = beforeCal.get(Calendar.SECOND);
        int afterSecond = afterCal.get(Calendar.SECOND);

        if (beforeSecond < afterSecond) {
            return true;
        } else if (beforeSecond > afterSecond) {
            return false;
        }

        int beforeMillisecond = beforeCal.get(Calendar.MILLISECOND);
        int afterMillisecond = afterCal.get(Calendar.MILLISECOND);

        if (beforeMillisecond < afterMillisecond) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean timeIsEqual(Date first, Date second) {
        Calendar firstCal = Calendar.getInstance();
        firstCal.setTime(first);

        int firstHourOfDay = firstCal.get(Calendar.HOUR_OF_DAY);
        int firstMinute = firstCal.get(Calendar.MINUTE);
        int firstSecond = firstCal.get(Calendar.SECOND);
        int firstMillisecond = firstCal.get(Calendar.MILLISECOND);

        Calendar secondCal = Calendar.getInstance();
        secondCal.setTime(second);
        int secondHourOfDay = secondCal.get(Calendar.HOUR_OF_DAY);
        int secondMinute = secondCal.get(Calendar.MINUTE);
        int secondSecond = secondCal.get(Calendar.SECOND);
        int secondMillisecond = secondCal.get(Calendar.MILLISECOND);

        return (firstHourOfDay == secondHourOfDay && firstMinute == secondMinute && firstSecond == secondSecond && firstMillisecond == secondMillisecond);
    }

    /**
     * Determines whether the time of day of large is after small (not the same instant!)
     * and ignores year, month and day parts.
     * @param large the time expected to be later
     * @param small the time expected to be earlier
     * @return true if time of day of large falls after time of day of small.
     */
    public static boolean timeIsAfter(Date large, Date small) {
        // Not before and not equal leaves strictly after.
        return (!timeIsBefore(large, small) && !timeIsEqual(small, large));
    }

    /**
     * Seconds come from time and milliseconds are set to zero, unlike combineDateAndTime, which
     * also copies the milliseconds.
     */
    public static Date mergeDateAndTime(Date date, Date time) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        Calendar timeCal = Calendar.getInstance();
        timeCal.setTime(time);

        cal.set(Calendar.HOUR_OF_DAY, timeCal.get(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));
        cal.set(Calendar.SECOND, timeCal.get(Calendar.SECOND));
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    public static Date getThreeMonthsAgo() {
        return getThreeMonthsAgoCal().getTime();
    }

    public static Calendar getOneMonthAgoCal() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        return cal;
    }

    public static Calendar getStartOfMonth(Date value) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(value);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        clearTimePart(cal);
        return cal;
    }

    public static Calendar getStartOfYear(Date value) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(value);
        cal.set(Calendar.DAY_OF_YEAR, 1);
        clearTimePart(cal);
        return cal;
    }

    /**
     * The financial year starts on 1 July. A date from January to June belongs to the year that
     * began the previous July, and July to December to the one that began this July. The result is
     * at 00:00.
     */
    public static Calendar getStartOfFinancialYear(Date value) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(value);
        if (cal.get(Calendar.MONTH) < Calendar.JULY) {
            cal.add(Calendar.YEAR, -1);
        }
        cal.set(Calendar.MONTH, Calendar.JULY);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        clearTimePart(cal);
        return cal;
    }

    /**
     * The end is 30 June at 23:59:59.999 of the next year for July to December dates, and of the
     * same year for earlier months.
     */
    public static Calendar getEndOfFinancialYear(Date value) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(value);
        if (cal.get(Calendar.MONTH) >= Calendar.JULY) {
            cal.add(Calendar.YEAR, 1);
        }
        cal.set(Calendar.MONTH, Calendar.JUNE);
        cal.set(Calendar.DAY_OF_MONTH, 30);
        return getEndOfDay(cal);
    }

    public static Calendar getThreeMonthsAgoCal() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -3);
        return cal;
    }

    /**
     * Returns a cal for referenceDate moved by the given number of months (negative to go back).
     */
    public static Calendar getMonthsAgoOrFutureCal(Date referenceDate, int months) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(referenceDate);
        cal.add(Calendar.MONTH, months);
        return cal;
    }

    public static Calendar getTwelveMonthsAgoCal() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -12);
        return cal;
    }

    public static Date getTwelveMonthsAgo() {
        return getTwelveMonthsAgoCal().getTime();
    }

    /**
     * month is 0-based as in Calendar (JANUARY is 0). The end is the last day at 23:59:59, and the
     * milliseconds stay 0 from clear(). February of a leap year ends on the 29th.
     */
    public static Date[] getMonthlyDateRange(int year, int month) {
        Date[] range = new Date[2];

        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, 1, 0, 0, 0);

        range[0] = cal.getTime();

        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, cal.getActualMaximum(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, cal.getActualMaximum(Calendar.MINUTE));
        cal.set(Calendar.SECOND, cal.getActualMaximum(Calendar.SECOND));

        range[1] = cal.getTime();

        return range;
    }

    /**
     * Returns a date end of previous month
     *
     * @param date the reference date
     * @return returns end of the month before the date's month
     */
    public static Calendar getEndOfPreviousMonth(Date date) {
        // Moving back a month first clamps the day to the earlier month's length, so the 31st of
        // one month lands on the last day of the month before.
        Calendar value = Calendar.getInstance();
        value.setTime(date);
        value.add(Calendar.MONTH, -1);
        value = getEndOfMonth(value.getTime());
        return value;
    }

    /**
     * Returns the end of the month for the given date.
     *
     * @param date the reference date
     * @return a cal for the supplied date but set to the max DAY_OF_MONTH, HOUR_OF_DAY, MINUTE & SECOND.
     */
    public static Calendar getEndOfMonth(Date date) {
        // The millisecond field keeps whatever the input held, so the result can sit up to 999 ms
        // after 23:59:59.
        Calendar value = Calendar.getInstance();
        value.setTime(date);
        value.set(Calendar.DAY_OF_MONTH, value.getActualMaximum(Calendar.DAY_OF_MONTH));
        value.set(Calendar.HOUR_OF_DAY, value.getActualMaximum(Calendar.HOUR_OF_DAY));
        value.set(Calendar.MINUTE, value.getActualMaximum(Calendar.MINUTE));
        value.set(Calendar.SECOND, value.getActualMaximum(Calendar.SECOND));
        return value;
    }

    public static DateFormat getDateTimeFormat() {
        return DATE_FORMAT_CACHE.getFormat();
    }

    public static DateFormat getMediumDateFormat() {
        return MEDIUM_CACHE.getFormat();
    }

    /**
     * Returns a new instance on each call, so the caller may keep it.
     */
    public static DateFormat getDateMonthYearFormat() {
        return new SimpleDateFormat("dd/MM/yyyy");
    }

    public static DateFormat getShortDateFormat() {
        return SHORT_CACHE.getFormat();
    }

    public static DateFormat getVeryShortDateFormat() {
        return VERY_SHORT_CACHE.getFormat();
    }

    public DateFormat getDocket12HFormat() {
        return DOCKET_12H_CACHE.getFormat();
    }

    public DateFormat getDocket24HFormat() {
        return instance.DOCKET_24H_CACHE.getFormat();
    }

    public static DateFormat get24HFormat() {
        return instance.DOCKET_24H_CACHE.getFormat();

    }
    
    public static DateFormat getLongFormat() {
        return LONG_CACHE.getFormat();
    }

    public static DateFormat getSimpleTimeFormat() {
        return SIMPLE_TIME_FORMAT.getFormat();
    }

    public static DateFormat getDayOfWeekFormat() {
        return DAY_OF_WEEK.getFormat();
    }

    /**
     * Creates a time whose local time of day matches the given duration.  Will act unexpectedly if trying to create times
     * over a 24-hour period.
     *
     * @param duration number of milliseconds as returned by Date.getTime()
     * @return a Time object for the given duration
     */
    public static Time longDurationToTime(long duration) {
        // Subtracts the zone's raw offset so that the duration reads as that wall-clock time
        // locally. In a +10:00 zone, 90 minutes gives a Time that prints 01:30:00. Daylight saving
        // is not included in the raw offset.
        return new Time(duration - Calendar.getInstance().getTimeZone().getRawOffset());
    }

    /**
     * Turns a Time into a long that's equivalent to what you'd get by calling date.getTime() with another Date object.
     *
     * @param time java.sql.Time to turn into a long.
     * @return a long for the equivalent
     */
    public static long timeDurationToLong(Time time) {
        // Inverse of longDurationToTime, using the same raw offset.
        return time.getTime() + Calendar.getInstance().getTimeZone().getRawOffset();
    }

    /**
     * Clears all but the time (hour, minute) part of a Date.
     *
     * @param time to strip the date from
     * @return a Date object with just a time
     */
    public static Date cleanDatePart(Date time) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);

        cleanDatePart(cal);

        return cal.getTime();
    }

    /**
     * Clears all but the time part of a Date.
     *
     * @param time              to strip the date from
     * @param keepSecondPart    true is second fields should be preserved
     * @return a Date object with just a time
     */
    public static Date cleanDatePart(Date time, boolean keepSecondPart) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);

        cleanDatePart(cal, keepSecondPart);

        return cal.getTime();
    }

    /**
     * Clears all but the time (hour, minute) part of a Calendar.
     *
     * @param cal Calendar to clean the date part from.
     * @return a Calendar object with just a time, as the function clears the
     * fields of the Calendar object supplied it is the same object that is returned (not a copy)
     */
    public static Calendar cleanDatePart(Calendar cal) {
        // HOUR_OF_DAY and MINUTE are kept. The cleared fields fall back to their defaults when the
        // calendar is next computed, which places the time on the epoch day.
        cal.clear(Calendar.YEAR);
        cal.clear(Calendar.MONTH);
        cal.clear(Calendar.DAY_OF_MONTH);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);

        return cal;
    }

    /**
     * Clears all but the time part of a Calendar.
     *
     * @param cal               Calendar to clean the date part from.
     * @param keepSecondPart    true if second fields should be preserved
     * @return a Calendar object with just a time, as the function clears the
     * fields of the Calendar object supplied it is the same object that is returned (not a copy)
     */
    public static Calendar cleanDatePart(Calendar cal, boolean keepSecondPart) {
        cal.clear(Calendar.YEAR);
        cal.clear(Calendar.MONTH);
        cal.clear(Calendar.DAY_OF_MONTH);
        if (!keepSecondPart) {
            cal.clear(Calendar.SECOND);
            cal.clear(Calendar.MILLISECOND);
        }

        return cal;
    }

    /**
     * Clears all but the date (year, month, day) part of a Date.
     *
     * @param time to strip the time from
     * @return a Date object with just a date
     */
    public static Date clearTimePart(Date time) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);

        clearTimePart(cal);

        return cal.getTime();
    }

    /**
     * Will clear the hours, minutes, seconds and milliseconds of the calendar
     *
     * @param calendarToClean the calendar to modify
     */
    public static void clearTimePart(Calendar calendarToClean) {
        calendarToClean.set(Calendar.HOUR_OF_DAY, 0);
        calendarToClean.set(Calendar.MINUTE, 0);
        calendarToClean.set(Calendar.SECOND, 0);
        calendarToClean.set(Calendar.MILLISECOND, 0);
        // Forces the calendar to recompute now, so later field reads see the cleared values.
        calendarToClean.getTime();
    }

    /**
     * Updates the given calendar to the last millisecond of the day
     * @param calendar Modifies the given calendar
     * @return Returns the given calendar that has been modified
     */
    public static Calendar lastMillisecond(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        calendar.getTime(); //forces calculation
        return calendar;
    }

    public static Date clearSeconds(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);

        return cal.getTime();
    }

    public static Date clearMillis(Date currentDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);

        cal.clear(Calendar.MILLISECOND);

        return cal.getTime();
    }

    public static Calendar toCal(Date date) {
        if (date == null) {
            return null;
        }

        Calendar result = Calendar.getInstance();
        result.setTime(date);
        result.getTime(); //forces calculation
        return result;
    }

    /*
     * Below are thread-safe implementations of the various formats
     */
    public static class ThreadLocalDateFormat extends ThreadLocal<DateFormat> {

        private final DateFormat dateFormat;

        public ThreadLocalDateFormat(DateFormat format) {
            dateFormat = format;
        }

        public DateFormat getFormat() {
            return get();
        }

        @Override
        protected DateFormat initialValue() {
            // Each thread clones the prototype the first time it asks. Changing the settings of a
            // returned format affects later calls on that thread only.
            return (DateFormat) dateFormat.clone();

        }
    }

    public static Calendar getCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    public static long getDifferenceInMillisecs(Date startDate, Date endDate) {
        return endDate.getTime() - startDate.getTime();
    }

    public static String getHoursMinutesForPeriod(long period) {
        return getHoursMinutesSecondsForPeriod(period, "%02d:%02d");
    }

    public static String getHoursMinutesSecondsForPeriod(long period) {
        return getHoursMinutesSecondsForPeriod(period, "%02d:%02d:%02d");
    }

    private static String getHoursMinutesSecondsForPeriod(long period, String format) {
        // period is in milliseconds, and hours are not wrapped at 24. 90061000 ms gives
        // "25:01:01", or "25:01" with the two-field format, which ignores the seconds argument.
        long diffSeconds = period / 1000 % 60;
        long diffMinutes = period / (60 * 1000) % 60;
        long diffHours = period / (60 * 60 * 1000);

        return String.format(format, diffHours, diffMinutes, diffSeconds);
    }

    public static Date getStartDateForThisWeek() {
        Calendar cal = Calendar.getInstance();
        return getStartDateForWeek(cal.getTime());
        }
        
    public static Date getStartDateForLastWeek() {
        Calendar cal = Calendar.getInstance();
        // Going back seven days always lands in the previous week, whatever today is.
        cal.add(Calendar.DAY_OF_WEEK, -7);
        return getStartDateForWeek(cal.getTime());
    }
    
    public static Date getStartDateForWeek(Date dayOfWeek) {
        Calendar calNow = getCalendar(dayOfWeek);
        // Weeks start on Monday. Calendar numbers Sunday 1 and Monday 2 to Saturday 7, so a
        // Wednesday (4) moves back 2 days and a Sunday moves back 6.
        switch (calNow.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                //go back sunday - 6 * days
                calNow.add(Calendar.DAY_OF_MONTH, -6);
                break;
            case Calendar.MONDAY:
                break;
            default:
                calNow.add(Calendar.DAY_OF_MONTH, -(calNow.get(Calendar.DAY_OF_WEEK) - 2));
                break;
        }

        return getStartOfDay(calNow.getTime());
    }
    
    public static Date getEndDateForWeek(Date dayOfWeek) {
        Calendar cal = Calendar.getInstance();
        
        cal.setTime(getStartDateForWeek(dayOfWeek));
        // Lands on the Sunday at 00:00, not at the end of that day.
        cal.add(Calendar.DAY_OF_WEEK, 6);
        
        return cal.getTime();
    }
    

    public static int getCurrentYear() {
        // Zero means not yet read. The year is taken on the first call and not recomputed
        // afterwards.
        if (currentYear == 0) {
            Calendar cal = Calendar.getInstance();
            currentYear = cal.get(Calendar.YEAR);
        }
        
        return currentYear;
    }
    
    public static String toHoursMinutes(long l) {
        
        TimeLength hrMin = new TimeLength(l);
        hrMin.setSequence(TimeLength.TimeParams.HOURS, TimeLength.TimeParams.MINUTES);
        hrMin.setParamFormat(TimeLength.TimeParams.HOURS, ":");
        hrMin.setLeadingZeros(TimeLength.TimeParams.MINUTES, true);
        hrMin.setShowZeroFields(true);
        return hrMin.toString();
    }
        
    public static String toMinutesSeconds(long l) {

        TimeLength minSec = new TimeLength(l);
        minSec.setSequence(TimeLength.TimeParams.MINUTES, TimeLength.TimeParams.SECONDS);
        minSec.setParamFormat(TimeLength.TimeParams.MINUTES, ":");
        minSec.setLeadingZeros(TimeLength.TimeParams.MINUTES, true);
        minSec.setLeadingZeros(TimeLength.TimeParams.SECONDS, true);
        minSec.setShowZeroFields(true);
        return minSec.toString();
    }

    /**
     * Any date you pass in is calculated as a time with a different time zone, only
     * the fields aren't changed. So if you pass in a date at 10:15 with a 0 time zone
     * and want to convert to 14:15 with a +4 timezone, you achieve that by passing in
     * 10:15 with a 0 time zone and specifying the new zone with a +4. This function determines
     * the time difference between two time zones for that particular time, and applies that
     * offset to the current instant. So if it's currently 15:30, it will print 19:30 in the
     * destination time zone.
     * @param millisToParse the instant in milliseconds
     * @param zoneMillisIsFrom the time zone the instant was given in
     * @param toConvertTo the time zone to convert to
     * @return the shifted date
     */
    public static Date convertToTimeZoneRetainFields(long millisToParse, TimeZone zoneMillisIsFrom, TimeZone toConvertTo) {

        long newMillis = millisToParse;

        // Shifts the instant by the difference between the two zones' offsets at that instant, so
        // the result shows in toConvertTo the same wall-clock time millisToParse showed in
        // zoneMillisIsFrom. For example, 10:15 in GMT converted to a +4:00 zone gives an offset
        // difference of -4h. The result is 06:15 GMT, which reads 10:15 in the +4:00 zone.
        newMillis = millisToParse + (zoneMillisIsFrom.getOffset(millisToParse) - toConvertTo.getOffset(millisToParse));

        return new Date(newMillis);
    }

    public static Date parseDateStringIntoLocalDate(String timeToParse) {
        // Matches the "/Date(<millis><±hhmm>)/" form. Group 2 keeps only the millisecond count and
        // the optional offset in group 3 is dropped, so "/Date(1000+0200)/" becomes "1000". Text
        // that doesn't match is left unchanged and must then parse as a plain number.
        String JSONDateToMilliseconds = "\\/(Date\\((.*?)([\\+\\-].*)?\\))\\/";
        Pattern pattern = Pattern.compile(JSONDateToMilliseconds);
        Matcher matcher = pattern.matcher(timeToParse.toString());
        String result = matcher.replaceAll("$2");

        long timeInMillis = 0;

        // Any text that isn't a whole number ends up here, and the method returns null after
        // logging.
        try {
            timeInMillis = new Long(result);
        } catch (Exception e) {
            MelveFen.LOG.debug("Invalid date format! ", e);
            return null;
        }

        // Undoes the local-zone shift applied by buildDateString, so the two methods round-trip.
        return convertToTimeZoneRetainFields(timeInMillis, TimeZone.getTimeZone("GMT"), Calendar.getInstance().getTimeZone());
    }

    /**
     * Pairs with parseDateStringIntoLocalDate, which removes the same local-zone shift from the
     * millisecond count.
     */
    public static String buildDateString(Date theDate, TimeZone tz) {

        long millis = theDate.getTime();

        // Whole hours, truncated toward zero, so a +9:30 zone is written as "+0900". A zero offset
        // gives "+0000", -5 gives "-0500" and 10 gives "+1000".
        int tzOffset = convertMillisToHours(tz.getOffset(millis));

        StringBuilder sb = new StringBuilder();

        //shift the instant by the local time zone's offset from GMT
        millis += (long) (Calendar.getInstance().getTimeZone().getOffset(millis) - TimeZone.getTimeZone("GMT").getOffset(millis));

        sb.append("/Date(").append(millis);
        if (tzOffset < 0) {
            sb.append("-");
        } else {
            sb.append("+");
        }
        if (tzOffset < 10 && tzOffset > -10) {
            sb.append("0");
        }
        sb.append(Math.abs(tzOffset)).append("00)/");

        return sb.toString();
    }

    public static String buildDateString(Date date) {

        long millis = date.getTime();

        StringBuilder sb = new StringBuilder();

        //shift the instant by the local time zone's offset from GMT
        millis += (long) (Calendar.getInstance().getTimeZone().getOffset(millis) - TimeZone.getTimeZone("GMT").getOffset(millis));

        sb.append("/Date(").append(millis);

        sb.append(")/");

        return sb.toString();
    }

    private static int convertMillisToHours(long millis) {
        return (int) (millis / MILLISEC_PER_HOUR);
    }

    public static Date combineDateAndTime(Date date, Date time) {

        Calendar dateCal = Calendar.getInstance();
        // A null date leaves the calendar at the current date.
        if (date != null) {
            dateCal.setTime(date);
        }
        Calendar timeCal = Calendar.getInstance();
        timeCal.setTime(time);

        dateCal.set(Calendar.HOUR_OF_DAY, timeCal.get(Calendar.HOUR_OF_DAY));
        dateCal.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));
        dateCal.set(Calendar.SECOND, timeCal.get(Calendar.SECOND));
        dateCal.set(Calendar.MILLISECOND, timeCal.get(Calendar.MILLISECOND));

        return dateCal.getTime();
    }

    /**
     * Given a date range, this will return a list of dates that are within starting at from and finishing at to inclusive.
     * This assumes from is before to, otherwise an exception is thrown
     *
     * @param from start of the range
     * @param to end of the range
     * @return the start of each day in the range
     */
    public static List<Date> getDaysBetween(Date from, Date to) {
        if (from != null && to != null) {
            if (from.before(to)) {
                // Starts at midnight of from and includes each day start up to and including to. A
                // to exactly at midnight is therefore included. Equal from and to throw, since
                // before() is false.
                Calendar cal = toCal(clearTimePart(from)); //begin at the start of the date
                List<Date> dates = new ArrayList<Date>();
                Date nextTime = cal.getTime();

                while (nextTime.before(to) || nextTime.equals(to)) {
                    dates.add(nextTime);
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                    nextTime = cal.getTime();
                }

                return dates;
            } else {
                throw new IllegalArgumentException("From must come before to to make a date range.");
            }
        } else {
            throw new IllegalArgumentException("Cannot make a date list with an invalid range");
        }
    }

   public static int getWeekOfYear(Date date) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // The result depends on the calendar's first day of week and minimal days, which follow
        // the default locale here.
        return cal.get(Calendar.WEEK_OF_YEAR);
    }

    public static void configCalendarWeekDetails(Calendar cal, int firstDayOfWeek, int minDaysInFirstWeek) {
        cal.setFirstDayOfWeek(firstDayOfWeek);
        cal.setMinimalDaysInFirstWeek(minDaysInFirstWeek);
    }

    public static void resetConfigCalendarWeekDetails(Calendar cal) {
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.setMinimalDaysInFirstWeek(1);
    }
    
    public static DateFormat getSQLDateFormat() {
        return SQL_DATE_FORMAT.getFormat();
    }
    
    public static DateFormat getSQLTimestampFormat() {
        return SQL_TIMESTAMP_FORMAT.getFormat();
    }
    
    public static DateFormat getSQLTimeFormat() {
        return SQL_TIME_FORMAT.getFormat();
    }

    /**
     * Maps Calendar's numbering to this class's constants: Sunday becomes 7 and Monday (2) through
     * Saturday (7) become 1 to 6.
     */
    public static Integer getDayOfWeek(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SUNDAY) {
            return DateTimeUtils.SUNDAY;
        } else {
            return day - 1;
        }
    }

    /**
     * Adds hours or minutes to a date. For example to advance by 2 hours pass in
     * Calendar.HOUR_OF_DAY and 2 and to move back by 45 minutes pass in Calendar.MINUTE and -45.
     */
    public static Date addTime(Date date, int type, int amount) {
        if (date != null) {
            Calendar calendar = DateTimeUtils.getCalendar(date);
            calendar.add(type, amount);
            return calendar.getTime();
        } else {
            throw new IllegalArgumentException("Date input cannot be NULL!");
        }
    }

    public static DateFormat getBasicDateFormat() {
        return BASIC_DATE_FORMAT.getFormat();
    }
    
    public static String getBasicDateString(Date date) {
        if (date != null) {
            return BASIC_DATE_FORMAT.getFormat().format(date);
        } else {
            throw new IllegalArgumentException("Date input cannot be NULL!");
        }
    }
    
    public static String getDetailedDateString(Date date) {
        if (date != null) {
            return DETAILED_DATE_FORMAT.getFormat().format(date);
        } else {
            throw new IllegalArgumentException("Date input cannot be NULL!");
        }
    }

    public static DateFormat getDateOfBirthFormat() {
        return DATE_OF_BIRTH_FORMAT.getFormat();
    }
    
    public static DateFormat getConsistentReportFormat() {
        return CONSISTENT_REPORT_FORMAT.getFormat();
    }

    public static DateFormat getConsistent24HourReportDateFormat() {
        return CONSISTENT_24_HOUR_REPORT_FORMAT.getFormat();
    }

    /**
     * Rolls forward to the next Sunday regardless of whether the given day is a sunday or not.
     * Preserves <em>time</em>.
     * @param date Calendar to move forward; it is modified
     */
    public static Date getNextSundayDay(Calendar date) {
        // A Sunday input moves a whole week ahead, while a Saturday moves one day.
        if (date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            date.add(Calendar.DAY_OF_MONTH, 1);
    }
    
        while (date.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
        
        return date.getTime();
    }
    
    public static String getLongDateString(Date date) {
        if (date != null) {
            return LONG_DATE_FORMAT.getFormat().format(date);
        } else {
            throw new IllegalArgumentException("Date input cannot be NULL!");
        }
    }

    /**
     * Takes a time and rounds it up or down to the nearest multiple of minutes.
     */
    public static Time roundToMinutes(Time time, int numMins) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        cal = roundToMinutes(cal, numMins);
        Time retval = new Time(cal.getTimeInMillis());
        return retval;
    }

    /**
     * Rounds half down. With numMins 15, minute 37 leaves 7, which is not over 7, so it becomes
     * 30, while minute 38 becomes 45. Minute 53 becomes 60 and rolls into the next hour. Seconds
     * are untouched, and numMins 0 throws ArithmeticException.
     */
    public static Calendar roundToMinutes(Calendar cal, int numMins)  {
        int currentMinutes = cal.get(Calendar.MINUTE);
        int newMinutes = (currentMinutes / numMins) * numMins;
        if (currentMinutes % numMins > numMins / 2) {
            newMinutes += numMins;
        }
        cal.set(Calendar.MINUTE, newMinutes);
        return cal;
    }

    /**
     * Adds minutes to a time, taking into account and changing the hour field if necessary.
     * Uses java.util#Calendar.add() method
     */
    public static Time addMinutesToTime(Time time, int amount) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        cal.add(Calendar.MINUTE, amount);
        return new Time(cal.getTimeInMillis());
    }

    /**
     * Compares dates taking into account whether time element should be included in the test.
     */
    public static int compareDates(Date date, Date anotherDate, boolean includeTime) {
        if (date != null && anotherDate != null) {
            if (!includeTime) {
                // Both sides move to local midnight so the time of day has no effect.
                Date dateWithoutTime = clearTimePart(date);
                Date anotherDateWithoutTime = clearTimePart(anotherDate);
                return dateWithoutTime.compareTo(anotherDateWithoutTime);
            } else {
                return date.compareTo(anotherDate);
            }
        } else {
            throw new IllegalArgumentException("The given date parameters cannot be null! Date: " + date + "Another Date: " + anotherDate);
        }
    }

    /**
     * Zero parts are left out. With elapsedTime true, seconds show only when there are no whole
     * minutes. 3725000 ms gives "1hr 2min" when elapsed and "1hr 2min 5sec" otherwise. Anything
     * under one second gives an empty string.
     */
    public static String computeElapsedTimeString(long millis, boolean elapsedTime) {
        long hours = millis / MILLISEC_PER_HOUR;
        millis %= MILLISEC_PER_HOUR;
        long minutes = millis / MILLISEC_PER_MINUTE;
        millis %= MILLISEC_PER_MINUTE;
        long seconds = millis / MILLISEC_PER_SECOND;
        
        StringBuilder sb = new StringBuilder();
        
        if (hours != 0) {
            sb.append(hours).append("hr ");
        }
        if (minutes != 0) {
            sb.append(minutes).append("min ");
        }
        if (elapsedTime) {
            if (seconds != 0 && minutes == 0) {
                sb.append(seconds).append("sec");
            }
        } else {
            if (seconds != 0) {
                sb.append(seconds).append("sec");
            }
        }
        
        return sb.toString().trim();
    }
    
    public static String convertToReadableTime(long millis) {
        return computeElapsedTimeString(millis, false);
    }

    public static void rebuildDateFormatCache() {
        // ThreadLocal.set replaces the format for the calling thread only, and other threads keep
        // the copies they already hold. The new instances take the current default locale.
        MEDIUM_CACHE.set(DateFormat.getDateInstance(DateFormat.MEDIUM));
        SHORT_CACHE.set(DateFormat.getDateInstance(DateFormat.SHORT));
    }

    /**
     * Formats a date as an ISO 8601 date time string with the local zone offset.
     *
     * @param value the date to format
     * @return the date time text
     */
    public static String parseUTCText(Date value) {
        // XXX writes the offset of the default zone with a colon, such as "+10:00", and "Z" when
        // the offset is zero.
        SimpleDateFormat sdf = new SimpleDateFormat(ISO8601_UTC_DateFormat);
        return sdf.format(value);
    }

    /**
     * Returns the current date and time moved back by the given number of days.
     *
     * @param daysBefore number of days to go back
     * @return the date for that date before today
     */
    public static Date getDaysBefore(int daysBefore) {

        Calendar calendar = Calendar.getInstance();

        // Keeps the current time of day.
        calendar.add(Calendar.DAY_OF_MONTH, -daysBefore);

        return calendar.getTime();
    }
    
    public static String formatWithMilliseconds(Date date){
    	 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    	 return sdf.format(date);
    } 
}
