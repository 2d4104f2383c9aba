/*
 * Rounds the first operand to the number of decimal places given by the second, using MathsUtils;
 * a null first value yields null.
 */
package au.com.melvefen.operator.numeric;

import au.com.melvefen.operator.Operator;
import au.com.melvefen.util.MathsUtils;

import java.util.List;

public class RoundOperator extends NumericOperator {

	@Override
	public String getLabel() {
		return NumericOperatorType.Round.name();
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
		Object value = operands.get(0).getValue();
		
		if(value==null) return null;
		// The place count is truncated to an int, so a second operand of 2.9 rounds to 2 places.
		return MathsUtils.roundDoubleToDecPlaces(((Number)value).doubleValue(), ((Number)operands.get(1).getValue()).intValue()); 
	}

}
