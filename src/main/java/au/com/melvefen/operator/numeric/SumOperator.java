/*
 * Adds the values of one or more operands as doubles.
 */
package au.com.melvefen.operator.numeric;

import au.com.melvefen.operator.Operator;

import java.util.List;

public class SumOperator extends NumericOperator {

	@Override
	public String getLabel() {
		return NumericOperatorType.Sum.name();
	}

	@Override
	public int getMaxOperands() {
		return -1;
	}

	@Override
	public int getMinOperands() {
		return 1;
	}

	@Override
	protected Number performOperation(List<Operator<?>> operands) {
		double tally = 0;//0 is the identiy for the sum operator
		
		for(Operator nextOp : operands) {
			Number next = ((Number)nextOp.getValue());
	
			// Null and NaN values are skipped rather than spoiling the result, so 1, null, NaN, 2
			// sums to 3.0, and input where every value is skipped gives 0.0.
			if (next != null && !Double.isNaN(next.doubleValue()))
				tally += next.doubleValue();
		}
		
		return tally;
	}

}
