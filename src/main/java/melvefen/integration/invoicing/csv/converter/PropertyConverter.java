/*
 * Contract for turning one text cell into a typed value and setting it on a property.
 */
package melvefen.integration.invoicing.csv.converter;

import au.com.melvefen.persistence.PropertiedObject;

public interface PropertyConverter<T> {

    PropertiedObject.Property<T> getProperty();

    T convertValueFromString(String value);

    void setPropertyValue(PropertiedObject object, T propertyValue);
}
