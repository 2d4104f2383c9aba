package au.com.melvefen.glazedlists;

import ca.odell.glazedlists.impl.beans.BeanProperty;
import ca.odell.glazedlists.matchers.Matcher;

import java.util.ArrayList;
import java.util.List;

/***********************************************************************************************
 * This matcher is an extension of the bean property matcher such that a list of values can be
 * passed to match against as opposed to one. This class uses reflection like the bean property matcher
 * as well so it is preferred to use a non reflection based property matcher in the core glazed list library
 * if possible
 * 
 * 
 */
public class MultipleBeanPropertyMatcher<T> implements Matcher<T> {

	private final BeanProperty beanProperty;

	private List values;

	/***********************************************************************************************
	 * Public constructor like that of the bean property matcher
	 * 
	 * @param beanClass
	 * @param property
	 * @param values
	 */
	public MultipleBeanPropertyMatcher(Class beanClass, String property,
			List values) {
		// The property is opened for reading only, so the bean needs a getter but no setter.
		this.beanProperty = new BeanProperty(beanClass, property, true, false);

		setValues(values);
	}

	/***********************************************************************************************
	 * Set the values to bvalidate against
	 * 
	 * @param values -
	 *            the values to validate against - you can pass null for this to
	 *            match everything
	 */
	public synchronized void setValues(List values) {

		if (values == null) {
			this.values = null;
		} else {
			// The list is copied so that later changes to the caller's list don't alter matching.
			this.values = new ArrayList(values);
		}
	}

	public List getValues() {

		if (values != null) {
			// Callers get a copy. Null means every item matches.
			return new ArrayList(values);
		}
		return this.values;
	}

	/***********************************************************************************************
	 * Simply passes down matching of this object
	 * 
	 * @param item
	 */
	public boolean matches(T item) {

		// A null item, or a null value list, always matches. An empty list matches no non-null
		// item. Membership uses equals.
		if (item == null || this.values == null) {
			return true;
		}

		return values.contains(beanProperty.get(item));
	}

}
