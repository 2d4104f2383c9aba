package melvefen.integration.invoicing.csv.converter;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import melvefen.MelveFen;

/**
 * This PropertyConverterFactory supports basic conversion types. By default it
 * supports conversion to the following java types:
 * <ul>
 * <li>String</li>
 * <li>Number</li>
 * <li>Boolean</li>
 * <li>Price</li>
 * <li>Date</li>
 * <li>double primitives</li>
 * </ul>
 * <p>
 * It further allows you to register your own custom converters for certain
 * types by using the registerClassConverter method. A registered type also
 * matches its subclasses, unless a closer superclass has its own converter.
 * The default list can be changed by overriding loadBasicMap.</p>
 */
public class DefaultPropertyConverterFactory {

    private Map<Class, Class<? extends PropertyConverter>> typeConversionMap = new HashMap<>();

    public DefaultPropertyConverterFactory() {
        loadBasicMap(typeConversionMap);
    }

    /**
     * Runs from the constructor, so an override executes before subclass fields are initialised.
     */
    protected void loadBasicMap(Map<Class, Class<? extends PropertyConverter>> map) {
        typeConversionMap.put(String.class, PassthroughPropertyConverter.class);
        typeConversionMap.put(Number.class, NumericPropertyConverter.class);
        typeConversionMap.put(Boolean.class, BooleanPropertyConverter.class);
        typeConversionMap.put(Price.class, PricePropertyConverter.class);
        typeConversionMap.put(Date.class, DatePropertyConverter.class);
        // Of the primitives only double is mapped, using the numeric converter
        typeConversionMap.put(double.class, NumericPropertyConverter.class);
    }

    /**
     * Replaces any existing mapping for the class. The converter needs a public constructor taking
     * a single Property, or createPropertyConverter throws.
     */
    public void registerClassConverter(Class clazz, Class converterClazz) {
        typeConversionMap.put(clazz, converterClazz);
    }

    /**
     * Walks the property type's superclass chain to the first mapped class: an Integer property
     * finds no Integer entry, then matches Number. Interfaces are never searched, and primitives
     * other than double have no superclass, so an int property fails here. Throws
     * IllegalStateException when nothing matches or instantiation fails.
     */
    public PropertyConverter createPropertyConverter(PropertiedObject.Property property) {
        Class<? extends PropertyConverter> converterClazz = null;
        Class currentClazz = property.getType();
        while (converterClazz == null && currentClazz != null) {
            converterClazz = typeConversionMap.get(currentClazz);
            if (converterClazz == null) {
                currentClazz = currentClazz.getSuperclass();
            }
        }
        if (converterClazz == null) {
            throw new IllegalStateException("Cannot find conversion class for property Type:" + property);
        }
        try {
            return converterClazz.getConstructor(PropertiedObject.Property.class).newInstance(property);
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot create instance of PropertyConverter:" + converterClazz, ex);
            throw new IllegalStateException("Cannot create instance of PropertyConverter::" + converterClazz);
        }
    }

}
