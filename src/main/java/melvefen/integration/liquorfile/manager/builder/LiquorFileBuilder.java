/*
 * Shared template for turning one CSV row into a persisted pricebook object. A subclass supplies
 * the property-to-column map, a way to create a new object, and its class. parseCSV finds the
 * stored object (by default through the mapped ID column) or creates one, copies every mapped
 * property except ID from the row after converting the text, and saves it. Properties whose type
 * is a persistent object are resolved by looking up the linked record by ID; other types go
 * through the static converter table or stay as trimmed strings.
 */
package melvefen.integration.liquorfile.manager.builder;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.SyncPersistentObjectSnapshot;
import au.com.melvefen.persistence.synchronisation.Converter;
import au.com.melvefen.persistence.synchronisation.PersistenceSyncReceiver;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.integration.csv.CsvIterator;

public abstract class LiquorFileBuilder<T extends PersistentObject & Saveable> {

    /**
     * Built once in the constructor from the subclass's buildMappings, which therefore runs before
     * any subclass field initialisers.
     */
    private Map<PropertiedObject.Property, String> propertiesToColumns;
    /**
     * Keyed by the property's declared type; a type with no entry keeps the trimmed string. This
     * table is shared by every builder.
     */
    private static final Map<Class, Converter> converters = new HashMap<Class, Converter>() {
        {
            put(Long.class, new StringToLongConverter());
            put(Integer.class, new StringToIntegerConverter());
            put(Double.class, new StringToDoubleConverter());
            put(Price.class, new StringToPriceConverter());
        }
    };

    /**
     * Reset at the start of each parseCSV and set only when the row matched a stored object, which
     * chooses save() over doNewObjectSave.
     */
    private boolean objectIDExistsInDB;

    public LiquorFileBuilder() {
        this.propertiesToColumns = buildMappings();
    }

    public void parseCSV(CsvIterator it) {
        objectIDExistsInDB = false;
        T toCreate = getObjectToBuild(it);
        for (PropertiedObject.Property prop : toCreate.getProperties()) {
            // Only properties that also have a column are set, so unmapped ones keep their current
            // or default value; ID is skipped because it was already used to find or create the
            // object.
            if (propertiesToColumns.containsKey(prop) && !prop.equals(PersistentObject.Properties.ID)) {
                toCreate.setPropertyValue(prop, getObject(it.get(getColumnFromMap(prop)), prop));
            }
        }
        if (objectIDExistsInDB) {
            ((Saveable) toCreate).save();
        } else {
            doNewObjectSave(toCreate);
        }
    }

    /**
     * By Default we only look at persistence ID.
     */
    protected T getObjectToBuild(CsvIterator it) {
        // The ID column goes through the Long converter, so an empty ID cell becomes 0 and is
        // looked up as ID 0.
        return getObjectGivenID(getID(it.get(getColumnFromMap(PersistentObject.Properties.ID))));
    }

    protected Object getObject(String valueOfObject, PropertiedObject.Property prop) {
        // Search via ID and return possible null object
        if (checkPropIsFKLink(prop)) {
            return getFKLinkObject(valueOfObject, prop);
        }
        // Do a simple type conversion.
        return convertIfNecessary(valueOfObject, prop);
    }

    protected long getID(String stringOfIDValue) {
        return (Long) getObject(stringOfIDValue, PersistentObject.Properties.ID);
    }

    private Object convertIfNecessary(String string, PropertiedObject.Property prop) {
        return convertIfNecessary(string, prop, prop.getObjectType());
    }

    private Object convertIfNecessary(String string, PropertiedObject.Property prop, Class toGetConvertorFor) {
        //Determines the type from toGetConvertorFor and returns a converted value or just the string.
        Converter propConvertor = converters.get(toGetConvertorFor);
        // Values are trimmed first. For a Long property, 42 gives 42L and an empty cell gives 0L;
        // for a Price property, 12.5 gives Price(12.5, 0.01); text such as 4x logs a warning and
        // returns null.
        string = StringUtils.trimCustom(string);
        try {
            return propConvertor != null ? propConvertor.convert(string, prop, null) : string;
        } catch (NumberFormatException ex) {
            MelveFen.LOG.warn(" Issue Converting String=\"" + string + "\" into " + toGetConvertorFor + " For Property " + prop.getName() + " ##Exception## " + "java.lang.NumberFormatException");
        }
        return null;
    }

    private Object getFKLinkObject(String idOfLinkedObject, PropertiedObject.Property prop) {
        Object toReturn = null;
        if (!StringUtils.isEmpty(idOfLinkedObject)) {
            //Convert the IDOfLinkedObject into a Long ID.
            Long toSearchOn = (Long) convertIfNecessary(idOfLinkedObject, prop, Long.class);
            // An empty cell leaves the link null without any lookup; otherwise the text is parsed
            // as a Long and the linked record is fetched by ID, so linked records need to be
            // stored before this row is parsed.
            toReturn = PersistenceManager.getByID(toSearchOn, prop.getObjectType());
        }
        return toReturn;
    }

    private boolean checkPropIsFKLink(PropertiedObject.Property prop) {
        // A property counts as a link when its type is PersistentObject or a subclass of it.
        return (PersistentObject.class.isAssignableFrom(prop.getObjectType()));
    }

    /***
     * By default we look up PriceBookObject By ID
     */
    private T getObjectGivenID(long id) {
        T toCreate;
        // Only a found object sets the flag; a miss creates a new object carrying the CSV ID.
        toCreate = (T) PersistenceManager.getByID(id, getObjectToBuildType());
        if (toCreate != null) {
            objectIDExistsInDB = true;
            return toCreate;
        }
        toCreate = createObject(id);
        return toCreate;
    }

    private void doNewObjectSave(T toSave) {
        try {
            // New objects are stored as a snapshot through PersistenceSyncReceiver.saveOrUpdate;
            // any exception is logged and that row is not saved.
            PersistenceSyncReceiver.getInstance().saveOrUpdate(new SyncPersistentObjectSnapshot(toSave.getSnapshot()));
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot handle new Pricebook thing:", ex);
        }
    }

    protected String getColumnFromMap(PropertiedObject.Property prop) {
        return propertiesToColumns.get(prop);
    }

    protected void setObjectIDExistsInDB(boolean value) {
        this.objectIDExistsInDB = value;
    }

    protected Map<PropertiedObject.Property, String> getPropertiesToColumns() {
        return propertiesToColumns;
    }


    /*
    Abstract methods for general functionailty.
     */
    protected abstract T createObject(long id);

    //Get the Class Type of Object being constructed.
    protected abstract Class getObjectToBuildType();

    protected abstract Map<PropertiedObject.Property, String> buildMappings();

    /**
     * Base for the string converters; getType reports String as the type handled.
     */
    private static abstract class StringConvertor implements Converter {
        @Override
        public Class getType() {
            return String.class;
        }
    }

    private static class StringToLongConverter extends StringConvertor {

        private final static Integer ZERO = 0;

        public Object convert(Object value, PropertiedObject.Property property, PersistentObjectI owner) {
            return !StringUtils.isEmpty((String) value) ? Long.parseLong((String) value) : ZERO.longValue();
        }
    }

    private static class StringToIntegerConverter extends StringConvertor {

        private final static Integer ZERO = 0;

        public Object convert(Object value, PropertiedObject.Property property, PersistentObjectI owner) {
            return !StringUtils.isEmpty((String) value) ? Integer.parseInt((String) value) : ZERO.intValue();
        }
    }

    private static class StringToDoubleConverter extends StringConvertor {

        private final static Double ZERO = 0.0;

        public Object convert(Object value, PropertiedObject.Property property, PersistentObjectI owner) {
            return !StringUtils.isEmpty((String) value) ? Double.parseDouble((String) value) : ZERO.doubleValue();
        }
    }

    private static class StringToPriceConverter extends StringConvertor {

        public Object convert(Object value, PropertiedObject.Property property, PersistentObjectI owner) {
            return !StringUtils.isEmpty((String) value) ? new Price(Double.parseDouble((String) value), 0.01) : Price.ZERO_DOLLAR;
        }
    }

}
