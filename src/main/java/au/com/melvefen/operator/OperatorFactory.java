package au.com.melvefen.operator;

import java.util.List;

/**
 * Converts between operator trees and their bracketed string form. getOperators lists the operator
 * names this factory knows.
 */
public interface OperatorFactory {

	/**
	 * We assume A String Format to get to an operator.
	 *
	 * @param operationString
	 */
	public Operator createOperator(String operationString);

	/**
	 * We need to have a method capable of converting an Operator into a string value.
	 *
	 * @param op
	 * @return
	 */
	public String convertToString(Operator op);

    /**
     * Get the String Names of the Operators.
     * @return
     */
    public List<String> getOperators();

}
