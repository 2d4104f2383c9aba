/*
 * Maps EventLogRecord rows of system_log: a type and message, separate date and time columns, and
 * cached foreign keys to the terminal, user, trading day and shift. TABLE_NAME feeds both the
 * constructor and GET_ALL_TYPES, so renaming it changes both.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimeMapping;

import melvefen.database.finance.Shift;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.EventLogRecord;
import melvefen.database.misc.TradingDay;
import melvefen.database.users.User;

public class EventLogRecordMap extends AbstractQueryableColumnClassMap {

    public EventLogRecordMap() {
        // TABLE_NAME is a compile-time constant, so using it here before its declaration is legal
        // and it already holds its value.
        super(TABLE_NAME, EventLogRecord.class);
    }

    public static final String TABLE_NAME = "system_log";

    /**
     * Returns each distinct type once. For example, three rows typed LOGIN, LOGIN and VOID give
     * two result rows.
     */
    public static final String GET_ALL_TYPES = "SELECT type FROM " + TABLE_NAME + " GROUP BY type";

    /**
     * The TYPE and MESSAGE entries pass no column name, unlike every other property entry in the
     * package. Terminal, trading day and shift are collapseOnSerialize, but user is not.
     */
    private final ColumnPropertyMapping[] mappings = {
            new IDMapping(),
            new InstanceVarMapping(EventLogRecord.Properties.TYPE),
            new InstanceVarMapping(EventLogRecord.Properties.MESSAGE),
            new DateMapping(EventLogRecord.Properties.EVENT_DATE, "event_date"),
            new TimeMapping(EventLogRecord.Properties.EVENT_TIME, "event_time"),
            new ReferenceMapping(EventLogRecord.Properties.TERMINAL, "FK_config_terminal",   new CachedFKReference(Terminal.class).collapseOnSerialize(true)),
            new ReferenceMapping(EventLogRecord.Properties.USER, "FK_config_user", new CachedFKReference(User.class)),
            new ReferenceMapping(EventLogRecord.Properties.TRADING_DAY, "FK_finance_trading_day", new CachedFKReference(TradingDay.class).collapseOnSerialize(true)),
            new ReferenceMapping(EventLogRecord.Properties.SHIFT, "FK_finance_shift", new CachedFKReference(Shift.class).collapseOnSerialize(true))
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return mappings;
    }
}
