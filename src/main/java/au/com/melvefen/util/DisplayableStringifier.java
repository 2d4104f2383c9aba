/*
 * Renders a Displayable as its label, giving an empty string for null.
 */
package au.com.melvefen.util;

import au.com.melvefen.persistence.Displayable;

public class DisplayableStringifier<T extends Displayable> implements Stringifier<T> {

	@Override
	public String stringify(T add) {
		if (add != null) {
			return add.getLabel();
		}
		return "";
	}

}
