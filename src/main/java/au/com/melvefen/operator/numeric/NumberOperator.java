/*
 * Constant leaf operator that takes no operands and always yields the double it was built with,
 * ignoring the operand list.
 */
package au.com.melvefen.operator.numeric;

import au.com.melvefen.operator.Operator;

import java.util.List;

public class NumberOperator extends NumericOperator {
	
	private final Double myValue;
	
	public NumberOperator(double value) {
		// The double is autoboxed into the Double field once.
		myValue = value;
	}

	@Override
	public String getLabel() {
		return NumericOperatorType.Const.name();
	}

	@Override
	public int getMaxOperands() {
		return 0;
	}

	@Override
	public int getMinOperands() {
		return 0;
	}

	@Override
	protected Number performOperation(List<Operator<?>> operands) {
		return myValue;
	}
	
}
