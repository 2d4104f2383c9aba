/*
 * Shared period functions for day, week ending, month, quarter and year, each pairing a calcStart
 * rule with a Calendar offset. The END_ variants wrap them in DateOffsetEndAdapter, which swaps
 * offset and end, so offsetting a date gives the end of its period. NONE and NEXT_DAY work on a
 * clone, while the other start rules move and return the calendar passed in.
 */
package au.com.melvefen.search.offset;

import au.com.melvefen.util.DateTimeUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class DateOffsetFunctions {

    /**
     * The offset is zero, so calcOffset returns the same instant. The start is the date passed
     * through clearTimePart.
     */
    public final static AbstractDateOffsetFunction NONE = new AbstractDateOffsetFunction(Calendar.DAY_OF_MONTH, 0) {
        @Override
        public Calendar calcStart(Calendar pointWithinRange) {
            Calendar result = (Calendar) pointWithinRange.clone();
            DateTimeUtils.clearTimePart(result);
            return result;
        }

        @Override
        public String toString() {
            return "None";
        }
    };

    /** Day starts at midnight. This function returns midnight of the supplied date */
    public final static AbstractDateOffsetFunction NEXT_DAY = new AbstractDateOffsetFunction(Calendar.DAY_OF_MONTH, 1) {
        @Override
        public Calendar calcStart(Calendar pointWithinRange) {
            Calendar result = (Calendar) pointWithinRange.clone();
            DateTimeUtils.clearTimePart(result);
            return result;
        }

        @Override
        public String toString() {
            return "Day";
        }
    };

    /**
     * This function calculates the 1st day of the next month
     */
    public final static AbstractDateOffsetFunction NEXT_MONTH = new AbstractDateOffsetFunction(Calendar.MONTH, 1) {

        @Override
        public Calendar calcStart(Calendar pointWithinRange) {
            // Steps back one day at a time, so 17 March reaches 1 March after 16 steps. The offset
            // then adds one month to give the next start.
            while (pointWithinRange.get(Calendar.DAY_OF_MONTH) != (1)) {
                pointWithinRange.add(Calendar.DAY_OF_MONTH, -1);
            }

            DateTimeUtils.clearTimePart(pointWithinRange);
            return pointWithinRange;
        }

        @Override
        public String toString() {
            return "Month";
        }
    };

    /**
     * This function calculates a Week Ending period. The date calculated as the start will always be a Sunday.
     */
    public final static AbstractDateOffsetFunction NEXT_WEEK_ENDING = new AbstractDateOffsetFunction(Calendar.DATE, -6) {
        @Override
        public Calendar calcStart(Calendar pointWithinRange) {
            // Steps forward to the Sunday on or after the date and leaves a Sunday unchanged. With
            // the offset of -6 days, the period is counted back from that Sunday to the Monday
            // before it.
            while (pointWithinRange.get(Calendar.DAY_OF_WEEK) != (Calendar.SUNDAY)) {
                pointWithinRange.add(Calendar.DAY_OF_WEEK, 1);
            }
            DateTimeUtils.lastMillisecond(pointWithinRange);
            return pointWithinRange;
        }

        @Override
        protected Calendar calcEnd(Calendar dateWithinPeriod) {
            Calendar cal = super.calcEnd(dateWithinPeriod);
            DateTimeUtils.clearTimePart(cal);
            return cal;
        }

        @Override
        public String toString() {
            return "Week Ending";
        }
    };

    public final static AbstractDateOffsetFunction NEXT_QUARTER = new AbstractDateOffsetFunction(Calendar.MONTH, 3) {

        @Override
        public Calendar calcStart(Calendar pointWithinRange) {
            Set<Integer> qtrSet = new HashSet<Integer>() {
                {
                    add(Calendar.JANUARY);
                    add(Calendar.APRIL);
                    add(Calendar.JULY);
                    add(Calendar.OCTOBER);
                }
            };
            // Setting day 1 before stepping through months keeps the start on the first of a
            // month. For example, 20 August becomes 1 August, then 1 July, and adding 3 months
            // gives 1 October as the next start.
            pointWithinRange.set(Calendar.DAY_OF_MONTH, 1);
            while (!qtrSet.contains(pointWithinRange.get(Calendar.MONTH))) {
                pointWithinRange.add(Calendar.MONTH, -1);
            }

            DateTimeUtils.clearTimePart(pointWithinRange);
            return pointWithinRange;
        }

        @Override
        public String toString() {
            return "Quarter";
        }
    };

    /**
     * This function calculates the 1st day of the next calendar year
     */
    public final static AbstractDateOffsetFunction NEXT_YEAR = new AbstractDateOffsetFunction(Calendar.YEAR, 1) {

        @Override
        public Calendar calcStart(Calendar pointWithinRange) {
            // Walks back one day at a time to day 1 of the year, taking up to 365 steps for 31
            // December of a leap year.
            while (pointWithinRange.get(Calendar.DAY_OF_YEAR) != (1)) {
                pointWithinRange.add(Calendar.DAY_OF_YEAR, -1);
            }

            DateTimeUtils.clearTimePart(pointWithinRange);
            return pointWithinRange;
        }

        @Override
        public String toString() {
            return "Year";
        }
    };

    /**
     * calcOffset here returns NEXT_DAY's calcEnd, the last millisecond before the next day's
     * start. calcEnd returns NEXT_DAY's plain one-day offset.
     */
    public final static DateOffsetFunction END_DAY = new DateOffsetEndAdapter(NEXT_DAY);

    public final static DateOffsetFunction END_WEEK_ENDING = new DateOffsetEndAdapter(NEXT_WEEK_ENDING) {
        @Override
        protected Calendar calcEnd(final Calendar dateWithinPeriod) {
            // The adapter's calcEnd gives the date moved back six days by NEXT_WEEK_ENDING, and
            // the time part is then cleared.
            Calendar cal = super.calcEnd(dateWithinPeriod);
            DateTimeUtils.clearTimePart(cal);
            return cal;
        }

    };

    public final static DateOffsetFunction END_MONTH = new DateOffsetEndAdapter(NEXT_MONTH);

    public final static DateOffsetFunction END_QUARTER = new DateOffsetEndAdapter(NEXT_QUARTER);

    public final static DateOffsetFunction END_YEAR = new DateOffsetEndAdapter(NEXT_YEAR);

}
