package melvefen.database.config.report;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;

/**
 * <code>ReportProperty</code> is a property that a <code>ReportConfig</code> class might
 * contain.
 */

@Entity
@Table(name="config_report_property")
public class ReportProperty extends PersistentObject
                       implements Saveable {

    /**
     * Shared property descriptors for queries and references; it is static, so it exists before
     * any instance field below uses it.
     */
    public static final Props Properties = new Props();

	public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property<ReportGroup> REPORT_GROUP;
        public PropertiedObject.Property<String> PROP;
        public PropertiedObject.Property<String> VALUE;
        public PropertiedObject.Property<ReportConfig> REPORT_CONFIG;
	}

    private ReportGroup reportGroup;
    private String      prop;
    private String      value;

    /**
     * The link to the owning ReportConfig is held through a Reference built from REPORT_CONFIG,
     * and the getter and setter go through it.
     */
    private Reference<ReportConfig> reportConfig = createReference(Properties.REPORT_CONFIG);

    /**
     * Used by persistence only; it leaves the group, key and value null.
     */
    @Deprecated
	// For persistence
    public ReportProperty() {
    }


    /**
     * Find a ReportProperty for the given <code>ReportGroup</code> and property name.  If one is not found,
     * a new one is created and saved.
     * @param group The <code>ReportGroup</code> of the desired report config.
     * @param property property name to be defined
     * @return a <code>ReportProperty</code> with the given values
     */
    public static ReportProperty find( ReportGroup group, String property ) {
        // Both checks run before the query, so a lookup is never made with a null group or a null
        // or empty key.
        if( group == null ) throw new IllegalArgumentException( "ReportGroup cannot be null for a report config." );
        if( property == null || property.isEmpty() ) throw new IllegalArgumentException( "Property cannot be null or empty for a report config." );

        // find persistent object
        ReportProperty yourProperty = PersistenceManager.getObject(ReportProperty.class,
                Query.select(ReportProperty.class).equals(Properties.REPORT_GROUP, group)
                                                                  .equals(Properties.PROP, property)
                                                                  .toString(),
                                                           null);
		// otherwise, make it and save it
		if ( yourProperty == null ) {
			// The new property starts with a null value and is saved at once, so a later find for
			// the same group and key returns this row.
			yourProperty = new ReportProperty(group, property);
			yourProperty.save();
		}

		return yourProperty;
    }

    /**
     * Make a configuration specific report property and link to the enclosing ReportConfig class.
     * @param property property name to be defined
     * @return a <code>ReportProperty</code> with the given values
     */
    public static ReportProperty makeConfigReportProperty( String property, ReportConfig config ) {
        // Only the config is checked here, and the result is not saved; the caller must save it.
        if( config == null ) throw new IllegalArgumentException( "Cannot make a config report property without a config." );
        // Config-specific properties always use the Config group.
        ReportProperty newProp = new ReportProperty( ReportGroup.Config, property );
        newProp.setReportConfig( config );
        return newProp;
    }

    /**
     * Initialise a <code>ReportProperty</code> with its report group and its property definition.
     * @param group <code>ReportGroup</code> of this property
     * @param property properly name to be defined.
     */
    private ReportProperty( ReportGroup group, String property ) {
        reportGroup = group;
        prop = property;
        // A null value makes every typed getter return its default.
        value = null;
    }

    /**
     * Returns report group associated with this report property.
     */
    @Column( name="report_group", nullable=false)
    @Enumerated(EnumType.STRING)
	public ReportGroup getReportGroup() {
        return reportGroup;
    }
    protected void setReportGroup( ReportGroup group ) {
        reportGroup = group;
    }

	/**
	 * Get the property key.
	 */
    @Column(name="prop", nullable=false)
	public String getProp() {
		return prop;
	}
    protected void setProp( String value ) {
        this.prop = value;
    }

	/**
	 * Get the value of the property as stored.
	 */
    @Column(name="value", nullable=true)
	public String getValue() {
		return value;
	}
    public void setValue( String value ) {
        this.value = value;
    }

	/**
	 * Return the ReportConfig instance this ConfigProperty is relevant for. Note that the ReportGroup
     * may change with the state of this object, so ensure there is consistency.
	 */
    @ManyToOne
    @JoinColumn( name="fk_config_report" )
	public ReportConfig getReportConfig() {
		// Properties made by find are never linked to a config, so this returns whatever the unset
		// Reference holds.
		return reportConfig.get();
	}
    protected void setReportConfig( ReportConfig yourConfig ) {
        reportConfig.set( yourConfig );
    }

	/**
	 * Get the value of the property, returned as a String.
	 * @param defaultValue Value to return if no value is set.
	 * @return string Value of the property, of defaultValue.
	 */
	public String getStringValue( String defaultValue ) {
        // An empty string counts as set and is returned as it is.
        if ( value == null ) {
            return defaultValue;
        } else {
            return this.value;
        }
	}

	/**
	 * Get the value of the property, returned as an Integer.
	 * @param defaultValue Value to return if no value is set.
	 * @return int value of the property, or defaultValue.
	 */
    @Transient
	public Integer getIntValue( Integer defaultValue ) {
		// "12" gives 12. Integer.valueOf does not trim, so " 12" or "12a" is logged and the
		// default is returned.
		try {
			if ( this.value == null ) return defaultValue;
			else return Integer.valueOf( this.value );
		} catch ( NumberFormatException ex ) {
			MelveFen.LOG.error( "Cannot convert value " + this.value + " to a number, returning null." );
			return defaultValue;
		}
	}

	/**
	 * Get the value of the property, returned as a Double.
	 * @param defaultValue Value to return if no value is set.
	 * @return double value of the property, or defaultValue.
	 */
    @Transient
	public Double getDoubleValue( Double defaultValue ) {
		// "1.5" gives 1.5 and "1e3" gives 1000.0. Unparsable text is logged and the default is
		// returned.
		try {
			if ( this.value == null ) return defaultValue;
			else return Double.valueOf( this.value );
		} catch ( NumberFormatException ex ) {
			MelveFen.LOG.error( "Cannot convert value " + this.value + " to a double, returning null." );
			return defaultValue;
		}
	}

	/**
	 * Get the value of the property, returned as a boolean.
	 * @param defaultValue Value to return if no value is set.
	 * @return boolean value of the property, or defaultValue.
	 */
    @Transient
	public Boolean getBooleanValue( Boolean defaultValue ) {
		// Only "true", in any case, gives true. Any other non-null text, such as "yes" or "1",
		// gives false, not the default.
		if ( this.value != null ) return Boolean.valueOf( this.value );
		else return defaultValue;
	}

	/**
	 * Get the value of the property, returned as a Date.
	 * @param defaultValue Value to return if no value is set.
	 * @return Date of the property, or defaultValue.
	 */
    @Transient
	public Date getDateValue( Date defaultValue ) {
		// The value is read as epoch milliseconds, so "0" gives the epoch instant. Unparsable text
		// is logged and the default is returned.
		try {
			if ( this.value != null ) {
				Long millis = Long.valueOf( this.value );
				if ( millis == null ) return defaultValue;
				else return new Date( millis );
			} else {
				return defaultValue;
			}
		} catch ( java.lang.NumberFormatException nfe ) {
			MelveFen.LOG.error( "Cannot convert value " + this.value + " to a number, returning null." );
			return defaultValue;
		}
	}

    /**
	 * Returns report property's value treated as the id of a persistent object.
	 * @return object produced, or default object supplied.
	 */
	public <T extends PersistentObject> T getAsObject( Class<T> clazz, T defaultObject ) {
		// The value is read as a long id. The lookup result is returned as it is, so the default
		// applies only when the value is null or the parse or lookup throws.
		try {
			if ( value == null ) return defaultObject;
			else {
                Long id = Long.valueOf( value );
                if ( id == null ) return defaultObject;
                T responseObj = PersistenceManager.getByID( id, clazz );
                return responseObj;
            }
		} catch ( Exception ex ) {
			MelveFen.LOG.error( "Cannot convert value " + value + " to an object of type " + clazz + ", returning null." );
			return defaultObject;
		}
	}

    @Override
    public void prepareForSave(SaveContext arg0) {
    }

    @Override
    public void save() {
        PersistenceManager.save(this);  
    }

    @Override
    public void delete() {
        PersistenceManager.delete(this);
    }

    /**
     * This reports a change only until the object is first persisted; later edits to the value are
     * not seen here.
     */
    @Override
    public boolean hasChanged() {
        return !isPersistent();
    }
}
