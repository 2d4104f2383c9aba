/*
 * Builds numeric operators from text labels. A label matching a registered operator name in any
 * letter case gets a fresh instance of that class through its no-argument constructor. Any other
 * label is parsed as a double and wrapped in a constant operator. Failures are logged and return
 * null. The operator names it reports come from the type enum.
 */
package au.com.melvefen.operator.numeric;

import au.com.melvefen.operator.AbstractOperatorFactory;
import au.com.melvefen.operator.Operator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;

public class NumericOperatorFactory extends AbstractOperatorFactory {

	private List<String> ops;
	
	@SuppressWarnings("unchecked")
	private Map<String,Class> typeMap = new HashMap<String,Class>();
	
	/**
	 * Keys are lower-cased so that lookups ignore case. Const is not registered, so the label
	 * Const falls through to number parsing, which fails and returns null.
	 */
	public NumericOperatorFactory() {
		typeMap.put(NumericOperatorType.Abs.name().toLowerCase(), AbsoluteOperator.class);
		typeMap.put(NumericOperatorType.Div.name().toLowerCase(), DivisionOperator.class);
		typeMap.put(NumericOperatorType.Mult.name().toLowerCase(), MultiplicationOperator.class);
		typeMap.put(NumericOperatorType.Sum.name().toLowerCase(), SumOperator.class);
		typeMap.put(NumericOperatorType.Sub.name().toLowerCase(), SubtractOperator.class);
		typeMap.put(NumericOperatorType.Round.name().toLowerCase(), RoundOperator.class);		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected Operator makeOperatorFor(String label) {
		
		String lowerLabel = label.toLowerCase();
		
		if(typeMap.containsKey(lowerLabel)) {
			try{
				Operator op = (Operator) typeMap.get(lowerLabel).getConstructor().newInstance();
				
				return op;
			} catch (Exception ex) {
				MelveFen.LOG.error("Cannot instantiate class of " + typeMap.get(lowerLabel),ex);
				return null;
			}
		} else {
			try{
			
				// For example, "2.5" becomes a constant of 2.5, while "foo" throws and returns
				// null.
				double value = Double.parseDouble(label);
				
				NumberOperator constOp = new NumberOperator(value);
				
				return constOp;
				
			} catch(NumberFormatException ex) {
				MelveFen.LOG.error("Cannot Parse number for a constant Op",ex);
				return null;
			}
		}
	}

	@Override
	public List<String> getOperators() {
		
		// The list is built on the first call, and the same instance is returned after that, so
		// all callers share one list.
		if(ops == null) {
			ops = new ArrayList<String>();
			
			for(NumericOperatorType type : NumericOperatorType.values()) ops.add(type.name());
		}
		
		return ops;
	}
	
}
