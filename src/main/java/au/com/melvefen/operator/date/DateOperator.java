/*
 * Base for operators that yield a Date; checkValue returns the computed date unchanged, null
 * included.
 */
package au.com.melvefen.operator.date;

import au.com.melvefen.operator.AbstractOperator;

import java.util.Date;

public abstract class DateOperator extends AbstractOperator<Date> {
	@Override
	protected Date checkValue(Date value) {
		return value;
	}
}
