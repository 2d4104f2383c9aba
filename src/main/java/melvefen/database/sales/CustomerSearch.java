/*
 * Static helpers behind customer entry and search screens: street-type name and abbreviation
 * lookups, street-directory and suburb searches on the remote database, a prefix search over one
 * customer property, and a street-name suggestor. The three street-type methods share one static
 * list manager built over a query for every StreetType row. Remote failures are passed to
 * Data.handleException, and the method then returns null or an empty list instead of throwing. The
 * street-reference lookup returns null at once when the Melways Maps license flag is off.
 */
package melvefen.database.sales;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.OrderBy;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.cache.LocalCacheListManager;
import au.com.melvefen.persistence.list.QueryList;
import au.com.melvefen.sql.queries.Literal;
import au.com.melvefen.sql.queries.Operator;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import melvefen.database.Data;
import melvefen.database.delivery.DeliveryZone;
import melvefen.database.delivery.StreetDirectoryReference;
import melvefen.database.delivery.StreetType;
import melvefen.database.misc.license.LicenseType;
import melvefen.database.misc.license.PersistentLicenseManager;
import melvefen.gui.autosuggestor.PropertySearcherSuggestor;
import melvefen.gui.autosuggestor.Suggestor;
import melvefen.internationalization.Internationalization;

public class CustomerSearch {

    public static final String[] TITLES = {"Mr", "Mrs", "Miss", "Ms.", "Dr"};
    /**
     * Holds the query that selects all StreetType rows; each street-type method below reads its
     * rows through getList().
     */
    private static final LocalCacheListManager<StreetType> streetTypes = new LocalCacheListManager<StreetType>(QueryList.createQueryList(StreetType.class, Query.select(StreetType.class)));

    /**
     * Returns the names of all known street types.
     */
    public static final List<String> makeStreetTypeList() {
        List<String> nameList = new ArrayList<String>();
        List<StreetType> types = streetTypes.getList();

        for (StreetType nextType : types) {
            nameList.add(nextType.getName());
        }
        return nameList;
    }

    /**
     * Matching is exact and case-sensitive, and the first matching type wins. For example, a type
     * named Street with abbreviation St turns "Street" into "St", while "street" or an unknown
     * name comes back unchanged, as do null and empty input.
     */
    public static final String convertStreetTypeToAbbreviation(String name) {
        if (name == null || name.isEmpty()) return name;

        List<StreetType> types = streetTypes.getList();
        for (StreetType type : types) {
            if (type.getName().equals(name)) return type.getAbbreviation();
        }
        return name;
    }

    /**
     * This is the reverse of convertStreetTypeToAbbreviation, with the same rules: exact and
     * case-sensitive match, first hit wins, and unmatched, null or empty input is returned as
     * given.
     */
    public static final String convertStreetAbbreviationToName(String abb) {
        if (abb == null || abb.isEmpty()) return abb;

        List<StreetType> types = streetTypes.getList();
        for (StreetType type : types) {
            if (type.getAbbreviation().equals(abb)) return type.getName();
        }
        return abb;
    }

    /**
     * Returns null in three cases: the license flag is off, a RemoteException was handled, or the
     * directory search itself gave null.
     */
    public static String getReference(String streetName, String streetType, String suburb) {
        try {

            //If the Melways Maps license isn't enabled, don't bother trying to search the DB for data
            if (!PersistentLicenseManager.getInstance().getBoolean(LicenseType.MelwaysMapsEnabled))
                return null;

            String streetReference = Data.database.searchStreetDirectory(
                    streetName,
                    streetType,
                    suburb);

            return streetReference;
        } catch (RemoteException e) {
            Data.handleException(e);
        }
        return null;
    }

    /**
     * Builds a distinct, sorted list of values of prop that start with searchString, restricted by
     * active(Customer.class). The query is run as raw SQL, and only the first column of each row
     * is kept. For example, with a last-name property and "Sm", each distinct surname starting
     * with Sm appears once, in sort order.
     */
    public static List newFieldSearch(PropertiedObject.Property prop, String searchString) {
        ObjectQuery query = Query.select(prop)
                .startsWith(prop, searchString)
                .orderBy(prop)
                .active(Customer.class)
                .distinct();

        // An empty prefix matches every value, so the result is capped at 20 rows. Any non-empty
        // prefix is not limited.
        if (searchString.equalsIgnoreCase("")) query.limit(20);

        String sql = query.toString();
        Object[][] resultsArray = PersistenceManager.getPersistenceDelegate().executeQuery(sql);
        ArrayList results = new ArrayList(resultsArray.length);
        for (Object[] element : resultsArray) {
            results.add(element[0]);
        }
        return results;
    }

    public static List searchStreetNames(String streetName) {
        // After handleException the method falls through to a new empty list, so a failed remote
        // call never yields null from this path.
        try {
            return Data.database.searchStreetDirectoryStreet(streetName);
        } catch (RemoteException e) {
            Data.handleException(e);
        }
        return new ArrayList(); //Return an empty list by default
    }

    public static List searchSuburbNames(String suburbName) {
        // Follows the same failure handling as searchStreetNames: report the error, then return an
        // empty list.
        try {
            return Data.database.searchStreetDirectorySuburb(suburbName);
        } catch (RemoteException e) {
            Data.handleException(e);
        }
        return new ArrayList(); //Return an empty list by default
    }

	/**
	 * Wraps the suggestor's base query with a left join to DeliveryZone. The left join keeps
	 * streets that have no zone, whose policy is then null.
	 */
	public static Suggestor<StreetDirectoryReference> makeStreetNameSuggestor() {
		PropertySearcherSuggestor<StreetDirectoryReference> streetNameSuggestor = new PropertySearcherSuggestor<>(StreetDirectoryReference.class, StreetDirectoryReference.Properties.STREET_NAME);
		ObjectQuery query = streetNameSuggestor.getBaseQuery();

		query.joinLeft(DeliveryZone.class, StreetDirectoryReference.Properties.ZONE);

		// Each call adds another sort key. The ALLOW test comes first, WARN breaks ties within it,
		// and the null-policy test breaks the remaining ties.
		query.orderBy(new OrderBy(DeliveryZone.Properties.POLICY, Operator.EQUALS, Literal.get("'ALLOW'"), true));
		query.orderBy(new OrderBy(DeliveryZone.Properties.POLICY, Operator.EQUALS, Literal.get("'WARN'"), true));
		query.orderBy(new OrderBy(DeliveryZone.Properties.POLICY, Operator.IS_NULL, null, true));

		// The modified query is stored back so the suggestor's searches use the joined and ordered
		// form.
		streetNameSuggestor.setBaseQuery(query);

		return streetNameSuggestor;
	}

    public static final String[] getStates() {
        List<String> states = Internationalization.getLocaleStates();
        // The array is sized exactly to the locale's state list and keeps its order.
        return states.toArray(new String[states.size()]);
    }

}
