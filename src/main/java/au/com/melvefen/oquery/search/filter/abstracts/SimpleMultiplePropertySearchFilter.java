/*
 * Turns a join path into query links. When a search value is set, each Property of the path is
 * passed to linkUsing in array order. When no value is set, the query comes back untouched.
 */
package au.com.melvefen.oquery.search.filter.abstracts;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.filter.QuerySearchFilter;
import au.com.melvefen.persistence.PropertiedObject.Property;
import au.com.melvefen.search.abstracts.AbstractMultiplePropertySearchFilter;

import java.util.List;

public abstract class SimpleMultiplePropertySearchFilter extends AbstractMultiplePropertySearchFilter implements QuerySearchFilter {

    public SimpleMultiplePropertySearchFilter(Property[] propertyJoinPath) {
        super(propertyJoinPath);
    }

    public ObjectQuery addQueryRestriction(ObjectQuery query) {
        if (hasSearchValue()) {
            // The path array is fetched again on every pass, so replacing it while this loop runs
            // would change the links that are added.
            for (int i = 0; i < getPropertyJoinPath().length; i++){
                query.linkUsing(getPropertyJoinPath()[i]);
            }
        }
        return query;
    }
    
    @Override
    public List<Property> getListOfPropertyJoinPath(){
        return super.getListOfPropertyJoinPath();
    }
}
