package au.com.melvefen.operator.numeric;

/**
 * Contains a list of the numeric operator types.
 * 
 *
 */
public enum NumericOperatorType {
	Sum,
	Sub,
	Div,
	Mult,
	Abs,
	Round,
	/**
	 * Const is not in the factory map; constants come from numeric labels.
	 */
	Const//constant operator
}
