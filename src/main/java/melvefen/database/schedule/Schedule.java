/*
 * Persistent record of a scheduled task: a label, a recurrence string, a task name, a system state
 * and optional serializable data. Lookups return only active records. Every save or soft delete is
 * followed by a ReScheduleExecutor run over the server connection, so the scheduler's timer
 * matches the stored state. Validity checks parse the recurrence and resolve the task by name, and
 * an explicit Task set in memory takes precedence over that name.
 */
package melvefen.database.schedule;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.dbconstants.SystemState;
import melvefen.scheduler.Recurrence;
import melvefen.scheduler.RecurrenceParser;
import melvefen.scheduler.Task;
import melvefen.scheduler.TaskFactory;

import org.apache.logging.log4j.Level;
import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Type;

@Entity
@Table(name="config_scheduled_task")
@AccessType("property")
public class Schedule extends PersistentObject implements Saveable {

    /**
     * Property handles for this entity, used when building queries such as the label lookup in
     * findByLabel.
     */
    public static final Props Properties = new Props();
    
    private String label;
    private String recurrence;
    private String task;
    /**
     * New schedules start active, so they get a timer when first saved.
     */
    private SystemState systemState = SystemState.ACTIVE_STATE;
    private Serializable data;
    
    /**
     * Transient, so an explicitly supplied task lives only in memory and is never persisted.
     */
    private transient Task explicitTask;
    
    /**
     * Find all active Schedules in the database.
     *
     * @return A list of all active Schedules, could be empty.
     */
    public static List<Schedule> findAll() {
        return PersistenceManager.getObjectList(Schedule.class,
	        Query.select(Schedule.class).
	        active(Schedule.class).toString(), null);
    }
    
    /**
     * Returns the active schedule whose label equals the argument, passed as a query parameter
     * rather than joined into the query text.
     */
    public static Schedule findByLabel(String label) {
    	 return PersistenceManager.getObject(Schedule.class,
    	        Query.select(Schedule.class).
    	        active(Schedule.class).
    	        equalsParam(Properties.LABEL).toString(), new Object[] { label });
    }

    @Column(name="label")
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Column(name="recurrence")
    public String getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(String recurrence) {
        this.recurrence = recurrence;
    }

    @Column(name="task")
    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    /**
     * An explicit task, when set, wins. Otherwise the stored task name is resolved through
     * TaskFactory, which is what isValidtask checks for null.
     */
    public Task toTask() {
        if (explicitTask != null) return explicitTask;
        
        return TaskFactory.getTask(task); 
    }
    
    public void setExplicitTask(Task theTaskToPerform)
    {
    	explicitTask = theTaskToPerform;
    }
    
    @Transient
    public boolean isValidRecurrence() {
        // A missing or empty recurrence is invalid without trying to parse it.
        if (recurrence == null || recurrence.isEmpty()) return false;

        try {
            Recurrence recurrenceInstance = toRecurrence();
            
            // Event-based recurrences (reboot, trading day, autosend) count as valid even with no
            // clock time. Any other recurrence must yield a next fire time after now, so a
            // recurrence with no future occurrence is rejected.
            return (recurrenceInstance.isAtReboot()
            		||  recurrenceInstance.isAtTradingDay()
                    || recurrenceInstance.isAtAutosend()
                    || recurrenceInstance.getNextValidTimeAfter(new Date()) != null);
        }
        catch (ParseException ex)
        {
        	// Parse failures are logged at info level only and reported as invalid rather than
        	// thrown.
        	MelveFen.LOG.info(ex.getMessage());
            return false;
        }
    }

    
    @Transient
    public boolean isValidtask() {
        Task taskInstance = toTask();

        return (taskInstance != null);
    }

    public Recurrence toRecurrence() throws ParseException {
        // A new parser is built on every call, and a malformed string surfaces as a
        // ParseException.
        return new RecurrenceParser(recurrence);
    }

    @Override
    public void delete() 
	{
		systemState = SystemState.DELETED_STATE;
        save();
	}

    @Override
	public boolean hasChanged() 
	{
		return PersistenceManager.hasChanged(this);
	}

	@Override
	public void prepareForSave(SaveContext context) 
	{
	}

	@Override
	public void save() 
	{
		// The record is persisted before rescheduling, so the executor reads the state just saved.
		// If the sync call fails, the save still stands and only a warning is logged, which can
		// leave the timer out of step until the next reschedule.
		PersistenceManager.save(this);
		
		try 
		{
			PersistenceManager.getServerConnection().runSync(new ReScheduleExecutor(this));
		} 
		catch (Exception ex) 
		{
			MelveFen.LOG.log(Level.WARN, "Cannot run sync for Reschedule Executor", ex);
		}
	}


    @Override
    public String toString() {
    	// For example, label "L", task "T" and recurrence "R" give "L: T[R]". Null fields print as
    	// "null".
    	return label + ": " + task + "[" + recurrence + "]";
    }

    public static class Props extends PersistentObject.Props 
    {
        public PropertiedObject.Property<String> LABEL;
        public PropertiedObject.Property<String> RECURRENCE;
        public PropertiedObject.Property<String> TASK;
        public PropertiedObject.Property<SystemState> SYSTEM_STATE;
        public PropertiedObject.Property<Serializable> DATA;
        
    }
 
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping")
    @Column(name="system_state")
	public SystemState getSystemState() 
	{
		return systemState;
	}
    
    public void setSystemState(SystemState systemState) 
    {
    	this.systemState = systemState;
	}
    
    public void setData(Serializable newData)
    {
    	data = newData;
    }
    
    public Serializable getData()
    {
    	return data;
    }
    
	
}
