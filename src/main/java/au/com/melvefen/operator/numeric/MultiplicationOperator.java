/*
 * Multiplies the values of all operands, of which there must be at least two, in list order as
 * doubles.
 */
package au.com.melvefen.operator.numeric;

import au.com.melvefen.operator.Operator;

import java.util.List;

public class MultiplicationOperator extends NumericOperator {
	
	@Override
	public String getLabel() {
		return NumericOperatorType.Mult.name();
	}

	@Override
	public int getMaxOperands() {
		return -1;
	}

	@Override
	public int getMinOperands() {
		return 2;
	}

	@Override
	protected Number performOperation(List<Operator<?>> operands) {
		
		// The tally starts from the first operand rather than from 1; for operands 2, 3, 4 it goes
		// 2, 6, 24.
		double tally = ((Number)operands.get(0).getValue()).doubleValue();
		
		for(int i = 1;i<operands.size();i++) tally *= ((Number)operands.get(i).getValue()).doubleValue();
	
		return tally;
	}

}
