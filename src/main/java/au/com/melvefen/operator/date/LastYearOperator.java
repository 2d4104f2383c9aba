/*
 * Operator that takes exactly one date operand and returns that date moved back one calendar year,
 * or null when the operand yields null.
 */
package au.com.melvefen.operator.date;

import au.com.melvefen.operator.Operator;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LastYearOperator extends DateOperator {
    @Override
    public String getLabel() {
        return DateOperatorType.LastYear.name();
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
        Date value = (Date) operands.get(0).getValue();
        if (value != null) {
            // Calendar.getInstance uses the default time zone and locale.
            Calendar cal = Calendar.getInstance();
            cal.setTime(value);
            // Calendar.add clamps the day of month, so 29 Feb 2024 becomes 28 Feb 2023.
            cal.add(Calendar.YEAR, -1);
            return cal.getTime();
        }

        return null;
    }
}
