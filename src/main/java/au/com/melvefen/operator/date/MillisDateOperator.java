/*
 * Leaf operator holding a fixed date built from epoch milliseconds or given directly; its label is
 * the millisecond count followed by 'l'.
 */
package au.com.melvefen.operator.date;

import au.com.melvefen.operator.Operator;

import java.util.Date;
import java.util.List;

import melvefen.MelveFen;

public class MillisDateOperator extends DateOperator {
	private Date theDate;

	public MillisDateOperator(String longValue) {
		try {
			theDate = new Date(Long.parseLong(longValue));
		} catch ( NumberFormatException ex ) {
			// On non-numeric text, only a warning is logged; theDate stays null and getValue
			// returns null.
			MelveFen.LOG.warn("Cannot parse long value");
		}
	}

	public MillisDateOperator(Date value) {
		theDate = value;
	}

	@Override
	public String getLabel() {
		return theDate.getTime() + "l";
	}

	@Override
	public int getMaxOperands() {
		// Zero maximum keeps the factory from attaching a default date operand.
		return 0;
	}

	@Override
	public int getMinOperands() {
		return 0;
	}

	@Override
	protected Date performOperation(List<Operator<?>> operands) {
		return theDate;
	}
}
