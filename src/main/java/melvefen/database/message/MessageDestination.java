/*
 * Maps one row of config_scheduled_message_destination: a destination string that belongs to a
 * ScheduledMessage through the FK_config_scheduled_message column. The many-to-one here is the
 * owning side of ScheduledMessage's destination list, which is mapped by the scheduledMessage
 * property. Each row carries a SystemState, stored through a custom Hibernate type. Each row is
 * saved or deleted on its own through PersistenceManager.
 */
package melvefen.database.message;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import melvefen.database.dbconstants.SystemState;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Type;

// This stores a particular destination for a scheduled message.
@Entity
@Table(name = "config_scheduled_message_destination")
@AccessType("property")
public class MessageDestination extends PersistentObject implements Saveable {
    public static final Props Properties = new Props();
    
    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property DESTINATION;
        public PropertiedObject.Property<ScheduledMessage> SCHEDULED_MESSAGE;
        public PropertiedObject.Property SYSTEM_STATE;
    }
    private String destination;
    private Reference<ScheduledMessage> scheduledMessage = createReference(Properties.SCHEDULED_MESSAGE);
    /**
     * New destinations start in ACTIVE_STATE, so they stay active until their state is changed.
     */
    private SystemState systemState = SystemState.ACTIVE_STATE;

    @Column(name="destination")
    public String getDestination(){
        return this.destination;
    }
    public void setDestination(String newDestination){
        this.destination = newDestination;
    }
    
    @ManyToOne
    @JoinColumn(name="FK_config_scheduled_message")
    public ScheduledMessage getScheduledMessage(){
        return this.scheduledMessage.get();
    }
    /**
     * Setting the parent here is what links this row to a message. The message's list is the
     * inverse side of the mapping and does not write the foreign key.
     */
    public void setScheduledMessage(ScheduledMessage newScheduledMessage){
        this.scheduledMessage.set(newScheduledMessage);
    }
    
    /**
     * SystemState is not a basic column type, so the SystemStateMapping user type converts it to
     * and from the system_state column.
     */
    @Type(type="au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping")
    @Column(name="system_state")
    public SystemState getSystemState(){
        return this.systemState;
    }
    public void setSystemState(SystemState newSystemState){
        this.systemState = newSystemState;
    }
    
    @Override
    public void prepareForSave(SaveContext saveContext) {
        
    }

    @Override
    public void save() {
        PersistenceManager.save(this);
    }

    @Override
    public void delete() {
        PersistenceManager.delete(this);
    }

    @Override
    public boolean hasChanged() {
       return PersistenceManager.hasChanged(this);
    }
    
      @Override
      public String toString(){
        String toReturn = getDestination();
        // A placeholder text is returned when no destination is set, so toString never returns
        // null.
        if(toReturn==null) toReturn = "null Destination Set" ;
        return toReturn; 
    }
}
