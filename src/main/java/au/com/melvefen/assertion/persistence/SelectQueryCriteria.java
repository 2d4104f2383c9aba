/*
 * Holds the class, query string and parameter array that UTPersistenceAssertions passes to
 * PersistenceManager.getObjectList.
 */
package au.com.melvefen.assertion.persistence;

public class SelectQueryCriteria {
    private final Class objectClass;
    private final String queryString;
    private final Object[] params;

    /**
     * Constructs an SelectQueryCriteria with the minimum parameters
     */
    public SelectQueryCriteria(Class paramObjectClass, String paramQueryString) {
        // In this form params stays null and is handed on as null.
        this(paramObjectClass, paramQueryString, null);
    }

    /**
     * Constructs an SelectQueryCriteria with the supplied parameters
     */
    public SelectQueryCriteria(Class paramObjectClass, String paramQueryString, Object[] queryParams) {
        objectClass = paramObjectClass;
        queryString = paramQueryString;
        // The array is stored as given, not copied, so later changes by the caller show through
        // getParams.
        params = queryParams;
    }

    public Class getObjectClass() {
        return objectClass;
    }

    public String getQueryString() {
        return queryString;
    }

    public Object[] getParams() {
        return params;
    }
}
