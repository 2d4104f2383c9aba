/*
 * Names the two ways summaries can be collected, with a string-keyed register built by
 * PersistentEnumeration.buildRegister.
 */
package melvefen.database.sales.printSummary.collecting;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum CollectionStrategy {
    None, Category;

    public static final Map<String, CollectionStrategy> register =
            PersistentEnumeration.buildRegister(CollectionStrategy.values());
}
