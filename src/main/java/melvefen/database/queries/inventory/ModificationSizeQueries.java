/*
 * Builds an unexecuted object query for active modification sizes of a given type and multiplier.
 */
package melvefen.database.queries.inventory;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;

import melvefen.database.inventory.ModificationSize;
import melvefen.database.inventory.ModificationSizeType;

public class ModificationSizeQueries {

	/**
	 * The double multiplier goes into an equals condition, so a row matches only when its stored
	 * multiplier is equal to that value.
	 */
	public static ObjectQuery getModificationSize(ModificationSizeType type, double multiplier) {
		return Query.select(ModificationSize.class).active(ModificationSize.class)
			.equals(ModificationSize.Properties.TYPE, type)
			.equals(ModificationSize.Properties.MULTIPLIER, multiplier);

	}

}
