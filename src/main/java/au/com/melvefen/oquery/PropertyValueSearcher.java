/*
 * Looks up the distinct values of one or more interchangeable properties that match a search
 * value. Each property is selected in a shared base query and paired with its own filter.
 * updateSearchValue builds a new query from the base and lets every filter add a restriction for
 * the value. getMatches then runs that query and flattens each non-null cell into one list.
 * updateSearchValue must run before getMatches, because the query field starts out null.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.oquery.search.filter.implementation.PrefixTextSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.SingleValueQuerySearchFilter;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyValueSearcher<P> {

  /**
   * One filter per property. Adding the same property again replaces its filter but selects it a
   * second time.
   */
  private Map<PropertiedObject.Property<P>, SingleValueQuerySearchFilter> propertyFilterMap;
  private ObjectQuery baseQuery = new ObjectQuery();
  private ObjectQuery query;


  public PropertyValueSearcher(final PropertiedObject.Property<P> targetProperty,
      final SingleValueQuerySearchFilter filter) {
    baseQuery.distinct();
    propertyFilterMap = new HashMap<PropertiedObject.Property<P>, SingleValueQuerySearchFilter>();
    addEquivalentProperty(targetProperty, filter);
  }


  public void addEquivalentProperty(final PropertiedObject.Property<P> anotherProperty,
      final SingleValueQuerySearchFilter filter) {
    propertyFilterMap.put(anotherProperty, filter);
    // A null filter is replaced by a prefix text filter on the same property.
    if (filter == null) {
      propertyFilterMap.put(anotherProperty, new PrefixTextSearchFilter(anotherProperty));
    }
    
    baseQuery.select(anotherProperty);
  }


  public ObjectQuery getObjectQuery() {
    return baseQuery;
  }


  public void updateSearchValue(final P value) {
    // Restrictions go on a new ObjectQuery built from baseQuery, not on baseQuery itself.
    query = new ObjectQuery(baseQuery);
    for (final SingleValueQuerySearchFilter nextFilter : propertyFilterMap.values()) {
      nextFilter.setSearchValue(value);
      nextFilter.addQueryRestriction(query);
    }
  }


  @SuppressWarnings("unchecked")
  public List<P> getMatches() {
    final Object[][] array = PersistenceManager.getPersistenceDelegate().executeQuery(
        query.toString(), null);
    final List<P> results = new ArrayList<P>(array.length);
    // All columns of all rows are flattened, and duplicates are kept. For example, rows {a, null}
    // and {b, c} give [a, b, c].
    for (int i = 0; i < array.length; i++) {
      for (int j = 0; j < array[i].length; j++) {
        if (array[i][j] != null) {
          results.add((P) array[i][j]);
        }
      }
    }

    return results;
  }

}
