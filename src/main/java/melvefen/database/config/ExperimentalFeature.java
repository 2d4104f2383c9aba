/*
 * Named setting stored as a string in config_exp_feature. It is found by name through find and
 * read back through typed getters that parse the string on each call. Every typed getter returns
 * the caller's default when the value is null. All except the boolean getter also return the
 * default, and log the failure, when parsing fails. The transient cache field lets callers keep a
 * parsed form alongside the row without it being stored.
 */
package melvefen.database.config;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;

@Entity
@Table(name = "config_exp_feature")
public class ExperimentalFeature extends PersistentObject implements Saveable {

    public static final Props Properties = new Props();
    private String name;
    private String value;
    private transient Object cache;

    public static class Props extends PersistentObject.Props {

        public PropertiedObject.Property NAME;
        public PropertiedObject.Property VALUE;
    }

    public static ExperimentalFeature find(String name) {
        // A null or empty name throws IllegalArgumentException before any query runs; otherwise
        // the feature whose NAME equals the argument is fetched.
        if (name != null && !name.isEmpty()) {
            ExperimentalFeature feature = PersistenceManager.getObject(ExperimentalFeature.class,
                    Query.select(ExperimentalFeature.class).equals(Properties.NAME, name).toString(),
                    null);
            return feature;
        }

        throw new IllegalArgumentException("Property cannot be null or empty for a experimental feature.");
    }

    @Deprecated // For hibernate only
	public ExperimentalFeature() { }

	public ExperimentalFeature(String exName, String exValue) {
		this.name = exName;
		this.value = exValue;
	}

    @Transient
    public Object getCache() {
        return cache;
    }

    public void setCache(Object value) {
        this.cache = value;
    }

    @Column(name = "name", nullable = false)
    public String getName() {
        return name;
    }

    /**
     * Protected, so outside its package and subclasses a feature's name is fixed once constructed.
     */
    protected void setName(String value) {
        this.name = value;
    }

    @Column(name = "value", nullable = true)
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getStringValue(String defaultValue) {
        if (this.value == null) {
            return defaultValue;
        }
        return this.value;
    }

    /**
     * For example, with value "12" getIntValue(5) returns 12, while "abc" logs an error and
     * returns 5.
     */
    public Integer getIntValue(Integer defaultValue) {
        try {
            if (this.value == null) {
                return defaultValue;
            }
            return Integer.valueOf(value);
        } catch (NumberFormatException ex) {
            MelveFen.LOG.error("Cannot convert value " + value + " to an integer, returning null.");
            return defaultValue;
        }
    }

    public Double getDoubleValue(Double defaultValue) {
        try {
            if (this.value == null) {
                return defaultValue;
            }
            return Double.valueOf(value);
        } catch (NumberFormatException ex) {
            MelveFen.LOG.error("Cannot convert value " + value + " to a double, returning null.");
            return defaultValue;
        }
    }

    /**
     * Boolean.valueOf never fails: "true" in any case gives true and every other text, such as
     * "yes", gives false. The default therefore applies only to a null value.
     */
    public Boolean getBooleanValue(Boolean defaultValue) {
        if (value != null) {
            return Boolean.valueOf(this.value);
        }
        return defaultValue;
    }

    /**
     * The value is read as milliseconds since the epoch, so "0" yields the epoch itself and
     * non-numeric text returns the default.
     */
    public Date getDateValue(Date defaultValue) {
        try {
            if (this.value == null) {
                return defaultValue;
            }
            Long millis = Long.valueOf(this.value);
            if (millis == null) {
                return defaultValue;
            }
            return new Date(millis);
        } catch (NumberFormatException ex) {
            MelveFen.LOG.error("Cannot convert value " + value + " to a number, returning null.");
            return defaultValue;
        }
    }

    /**
     * The value is read as an ID and loaded by getByID; any exception, not only a parse failure,
     * is logged and turns into the default.
     */
    public <T extends PersistentObject> T getAsObject(Class<T> clazz, T defaultObject) {
        try {
            if (this.value == null) {
                return defaultObject;
            }
            Long id = Long.valueOf(this.value);
            if (id == null) {
                return defaultObject;
            }
            return PersistenceManager.getByID(id, clazz);
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot convert value " + value + " to an object of type " + clazz + ", returning null.");
            return defaultObject;
        }
    }


    @Override
    public void prepareForSave(SaveContext context) {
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
}
