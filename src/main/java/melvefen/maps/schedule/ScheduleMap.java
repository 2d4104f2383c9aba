/*
 * Maps Schedule objects onto the config_scheduled_task table, pairing label, recurrence, task and
 * system state with columns and storing DATA through a SerializableMapping.
 */
package melvefen.maps.schedule;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.SerializableMapping;

import melvefen.database.schedule.Schedule;

public class ScheduleMap extends AbstractQueryableColumnClassMap {

    /**
     * Built per instance as a field initializer, which Java runs after the superclass constructor
     * returns. mappingsSetup is therefore read only once the AbstractQueryableColumnClassMap
     * constructor has finished.
     */
    private ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
            new IDMapping()
            , new InstanceVarMapping(Schedule.Properties.LABEL, "label")
            , new InstanceVarMapping(Schedule.Properties.RECURRENCE, "recurrence")
            , new InstanceVarMapping(Schedule.Properties.TASK, "task")
            , EnumMapping.getSystemStateMapping(Schedule.Properties.SYSTEM_STATE, mappingsSetup)
            , new SerializableMapping(Schedule.Properties.DATA, "data")
    };

    public ScheduleMap() {
        super("config_scheduled_task", Schedule.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
