/*
 * Decides whether a trigger is active at a given moment by combining a date range (start date to
 * end date) with a daily window (a start time plus a duration in milliseconds). The end time is
 * not stored: it is derived from start time and duration, and setEndTime turns an end time back
 * into a duration. active first bounds the context date by the date range, with each date carried
 * to the start time, then passes the time-of-day test to DateTimeUtils. setEndTime reads
 * startTime, so startTime must be set before any end time.
 */
package melvefen.database.inventory.triggers;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.DateTimeUtils;

import java.sql.Time;
import java.util.Calendar;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.inventory.triggers.activation.TriggerActivationContext;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue(value="DateTrigger")
@AccessType(value="property")
public class DateTrigger
extends AbstractTrigger
{
    public static final Types TYPE = AbstractTrigger.Types.DATE_TYPE;
    public static final PropertiedObject.Property END_TIME = new PersistentObject.DerivedProperty(DateTrigger.class, "endTime");
    public static final Props Properties = new Props();
    private Date startTime;
    /**
     * 0x5265C00 is 86,400,000 ms, one full day.
     */
    private Long duration = new Long(0x5265C00L);
    private Date startDate;
    private Date endDate;
    /**
     * A fully cleared Calendar gives midnight on 1 January 1970 in the default time zone; copies
     * of it serve as a new trigger's start and end time.
     */
    private static final Date midnight;

    static {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        midnight = cal.getTime();
    }

    /**
     * startTime is set first because setEndTime measures against it; an end equal to the start is
     * moved a day later, so the default duration is one day.
     */
    public DateTrigger() {
        super(TYPE);
        this.startTime = new Date(midnight.getTime());
        this.setEndTime(new Date(midnight.getTime()));
        this.startDate = new Date();
        this.endDate = new Date();
    }

    protected boolean active(TriggerActivationContext context) {
        // duration is null only after setDurationTime(null); such a trigger is never active.
        if (this.startTime == null || this.duration == null || context.getDate() == null) {
            return false;
        }
        Date contextDate = context.getDate();
        // Earliest active instant: the start date at the start time's hour, minute and second.
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(this.startDate);
        this.setToStartTime(startCal);
        Date newStartDate = startCal.getTime();
        if (contextDate.before(newStartDate)) {
            return false;
        }
        Calendar endDateTime = Calendar.getInstance();
        endDateTime.setTime(this.getEndDate());
        this.setToStartTime(endDateTime);
        // Field 14 is MILLISECOND, set to 999 before the duration is added. Example: end date 5
        // Mar, start 22:00, duration 4 h gives a last instant of 6 Mar 02:00:00.999.
        endDateTime.set(14, endDateTime.getMaximum(14));
        // Calendar.add takes an int, so a duration of Integer.MAX_VALUE ms (about 24.8 days) or
        // more throws instead.
        if (this.getDuration() < Integer.MAX_VALUE) {
            endDateTime.add(14, (int)this.getDuration());
            if (contextDate.after(endDateTime.getTime())) {
                return false;
            }
            if (DateTimeUtils.timeIsWithinDuration(contextDate, this.startTime, this.getDuration() - 1000L)) {
                return true;
            }
            return false;
        }
        throw new IllegalStateException("duration is longer than max int :" + this.getDuration());
    }

    /**
     * The duration is kept, so the derived end time moves with the start.
     */
    public void setStartTime(Date newStartTime) {
        this.startTime = DateTimeUtils.cleanDatePart(newStartTime);
    }

    @Column(name="Start_time")
    @Temporal(value=TemporalType.TIME)
    public Date getStartTime() {
        return this.startTime;
    }

    @Transient
    public Time getStartTimeAsTime() {
        return new Time(this.startTime.getTime());
    }

    public void setStartTimeAsTime(Time time) {
        this.startTime = new Date(time.getTime());
    }

    /**
     * Converts an end time into a duration that may cross midnight. An end at or before the start
     * moves a day later; one more than a day plus 1 ms after it moves a day earlier. Example:
     * start 22:00, end 02:00 becomes next-day 02:00, so the duration is 14,400,000 ms. An end that
     * DateTimeUtils does not place within 86,401,000 ms of the start throws IllegalStateException.
     */
    public void setEndTime(Date newEndTime) {
        Date endTime = DateTimeUtils.cleanDatePart(newEndTime);
        if (!endTime.before(this.startTime) && endTime.compareTo(this.startTime) != 0) {
            if (endTime.after(new Date(this.startTime.getTime() + 0x5265C00L + 1L))) {
                endTime.setTime(endTime.getTime() - 86400000L);
            }
        } else {
            endTime.setTime(endTime.getTime() + 86400000L);
        }
        if (!DateTimeUtils.timeIsWithinDuration(endTime, this.startTime, 86401000L)) {
            throw new IllegalStateException("end time should be within 24hours of the start time  End Time" + newEndTime + "  start Time " + this.startTime);
        }
        this.setDuration(endTime.getTime() - this.startTime.getTime());
    }

    public void setEndTime(Time newEndTime) {
        this.setEndTime(new Date(newEndTime.getTime()));
    }

    @Transient
    public Time getEndTime() {
        return new Time(this.startTime.getTime() + this.duration + 1L + 1L);
    }

    public void setStartDate(Date theDate) {
        this.startDate = theDate;
    }

    /**
     * Returns a copy, so callers cannot change the stored date through it.
     */
    @Column(name="Date")
    @Temporal(value=TemporalType.DATE)
    public Date getStartDate() {
        return (Date)this.startDate.clone();
    }

    /**
     * Any value under one second, including zero and negatives, resets to a full day.
     */
    public void setDuration(long newDuration) {
        if (newDuration < 1000L) {
            this.duration = new Long(0x5265C00L);
        } else {
            this.duration = new Long(newDuration);
        }
    }

    @Transient
    public long getDuration() {
        if (this.duration != null) {
            return this.duration;
        }
        return 0L;
    }

    /**
     * Persisted in a TIME column as a Date whose millisecond value equals the duration.
     */
    @Column(name="duration")
    @Temporal(value=TemporalType.TIME)
    protected Date getDurationTime() {
        return new Date(this.getDuration());
    }

    /**
     * Null skips setDuration and leaves duration null.
     */
    protected void setDurationTime(Date time) {
        if (time != null) {
            this.setDuration(time.getTime());
        } else {
            this.duration = null;
        }
    }

    public void setEndDate(Date newEndDate) {
        this.endDate = newEndDate;
    }

    @Column(name="end_date")
    @Temporal(value=TemporalType.DATE)
    public Date getEndDate() {
        return (Date)this.endDate.clone();
    }

    /**
     * Copies startTime's HOUR_OF_DAY, MINUTE and SECOND (fields 11 to 13) onto cal and clears
     * MILLISECOND, keeping cal's date.
     */
    private void setToStartTime(Calendar cal) {
        Calendar startCalTime = Calendar.getInstance();
        startCalTime.setTime(this.startTime);
        cal.set(11, startCalTime.get(11));
        cal.set(12, startCalTime.get(12));
        cal.set(13, startCalTime.get(13));
        cal.clear(14);
    }

    public static class Props
    extends AbstractTrigger.Props {
        public PropertiedObject.Property START_TIME;
        public PropertiedObject.Property DURATION;
        public PropertiedObject.Property START_DATE;
        public PropertiedObject.Property END_DATE;
        public PersistentObject.DerivedProperty START_TIME_AS_TIME = new PersistentObject.DerivedProperty(DateTrigger.class, "startTimeAsTime");
    }

}
