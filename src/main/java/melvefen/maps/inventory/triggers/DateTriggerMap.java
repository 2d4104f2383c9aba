/*
 * Maps date triggers as a subclass of the trigger super map. It stores a start time of day, a
 * duration, and a start date and end date.
 */
package melvefen.maps.inventory.triggers;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DurationMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimeMapping;

import melvefen.database.inventory.triggers.DateTrigger;

public class DateTriggerMap extends AbstractSubClassMap
{

    /**
     * Each column uses the mapping class for its kind of value: time, duration or date. START_DATE
     * is stored in the column named Date, not in a start_date column, while the end date uses
     * end_date.
     */
    private ColumnPropertyMapping[] maps = { new TimeMapping(DateTrigger.Properties.START_TIME, "Start_time"),
            new DurationMapping(DateTrigger.Properties.DURATION, "duration"),
            new DateMapping(DateTrigger.Properties.START_DATE, "Date"),
            new DateMapping(DateTrigger.Properties.END_DATE, "end_date") };

    public DateTriggerMap(AbstractSuperClassMap superClassMap)
    {
        // DateTrigger.TYPE marks rows of this kind in the shared trigger table.
        super(superClassMap, DateTrigger.TYPE, DateTrigger.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings()
    {
        return maps;
    }
}
