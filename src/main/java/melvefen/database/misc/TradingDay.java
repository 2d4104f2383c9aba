/*
 * Persistent trading day, mapped to table finance_trading_day, holding an opening date and time
 * and an optional close date and time; a null close date means the day is still open. A static
 * cache keeps every day ordered by date and then ID, and the nested ReportDates helpers use its
 * first and last entries to build week, month, quarter and year boundary lists, newest first, and
 * to query days around a given date. The static createTradingDay closes the current day, saves a
 * new one, points system_current_info at it, clears local caches and only then opens the first
 * configured shift on it with every terminal. Navigation to the previous and next day and the
 * comparator both work from the opening date combined with the opening time.
 */
package melvefen.database.misc;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCacheListManager;
import au.com.melvefen.util.DateTimeUtils;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.finance.Shift;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentManager;
import melvefen.database.hardware.Terminal;
import melvefen.database.queries.misc.TradingDayQueries;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountState;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name="finance_trading_day")
@AccessType("property")
public class TradingDay extends PersistentObject implements Saveable, Displayable, Comparable {
    
    //<editor-fold defaultstate="collapsed" desc="PersistentObject Boilerplate">
    public static final Props Properties = new Props();
    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property<Date> DATE;
        public PropertiedObject.Property<Date> TIME;
        public PropertiedObject.Property<Date> CLOSE_DATE;
        public PropertiedObject.Property<Date> CLOSE_TIME;
    }
    //</editor-fold>
    
    private static LocalCacheListManager<TradingDay> allTradingDays = new LocalCacheListManager<TradingDay>(
     Query.createQueryList(TradingDay.class, Query.select(TradingDay.class)
     .orderBy(Properties.DATE).orderBy(Properties.ID)));
    
    /**
     * The cache is checked for the current trading day's ID; when that day is missing, for example
     * because it was created after the list was loaded, the cache is cleared so getList reloads
     * from the database.
     */
    public static List<TradingDay> getAllTradingDays() {
        if (allTradingDays.getByID(SystemCurrentInfo.getInstance().getCurrentTradingDay().getID())==null) {
            allTradingDays.clearCache();
        }        
        return allTradingDays.getList();
    }
    
    /**
     * Every *Between method returns its dates newest first and changes the Calendar passed as
     * currentDate. The versions without arguments span the first to the last trading day and throw
     * IllegalStateException when no trading days exist.
     */
    public static class ReportDates {
        public static List<Date> getLastDayOfWeekDates() {
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(getLastTradingDay().getDate());

            Calendar currentDate = Calendar.getInstance();
            currentDate.setTime(getFirstTradingDay().getDate());
            return getLastDayOfWeekDatesBetween(currentDate, endDate);
        }

        /**
         * The first Sunday on or after the start is always added, even when it lies after endDate,
         * and stepping continues while the last Sunday added is still before endDate. Example:
         * start Wednesday 3rd, end Monday 15th gives Sunday 7th, then 14th, then 21st, and stops
         * because the 21st is not before the 15th; the result is [21st, 14th, 7th].
         */
        public static List<Date> getLastDayOfWeekDatesBetween(Calendar currentDate, Calendar endDate) {
            List<Date> lastDaysOfWeeks = new ArrayList<Date>();

            rollToEndOfWeek(currentDate);
            lastDaysOfWeeks.add(currentDate.getTime());
            Calendar newDate = Calendar.getInstance();
            newDate.setTime(currentDate.getTime());

            while (currentDate.before(endDate)) {
                // newDate is already a Sunday, so after adding seven days rollToEndOfWeek only
                // resets the time fields.
                newDate.add(Calendar.DATE, 7);

                currentDate = newDate;
                rollToEndOfWeek(currentDate);
                lastDaysOfWeeks.add(currentDate.getTime());

                newDate = Calendar.getInstance();
                newDate.setTime(currentDate.getTime());
            }

            Collections.reverse(lastDaysOfWeeks);
            return lastDaysOfWeeks;
        }

        /**
         * Advances one day at a time until Sunday, at most six steps, and leaves a Sunday
         * unchanged. The time fields are then set to the end of that day, and the Calendar passed
         * in is changed in place.
         */
        public static void rollToEndOfWeek(Calendar currentDate) {
            while (currentDate.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                currentDate.add(Calendar.DATE, 1);
            }

            currentDate.set(Calendar.HOUR_OF_DAY, 23);
            currentDate.set(Calendar.MINUTE, 59);
            currentDate.set(Calendar.SECOND, 59);
            currentDate.set(Calendar.MILLISECOND, 59);
        }

        public static List<Date> getStartMonthDates() {
            Calendar endDate = Calendar.getInstance();
            Calendar currentDate = Calendar.getInstance();
            endDate.setTime(getLastTradingDay().getDate());
            currentDate.setTime(getFirstTradingDay().getDate());
            return getStartMonthDatesBetween(currentDate, endDate);
        }

        /**
         * Snaps to the first of the start month and keeps its time of day. It adds every month
         * start strictly before endDate, plus one exactly equal to it, so a month start falling
         * after endDate is never included. Example: start 17 March, end 10 May at the same time of
         * day gives 1 Mar, 1 Apr and 1 May, and stops at 1 Jun; the result is [1 May, 1 Apr, 1
         * Mar].
         */
        public static List<Date> getStartMonthDatesBetween(Calendar currentDate, Calendar endDate) {
            currentDate.set(Calendar.DAY_OF_MONTH, 1);
            
            List<Date> firstDayOfMonths = new ArrayList<Date>();

            while (currentDate.before(endDate)) {
                firstDayOfMonths.add(currentDate.getTime());

                Calendar newDate = Calendar.getInstance();
                newDate.setTime(currentDate.getTime());
                newDate.add(Calendar.MONTH, 1);
                currentDate = newDate;
            }

            if (currentDate.equals(endDate)) {
                // The equality test compares the whole Calendar, including time of day, so a month
                // start on endDate's day with a different time is not added here.
                firstDayOfMonths.add(currentDate.getTime());
            }

            Collections.reverse(firstDayOfMonths);
            return firstDayOfMonths;
        }

        public static List<Date> getStartQuarterDates() {
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(getLastTradingDay().getDate());
            Calendar currentDate = Calendar.getInstance();
            currentDate.setTime(getFirstTradingDay().getDate());
            return getStartQuarterDatesBetween(currentDate, endDate);
        }

        /**
         * Calendar months are zero-based, so January, April, July and October are 0, 3, 6 and 9.
         * The array is in ascending order, which Arrays.binarySearch requires.
         */
        public static List<Date> getStartQuarterDatesBetween(Calendar currentDate, Calendar endDate) {
            final int[] QUARTER_MONTHS = new int[]{Calendar.JANUARY, Calendar.APRIL,
                        Calendar.JULY, Calendar.OCTOBER};

            currentDate.set(Calendar.DAY_OF_MONTH, 1);
            int calMonth = currentDate.get(Calendar.MONTH);
            // Moves back to the first month of the quarter: May is month 4, and 4 - 4 % 3 = 3,
            // which is April.
            currentDate.set(Calendar.MONTH, calMonth - calMonth % 3);

            List<Date> firstDayOfQuarters = new ArrayList<Date>();

            while (currentDate.before(endDate)) {
                // The loop steps one month at a time from a quarter month, so this test keeps
                // every third month.
                if (Arrays.binarySearch(QUARTER_MONTHS, currentDate.get(Calendar.MONTH)) >= 0) {
                    firstDayOfQuarters.add(currentDate.getTime());
                }

                Calendar newDate = Calendar.getInstance();
                newDate.setTime(currentDate.getTime());
                newDate.add(Calendar.MONTH, 1);
                currentDate = newDate;
            }

            if (currentDate.equals(endDate) && Arrays.binarySearch(QUARTER_MONTHS, currentDate.get(Calendar.MONTH)) >= 0) {
                firstDayOfQuarters.add(currentDate.getTime());
            }

            Collections.reverse(firstDayOfQuarters);
            return firstDayOfQuarters;
        }

        public static List<Date> getStartYearDates() {
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(getLastTradingDay().getDate());
            Calendar currentDate = Calendar.getInstance();
            currentDate.setTime(getFirstTradingDay().getDate());
            return getStartYearDatesBetween(currentDate, endDate);
        }

        /**
         * DAY_OF_YEAR 1 moves the start to January 1 of the same year and keeps its time of day;
         * yearly steps then follow the same before and equal rules as the month version.
         */
        public static List<Date> getStartYearDatesBetween(Calendar currentDate, Calendar endDate) {
            currentDate.set(Calendar.DAY_OF_YEAR, 1);
            
            List<Date> firstDayOfYears = new ArrayList<Date>();

            while (currentDate.before(endDate)) {
                firstDayOfYears.add(currentDate.getTime());

                Calendar newDate = Calendar.getInstance();
                newDate.setTime(currentDate.getTime());
                newDate.add(Calendar.YEAR, 1);
                currentDate = newDate;
            }

            if (currentDate.equals(endDate)) {
                firstDayOfYears.add(currentDate.getTime());
            }

            Collections.reverse(firstDayOfYears);
            return firstDayOfYears;
        }
        
        /**
         * Compares dates only and sorts newest date first with a limit of one, so this finds the
         * latest day dated on or before d. Days sharing that date are not ordered any further.
         */
        public static TradingDay getLastTradingDayForDate(Date d) {
            ObjectQuery select = Query.select(TradingDay.class).lessThanOrEqual(Properties.DATE, d, SQLDateType.DATE).orderByDesc(Properties.DATE).limit(1);
            return PersistenceManager.getObject(TradingDay.class,select.toString(),null);
        }
        
        /**
         * Finds the earliest day dated on or after d. Days sharing that date are ordered by
         * opening time and then by ID.
         */
        public static TradingDay getFirstTradingDayForDate(Date d) {
            ObjectQuery select = Query.select(TradingDay.class).greaterThanOrEqual(Properties.DATE, d, SQLDateType.DATE)
                .orderBy(Properties.DATE).orderBy(Properties.TIME).orderBy(Properties.ID,false).limit(1);
            return PersistenceManager.getObject(TradingDay.class,select.toString(),null);
        }
        
        /**
         * Depends on getAllTradingDays being ordered by date and then ID, so the last element has
         * the latest date.
         */
        public static TradingDay getLastTradingDay() {
            List<TradingDay> allDays = getAllTradingDays();
            if (allDays.size()==0) {
                throw new IllegalStateException("There are no trading days in the system");
            }
            return allDays.get(allDays.size()-1);
        }
        
        /**
         * Uses the same ordering as getLastTradingDay, so index 0 has the earliest date.
         */
        public static TradingDay getFirstTradingDay() {
            List<TradingDay> allDays = getAllTradingDays();
            if (allDays.size()==0) {
                throw new IllegalStateException("There are no trading days in the system");
            }
            return allDays.get(0);
        }
        
        public static List<TradingDay> getTradingDaysOnOrAfter(Date fromDate) {
            String query = Query.select(TradingDay.class).greaterThanOrEqual(Properties.DATE, fromDate, SQLDateType.DATE)
                .orderBy(Properties.DATE).toString();
            return PersistenceManager.getObjectList(TradingDay.class,query,null);
        }
        
        /**
         * Several trading days can share a date, so the set reduces them to one entry per date
         * before sorting newest first.
         */
        public static List<Date> getTradingDayDatesOnOrAfter(Date fromDate) {
            List<TradingDay> days = getTradingDaysOnOrAfter(fromDate);
            Set<Date> dates = new HashSet<Date>();
            for (TradingDay nextDay:days) {
                dates.add(nextDay.getDate());
            }      
            List<Date> dateList = new ArrayList<Date>(dates);
            Collections.sort(dateList);
            Collections.reverse(dateList);
            return dateList;
        }
        
        /**
         * Starts from the first day on or after from and follows getNextTradingDay while the
         * opening date-time is before to, returning dates in ascending order. getNextTradingDay
         * needs a strictly later date, so each date appears once. Example: days open Mon 08:00,
         * Tue 08:00 and Wed 09:00 with to at Wed 00:00 gives Mon and Tue; Wed stops the loop.
         */
        public static List<Date> getTradingDaysBetween(Date from, Date to) {
            if (from==null || to==null) {
                throw new IllegalArgumentException("Cannot make a date list with an invalid range");
            }
            if (from.after(to)) {
                throw new IllegalArgumentException("From must come before to to make a date range.");
            }
            
            TradingDay dayIterator = getFirstTradingDayForDate(from);
            List<Date> dates = new ArrayList<Date>();
            
            // Each step runs one more query, so the cost grows with the number of days in the
            // range.
            while (dayIterator!=null && dayIterator.getOpenDateTime().before(to)) {
                dates.add(dayIterator.getDate());
                dayIterator = dayIterator.getNextTradingDay();
            }
            return dates;
        }
        
        /**
         * Returns every trading day on that date, because more than one day can share it.
         */
        public static List<TradingDay> getAllTradingDaysForDate(Date fromDate) {
            String query = Query.select(TradingDay.class).equals(Properties.DATE, fromDate, SQLDateType.DATE)
                .toString();
            
            return PersistenceManager.getObjectList(TradingDay.class,query,null);
        }
        
        /**
         * Unlike the instance method getPreviousTradingDay, this one treats a smaller ID as
         * earlier and then orders the rows newest date first. Rows are also limited to dates after
         * a fixed cutoff built on this Calendar.
         */
        public static TradingDay getPreviousTradingDay(TradingDay day) {
            Calendar cal = Calendar.getInstance();
            cal.set(2000,Calendar.FEBRUARY,1);
            
            return (TradingDay)PersistenceManager.getObject(TradingDay.class,Query.select(TradingDay.class).lessThan(Properties.ID,day.getID())
            .greaterThan(Properties.DATE,cal.getTime(),SQLDateType.DATE).orderByDesc(Properties.DATE).toString(),null);
        }
        
        /**
         * A day counts as closed here when its close date is set.
         */
        public static List<TradingDay> getClosedTradingDaysForDate(Date date) {
            String query = Query.select(TradingDay.class).equals(Properties.DATE, date, SQLDateType.DATE)
                .not().isNull(Properties.CLOSE_DATE).toString();
            return PersistenceManager.getObjectList(TradingDay.class,query);
        }      
    }
    /**
     * Pattern without a year, used by getLabel only when the date falls in CURRENT_YEAR.
     */
    private static final DateTimeUtils.ThreadLocalDateFormat shortDateFormatter = new DateTimeUtils.ThreadLocalDateFormat(new SimpleDateFormat("E, dd MMM")); //$NON-NLS-1$ 
    public static final DateTimeUtils.ThreadLocalDateFormat fullDateFormatter = new DateTimeUtils.ThreadLocalDateFormat(new SimpleDateFormat("E, dd MMM yyyy")); //$NON-NLS-1$ 
    /**
     * Fixed when the class loads, so getLabel compares against the year at that moment.
     */
    private static final int CURRENT_YEAR = Calendar.getInstance().get(Calendar.YEAR);
    
    private Date date;
    private Date time;
    private Date closeDate;
    private Date closeTime;

    /**
     * Only the date is set to now, and the time and both close fields start as null, so a new day
     * reports isOpen() as true.
     */
    public TradingDay() {
        super();
        this.date = new Date();
    }

    /**
     * Copies only the four date fields, each into a new Date object, and leaves any null field
     * null.
     */
    public TradingDay(TradingDay other) {
        if (other.date != null) {
            this.date = new Date(other.date.getTime());
        }
        if (other.closeDate != null) {
            this.closeDate = new Date(other.closeDate.getTime());
        }
        if (other.time != null) {
            this.time = new Date(other.time.getTime());
        }
        if (other.closeTime != null) {
            this.closeTime = new Date(other.closeTime.getTime());
        }
    }

    @Override
    @Transient
    public String getLabel() {
        // Six hours are added before the year is checked and before formatting, so the shifted
        // value decides the result. Example: 31 December at 20:00 becomes 1 January at 02:00,
        // which is checked against the next year.
        if (date==null) {
            MelveFen.LOG.error("Trading day "+getID()+" does not have valid date.");
            return "No date set";
        }
        
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.HOUR, 6);
        if (c.get(Calendar.YEAR) == CURRENT_YEAR) {
            return shortDateFormatter.getFormat().format(c.getTime());
        } else {
            return getFullLabel();
        }
    }
    
    @Transient
    public String getFullLabel() {
        return fullDateFormatter.getFormat().format(getDate());
    }

    /**
     * Date-only column "day". A copy is returned so that callers cannot change the stored value.
     */
    @Column(name = "day")
    @Temporal(TemporalType.DATE)
    public Date getDate() {
        return new Date(date.getTime());
    }
    
    /**
     * Joins the calendar date of date with the hour, minute, second and millisecond of time.
     * Example: a date of the 5th at 00:00 and a time of 08:30:15.000 give the 5th at 08:30:15.000.
     */
    @Transient
    public Date getOpenDateTime() {
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(date);
        Calendar timeCal = Calendar.getInstance();
        timeCal.setTime(time);

        dateCal.set(Calendar.HOUR_OF_DAY, timeCal.get(Calendar.HOUR_OF_DAY));
        dateCal.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));
        dateCal.set(Calendar.SECOND, timeCal.get(Calendar.SECOND));
        dateCal.set(Calendar.MILLISECOND, timeCal.get(Calendar.MILLISECOND));

        return dateCal.getTime();
    }

    /**
     * Stores a copy, so later changes to the caller's Date do not reach this day.
     */
    public void setDate(Date openingDay) {
        this.date = new Date(openingDay.getTime());
    }

    @Column(name = "time")
    @Temporal(TemporalType.TIME)
    public Date getTime() {
        return this.time;
    }

    /**
     * Stores the reference as given; unlike setDate, no copy is made.
     */
    public void setTime(Date openingTime) {
        this.time = openingTime;
    }


    @Column(name = "close_day")
    @Temporal(TemporalType.DATE)
    public Date getCloseDate() {
        // A null close date stays null, which is what isOpen tests.
        if (closeDate != null) {
            return new Date(closeDate.getTime());
        } else {
            return null;
        }
    }

    public void setCloseDate(Date newCloseDate) {
        if (newCloseDate != null) {
            this.closeDate = new Date(newCloseDate.getTime());
        } else {
            this.closeDate = null;
        }
    }

    @Column(name = "close_time")
    @Temporal(TemporalType.TIME)
    public Date getCloseTime() {
        return this.closeTime;
    }
    
    /**
     * Returns null while the day is open. Otherwise it joins closeDate and closeTime in the same
     * way as getOpenDateTime, which needs closeTime to be set whenever closeDate is.
     */
    @Transient
    public Date getCloseDateTime() {
        if (isOpen()) {
            return null;
        }
        
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(closeDate);
        Calendar timeCal = Calendar.getInstance();
        timeCal.setTime(closeTime);

        dateCal.set(Calendar.HOUR_OF_DAY, timeCal.get(Calendar.HOUR_OF_DAY));
        dateCal.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));
        dateCal.set(Calendar.SECOND, timeCal.get(Calendar.SECOND));
        dateCal.set(Calendar.MILLISECOND, timeCal.get(Calendar.MILLISECOND));

        return dateCal.getTime();        
    }

    /**
     * Stores the reference as given, as setTime does.
     */
    public void setCloseTime(Date newCloseTime) {
        this.closeTime = newCloseTime;
    }
    
    @Transient
    public boolean isOpen() {
        // Only the close date decides whether the day is open; closeTime is not checked.
        return getCloseDate()==null;
    }
    
    /**
     * Runs GET_NUM_SALES with the PLU and this day's ID as parameters and reads the first column
     * of the first row. It returns 0 when there are no rows, no columns or a null value.
     */
    public int getNumSalesForPlu(int plu) {
        int sales = 0;
        Object[][] results = PersistenceManager.getPersistenceDelegate().executeQuery(TradingDayQueries.GET_NUM_SALES, new Object[]{plu,getID()});
        if (results != null && results.length > 0 && results[0].length > 0) {
            Number i = (Number) results[0][0];
            if (i != null) {
                sales = i.intValue();
            }
        }
        return sales;
    }
    
    @Transient
    public InventoryPriceAdjustment getPriceAdjustment() {
        return PriceAdjustmentManager.getInstance().getTradingDayAdjustments(this);
    }
    
    /**
     * Counts the accounts in the OPEN state that are linked to this day's ID, and reads the count
     * from the first cell of the result.
     */
    @Transient
    public int getNumOpenAcounts() {
        String sql = Query.count(Account.class).equals(Account.Properties.ACCOUNT_STATE, AccountState.OPEN)
        .equals(Account.Properties.TRADING_DAY, getID()).toString();
        Object[][] results = PersistenceManager.getPersistenceDelegate().executeQuery(sql, new Object[]{});
        Number accounts = (Number) results[0][0];
        return accounts.intValue();
    }
    
    /**
     * Returns true when there is no current day. Otherwise it compares day, month and year of the
     * current day with getNextTradingDayDate. Example: with a change time of 04:00 at 02:00 on the
     * 6th, the next date is the 5th, so a current day dated the 5th gives false; at 04:30 it is
     * the 6th, so the result is true.
     */
    public static boolean needsNewTradingDay() {
        TradingDay currentDay = getCurrentTradingDay();
        if (currentDay==null) { //first trading day
            return true;
        }
        
        Date changeTime = SystemProperty.getInstance().getChangeDayTime();
        Date nextDate = getNextTradingDayDate(changeTime);
        Calendar currentDayCal = Calendar.getInstance();
        currentDayCal.setTime(currentDay.getDate());
        Calendar newDayCal = Calendar.getInstance();
        newDayCal.setTime(nextDate);
        boolean sameDate = currentDayCal.get(Calendar.DAY_OF_MONTH)==newDayCal.get(Calendar.DAY_OF_MONTH);
        sameDate &= currentDayCal.get(Calendar.MONTH)==newDayCal.get(Calendar.MONTH);
        sameDate &= currentDayCal.get(Calendar.YEAR)==newDayCal.get(Calendar.YEAR);
        return !sameDate;
    }
    
    /**
     * Synchronized on the TradingDay class; the value itself comes from SystemCurrentInfo.
     */
    public static synchronized TradingDay getCurrentTradingDay() {
        return SystemCurrentInfo.getInstance().getCurrentTradingDay();
    }
    
    /**
     * Looks for a strictly earlier date, with the latest date first and then the latest opening
     * time.
     */
    public @Transient TradingDay getPreviousTradingDay() {
        return PersistenceManager.getObject(TradingDay.class,Query.select(TradingDay.class)
        .lessThan(TradingDay.Properties.DATE, getDate(), SQLDateType.DATE)
        .orderByDesc(TradingDay.Properties.DATE).orderByDesc(TradingDay.Properties.TIME).toString(),null);
    }
    
    /**
     * Looks for a strictly later date, with the earliest date first and then the earliest opening
     * time.
     */
    public @Transient TradingDay getNextTradingDay() {
        return PersistenceManager.getObject(TradingDay.class,Query.select(TradingDay.class)
        .greaterThan(TradingDay.Properties.DATE, getDate(), SQLDateType.DATE)
        .orderBy(TradingDay.Properties.DATE).orderBy(TradingDay.Properties.TIME).toString(),null); 
    }
    
    /**
     * Builds today's date at the hour, minute and second of changeDayTime. At or after that
     * instant the result is now; before it, the result is now minus one day. Example: with a
     * change time of 04:00, at 02:00 on the 6th the result is the 5th, and at 04:00 or later it is
     * the 6th.
     */
    public static Date getNextTradingDayDate(Date changeDayTime) {
        Calendar nowCal = Calendar.getInstance();
        Calendar timeCal = Calendar.getInstance();
        timeCal.setTime(changeDayTime);
        timeCal.set(nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH), nowCal.get(Calendar.DAY_OF_MONTH));
        if (nowCal.after(timeCal)||nowCal.equals(timeCal)) {
            return nowCal.getTime();
        } else {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, -1);            
            return cal.getTime();            
        }
    }
    
    /**
     * Returns the calendar day after the given date at the change time's hour, minute and second,
     * with milliseconds set to zero. Example: the 5th with a change time of 04:00:00 gives the 6th
     * at 04:00:00.000.
     */
    public static Date getChangeOfDayTime(Date tradingDayWhichNeedsUpdating, Date changeDayTime) {
        Calendar changeTimeCal = Calendar.getInstance();
        changeTimeCal.setTime(changeDayTime);
        Calendar toReturn = Calendar.getInstance();
        toReturn.setTime(tradingDayWhichNeedsUpdating);
        toReturn.add(Calendar.DATE, 1);
        toReturn.set(Calendar.HOUR_OF_DAY,changeTimeCal.get(Calendar.HOUR_OF_DAY));
        toReturn.set(Calendar.MINUTE,changeTimeCal.get(Calendar.MINUTE));
        toReturn.set(Calendar.SECOND,changeTimeCal.get(Calendar.SECOND));
        toReturn.set(Calendar.MILLISECOND,0);
        return toReturn.getTime();
    }
    
    /**
     * Creates a new trading day. Closes the old day (if it exists),
     * creates a new shift from the first configured shift and adds
     * all terminals to it.
     * @param changeDayUser The User that instituted the change.
     * @param changeDayTerm The Terminal from which the change was instituted.
     * @return The new trading day
     */
    public static TradingDay createTradingDay(User changeDayUser, Terminal changeDayTerm) {
        Date changeOfDay = SystemProperty.getInstance().getChangeDayTime();
        Date newDate  = getNextTradingDayDate(changeOfDay);
        
        TradingDay oldDay = getCurrentTradingDay();
        if (oldDay != null) {
            // Open accounts only cause a log entry; the old day is closed anyway.
            int numAccounts = oldDay.getNumOpenAcounts();
            if (numAccounts > 0) {
                TerminalEventLog.logTradingDayDiscrepancy(changeDayUser, changeDayTerm, "A new trading day was created, while there were still "+numAccounts+" open account(s)");
            }
            // The fields are set directly instead of through setCloseDate, so the stored value is
            // the java.sql.Date itself rather than a copy.
            oldDay.closeDate = new java.sql.Date(System.currentTimeMillis());
            oldDay.closeTime = new java.util.Date(System.currentTimeMillis());
            oldDay.save();
        }
        
        TradingDay newDay = new TradingDay();
        newDay.date = new java.sql.Date(newDate.getTime());
        newDay.time = new Date(System.currentTimeMillis());
        // The new day must be saved before its ID is used in the update below.
        newDay.save();
        // The statement has no WHERE clause, so every row of system_current_info is pointed at the
        // new day.
        PersistenceManager.getPersistenceDelegate().executeUpdate("UPDATE system_current_info SET FK_finance_trading_day = ?", new Object[]{newDay.getID()});
        // Caches are cleared between writing the pointer and reading getCurrentTradingDay back for
        // the shift; calling this after the shift is created would let the shift read whatever the
        // caches held before the update.
        PersistenceManager.getInstance().clearLocalCaches();
        String[] shifts = Shift.getShiftNames();        
        // Needs at least one shift name, because the first entry is used as the configuration for
        // the new shift.
        Shift newShift = Shift.createShift(getCurrentTradingDay(), ConfigShift.getConfigShiftWithName(shifts[0]));
        List<Terminal> terminals = Terminal.getAllTerminals();
        for (Terminal toChange:terminals) {
            newShift.addTerminal(toChange);
        }
        
        SystemCurrentInfo.setUpdate("Trading Day Changed");
        // Cleared again after the shift and terminal changes, so later reads load the new state.
        PersistenceManager.getInstance().clearLocalCaches();
        
        return newDay;
    }
    
    /**
     * Open days are excluded, so this finds the closed day with the latest date.
     */
    public static TradingDay getLastClose() {
        String sql = Query.select(TradingDay.class).not().isNull(TradingDay.Properties.CLOSE_DATE)
        .orderByDesc(TradingDay.Properties.DATE).limit(1).toString();
        TradingDay day = PersistenceManager.getObject(TradingDay.class, sql, new Object[]{});
        return day;
    }
    
    public static Integer getDayOfWeekForTradingDay(TradingDay day) {
        return DateTimeUtils.getDayOfWeek(day.getDate());
    }

    @Override
    public void prepareForSave(SaveContext context) {
    }

    @Override
    public void save() {
        PersistenceManager.save(this);
    }

    @Override
    public void delete() {
    }

    @Override
    public boolean hasChanged() {
        return PersistenceManager.hasChanged(this);
    }

    @Override
    @Transient
    public Color getBackgroundColor() {
        return null;
    }

    @Override
    @Transient
    public Color getForegroundColor() {
        return null;
    }

    @Override
    @Transient
    public String getIcon() {
        return "";
    }
    
    @Override
    public String toString() {
        return getLabel();
    }

    /**
     * Other trading days are ordered by TradingDayComparator. Any object that is not a TradingDay
     * makes this day compare as greater.
     */
    @Override
    public int compareTo(Object o) {
        if (o instanceof TradingDay) {
            return new TradingDayComparator().compare(this,(TradingDay)o);
        } else {
            return 1;
        }
    }
}
