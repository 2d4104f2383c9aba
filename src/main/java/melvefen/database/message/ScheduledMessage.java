/*
 * Maps a row of config_scheduled_message: a Command to run at a time of day, optionally limited to
 * one weekday, plus its list of MessageDestination rows. Weekdays are stored as upper-case names
 * produced by dayAsString from Calendar.DAY_OF_WEEK. getScheduledMessages gathers the active rows
 * for today's name together with the rows that have no day, so rows with a null day are picked up
 * on every day. save and delete handle the destination list along with the message itself.
 */
package melvefen.database.message;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;

/**
 * Stores a command that should be executed for display to users;
 *
 */
@Entity
@Table(name = "config_scheduled_message")
@AccessType("property")
public class ScheduledMessage extends PersistentObject implements Saveable {
    public static final Props Properties = new Props();
    
    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property DESTINATION;
        public PropertiedObject.Property TIME;
        public PropertiedObject.Property COMMAND;
        public PropertiedObject.Property DAY;
    }
    
        
    /**
     * The writeable list backs both getDestination, which Hibernate maps, and getDestinations,
     * which hands callers an unmodifiable view.
     */
    private PersistentWriteableList<MessageDestination> destination = createWriteableList(Properties.DESTINATION);
    private Date time = new Date();
    private Reference<Command> command= createReference(Properties.COMMAND);
    private String day;
    
    public ScheduledMessage(){
        // A new message defaults to the current weekday. For example, a message created on a
        // Tuesday gets DAY_OF_WEEK 3 and so the day TUESDAY; setDay(null) makes it apply daily.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        
        day = dayAsString(today);
    }
    
    /**
     *The set of destinations to send this message to.
     */
    @Transient
    public Collection<MessageDestination> getDestinations(){
        return destination.getUnmodifiable();
    }
    /**
     * The time this job will be displayed in TIME format (hh:mm:ss).
     */
    @Column(name = "time")
    @Temporal(TemporalType.TIME)
    public Date getTime(){
        return this.time;
    }
    
    /**
     * The command to execute.
     */
    @ManyToOne
    @JoinColumn(name="FK_config_command")
    public Command getCommand(){
        return this.command.get();
    }
    
    /**
     * The day of the week this message will be sent, e.g. MONDAY; null means every day.
     */
    @Column(name = "day")
    public String getDay(){
        return this.day;
    }
    
    public void setDay(String day){
        this.day = day;
    }
    
    public void setDestination(List<MessageDestination> destination){
        // The field is replaced by the clone of the current list, and the new contents are then
        // set on that clone rather than on the list held before.
        this.destination = this.destination.clone();
        this.destination.set(destination);
    }
    
    public void setTime(Date time){
        this.time = time;
    }
    
    public void setCommand(Command value){
        this.command.set(value);
    }
    /**
     * Gets only the values that are active.
     * @return A list of Schedules messages that are active
     */
    public static Collection<ScheduledMessage> getScheduledMessages(){
         List<ScheduledMessage> messages = new ArrayList<>();
         // Calendar.getInstance uses the default time zone, so today is the server's local
         // weekday.
         int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
         String dayStr = dayAsString(today);
         
         // Rows for today's day name are added first and rows with a null day second. Both queries
         // keep only rows whose system_state is ACTIVE. No row can appear in both, since its day
         // is either a name or null.
         messages.addAll(PersistenceManager.getObjectList(ScheduledMessage.class, "SELECT * FROM config_scheduled_message WHERE day = ? AND system_state = 'ACTIVE'", new Object[]{dayStr}));
         messages.addAll(PersistenceManager.getObjectList(ScheduledMessage.class, "SELECT * FROM config_scheduled_message WHERE day IS NULL AND system_state = 'ACTIVE'", new Object[]{}));
         
         return messages;
    }
    
    public static String dayAsString(int today){
         String dayStr;
         // The values follow Calendar's constants, SUNDAY = 1 through SATURDAY = 7. Anything else,
         // such as 0 or 8, throws IllegalArgumentException.
         switch(today){
             case 1: dayStr = "SUNDAY";
                 break;
             case 2: dayStr = "MONDAY";
                 break;
             case 3: dayStr = "TUESDAY";
                 break;
             case 4: dayStr = "WEDNESDAY";
                 break;
             case 5: dayStr = "THURSDAY";
                 break;
             case 6: dayStr = "FRIDAY";
                 break;
             case 7: dayStr = "SATURDAY";
                 break;
            default: throw  new IllegalArgumentException("The value " + today + " is not a valid Calendar day of week.");
               
         }
         return dayStr; 
    }
    
    public static ScheduledMessage getScheduledMessage(Long ID){
        return PersistenceManager.getByID(ID, ScheduledMessage.class);
    }
    
    @OneToMany(mappedBy="scheduledMessage", targetEntity=MessageDestination.class)
    public List<MessageDestination> getDestination(){
        return destination;
    }
       
    @Override
    public void prepareForSave(SaveContext saveContext) {
        
    }

    @Override
    public void save() {
        // Destination rows hold the foreign key to this message. So the message is saved before
        // the list is saved, and in delete it is removed only after its destinations.
        PersistenceManager.save(this);
        destination.saveChild();
    }

    @Override
    public void delete() { 
        destination.deleteChild();
        PersistenceManager.delete(this);
    }

    @Override
    public boolean hasChanged() {
       return PersistenceManager.hasChanged(this);
    }      
}
