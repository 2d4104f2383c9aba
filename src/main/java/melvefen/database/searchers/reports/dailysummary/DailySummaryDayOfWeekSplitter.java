/*
 * Turns the trading days of a date range into SQL that gives each query row the number of the
 * trading day it belongs to. Each generate method first calls populateTradingDays. That method
 * loads the days opened and closed within the range and merges days sharing a date into one
 * FillerTradingDay holding all their IDs. When fewer than seven remain, it adds the current
 * trading day and filler days for dates before the earliest loaded day. The sorted days list then
 * drives a CASE expression with one WHEN per day, numbered from 1 in list order.
 */
package melvefen.database.searchers.reports.dailysummary;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.misc.TradingDay;
import melvefen.database.misc.TradingDayComparator;

public class DailySummaryDayOfWeekSplitter {
   protected DailySummaryReportParameters params;
   protected List<TradingDay> days;
   protected Map<Date, HashSet<TradingDay>> multiples;

   public DailySummaryDayOfWeekSplitter(DailySummaryReportParameters reportParams) {
      this.params = reportParams;
      this.days = new ArrayList<>();
      this.multiples = new HashMap<>();
   }

   /**
    * Matches the given property against each day's open-to-close span. Unlike the ID variant, its
    * numbers keep rising past 7.
    */
   public <T> String generateSQLForDayOfWeekSplit(PropertiedObject.Property<T> prop, Date startDate, Date endDate) {
      this.populateTradingDays(startDate, endDate);

      if (this.days.isEmpty()) {
         return NO_TRADING_DAY;
      }

      StringBuilder sb = new StringBuilder();
      sb.append("(CASE ");
      for (int i = 0; i < this.days.size(); i++) {
         sb.append("\n\t\t WHEN " + prop + " BETWEEN '")
           .append(this.getDateForDayOfWeek(i + 1, false))
           .append("' AND '")
           .append(this.getDateForDayOfWeek(i + 1, true))
           .append("' THEN ")
           .append(i + 1);
      }
      sb.append("\n\t END) AS 'day_of_week'");
      return sb.toString();
   }

   @Deprecated
   public String generateSQLForDayOfWeekSplitUsingTradingDay(Date startDate, Date endDate) {
      this.populateTradingDays(startDate, endDate);

      if (this.days.isEmpty()) {
         return NO_TRADING_DAY;
      }

      StringBuilder sb = new StringBuilder();
      sb.append("(CASE ");
      for (int i = 0; i < this.days.size(); i++) {
         sb.append("\n\t\t WHEN TIMESTAMP(" + TradingDay.Properties.DATE + ", " + TradingDay.Properties.TIME + ") BETWEEN '")
           .append(this.getDateForDayOfWeek(i + 1, false))
           .append("' AND '")
           .append(this.getDateForDayOfWeek(i + 1, true))
           .append("' THEN ")
           .append(i + 1);
      }
      sb.append("\n\t END) AS 'day_of_week'");
      return sb.toString();
   }

   /**
    * Matches rows by trading day ID rather than by timestamp, so a row counts on the day it was
    * recorded against.
    */
   public String generateSQLForDayOfWeekSplitUsingTradingDayID(Date startDate, Date endDate) {
      this.populateTradingDays(startDate, endDate);

      if (this.days.isEmpty()) {
         return NO_TRADING_DAY;
      }

      StringBuilder sb = new StringBuilder();
      sb.append("(CASE ");
      for (int i = 0; i < this.days.size(); i++) {
         // days past the first week wrap back onto day numbers 1-7
         if (i > 6) {
            // For example, the eighth day (index 7) gets 7 % 7 + 1 = 1.
            sb.append("\n\t\t WHEN " + TradingDay.Properties.ID + this.getIDRangeForTradingDay(this.days.get(i)) + " THEN ")
              .append(i % 7 + 1);
         } else {
            sb.append("\n\t\t WHEN " + TradingDay.Properties.ID + this.getIDRangeForTradingDay(this.days.get(i)) + " THEN ")
              .append(i + 1);
         }
      }
      sb.append("\n\t END) AS 'day_of_week'");
      return sb.toString();
   }

   /**
    * A plain day matches its own ID, and a merged filler matches any ID it absorbed. A filler for
    * a missing date has no IDs, and because its getID returns 0, its clause is " = 0".
    */
   private String getIDRangeForTradingDay(TradingDay day) {
      if (day instanceof FillerTradingDay) {
         if (((FillerTradingDay) day).getIDs().isEmpty()) {
            return " = " + day.getID();
         }

         List<Long> ids = ((FillerTradingDay) day).getIDs();
         StringBuilder sb = new StringBuilder();
         for (Long id : ids) {
            sb.append(id);
            if (ids.indexOf(id) != ids.size() - 1) {
               sb.append(", ");
            }
         }
         return " IN (" + sb.toString() + ")";
      } else {
         return " = " + day.getID();
      }
   }

   /**
    * dayOfWeek is a 1-based index into days. A day with no close date or time is treated as open
    * until now, so the current trading day covers rows up to the moment the SQL is built.
    */
   private String getDateForDayOfWeek(int dayOfWeek, boolean closeDate) {
      TradingDay day = this.days.get(dayOfWeek - 1);
      if (closeDate) {
         if (day.getCloseDate() != null && day.getCloseTime() != null) {
            return DateTimeUtils.getSQLTimestampFormat().format(DateTimeUtils.mergeDateAndTime(day.getCloseDate(), day.getCloseTime()));
         } else {
            return DateTimeUtils.getSQLTimestampFormat().format(new Date());
         }
      } else {
         return DateTimeUtils.getSQLTimestampFormat().format(DateTimeUtils.mergeDateAndTime(day.getDate(), day.getTime()));
      }
   }

   private void populateTradingDays(Date startDate, Date endDate) {
      this.days.clear();
      // Only days that opened at or after the start and closed at or before the end are loaded; a
      // day with no close timestamp fails the close comparison and can only come back below.
      this.days = PersistenceManager.getObjectList(TradingDay.class,
                                                   new ObjectQuery().select(TradingDay.class)
                                                                    .whereFunction("TIMESTAMP(finance_trading_day.day, finance_trading_day.time) >= ? AND TIMESTAMP(finance_trading_day.close_day, finance_trading_day.close_time) <= ? ")
                                                                    .toString(), new Object[] {startDate, endDate});
      if (this.findMultipleDaysForDate()) {
         // need to consolidate the days into one trading day for the date
         this.consolidateDays();
         Collections.sort(this.days, new TradingDayComparator());
      }

      // Padding happens only for one to six days: an empty range stays empty, and a week or more
      // is used as loaded.
      if (this.days.size() < 7 && this.days.size() > 0) {
         if (Calendar.getInstance().getTime().before(endDate) || DateTimeUtils.dateIsToday(endDate)) {
            TradingDay today = TradingDay.getCurrentTradingDay();
            if (today != null && !this.days.contains(today)) {
               this.days.add(today);
            }
         }

         if (this.days.size() < 7) {
            this.fillMissingTradingDays(startDate, endDate);
         }
      }

      Collections.sort(this.days, new TradingDayComparator());
   }

   /**
    * Compares every pair of loaded days. A pair with equal dates but different IDs puts both days
    * into multiples under that date, because each day is visited once as day and once as the copy.
    */
   private boolean findMultipleDaysForDate() {
      boolean result = false;
      List<TradingDay> copy = new ArrayList<>(this.days);
      for (TradingDay day : this.days) {
         for (TradingDay dayCopy : copy) {
            if (day.getDate().equals(dayCopy.getDate()) && !day.getID().equals(dayCopy.getID())) {
               // new trading day found with same date, store it
               HashSet<TradingDay> tDaysForDate = this.multiples.get(day.getDate());
               if (tDaysForDate == null) {
                  HashSet<TradingDay> toAdd = new HashSet<>();
                  toAdd.add(day);
                  this.multiples.put(day.getDate(), toAdd);
               } else {
                  tDaysForDate.add(day);
               }
               result = true;
            }
         }
      }
      return result;
   }

   /**
    * For each repeated date, replaces its days with one filler that opens like the first day in
    * comparator order and closes at the latest close among them. For example, closes of 15:00 and
    * 23:30 on one date give a filler closing at 23:30 that carries both IDs.
    */
   private void consolidateDays() {
      for (HashSet<TradingDay> tDays : this.multiples.values()) {
         List<TradingDay> sortedDays = new ArrayList<TradingDay>(tDays);
         Collections.sort(sortedDays, new TradingDayComparator());

         FillerTradingDay filler = this.new FillerTradingDay();
         TradingDay first = sortedDays.get(0);
         filler.setDate(first.getDate());
         filler.setTime(first.getTime());
         filler.setCloseDate(first.getCloseDate());
         filler.setCloseTime(first.getCloseTime());
         // merge the trading days
         for (TradingDay aDay : sortedDays) {
            if (aDay.getCloseDateTime().compareTo(filler.getCloseDateTime()) >= 0) {
               filler.setCloseDate(aDay.getCloseDate());
               filler.setCloseTime(aDay.getCloseTime());
            }
            filler.addID(aDay.getID());
            this.days.remove(aDay);
         }

         // add the filler to consolidated list
         this.days.add(filler);
      }
   }

   /**
    * Adds one day-long filler per date from the date filter's start up to the earliest loaded day,
    * so a filter starting Monday with the first trading day on Wednesday gains Monday and Tuesday.
    * It reads the parameters' date filter, not startDate, which only appears in the warning, and
    * it never fills gaps after the earliest day.
    */
   private void fillMissingTradingDays(Date startDate, Date endDate) {
      if (this.days.isEmpty()) {
         MelveFen.LOG.warn("The date range from " + startDate + " to " + endDate + " has no trading days. This report will display no data.");
         return;
      }
      Collections.sort(this.days, new TradingDayComparator());
      Calendar cal = Calendar.getInstance();
      cal.setTime(this.params.getDateFilter().getStart());

      // If the filter's start is after its end, counting starts from the end instead.
      if (this.params.getDateFilter().getStart().after(this.params.getDateFilter().getEnd())) cal.setTime(this.params.getDateFilter().getEnd());
      while (!DateTimeUtils.clearTimePart(cal.getTime()).equals(this.days.get(0).getDate())) {
         TradingDay fillerDay = new FillerTradingDay();
         fillerDay.setDate(DateTimeUtils.clearTimePart(cal.getTime()));
         fillerDay.setTime(cal.getTime());
         cal.add(Calendar.DAY_OF_YEAR, 1);
         fillerDay.setCloseDate(DateTimeUtils.clearTimePart(cal.getTime()));
         fillerDay.setCloseTime(cal.getTime());
         this.days.add(fillerDay);
      }

      Collections.sort(this.days, new TradingDayComparator());

   }

   /**
    * Trading day that is never saved: stands in for missing dates, or combines the ids of
    * several trading days that share one date.
    * @see DailySummaryDayOfWeekSplitter#consolidateDays
    */
   private class FillerTradingDay extends TradingDay {

      /**
       * Created on first use by both accessors, so getIDs never returns null; an empty list marks
       * a filler for a missing date.
       */
      private List<Long> ids;

      public FillerTradingDay() {}

      public List<Long> getIDs() {
         if (ids == null) {
            ids = new ArrayList<>();
         }

         return this.ids;
      }

      public void addID(Long idToAdd) {
         if (ids == null) {
            ids = new ArrayList<>();
         }

         ids.add(idToAdd);
      }

      /**
       * Saving does nothing, so a filler never reaches the database even if something calls save
       * on it.
       */
      @Override
      public void save() {
         // don't allow this trading day to be saved
      }

      @Override
      public Long getID() {
         return new Long(0);
      }
   }

   protected static final String NO_TRADING_DAY = "1 AS 'day_of_week'";
}
