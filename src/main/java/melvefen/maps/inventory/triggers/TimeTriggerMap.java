/*
 * Stores time-window triggers under the parent map as a start time, a duration, and one boolean
 * column for each weekday and each month. The array holds twenty-one mappings: two for the window,
 * seven day flags and twelve month flags. Each flag property is paired with a column named after
 * it.
 */
package melvefen.maps.inventory.triggers;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DurationMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimeMapping;

import melvefen.database.inventory.triggers.TimeTrigger;

public class TimeTriggerMap extends AbstractSubClassMap {
	
    /**
     * Column names are passed exactly as written, including the capital in Start_time and the
     * Febuary spelling. The FEBUARY property constant uses that same spelling.
     */
    private ColumnPropertyMapping[] maps = {
    		new TimeMapping(TimeTrigger.Properties.START_TIME,"Start_time"),
    		new DurationMapping(TimeTrigger.Properties.DURATION, "duration"),
    		
    		new BooleanMapping(TimeTrigger.Properties.MONDAY, 	  "Monday"),
			new BooleanMapping(TimeTrigger.Properties.TUESDAY, 	  "Tuesday"),
			new BooleanMapping(TimeTrigger.Properties.WEDNESDAY,  "Wednesday"),
			new BooleanMapping(TimeTrigger.Properties.THURSDAY,   "Thursday"),
			new BooleanMapping(TimeTrigger.Properties.FRIDAY,     "Friday"),
			new BooleanMapping(TimeTrigger.Properties.SATURDAY,   "Saturday"),
			new BooleanMapping(TimeTrigger.Properties.SUNDAY,     "Sunday"),
			
			new BooleanMapping(TimeTrigger.Properties.JANUARY,	 "January"),
			new BooleanMapping(TimeTrigger.Properties.FEBUARY,	 "Febuary"),
			new BooleanMapping(TimeTrigger.Properties.MARCH,	 "March"),
			new BooleanMapping(TimeTrigger.Properties.APRIL,	 "April"),
			new BooleanMapping(TimeTrigger.Properties.MAY,		 "May"),
			new BooleanMapping(TimeTrigger.Properties.JUNE,		 "June"),
			new BooleanMapping(TimeTrigger.Properties.JULY,		 "July"),
			new BooleanMapping(TimeTrigger.Properties.AUGUST,	 "August"),
			new BooleanMapping(TimeTrigger.Properties.SEPTEMBER, "September"),
			new BooleanMapping(TimeTrigger.Properties.OCTOBER,   "October"),
			new BooleanMapping(TimeTrigger.Properties.NOVEMBER,  "November"),
			new BooleanMapping(TimeTrigger.Properties.DECEMBER,  "December")

	};

    /**
     * Hands the parent map, TYPE key and class to AbstractSubClassMap. The maps array is filled in
     * after this call returns.
     */
    public TimeTriggerMap(AbstractSuperClassMap superClassMap) {
        super(superClassMap, TimeTrigger.TYPE, TimeTrigger.class);
    }

    /**
     * Returns the full 21-entry array in declaration order: start time, duration, Monday to
     * Sunday, then January to December.
     */
    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return maps;
    }
}
