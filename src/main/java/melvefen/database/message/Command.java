/*
 * Maps a row of config_command, pairing an internal name used by the settings page with the public
 * command text. Single rows are found by either column through native SQL. All rows come from a
 * cached list ordered with the highest ID first. The setters are protected, so code outside the
 * package and subclasses reads commands but does not edit them.
 */
package melvefen.database.message;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.cache.LocalCacheListManager;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name="config_command")
@AccessType("property")
public class Command extends PersistentObject{
    
    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property COMMAND;
        public PropertiedObject.Property NAME;
    }
    public static final Props Properties = new Props();
    
    /**
     * The list manager is built once, when the class loads, from a query selecting every Command
     * ordered by ID descending. getAllCommands reads from it instead of querying directly.
     */
    private static LocalCacheListManager<Command> allCommands = new LocalCacheListManager<>(Query.createQueryList(Command.class, Query.select(Command.class).orderByDesc(Properties.ID)));
    
    private String command;
    private String name;    
        
    /***************************************************************************
     ** IMPLEMENTATION METHODS
     **************************************************************************/       
    
    /**
     * The command to execute.
     */
    @Column(name = "public_command")
     public String getCommand(){
        return this.command;      
    }
    
    /**
     * The name of the command as refered to in the settings page.
     * @return 
     */
    @Column(name = "internal_name")
    public String getName(){
        return this.name;
    }
    
    public static Command getCommandByName(String name){
        // The input is trimmed, so " daily " matches a stored "daily". A null name throws
        // NullPointerException here before any query runs.
        String nameParam = name.trim();
        Command toReturn = PersistenceManager.getObject(Command.class, "SELECT * FROM config_command WHERE internal_name = ?", new Object[]{nameParam});      
        
        return toReturn;
    }
    
    public static Command getCommandByCommand(String command){
        // Same rule as getCommandByName, matched against public_command instead of internal_name.
        String commandParam = command.trim();
        Command toReturn = PersistenceManager.getObject(Command.class,"SELECT * FROM config_command WHERE public_command = ?",  new Object[]{commandParam});
        
        return toReturn;  
    }
    
    public static List<Command> getAllCommands(){
        return allCommands.getList();
    }
    
    protected void setName(String name){
       this.name = name;
    }
 
    protected void setCommand(String command){
        this.command = command;
    }
    
    @Override
    public String toString(){
        // Falls back to the inherited text when no name has been set.
        if(this.getName() != null) return this.getName();
        else return super.toString();
    }
    
}
