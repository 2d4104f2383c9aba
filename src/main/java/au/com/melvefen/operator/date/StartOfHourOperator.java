/*
 * Operator that takes exactly one date operand and returns DateTimeUtils.getStartOfHour of it, or
 * null when the operand yields null.
 */
package au.com.melvefen.operator.date;

import au.com.melvefen.operator.Operator;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Date;
import java.util.List;

public class StartOfHourOperator extends DateOperator {
    @Override
    public String getLabel() {
        return DateOperatorType.StartOfHour.name();
    }

    @Override
    public int getMaxOperands() {
        return 1;
    }

    @Override
    public int getMinOperands() {
        return 1;
    }

    @Override
    protected Date performOperation(List<Operator<?>> operands) {
        // Needs an operand at index 0; when none is written, the factory adds a default date such
        // as relativeDate.
        Date value = (Date) operands.get(0).getValue();
        if ( value != null ) {
            return DateTimeUtils.getStartOfHour(value);
        }

        return null;
    }
}
