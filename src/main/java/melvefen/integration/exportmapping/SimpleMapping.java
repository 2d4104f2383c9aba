package melvefen.integration.exportmapping;

import au.com.melvefen.persistence.PropertiedObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Maps a single entry type(object) to one line of the output file
 * ie, an Employee object to be mapped over multiple fitlds on the one line
 */
public abstract class SimpleMapping extends ImportExportMapping {

    /* Constructor
     * @param businessObjects the data to be exported
     * @param shouldInitMapping whether initMapping should be called. Mapping can be initialized as the mapping classes use method objects which can only be initialized once the methods have been initialised in the base class
     *
     */
    public SimpleMapping(List businessObjects, boolean shouldInitMapping) {
        // The super constructor may call initMapping() before businessObjects is assigned here.
        super(shouldInitMapping);
        this.businessObjects = businessObjects;
    }

    public SimpleMapping(List businessObjects) {
        super(true);
        this.businessObjects = businessObjects;
    }

    /**
     * returns the header for this format
     * This default implementations returns a List where each entry is equal to the field label
     * @return List
     */
    public List<String> getHeader() {

        List<String> header = new ArrayList<String>(getTemplate().getFieldsNumber());
        for (int i = 0; i < getTemplate().getFieldsNumber(); i++) {
            // Unmapped fields get an empty label so header positions still line up with the line
            // entries.
            if (entryMap.get(getTemplate().getField(i)) != null) {
                header.add(i, getTemplate().getField(i).toString());
            } else {
                header.add(i, new String(""));
            }
        }
        return header;
    }


    /**
     * Overrides must still create entryMap, as the addMapping methods write into it. Setting
     * initialized here lets a mapping built with shouldInitMapping false become usable by calling
     * initMapping() later.
     */
    protected void initMapping() {
        entryMap = new HashMap();
        initialized = true;
    }

    /* Iterator Methods */
    public Object next() {
        // Each call yields one line for the next business object; after the last it throws
        // NoSuchElementException.
        if (index >= businessObjects.size())
            throw new NoSuchElementException();
        return getLineEntry(entryMap, businessObjects.get(index++));
    }


    public boolean hasNext() {
        return index < businessObjects.size();
    }

    /**
     * returns the number of the lines in the import/export business object list
     */
    public int size() {
        // Counts business objects, not output lines.
        return businessObjects.size();
    }

    /**
     * Add a mapping for a field to a property on the object containing the data
     * @param field
     * @param property
     */
    public void addMapping(ExportTemplate.Field field, PropertiedObject.Property property) {
        addMapping(entryMap, field, property);
    }

    /**
     * Add a mappings for a field to a method on the object containing the data
     * @param field
     * @param m
     */
    public void addMapping(ExportTemplate.Field field, Method m) {
        addMapping(entryMap, field, m);
    }

    /**
     * Add a mapping for a field to a literal
     * @param field
     * @param s
     */
    public void addMapping(ExportTemplate.Field field, String s) {
        super.addMapping(entryMap, field, s);
    }

    protected Map getMapping() {
        return entryMap;
    }

    /**
     * No initializer: one would run after the super constructor and discard the map created by
     * initMapping().
     */
    protected Map entryMap;
    protected List businessObjects;
    /**
     * Position of the next unread business object; it is never reset, so the list can be walked
     * once.
     */
    protected int index = 0;
}
