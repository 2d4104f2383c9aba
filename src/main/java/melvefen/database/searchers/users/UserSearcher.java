/*
 * Searches User records, or the subclass passed at construction, by first name, last name and
 * permission group. The search starts from a base query that keeps only active users whose HIDDEN
 * property is false. The select uses the class passed in, while the conditions are stated against
 * User properties.
 */
package melvefen.database.searchers.users;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.filter.implementation.BooleanEventListFilter;

import melvefen.database.users.User;

public class UserSearcher<T extends User> extends PropertySearcher<T> {

    private ISingleValueSearchFilter firstNameFilter;
    private ISingleValueSearchFilter lastNameFilter;
    private ISingleValueSearchFilter permissionGroupFilter;

    public UserSearcher(Class<T> searchClass) {
        super(searchClass);

        firstNameFilter = new TextSearchFilter(User.Properties.FIRST_NAME);
        lastNameFilter = new TextSearchFilter(User.Properties.LAST_NAME);
        // The permission group uses a BooleanEventListFilter, unlike the two name filters, which
        // are text filters.
        permissionGroupFilter = new BooleanEventListFilter(
                User.Properties.PERMISSION_GROUP);

        addSearchFilter(firstNameFilter);
        addSearchFilter(lastNameFilter);
        addSearchFilter(permissionGroupFilter);
    }

    @SuppressWarnings ("unchecked")
    @Override
    protected ObjectQuery getBaseQuery() {
        // Selects the searched class, restricts it to active User rows, and keeps rows whose
        // HIDDEN property is false. active(User.class) is applied both before and after the equals
        // condition.
        return Query.select(getPersistentClass()).active(User.class)
                .equals(User.Properties.HIDDEN, false).active(User.class);
    }

    public ISingleValueSearchFilter getFirstNameFilter() {
        return firstNameFilter;
    }

    public ISingleValueSearchFilter getLastNameFilter() {
        return lastNameFilter;
    }

    public ISingleValueSearchFilter getPermissionGroupFilter() {
        return permissionGroupFilter;
    }
}
