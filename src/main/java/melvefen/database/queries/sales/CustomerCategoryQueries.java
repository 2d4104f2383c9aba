/*
 * Looks up customer categories: the default one through a shared cached reference built on a fixed
 * query, others by label or ID, with the VIP category found by its label.
 */
package melvefen.database.queries.sales;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.cache.LocalCachedReference;
import au.com.melvefen.persistence.reference.QueryReference;

import melvefen.database.queries.DomainQueries;
import melvefen.database.sales.CustomerCategory;

public class CustomerCategoryQueries implements DomainQueries {

    /**
     * The default category is the one whose IS_DEFAULT property equals 1, given here as a double.
     */
    public static final ObjectQuery SELECT_DEFAULT_CATEGORY = Query.select(CustomerCategory.class).equals(CustomerCategory.Properties.IS_DEFAULT, 1d);

    /**
     * getDefaultCustomerCategory reads through this shared reference instead of running the query
     * itself.
     */
    public static final Reference<CustomerCategory> defaultCustomerCategory = new LocalCachedReference<>(new QueryReference<>(CustomerCategory.class, SELECT_DEFAULT_CATEGORY));

    public static final CustomerCategory getDefaultCustomerCategory() {
        return defaultCustomerCategory.get();
    }

    /**
     * Returns customer category if it exists, null otherwise
     */
    public static final CustomerCategory getCategory(final String name) {
        // Matches the label exactly, not by pattern.
        final ObjectQuery query = Query.select(CustomerCategory.class).equals(CustomerCategory.Properties.LABEL, name);
        return PersistenceManager.getObject(CustomerCategory.class, query.toString());
    }

    public static final CustomerCategory getCategoryById(final long id) {
        return PersistenceManager.getByID(id, CustomerCategory.class);
    }

    public static final CustomerCategory getVipCategory() {
        // Depends on a category labelled exactly "VIP"; returns null when none exists.
        return getCategory("VIP");
    }
}
