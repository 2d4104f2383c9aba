/*
 * Divides the first of exactly two operands by the second as doubles. Returns NaN when either
 * value is null or NaN, or when the divisor is zero.
 */
package au.com.melvefen.operator.numeric;

import au.com.melvefen.operator.Operator;

import java.util.List;

/**
 * Divides the first number by the second number.
 *
 */
public class DivisionOperator extends NumericOperator {

	@Override
	protected Number performOperation(List<Operator<?>> operands) {
		
		Number denominator = ((Number)operands.get(1).getValue());
		
		// The divisor is checked first, so a missing or zero divisor gives NaN rather than an
		// infinity; for example, 5 / 0 yields NaN, not Infinity.
		if(denominator == null || Double.isNaN(denominator.doubleValue()) || denominator.doubleValue() == 0)
			return Double.NaN;
		
		Number numerator = ((Number)operands.get(0).getValue());
		
		if(numerator == null || Double.isNaN(numerator.doubleValue())) 
			return Double.NaN;
		
		return numerator.doubleValue() / denominator.doubleValue();
	}
	
	@Override
	public String getLabel() {
		return NumericOperatorType.Div.name();
		}
	@Override
    public int getMaxOperands() {
		return 2;
	}

	@Override
    public int getMinOperands() {
		return 2;
	}
}
