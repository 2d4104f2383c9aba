/*
 * Subtracts the second of exactly two operands from the first as doubles, giving NaN when either
 * value is null.
 */
package au.com.melvefen.operator.numeric;

import au.com.melvefen.operator.Operator;

import java.util.List;

public class SubtractOperator extends NumericOperator {
	
	@Override
	public String getLabel() {
		return NumericOperatorType.Sub.name();
	}

	@Override
	public int getMaxOperands() {
		return 2;
	}

	@Override
	public int getMinOperands() {
		return 2;
	}
	
	@Override
	protected Number performOperation(List<Operator<?>> operands) {
		Number first = ((Number)operands.get(0).getValue());
		Number second = ((Number)operands.get(1).getValue());
		
		if(first == null|| second == null) return Double.NaN;
		
		// A NaN operand carries through the subtraction; for example, 7 - NaN gives NaN.
		return new Double(first.doubleValue()
				-second.doubleValue());
	}
	
}
