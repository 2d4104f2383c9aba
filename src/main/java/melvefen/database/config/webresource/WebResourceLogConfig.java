/*
 * Stores the logging settings for a web resource: an on/off flag, a level, and separate strategies
 * for requests and responses. The entity is mapped through its getters, which is why the column
 * annotations sit on them. The level and both strategies are stored as enum names. Save, delete
 * and change checks are passed straight to PersistenceManager.
 */
package melvefen.database.config.webresource;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import melvefen.database.config.LoggingStrategy;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "config_web_resource_log")
@AccessType(value = "property")
public class WebResourceLogConfig extends PersistentObject implements Saveable {

    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property<LoggingLevel> LOG_LEVEL;
        public PropertiedObject.Property<Boolean> ENABLED;
        public PropertiedObject.Property<LoggingStrategy> REQUEST_LOG_STRATEGY;
        public PropertiedObject.Property<LoggingStrategy> RESPONSE_LOG_STRATEGY;
    }

    /**
     * A new config starts disabled, and its level and strategies stay null until they are set.
     */
    private boolean enabled = false;
    private WebResourceLogConfig.LoggingLevel logLevel;
    private LoggingStrategy requestLogStrategy;
    private LoggingStrategy responseLogStrategy;

    /**
     * Levels are stored by constant name, so renaming a constant stops existing rows from mapping
     * to it; the description text is not stored.
     */
    public enum LoggingLevel {
        NONE   ("No logging"),
        LIGHT  ("Light Level Logging"),
        MEDIUM ("Medium Level Logging"),
        FULL   ("Full Level Logging"),
        ;

        /**
         * Lookup table built from all four constants by PersistentEnumeration.buildRegister.
         */
        public static final Map<String, LoggingLevel> register = PersistentEnumeration.buildRegister(LoggingLevel.values());
        private String description;

        private LoggingLevel(String desc) {
            description = desc;
        }

        public String getDescription() {
            return description;
        }
    }

    @Deprecated
    // for persistence
    public WebResourceLogConfig() {
    }

    @Column(name = "enabled")
    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled( boolean value )
    {
        this.enabled = value;
    }

    @Enumerated(EnumType.STRING)
    @Column(name = "log_level")
    public LoggingLevel getLogLevel()
    {
        return logLevel;
    }

    protected void setLogLevel(LoggingLevel logLevel)
    {
        this.logLevel = logLevel;
    }

    @Enumerated(EnumType.STRING)
    @Column(name = "request_log_strategy")
    public LoggingStrategy getRequestLogStrategy()
    {
        return this.requestLogStrategy;
    }

    protected void setRequestLogStrategy( LoggingStrategy strategy )
    {
        this.requestLogStrategy = strategy;
    }

    @Enumerated(EnumType.STRING)
    @Column(name = "response_log_strategy")
    public LoggingStrategy getResponseLogStrategy()
    {
        return this.responseLogStrategy;
    }

    protected void setResponseLogStrategy( LoggingStrategy strategy )
    {
        this.responseLogStrategy = strategy;
    }

    @Override
    public void prepareForSave( SaveContext arg0 ) {
        // do nothing
    }

    @Override
    public void save() {
        PersistenceManager.save( this );
    }

    @Override
    public void delete() {
        PersistenceManager.delete( this );
    }

    @Override
    public boolean hasChanged() {
        return PersistenceManager.hasChanged( this );
    }

    /**
     * A null level prints as NONE, so an unset level and an explicit NONE look the same here.
     */
    @Override
    public String toString() {
        if( logLevel != null )
        {
            return logLevel.toString();
        }
        else
            return LoggingLevel.NONE.toString();
    }
}
