/*
 * Operator that takes exactly one date operand and passes it through DateTimeUtils.getEndOfMonth,
 * then getEndOfDay, returning null for a null operand value.
 */
package au.com.melvefen.operator.date;

import au.com.melvefen.operator.Operator;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Date;
import java.util.List;

public class EndOfMonthOperator extends DateOperator {
	@Override
	public String getLabel() {
		return DateOperatorType.EndOfMonth.name();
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
		if ( value != null ) {
			// The result of getEndOfDay is converted to a Date with getTime before returning.
			return DateTimeUtils.getEndOfDay(DateTimeUtils.getEndOfMonth(value)).getTime();
		}

		return null;
	}
}
