/*
 * Decides whether a trigger is active at the date carried by a TriggerActivationContext, using a
 * daily time window plus one flag per month and one per weekday. The window is a start time of day
 * and a duration in milliseconds, both persisted as TIME columns, and setEndTime converts an end
 * time into a duration of about one day at most. active first tests the context time against the
 * window. It then walks back to the start of the occurrence that contains that time and checks
 * that day's month and weekday flags. All flags default to true and the duration to one full day.
 */
package melvefen.database.inventory.triggers;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.DateTimeUtils;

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
@DiscriminatorValue("TimeTrigger")
@AccessType("property")
public class TimeTrigger extends AbstractTrigger
{
    public static final Types TYPE = Types.TIME_TYPE;
    /**
     * END_TIME is a derived property named "endTime", matching getEndTime, which computes start
     * plus duration instead of reading a column.
     */
    public static final PropertiedObject.Property END_TIME = new PersistentObject.DerivedProperty<Date>(TimeTrigger.class,"endTime");
	public static final Props Properties =  new Props();
	public static class Props extends AbstractTrigger.Props{
		public PropertiedObject.Property START_TIME,DURATION,MONDAY,TUESDAY,WEDNESDAY,THURSDAY,FRIDAY,SATURDAY,SUNDAY,JANUARY,FEBUARY,MARCH,APRIL,MAY,JUNE,JULY,AUGUST,SEPTEMBER,OCTOBER,NOVEMBER,DECEMBER;
	}
    public TimeTrigger()
    {
        super(TYPE);
    }

    /**
     * Default start is midnight on a fixed calendar day in the default time zone; only the time of
     * day matters because the column is mapped as TIME.
     */
    private Date startTime = getMidnight();

    private static Date getMidnight()
    {
        Calendar cal = Calendar.getInstance();
        cal.set(2000,0,1,0,0,0);
        return new Date(cal.getTimeInMillis());
    }

    /**
     * Default duration is one full day: 24 * 60 * 60 * 1000 = 86,400,000 ms.
     */
    private Long duration = new Long(24*60*60*1000);
    /**
     * Every weekday and month flag starts true, so a new trigger is not restricted by day or
     * month.
     */
    private boolean monday = true;
    private boolean tuesday = true;
    private boolean wednesday = true;
    private boolean thursday = true;
    private boolean friday = true;
    private boolean saturday = true;
    private boolean sunday = true;
    private boolean january = true;
    private boolean febuary = true;
    private boolean march = true;
    private boolean april = true;
    private boolean may = true;
    private boolean june = true;
    private boolean july = true;
    private boolean august = true;
    private boolean september = true;
    private boolean october = true;
    private boolean november = true;
    private boolean december = true;

    @Override
	protected boolean active(TriggerActivationContext context)
    {
        // A missing start or a negative duration makes the trigger inactive. This reads the raw
        // field, so a stored duration below 1000 ms is used as it is, not as the one-day value
        // that getDuration reports.
        if(startTime == null || duration < 0) return false;

        boolean active = true;

        // First test: the context time must fall within duration of the start time, or exactly on
        // it, as judged by DateTimeUtils.
        active &= DateTimeUtils.timeIsWithinDuration(context.getDate(),startTime,duration) || DateTimeUtils.timeIsEqual(context.getDate(),startTime);

        if(!active) return false;

        Calendar startCal = Calendar.getInstance();
        Calendar triggerStartTime = Calendar.getInstance();

        // Walk back from the context time to the start of the occurrence containing it, so month
        // and weekday are judged by the day the window opened. Example: start 22:00, duration 4 h,
        // context Tuesday 01:30. The loop steps back through 00:30 and 23:30 to Monday 22:30,
        // where Calendar.HOUR, the 12-hour field, is 10 as it is for the start. Minutes and
        // seconds then come from the start, giving Monday 22:00, so Monday's flag decides.
        triggerStartTime.setTime(startTime);
        startCal.setTime(context.getDate());
                 // set day hour to specified hour of trigger start time
        while(startCal.get(Calendar.HOUR) != triggerStartTime.get(Calendar.HOUR))
        {
            // Each step goes back one hour, and the loop stops at the first matching 12-hour
            // value, so it takes at most eleven steps.
            startCal.add(Calendar.HOUR,-1);
        }

        // Milliseconds are left as they are; only month and day of week are read from cal below.
        startCal.set(Calendar.MINUTE,triggerStartTime.get(Calendar.MINUTE));
        startCal.set(Calendar.SECOND,triggerStartTime.get(Calendar.SECOND));

        Calendar cal = startCal;

        // Calendar.MONTH is zero-based and is matched against the Calendar constants, so each
        // month selects exactly its own flag.
        int month = cal.get(Calendar.MONTH);

        if(month == Calendar.JANUARY)
        {
            active &= january;
        }
        else if(month == Calendar.FEBRUARY)
        {
            active &= febuary;
        }
        else if(month == Calendar.MARCH)
        {
            active &= march;
        }
        else if(month == Calendar.APRIL)
        {
            active &= april;
        }
        else if(month == Calendar.MAY)
        {
            active &= may;
        }
        else if(month == Calendar.JUNE)
        {
            active &= june;
        }
        else if(month == Calendar.JULY)
        {
            active &= july;
        }
        else if(month == Calendar.AUGUST)
        {
            active &= august;
        }
        else if(month == Calendar.SEPTEMBER)
        {
            active &= september;
        }
        else if(month == Calendar.OCTOBER)
        {
            active &= october;
        }
        else if(month == Calendar.NOVEMBER)
        {
            active &= november;
        }
        else if(month == Calendar.DECEMBER)
        {
            active &= december;
        }

        // Skips the weekday lookup once the month has already ruled the trigger out.
        if(!active) return false;

        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7). The result is true only when both the
        // month flag and this weekday flag are set.
        int day = cal.get(Calendar.DAY_OF_WEEK);

        if(day == Calendar.MONDAY)
        {
            active &= monday;
        }
        else if(day == Calendar.TUESDAY)
        {
            active &= tuesday;
        }
        else if(day == Calendar.WEDNESDAY)
        {
            active &= wednesday;
        }
        else if(day == Calendar.THURSDAY)
        {
            active &= thursday;
        }
        else if(day == Calendar.FRIDAY)
        {
            active &= friday;
        }
        else if(day == Calendar.SATURDAY)
        {
            active &= saturday;
        }
        else if(day == Calendar.SUNDAY)
        {
            active &= sunday;
        }

        return active;
    }

    public void setStartTime(Date newStartTime)
    {
        // The value is stored through cleanDatePart, and setEndTime runs its argument through the
        // same call, so the two are compared on the same basis.
        startTime = DateTimeUtils.cleanDatePart(newStartTime);
    }

    /**
     * Mapped to Start_time as an SQL TIME, so only the time of day goes through the database.
     */
    @Column(name = "Start_time")
    @Temporal(TemporalType.TIME)
    public Date getStartTime()
    {
        return startTime;
    }

    public void setDuration(long newDuration)
    {
        // Durations under one second are treated as unset and replaced by 86,399,999 ms, one
        // millisecond short of a day; for example, setDuration(500) stores 86,399,999.
        if(newDuration < 1000)
        {
            duration = new Long(86400000L - 1);
        }
        else
        {
            duration = new Long(newDuration);
        }
    }
    
    @Transient
    public long getDuration()
    {
    	// A stored value under 1000 ms, such as the 0 written by setDurationTime(null), is
    	// reported as a full day of 86,400,000 ms.
    	if(duration < 1000) return 86400000L;
    	return duration;
    }
    
    @Column(name = "duration")
    @Temporal(TemporalType.TIME)
    protected Date getDurationTime()
    {
    	// Persisted form of the duration: the milliseconds are treated as an offset from the epoch
    	// and stored in a TIME column named duration.
    	return new Date(duration);
    }
    
    protected void setDurationTime(Date time)
    {
    	// A null column value loads as 0, which getDuration then reports as one full day.
    	if(time != null)
    	{
    		duration = time.getTime();
    	}
    	else
    	{
    		duration = 0l;
    	}
    }
    
    public void setEndTime(Date newEndTime)
    {
        // startTime must already be set, because it is dereferenced in the comparisons below.
        Date endTime = DateTimeUtils.cleanDatePart(newEndTime);
        // Moves the end into the day after the start. An end at or before the start is pushed
        // forward a day, and one more than a day and a millisecond after it is pulled back a day.
        // Example: start 22:00 and end 02:00 make the end 02:00 the next day, a duration of 4 h =
        // 14,400,000 ms. An end equal to the start gives 86,400,000 ms.
        if(endTime.before(startTime) || endTime.compareTo(startTime) == 0)
        {
            endTime.setTime(endTime.getTime() + 86400000L);
        }
        else if(endTime.after(new Date(startTime.getTime() + 86400000L + 1)))
        {
            endTime.setTime(endTime.getTime() - 86400000L);
        }

        // An end still more than a day and a second past the start is rejected. Accepted values go
        // through setDuration, so a difference under 1000 ms becomes 86,399,999.
        if(DateTimeUtils.timeIsWithinDuration(endTime,startTime,1000 + 86400000L))
        {
            setDuration(endTime.getTime() - startTime.getTime());
        }
        else
        {
           throw new IllegalStateException("end time should be within 24hours of the start time  End Time" + newEndTime + "  start Time " + startTime);
        }
    }

    @Transient
    public Date getEndTime()
    {
        // Start plus the raw duration, so the result can fall on the day after the start's date
        // part.
        return new Date(startTime.getTime() + duration);
    }

    /**
     * Each month and weekday flag maps to its own boolean column named as it stands here.
     */
    @Column(name = "April")
    public boolean isApril()
    {
        return april;
    }

    public void setApril(boolean active)
    {
        april = active;
    }

    @Column(name = "August")
    public boolean isAugust()
    {
        return august;
    }

    public void setAugust(boolean active)
    {
        august = active;
    }

    @Column(name = "December")
    public boolean isDecember()
    {
        return december;
    }

    public void setDecember(boolean active)
    {
        december = active;
    }

    @Column(name = "Febuary")
    public boolean isFebuary()
    {
        return febuary;
    }

    public void setFebuary(boolean active)
    {
        febuary = active;
    }

    @Column(name = "Friday")
    public boolean isFriday()
    {
        return friday;
    }

    public void setFriday(boolean active)
    {
        friday = active;
    }

    @Column(name = "January")
    public boolean isJanuary()
    {
        return january;
    }

    public void setJanuary(boolean active)
    {
        january = active;
    }

    @Column(name = "July")
    public boolean isJuly()
    {
        return july;
    }

    public void setJuly(boolean active)
    {
        july = active;
    }

    @Column(name = "June")
    public boolean isJune()
    {
        return june;
    }

    public void setJune(boolean active)
    {
        june = active;
    }

    @Column(name = "March")
    public boolean isMarch()
    {
        return march;
    }

    public void setMarch(boolean active)
    {
        march = active;
    }

    @Column(name = "May")
    public boolean isMay()
    {
        return may;
    }

    public void setMay(boolean active)
    {
        may = active;
    }

    @Column(name = "Monday")
    public boolean isMonday()
    {
        return monday;
    }

    public void setMonday(boolean active)
    {
        monday = active;
    }

    @Column(name = "November")
    public boolean isNovember()
    {
        return november;
    }

    public void setNovember(boolean active)
    {
        november = active;
    }

    @Column(name = "October")
    public boolean isOctober()
    {
        return october;
    }

    public void setOctober(boolean active)
    {
        october = active;
    }

    @Column(name = "Saturday")
    public boolean isSaturday()
    {
        return saturday;
    }

    public void setSaturday(boolean active)
    {
        saturday = active;
    }

    @Column(name = "September")
    public boolean isSeptember()
    {
        return september;
    }

    public void setSeptember(boolean active)
    {
        september = active;
    }

    @Column(name = "Sunday")
    public boolean isSunday()
    {
        return sunday;
    }

    public void setSunday(boolean active)
    {
        sunday = active;
    }

    @Column(name = "Thursday")
    public boolean isThursday()
    {
        return thursday;
    }

    public void setThursday(boolean active)
    {
        thursday = active;
    }

    @Column(name = "Tuesday")
    public boolean isTuesday()
    {
        return tuesday;
    }

    public void setTuesday(boolean active)
    {
        tuesday = active;
    }

    @Column(name = "Wednesday")
    public boolean isWednesday()
    {
        return wednesday;
    }

    public void setWednesday(boolean active)
    {
        wednesday = active;
    }

    public void setAllDay()
    {
        // Start becomes midnight today in the default time zone. Unlike setStartTime, this value
        // is not passed through cleanDatePart.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY,0);
        cal.set(Calendar.MINUTE,0);
        cal.set(Calendar.SECOND,0);
        startTime = cal.getTime();
        cal.add(Calendar.DATE,1);
        cal.add(Calendar.MILLISECOND,-1);
        // The duration is set directly to a full day, bypassing the one-second rule in
        // setDuration.
        duration = new Long(86400000L);
    }

    public void setAllWeek(boolean allWeek)
    {
        // setAllWeek(false) clears every weekday flag, after which active returns false for any
        // date.
        monday = allWeek;
        tuesday = allWeek;
        wednesday = allWeek;
        thursday = allWeek;
        friday = allWeek;
        saturday = allWeek;
        sunday = allWeek;
    }

    public void setAllMonths(boolean allMonths)
    {
        // The same holds for months: false on all twelve means active never returns true.
        january = allMonths;
        febuary = allMonths;
        march = allMonths;
        april = allMonths;
        may = allMonths;
        june = allMonths;
        july = allMonths;
        august = allMonths;
        september = allMonths;
        october = allMonths;
        november = allMonths;
        december = allMonths;
    }

    @Transient
    private final boolean[] getDaysArray()
    {
        // A snapshot of the flags in Monday-to-Sunday order; changing the array does not change
        // the trigger.
        boolean[] days =
        {
           monday,
           tuesday,
           wednesday,
           thursday,
           friday,
           saturday,
           sunday
        };
        return days;
    }

    @Transient
    private final boolean[] getMonthsArray()
    {
        boolean[] months =
        {
           january,
           febuary,
           march,
           april,
           may,
           june,
           july,
           august,
           september,
           october,
           november,
           december
        };
        return months;
    }

    @Transient
    public boolean getAllWeek()
    {
        // True only when all seven weekday flags are set.
        return arrayAllTrue(getDaysArray());
    }

    @Transient
    public boolean getAllMonths()
    {
        return arrayAllTrue(getMonthsArray());
    }

    private boolean arrayAllTrue(boolean[] arrayToTest)
    {
        // An empty array would pass; both callers supply fixed-length arrays of seven and twelve.
        for(int i = 0; i < arrayToTest.length; i++)
        {
            if(!arrayToTest[i]) return false;
        }

        return true;
    }
}
