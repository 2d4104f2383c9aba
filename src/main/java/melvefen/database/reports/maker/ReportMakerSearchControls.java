package melvefen.database.reports.maker;

import au.com.melvefen.oquery.search.control.SearchFilterControl;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Caches the search filter controls and their methods per searcher class name,
 * so they are only worked out once for each searcher class.
 */
public class ReportMakerSearchControls {

    private static Map<String, Map<SearchFilterControl, Method>> searchControlMap = new HashMap<>();

    public static final void addSearcherControlMap(String searcherClassName, Map<SearchFilterControl, Method> methodMap) {
        // The first map stored for a class name is kept and later ones are ignored.
        if (!searchControlMap.containsKey(searcherClassName)) {
            searchControlMap.put(searcherClassName, methodMap);
        }
    }

    public static boolean containsSearcher(String searcherClassName) {
        return searchControlMap.containsKey(searcherClassName);
    }

    /**
     * Returns the stored map itself, or null for an unknown name.
     */
    public static Map<SearchFilterControl, Method> getSearchControlMap(String searcherClassName) {
        return searchControlMap.get(searcherClassName);
    }
}
