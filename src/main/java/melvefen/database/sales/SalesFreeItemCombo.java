package melvefen.database.sales;

import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.EventContext;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.inventory.combos.InventoryFreeItemCombo;
import melvefen.database.sales.itemfilter.ComboGroupFilter;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("SalesFreeItemCombo")
@AccessType("property")
public class SalesFreeItemCombo extends SalesCombo {

	public static final String TYPE = "SalesFreeItemCombo";

	public static class Props extends SalesCombo.Props {
	}

	public static final Props Properties = new Props();

	private List<SalesItem> freeList = null;

	public SalesFreeItemCombo() {
		// hibernate
	}

	public SalesFreeItemCombo(List<SalesItem> salesItems, SalesQuantity quantity, InventoryFreeItemCombo invCombo, EventContext context) {
		this(salesItems, quantity, invCombo, context, "NOT_PRINTED");
	}

	private SalesFreeItemCombo(List<SalesItem> salesItems, SalesQuantity quantity, InventoryFreeItemCombo invCombo, EventContext context, String printState) {
		super(salesItems, quantity, invCombo, context, printState);
		for (SalesItem toFree : salesItems) {
			if (shouldItemBeFree(toFree)) {
				toFree.setPrice(Price.ZERO_DOLLAR, context);
			}
		}
	}

	private SalesFreeItemCombo(SalesFreeItemCombo copy, EventContext context, boolean deep) {
		super(copy, context, deep);
	}

	@Override
	public SalesFreeItemCombo copy(EventContext context, boolean deep) {
		return new SalesFreeItemCombo(this, context, deep);
	}

	@Override
	public void addItem(SalesItem toAdd, EventContext context) {
		super.addItem(toAdd, context);
		if (shouldItemBeFree(toAdd)) {
			toAdd.setPrice(Price.ZERO_DOLLAR, context);
		}
	}

	@Override
	public void addItems(List<SalesItem> itemsToAdd, EventContext context) {
		super.addItems(itemsToAdd, context);
		for (SalesItem toCheck : itemsToAdd) {
			if (shouldItemBeFree(toCheck)) {
				toCheck.setPrice(Price.ZERO, context);
			}
		}
	}

	private boolean shouldItemBeFree(SalesItem toCheck) {
		InventoryFreeItemCombo combo = (InventoryFreeItemCombo) getCombo();
		// Once a free list is set or cached, it alone decides. Items added afterwards are not
		// matched by group.
		if (freeList != null) {
			return freeList.contains(toCheck);
		}
		// The item's recorded combo group takes precedence; the filter is used only when the item
		// has none.
		if (toCheck.getInventoryComboGroup() != null) {
			return toCheck.getInventoryComboGroup().equals(combo.getFreeItemGroup());
		}
		else {
			InventoryComboGroup theComboGroup = combo.getFreeItemGroup();
			ComboGroupFilter filter = new ComboGroupFilter(theComboGroup);
			return filter.itemBelongs(toCheck);
		}
	}

	/**
	 * @return The sales items of this combo that should be free.
	 */
	@Transient
	public List<SalesItem> getFreeItems() {
		List<SalesItem> freeItems = new ArrayList<SalesItem>();
		for (SalesItem item : getSalesItems()) {
			if (shouldItemBeFree(item)) {
				freeItems.add(item);
			}
		}
		return freeItems;
	}

	/**
	 * Set the free items list, outside of the regular sales items list.
	 * 
	 * @param list
	 *            The free list.
	 */
	public void setFreeItemList(List<SalesItem> list) {
		this.freeList = list;
	}

	/**
	 * Get our free item list.
	 * 
	 * @return If set will return only the ones from that set. If not set, will return the regular ones.
	 */
	@Transient
	public List<SalesItem> getFreeItemList() {
		// The first call caches the group-matched items, and later calls return that same list.
		if (freeList == null) {
			freeList = getFreeItems();
		}
		return freeList;
	}

	@Override
	public boolean componentIsAdjustable(SalesComponent component) {
		// If the sales item is part of our freebie list then it cannot be component adjusted,
		// since it always has 0 price and thus can never be adjusted
		if (getFreeItemList().contains(component.getSalesItem())) {
			return false;
		}
		return true;
	}

	@Override
	@Transient
	public Price getMenuPriceDiff() {
		Price tally = Price.ZERO_NO_ROUND;
		for (SalesItem freeItem : getFreeItemList()) {
			for (SalesComponent comp : freeItem.getComponents()) {
				// Free items are priced at zero, so the whole menu price of each component counts
				// as the difference.
				tally = tally.add(comp.getMenuPrice());
			}
		}
		return tally;
	}
}
