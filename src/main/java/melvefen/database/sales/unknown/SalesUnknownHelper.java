/*
 * Resolves the inventory entity behind a linked SalesUnknown and reads its label, price, group
 * label, category or profile. The record's type gives the class to load and its posId gives the
 * ID. A per-type extractor from a static map then pulls the value out of the loaded object. Every
 * accessor returns null when no entity is found for that class and ID.
 */
package melvefen.database.sales.unknown;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.util.Price;

import java.util.HashMap;
import java.util.Map;

import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.sales.unknown.extractor.SalesUnknownPropertyExtractor;
import melvefen.database.sales.unknown.extractor.UnknownAddPropertyExtractor;
import melvefen.database.sales.unknown.extractor.UnknownComboPropertyExtractor;
import melvefen.database.sales.unknown.extractor.UnknownItemUnitPropertyExtractor;
import melvefen.database.sales.unknown.extractor.UnknownOptionPropertyExtractor;
import melvefen.database.sales.unknown.extractor.UnknownRemovePropertyExtractor;

public class SalesUnknownHelper {

	/**
	 * Filled once in the static block with one extractor for each of the five SalesUnknownType
	 * constants, so lookups by a non-null type always find an entry; it is only read afterwards.
	 */
	private static final Map<SalesUnknownType, SalesUnknownPropertyExtractor> extractorMap = new HashMap<>();

	static {
		extractorMap.put(SalesUnknownType.ItemUnit, new UnknownItemUnitPropertyExtractor());
		extractorMap.put(SalesUnknownType.Combo, new UnknownComboPropertyExtractor());
		extractorMap.put(SalesUnknownType.Add, new UnknownAddPropertyExtractor());
		extractorMap.put(SalesUnknownType.Remove, new UnknownRemovePropertyExtractor());
		extractorMap.put(SalesUnknownType.Option, new UnknownOptionPropertyExtractor());
	}


	public static String getLinkedEntityLabel(SalesUnknown unknown) {
		// Requires a non-null type; SalesUnknown calls these accessors only when linked, so posId
		// is set.
		PersistentObject obj = getEntity(unknown.getType().getPosClass(), unknown.getPosId());
		if (obj != null) {
			return extractorMap.get(unknown.getType()).getLabel(obj);
		}

		return null;
	}

	public static Price getLinkedEntityPrice(SalesUnknown unknown) {
		PersistentObject obj = getEntity(unknown.getType().getPosClass(), unknown.getPosId());
		if (obj != null) {
			return extractorMap.get(unknown.getType()).getPrice(obj);
		}

		return null;
	}

	public static String getLinkedEntityGroupLabel(SalesUnknown unknown) {
		PersistentObject obj = getEntity(unknown.getType().getPosClass(), unknown.getPosId());
		if (obj != null) {
			return extractorMap.get(unknown.getType()).getGroupLabel(obj);
		}

		return null;
	}

	public static InventoryCategory getLinkedEntityCategory(SalesUnknown unknown) {
		PersistentObject obj = getEntity(unknown.getType().getPosClass(), unknown.getPosId());
		if (obj != null) {
			return extractorMap.get(unknown.getType()).getCategory(obj);
		}

		return null;
	}

	public static InventoryProfile getLinkedEntityProfile(SalesUnknown unknown) {
		PersistentObject obj = getEntity(unknown.getType().getPosClass(), unknown.getPosId());
		if (obj != null) {
			return extractorMap.get(unknown.getType()).getProfile(obj);
		}

		return null;
	}

	/**
	 * Unchecked cast: the loaded object is taken to be of the type's POS class.
	 */
	private static <T extends PersistentObject> T getEntity(Class<T> clazz, Long posId) {
		return (T) PersistenceManager.getByID(posId, clazz);
	}
}
