/*
 * An object filter fixed to a String property; the no-argument constructor passes a null property.
 */
package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.persistence.PropertiedObject.Property;

public class UserTypeSearchFilter extends ObjectSearchFilter<String> 
{

    public UserTypeSearchFilter(Property<String> prop) {
        super(prop);
    }
    
    public UserTypeSearchFilter() {
        super(null);
    }

}
