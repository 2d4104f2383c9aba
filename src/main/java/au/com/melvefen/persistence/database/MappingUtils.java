/*
 * Static helpers that scan mapping arrays in order for the first entry whose property equals the
 * given one, returning its column, a copy of its list prototype, a new reference or its metadata.
 * Missing columns, lists and references raise IllegalArgumentException, while missing metadata
 * gives null. A lenient equality test compares persisted values while tolerating small numeric and
 * time differences.
 */
package au.com.melvefen.persistence.database;

import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.util.MathsUtils;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.time.DateUtils;

public class MappingUtils
{
	
    /**
     * Get the db column for a property of a class.
     */
    public static String getColForProperty(PropertiedObject.Property property, ColumnPropertyMapping[] columnMaps) throws IllegalArgumentException
    {
        String col = null;
        ColumnPropertyMapping map;
        // The first matching mapping wins; if its column is null, the loop has still stopped and
        // the exception below is thrown.
        for (int i = 0; i < columnMaps.length; i++) {
            map = columnMaps[i];
            if (map.getProperty().equals(property)) {
                col = map.getCol();
                break;
            }
        }
        if (col == null) {
            throw new IllegalArgumentException("Cannot find column for property "+property+" in class "+property.getOwner());
        }
        return col;
    }


    /**
	 * Checks for equality between 2 objects for persistence, tolerating small numeric and date precision differences.
	 */
	public static boolean equalsNullSafe(Object object1, Object object2)
	{
		boolean equals;
		
		if (object1 == null && object2 == null)
		{
			equals = true;
		}
		else if (object1 == null || object2 == null)
		{
			equals = false;
		}
		else if (object1 instanceof Number && object2 instanceof Number && object1.equals(object2) == false)
		{
			double number1 = ((Number)object1).doubleValue();
			double number2 = ((Number)object2).doubleValue();
			
			equals = MathsUtils.approxEquals(number1, number2);
		}
		else if (object1 instanceof Timestamp && object2 instanceof Timestamp)
		{
			Timestamp timestamp1 = (Timestamp)object1;
			Timestamp timestamp2 = (Timestamp)object2;

			Date truncated1 = DateUtils.truncate(timestamp1, Calendar.MINUTE);
			Date truncated2 = DateUtils.truncate(timestamp2, Calendar.MINUTE);
			
			equals = truncated1.equals(truncated2);
		}
		else if (object1 instanceof Date && object2 instanceof Date && object1.equals(object2) == false)
		{
			//check that the string version of the date is the same
			equals = object1.toString().equals(object2.toString());
		}
		else
		{
			equals = object1.equals(object2);
		}
		
		return equals;
	}

    public static PersistentList createList(PropertiedObject.Property property, ListMapping[] mappings) throws Exception
    {
        ListMapping mapping = null;
        for (int i = 0; i < mappings.length; i++)
        {
            if (mappings[i].getProperty().equals(property))
            {
                mapping = mappings[i];
                break;
            }
        }
        if(mapping == null )
        {
            throw new IllegalArgumentException("Cannot find mapping for " + property);
        }
        // Cloning the prototype gives each caller a separate list rather than the shared
        // prototype.
        PersistentList toReturn = (PersistentList)mapping.getPrototype().clone();
        return toReturn;
    }
    
    public static Reference createReference(PropertiedObject.Property property, ColumnPropertyMapping[] mappings) throws Exception
    {
         ReferenceMapping mapping = null;
        for (int i = 0; i < mappings.length; i++)
        {
            // Only ReferenceMapping entries are considered, so a plain column mapping for the same
            // property is skipped.
            if (mappings[i] instanceof ReferenceMapping && mappings[i].getProperty().equals(property))
            {
                mapping = (ReferenceMapping)mappings[i];
                break;
            }
        }
        if(mapping == null )
        {
            throw new IllegalArgumentException("Cannot find reference mapping for " + property);
        }
        
        return mapping.createReference();
    }
    
    /**
     * Unlike getColForProperty, returns null when no mapping matches instead of throwing.
     */
    public static Map<String, ?> getMetadataForProperty(PropertiedObject.Property property, ColumnPropertyMapping[] columnMaps) throws IllegalArgumentException
    {
        Map<String, ?> metadata = null;
        ColumnPropertyMapping map;
        for (int i = 0; i < columnMaps.length; i++) {
            map = columnMaps[i];
            if (map.getProperty().equals(property)) {
                metadata = map.getMetadata();
                break;
            }
        }

        return metadata;
    }
}
