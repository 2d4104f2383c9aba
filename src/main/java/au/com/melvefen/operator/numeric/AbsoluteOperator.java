/*
 * Takes exactly one operand and returns the absolute value of its numeric value as a double, so an
 * operand of -3 gives 3.0.
 */
package au.com.melvefen.operator.numeric;

import au.com.melvefen.operator.Operator;

import java.util.List;

public class AbsoluteOperator extends NumericOperator {

	@Override
	public String getLabel() {
		return NumericOperatorType.Abs.name();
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
	protected Number performOperation(List<Operator<?>> operands) {
		
		return Math.abs(((Number)operands.get(0).getValue()).doubleValue());
	}
}
