/*
 * Each period pairs a Calendar field with an amount of that field, so Week is 7 on DAY_OF_MONTH
 * and Quarter is 3 on MONTH. register is built from all seven constants by
 * PersistentEnumeration.buildRegister.
 */
package melvefen.database.inventory.coupon;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Calendar;
import java.util.Map;

/**
 * Represents the periods of time to which a coupon is applied.
 */
public enum PeriodUnit
{
    Day(Calendar.DAY_OF_MONTH, 1),
    Hour(Calendar.HOUR, 1),
    Week(Calendar.DAY_OF_MONTH, 7),
    Fortnight(Calendar.DAY_OF_MONTH, 14),
    Month(Calendar.MONTH, 1),
    Quarter(Calendar.MONTH, 3),
    Year(Calendar.YEAR, 1);

    public static final Map<String, PeriodUnit> register = PersistentEnumeration.buildRegister(values());

    private final int calField;
    private final int rollValue;

    PeriodUnit(int calField, int rollValue)
    {
        this.calField = calField;
        this.rollValue = rollValue;
    }

    public final int getCalendarField()
    {
        return calField;
    }

    public final int getRollValue()
    {
        return rollValue;
    }
}
