/*
 * Search filter on one property that carries a negation flag; setNot returns the filter itself for
 * chaining, and toString shows the property together with that flag.
 */
package au.com.melvefen.search.filter;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.abstracts.SingleValueSearchFilter;

public class BooleanSearchFilter extends SingleValueSearchFilter {
	private boolean not = false;

	public BooleanSearchFilter(PropertiedObject.Property prop) {
		super(prop);
	}

	public BooleanSearchFilter setNot(boolean value) {
		this.not = value;
		return this;
	}

	public String toString() {
		return "BooleanFilter[" + getProperty() + "=" + not + "]";
	}
	
	public boolean isNot() {
		return not;
	}
}
