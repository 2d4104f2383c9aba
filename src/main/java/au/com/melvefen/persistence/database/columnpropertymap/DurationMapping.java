/*
 * Maps a Long count of milliseconds to an SQL time column, converting through DateTimeUtils on
 * write and on field assignment. Reading a row shifts the driver's Time by the default time zone's
 * raw offset and returns a Long. setObjectFieldFromDBValue then accepts either that Long or a
 * Time.
 */
package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.sql.SQL;
import au.com.melvefen.util.DateTimeUtils;

import java.sql.ResultSet;
import java.sql.Time;
import java.util.Calendar;

/**
 * SQL => time
 * Java Type => Long
 *
 * The java type is the number of milliseconds regarded as a span of time.
 */
public class DurationMapping extends InstanceVarMapping {

    public DurationMapping(PropertiedObject.Property name, String colName) {
        super(name, colName);
    }

    @Override
    public Object getDBValueFromSnapshot(PersistentObjectSnapshot snapshot) throws Exception {
        // The snapshot value must be a Long or null, and null writes SQL NULL.
        Long duration = (Long) super.getDBValueFromSnapshot(snapshot);

        if (duration == null)
            return null;
        else
            return DateTimeUtils.longDurationToTime(duration);
    }

    @Override
    public void setObjectFieldFromDBValue(PersistentObjectI owner, Object dbValue) throws Exception {
        if (dbValue == null) {
            super.setObjectFieldFromDBValue(owner, null);
            return;
        }

        // A Time is converted with DateTimeUtils, while a Long, such as the one returned by
        // getFromResultSet, is stored unchanged. Any other type is rejected.
        if (dbValue instanceof java.sql.Time) {
            Time time = (Time) dbValue;
            Long transformedValue = DateTimeUtils.timeDurationToLong(time);
            super.setObjectFieldFromDBValue(owner, transformedValue);
        }
        else if (dbValue instanceof Long) {
            super.setObjectFieldFromDBValue(owner, dbValue);
        }
        else
            throw new IllegalArgumentException("Expected sql time value but got : " + dbValue.getClass());
    }

    @Override
    public Object getFromResultSet(ResultSet rs) throws Exception {
        String colName = null;
        if (SQL.supportsTableNameColumnSelection() && getTable() != null)
            colName = getTable() + "." + getCol();
        else
            colName = getCol();

        if (rs.getObject(colName) != null) {
            Object obj = rs.getObject(colName);
            if (obj instanceof java.sql.Time) {
                // The raw offset ignores daylight saving, so only the zone's standard offset is
                // added. For example, a getTime() of -27,000,000 plus an offset of 36,000,000
                // gives 9,000,000 ms, which is 2.5 hours.
                Long timeInMilli = ((Time) obj).getTime() + Calendar.getInstance().getTimeZone().getRawOffset();
                // A stored value of 0:00:00 is returned as a duration of 24 hours
                // (86,400,000 ms), because 0 is the symbol for "no value".
                if (timeInMilli < 1000)
                    return new Long(86400000);
                else
                    return timeInMilli;
            }
        }
        // Both SQL NULL and a column object that is not a Time yield null.
        return null;
    }
}
