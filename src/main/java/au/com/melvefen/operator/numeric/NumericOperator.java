package au.com.melvefen.operator.numeric;

import au.com.melvefen.operator.AbstractOperator;

/**
 * All operators defined for this package should produce numeric values, and take as input @link {@link Number} values
 *
 */
public abstract class NumericOperator extends AbstractOperator<Number> {

	@Override
	protected Number checkValue(Number value) {
		// Maps a null value to NaN; any non-null number passes through unchanged.
		if(value == null) return Double.NaN;
		else return value;
	}
	
}
