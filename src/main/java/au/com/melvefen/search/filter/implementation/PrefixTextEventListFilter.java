/*
 * Text filter that matches items whose property text starts with the search text, ignoring case; a
 * value that StringUtils.isEmpty rejects matches nothing.
 */
package au.com.melvefen.search.filter.implementation;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.StringUtils;

public class PrefixTextEventListFilter extends AbstractTextPatternEventListFilter {
	public PrefixTextEventListFilter(PropertiedObject.Property prop) {
		super(prop);
	}

	public boolean matches(String property, String value) {
		if (StringUtils.isEmpty(value)) {
			return false;
		}
		return property.toLowerCase().startsWith(value.toLowerCase());
	}
}
