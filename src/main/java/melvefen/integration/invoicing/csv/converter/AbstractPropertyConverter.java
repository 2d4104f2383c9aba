/*
 * Base for converters that turn one CSV text cell into a typed value for a single property and
 * write it onto an object. convertValueFromString handles null, trimming and blank text, then
 * hands the rest to the subclass's createValueForString. Any exception from that step is logged
 * and replaced by the blank value, so one bad cell does not stop the import.
 */
package melvefen.integration.invoicing.csv.converter;

import au.com.melvefen.persistence.PropertiedObject;

import melvefen.MelveFen;

public abstract class AbstractPropertyConverter<T> implements PropertyConverter<T> {

    private final PropertiedObject.Property prop;
    private T blankValue = null;
    private boolean trimString = true;
    /**
     * Lazily filled by getPropertyType with the property's object type and then reused on later
     * calls.
     */
    Class actualReturn = null;

    public AbstractPropertyConverter(PropertiedObject.Property property) {
        this.prop = property;
    }

    public void setBlankValue(T value) {
        blankValue = value;
    }

    public void setTrimString(boolean value) {
        trimString = value;
    }

    @Override
    public PropertiedObject.Property getProperty() {
        return prop;
    }

    protected Class getPropertyType() {
        if (actualReturn == null) {
            actualReturn = prop.getObjectType();
        }
        return actualReturn;
    }

    @Override
    public T convertValueFromString(String value) {
        // Null input stays null and does not receive the blank value.
        if (value == null) {
            return null;
        }
        String newValue = value;
        if (trimString) {
            newValue = newValue.trim();
        }
        // With trimming on, "   " becomes empty and yields blankValue; with trimming off it
        // reaches createValueForString unchanged.
        if (newValue.isEmpty()) {
            return blankValue;
        }
        try {
            return createValueForString(newValue);
        } catch (Exception ex) {
            // The log shows the original untrimmed input, not the trimmed text that failed.
            MelveFen.LOG.error("Cannot convert property:" + prop + " for value " + value);
            return blankValue;
        }
    }

    protected abstract T createValueForString(String value);

    @Override
    public void setPropertyValue(PropertiedObject object, T propertyValue) {
        PropertiedObject.PropsHelper.setPropertyValue(object, prop, propertyValue);
    }

    @Override
    public String toString() {
        StringBuilder SB = new StringBuilder(prop.getOwner().getName());
        SB.append(" ").append(prop.getName());
        return SB.toString();
    }
}
