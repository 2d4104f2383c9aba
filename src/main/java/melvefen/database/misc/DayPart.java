/*
 * Defines named day parts by start time and works out each part's end from the next part's start,
 * wrapping after the last part back to the first. getDayPart maps a timestamp to its part: first
 * it checks whether the time falls before the earliest start, then it builds a date-anchored
 * start/end range for each part in turn. Every getEndTime call runs its own ordered query, so the
 * time ranges follow the stored rows. One list is also cached for callers that accept stale data.
 */
package melvefen.database.misc;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "config_day_part")
public class DayPart extends PersistentObject
implements Saveable
{
    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property<String> LABEL;
        public PropertiedObject.Property<Date> START_TIME;
    }
    
    private String label;
    private Date startTime;
    /**
     * Filled on the first getAllDayPartsCached call; no method in this class clears it, so later
     * changes to day parts are not reflected there.
     */
    private static List<DayPart> cachedList;
    
    public DayPart(){}

    public DayPart(DayPart toCopy)
    {
        // Copies only label and start time, so the copy has no ID of its own.
        this (toCopy.getLabel(), toCopy.getStartTime());
    }
    
    private DayPart(String label, Date startTime)
    {
        this.label = label;
        this.startTime = startTime;
    }
    
    @Column(name = "label")
    public String getLabel()
    {
        return label;
    }
    
    public void setLabel(String value)
    {
        label = value;
    }

    @Column(name = "start_time")
    @Temporal(TemporalType.TIME)
    public Date getStartTime()
    {
        return startTime;
    }

    public void setStartTime(Date newStartTime)
    {
        this.startTime = newStartTime;
    }

    @Override
    public void prepareForSave(SaveContext context)
    {
    }

    @Override
    public void save()
    {
        PersistenceManager.save(this);
    }

    @Override
    public void delete()
    {
        PersistenceManager.delete(this);
    }
     
    @Override
    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged(this);
    }
    
    @Override
    public String toString(){
        if(label == null){
            return "No Label";
        }
        return label;
    }

    public boolean equalsTimeRange(Date startDate, Date endDate)
    {
        if (startDate == null || endDate == null){
            return false;
        }
        // Both arguments go through DateTimeUtils.cleanDatePart before comparison, so only the
        // time of day of each Date is meant to count.
        if(this.startTime.equals(DateTimeUtils.cleanDatePart(startDate))){
            return this.getEndTime().equals(DateTimeUtils.cleanDatePart(endDate));
        }
        return false;
    }
    
    /**
     * @return one minute before the start of the next day part (wrapping to the first), with seconds set to 59
     */
    @Transient
    public Date getEndTime(){
        // Looked up fresh on each call. indexOf relies on PersistentObject equality to find this
        // part in the list.
        List<DayPart> parts = PersistenceManager.getObjectList(DayPart.class, Query.select(DayPart.class).orderBy(Properties.START_TIME).toString());
        DayPart part = null;
        if(parts != null && !parts.isEmpty()){
            int index = parts.indexOf(this);
            // The last part wraps round to the first one. If this part is missing from the list,
            // indexOf gives -1 and index + 1 also picks the first part.
            if(index == parts.size() - 1){
                part = parts.get(0);
            } else {
                part = parts.get(index + 1);
            }
        } else {
            // With no stored parts, the end is derived from this part's own start.
            part = this;
        }
         
        Calendar cal = Calendar.getInstance();
        cal.setTime(part.getStartTime());
        // Example: the next part starts at 11:00, so the end becomes 10:59, and setting seconds to
        // 59 gives 10:59:59.
        cal.add(Calendar.MINUTE, -1);
        cal.set(Calendar.SECOND, 59);
        
        return cal.getTime();
    }
    
    public static List<DayPart> getAllDayPartsCached(){
        if(cachedList == null){
            // Always ordered by start time ascending.
            cachedList = getAllDayParts(true);
        }
        return cachedList;
    }
    
    public static List<DayPart> getAllDayParts(boolean ordered){
        ObjectQuery query = Query.select(DayPart.class);
        if (ordered) {
            query.orderBy(Properties.START_TIME);
        }
        return (List<DayPart>)PersistenceManager.getObjectList(DayPart.class, query.toString());
    }
    
    public static List<DayPart> getAllDayPartsOrdered(boolean desc)
    {
        if(desc) {
            return PersistenceManager.getObjectList(DayPart.class,Query.select(DayPart.class).orderBy(Properties.START_TIME, true).toString());
        } else {
            return getAllDayParts(true);
        }
    }
    
    public static boolean isDayPartsDefined()
    {
        // Order does not matter here; only whether the list is empty.
        List<DayPart> dayParts = getAllDayPartsOrdered(true);
        return ((dayParts != null) && (!dayParts.isEmpty()));
    }
    
    private static Date getDateTime(Date date, Date time)
    {        
        // Keeps the calendar date of date and copies hour, minute and second from time.
        Calendar dateCal = DateTimeUtils.getCalendar(date);
        Calendar timeCal = DateTimeUtils.getCalendar(time);
        dateCal.set(Calendar.HOUR_OF_DAY, timeCal.get(Calendar.HOUR_OF_DAY));
        dateCal.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));
        dateCal.set(Calendar.SECOND, timeCal.get(Calendar.SECOND));
        return dateCal.getTime();       
    }
    
    public static Date[] getQuantityDayPartRange(Date quantityCreationTime, Date startTime, Date endTime)
    {
        // Creation of part start date time
        Calendar dayPartStartCal = DateTimeUtils.getCalendar(quantityCreationTime);
        Calendar startTimeCal = DateTimeUtils.getCalendar(startTime);
        dayPartStartCal.set(Calendar.HOUR_OF_DAY, startTimeCal.get(Calendar.HOUR_OF_DAY));
        dayPartStartCal.set(Calendar.MINUTE, startTimeCal.get(Calendar.MINUTE));
        dayPartStartCal.set(Calendar.SECOND, startTimeCal.get(Calendar.SECOND));
        Date dayPartStartDT = dayPartStartCal.getTime();
        
        // Creation of part end date time
        Calendar dayPartEndCal = DateTimeUtils.getCalendar(quantityCreationTime);
        // An end time earlier than the start time means the part runs past midnight, so the end
        // moves to the next day. Example: start 17:00 with end 05:59:59 and creation on day D
        // gives D 17:00 to D+1 05:59:59.
        if(endTime.compareTo(startTime) < 0)
        {
            dayPartEndCal.add(Calendar.DAY_OF_MONTH, 1); 
        }
        Calendar endTimeCal = DateTimeUtils.getCalendar(endTime);
        dayPartEndCal.set(Calendar.HOUR_OF_DAY, endTimeCal.get(Calendar.HOUR_OF_DAY));
        dayPartEndCal.set(Calendar.MINUTE, endTimeCal.get(Calendar.MINUTE));
        dayPartEndCal.set(Calendar.SECOND, endTimeCal.get(Calendar.SECOND));
        Date dayPartEndDT = dayPartEndCal.getTime();
        
        Date[] dateTimeRange = new Date[2];
        dateTimeRange[0] = dayPartStartDT;
        dateTimeRange[1] = dayPartEndDT;
        
        return dateTimeRange;
    }
    
    public static DayPart getDayPart(Date quantityCreationTime)
    {
        // Make sure all the day parts are ordered
        List<DayPart> dayParts = getAllDayPartsOrdered(false);
        if (dayParts == null || dayParts.isEmpty())
        {
            return null;
        }
         
        // If the quantity creation time is earlier than the first day part defined in config
        Date earlistDayPartDT = getDateTime(quantityCreationTime, dayParts.get(0).getStartTime());
        // A time earlier than the first start on the same date belongs to the last part, which
        // runs overnight from the previous evening. Example: parts at 06:00, 11:00 and 17:00 with
        // a creation time of 03:00 return the 17:00 part.
        if (quantityCreationTime.compareTo(earlistDayPartDT) < 0)
        {
            return dayParts.get(dayParts.size() - 1);
        }
        
        for (DayPart dayPart : dayParts)
        {            
            Date[] dayPartRange = getQuantityDayPartRange(quantityCreationTime, dayPart.getStartTime(), dayPart.getEndTime());
            Date dpStartTime = dayPartRange[0];
            Date dpEndTime  = dayPartRange[1];
            
            // The range includes the start and excludes the end.
            if (quantityCreationTime.compareTo(dpStartTime) >= 0 && quantityCreationTime.compareTo(dpEndTime) < 0)
            {
                return dayPart;
            }
        }
        // Reached when no computed range contains the time.
        return null;
    }
}
