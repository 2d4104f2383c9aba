/*
 * Totals the prices of sold items into report rows, one row per inventory tax code and grouping
 * key. aggregateBy checks and stores the mode, then for each tax code fills a fresh map from key
 * to summed Price. The first component of each item, and that component's first tax, decide both
 * the tax code and the key. Each map entry becomes an RMSReportObject, and the rows are sorted at
 * the end. The stored mode is read again by getGroupingKey and getExternalID.
 * toCollectionOfStringArrays needs a prior aggregateBy call, because aggregatedList is null until
 * then.
 */
package melvefen.integration.property;

import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import melvefen.database.finance.tax.TaxCode;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesComponentTax;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;

/**
 * Sums the prices of sold items per tax code and per grouping key (inventory
 * category, menu group or item unit).
 */
class RMSAggregator {

	private List<SalesItem> items;

	private List<RMSReportObject> aggregatedList;

	private String aggregationMethod;

	public RMSAggregator(List<SalesItem> salesItems) {
		setSalesItems(salesItems);
	}

	public RMSAggregator() {
		this(null);
	}

	public void setSalesItems(List<SalesItem> newItems) {
		if (newItems != null) {
			this.items = newItems;
		} else {
			items = new ArrayList<SalesItem>();
		}
	}

	/**
	 * @param value
	 *            one of "CATEGORY", "GROUP" or "ITEM"
	 */
	public void aggregateBy(String value) {
		aggregationMethod = value;
		boolean isValid = value.equals("CATEGORY") || value.equals("GROUP")
				|| value.equals("ITEM");
		if (!isValid) {
			throw new IllegalArgumentException("Cannot aggregate by value:"
					+ aggregationMethod);
		}

		// Rebuilt on every call, so a second aggregateBy replaces the earlier rows.
		aggregatedList = new ArrayList<RMSReportObject>();
		HashMap<Object, Price> map = new HashMap<Object, Price>();

		if (items == null) {
			throw new NullPointerException(
					"Cannot perform aggregation on a null list");
		}

		for (TaxCode nextTaxCode : TaxCode.getInventoryTaxCodes()) {
			// Cleared for each tax code so that totals from one code never carry into the next
			// code's rows.
			map.clear();
			for (SalesLineItem nextLineItem : items) {
				for (SalesItem nextSaleItem : nextLineItem.getSalesItems()) {
					// An item with an empty component list, or a first component with no taxes,
					// makes get(0) throw.
					SalesComponent firstComp = nextSaleItem.getComponentList()
							.get(0);
					if (nextTaxCode.equals(((SalesComponentTax) firstComp
							.getTaxes().get(0)).getTaxCode())) {

						Object key = getGroupingKey(nextSaleItem, firstComp);
						// Example: items priced 5.00 and 3.00 with the same key under the same tax
						// code leave one entry of 8.00.
						if (map.containsKey(key)) {
							map.put(key, nextSaleItem.getPrice().add(
									map.get(key)));
						} else {
							map.put(key, nextSaleItem.getPrice());
						}
					}
				}
			}
			Iterator keys = map.keySet().iterator();
			while (keys.hasNext()) {
				// The category, menu group or unit used as a key must implement Displayable, or
				// this cast throws ClassCastException.
				Displayable nextKey = (Displayable) keys.next();
				aggregatedList.add(new RMSReportObject(nextKey.getLabel(),
						nextTaxCode.getLabel(), map.get(nextKey),
						getExternalID(nextKey), false));
			}
		}

		// Uses RMSReportObject's natural ordering.
		Collections.sort(aggregatedList);
	}

	/**
	 * Any mode other than CATEGORY or GROUP falls through to the component's unit.
	 */
	private Object getGroupingKey(SalesItem item, SalesComponent firstComp) {
		Object toReturn;
		if (aggregationMethod.equals("CATEGORY")) {
			toReturn = firstComp.getInventoryItem().getCategory();
		} else if (aggregationMethod.equals("GROUP")) {
			toReturn = firstComp.getInventoryItem().getMenuGroup();
		} else {
			toReturn = firstComp.getUnit();
		}

		return toReturn;
	}

	private String getExternalID(Displayable key) {

		String toReturn;
		if (aggregationMethod.equals("CATEGORY")) {
			toReturn = ((InventoryCategory) key).getExternalID();
		} else if (aggregationMethod.equals("GROUP")) {
			toReturn = ((InventoryGroup) key).getExternalID();
		} else {
			// The unit's external id goes through String.valueOf, unlike the other two branches.
			toReturn = String.valueOf(((InventoryItemUnit) key).getExternalID());
		}

		return toReturn;
	}

	/**
	 * Produces one array per row, in sorted order.
	 */
	public List<String[]> toCollectionOfStringArrays() {
		ArrayList<String[]> toReturn = new ArrayList<String[]>();
		for (RMSReportObject nextReport : aggregatedList) {
			toReturn.add(nextReport.toStringArray());
		}

		return toReturn;
	}

}
