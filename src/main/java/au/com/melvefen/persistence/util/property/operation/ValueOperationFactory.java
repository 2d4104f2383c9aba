/*
 * Builds a new ValueOperation for an OperationType from a static type-to-class table, making one
 * instance by reflection on each call.
 */
package au.com.melvefen.persistence.util.property.operation;

import java.util.HashMap;
import java.util.Map;

import melvefen.MelveFen;

public class ValueOperationFactory
{

    /**
     * Each of the eight OperationType values has an entry here; DayOfMonth maps to
     * DateOfYearifyOperation.
     */
    private static final Map<OperationType, Class<? extends ValueOperation>> map = new HashMap<OperationType, Class<? extends ValueOperation>>();

    static
    {
        map.put(OperationType.NoOp, NoOpOperation.class);
        map.put(OperationType.Week, WeekifyOperation.class);
        map.put(OperationType.Month, MonthifyOperation.class);
        map.put(OperationType.DayOfMonth, DateOfYearifyOperation.class);
        map.put(OperationType.Price, PriceifyOperation.class);
        map.put(OperationType.Integer, IntegerifyOperation.class);
        map.put(OperationType.Double, DoublifyOperation.class);
        map.put(OperationType.Date, DateifyOperation.class);
    }

    private ValueOperationFactory()
    {
    }

    public static ValueOperation createOperationFor(OperationType opType)
    {
        // A missing entry, including for a null type, raises IllegalArgumentException.
        Class<? extends ValueOperation> clazz = map.get(opType);
        if (clazz == null)
        {
            throw new IllegalArgumentException("I don't know about this Operation Type!" + opType);
        }
        try
        {
            // Needs an accessible no-argument constructor; if instantiation fails, the error is
            // logged and null is returned, so callers of findOperation can receive null.
            return clazz.newInstance();
        }
        catch (InstantiationException ex)
        {
            MelveFen.LOG.error("Cannot instantiate operation:", ex);
        }
        catch (IllegalAccessException ex)
        {
            MelveFen.LOG.error("Cannot instantiate operation:", ex);
        }
        return null;
    }
}
