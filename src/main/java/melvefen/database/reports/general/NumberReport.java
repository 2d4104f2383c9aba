/*
 * Holds a single number as a mapped entity whose value column also serves as its identifier. Two
 * reports are equal when their values are equal as longs. It keeps no database ID: getID returns
 * null and isPersistent returns false. Property reads go through PropsHelper, using the shared
 * Properties instance.
 */
package melvefen.database.reports.general;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;

/**
 * Represents the report of only one number
 */
@Entity
@AccessType("property")
public class NumberReport implements PersistentObjectI, PropertiedObject, Serializable{
    
    public static final NumberReport.Props Properties = new NumberReport.Props();
    
    public static class Props extends PropertiedObject.Props {
        public Property<Number> VALUE;
    }
    
    private Number value;
    
    public NumberReport() {
    }
    
    public int intValue() {
        // An unset value reads as 0 instead of failing; otherwise the value is narrowed to int, so
        // 7 stays 7.
        if (value == null) {
            return 0;
        }else {
            return (int) value.intValue();
        }
    }
    
    @Id
    @Column
    public Long getValue() {
        // Converts the held number to a long for the identifier column, and a missing value stays
        // null.
        return value != null ? value.longValue() : null;
    }
    
    protected void setValue(Long longValue) {
        this.value = longValue;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if(other instanceof NumberReport) {
            NumberReport otherReport = (NumberReport)other;
            // Compares the long forms, so two reports with no value are equal.
            return Objects.equals(this.getValue(), otherReport.getValue());
        }else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the long value truncated to int, so equal values give equal hashes, and a null
        // value hashes to 0.
        return getValue() != null ? getValue().intValue() : 0;
    }
    
    protected Object getRawFieldValue(String property) throws Exception {
        // Only names declared on Props are accepted; any other name raises NoSuchFieldException.
        if (PropsHelper.hasField(property, NumberReport.Props.class)) {
            Field field = PropsHelper.getField(this.getClass(), property);
            return field.get(this);
        } else {
            throw new NoSuchFieldException("No field for " + property);
        }
    }
    
    // PersistentObjectI
    @Transient
    @Override
    public Long getID() {
        return null;
    }

    @Transient
    @Override
    public boolean isPersistent() {
        return false;
    }

    @Transient
    @Override
    public Class<? extends PersistentObjectI> getObjectType() {
        return NumberReport.class;
    }
    
    //PropertiedObject
    @Transient
    @Override
    public Props getProperties() {
        return Properties;
    }

    @Override
    public <T> T getPropertyValue(Property<T> prop) {
        return PropertiedObject.PropsHelper.getPropertyValue(this, prop);
    }
}
