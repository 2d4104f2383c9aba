/*
 * Base for operators that keep an ordered list of child operators. getValue hands that list to the
 * subclass's performOperation and then passes the result through checkValue before returning it.
 */
package au.com.melvefen.operator;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractOperator<T> implements Operator<T>
{
	private List<Operator<?>> operands = new ArrayList();

	protected abstract T checkValue(T value);

	@Override
	public T getValue()
	{
		T value = performOperation(operands);

		return checkValue(value);
	}

	@Override
	public boolean isValid()
	{
		boolean fine = true;

		// We check the operand counts.
		if ( getMinOperands() >= 0 && operands.size() < getMinOperands() ) {
			fine = false;
		}
		if ( fine && getMaxOperands() >= 0 && operands.size() > getMaxOperands() ) {
			fine = false;
		}

		return fine;
	}

	protected abstract T performOperation(List<Operator<?>> operands);

	@Override
	public List<Operator> getOperands()
	{
		// Callers get a new list, so changing it leaves this operator's operands unchanged.
		List<Operator> defensiveCopy = new ArrayList(operands);

		return defensiveCopy;
	}

	@Override
	public void addOperand(Operator object)
	{
		if ( object == null ) {
			throw new IllegalArgumentException("Cannot add a null operator");
		}

		// We put a stop to adding an operator multiple times..
		if ( operands.contains(object) ) {
			throw new IllegalArgumentException("You've already added that operator.");
		}

		operands.add(object);
	}
}
