/*
 * Searches CustomPermission records with two text filters, one on category and one on permission
 * key, both registered in the constructor. Callers set search values on the filters they get from
 * the getters and then call search, as CustomPermissionHelper does.
 */
package melvefen.database.config.custompermission;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;

public class CustomPermissionSearcher extends PropertySearcher<CustomPermission>
{
    private TextSearchFilter categoryFilter = new TextSearchFilter(CustomPermission.Properties.CATEGORY);
    private TextSearchFilter keyFilter = new TextSearchFilter(CustomPermission.Properties.PERMISSION_KEY);

    public CustomPermissionSearcher()
    {
        super(CustomPermission.class);
        // The filters are registered once here. The getters return these same instances, so values
        // set on them affect the next search.
        addSearchFilter(categoryFilter);
        addSearchFilter(keyFilter);
    }

    @Override
    protected ObjectQuery getBaseQuery()
    {
        // Starts from every CustomPermission, and the registered filters narrow that query.
        return Query.select(CustomPermission.class);
    }

    public TextSearchFilter getCategoryFilter()
    {
        return categoryFilter;
    }

    public TextSearchFilter getPermissionKeyFilter()
    {
        return keyFilter;
    }
}
