/*
 * Base for stock usages that adjust stock on hand when saved or deleted. The caller must call
 * prepareForSave with a DataServiceSaveContext first, because useStock takes the data service from
 * that context. saveChild and deleteChild both clear the context afterwards, so each save needs a
 * fresh prepareForSave. setRawQuantity records the old quantity, so a save applies only the change
 * since the last quantity set.
 */
package melvefen.database.stock.usage;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.Price;

import java.util.Date;

import melvefen.MelveFen;
import melvefen.database.DataService;
import melvefen.database.DataServiceSaveContext;

public class AbstractWriteableStockUsage
		extends PersistentStockUsage
		implements SaveableChild {

	public static class Props extends PersistentStockUsage.Props {
	}
	public static final AbstractWriteableStockUsage.Props Properties = new AbstractWriteableStockUsage.Props();
	private DataServiceSaveContext saveContext;
	/**
	 * Quantity in effect before the last setRawQuantity call; saveChild subtracts it so only the
	 * difference moves stock.
	 */
	private double previousQuantity = 0.0;

	@Override
	public void prepareForSave(SaveContext context) {
		if (!(context instanceof DataServiceSaveContext)) {
			throw new IllegalArgumentException("Save context should be instance of DatabaseServiceContext instead was " + (context != null ? context.getClass().getName() : " null"));
		}
		saveContext = (DataServiceSaveContext) context;
	}

	protected DataServiceSaveContext getSaveContext() {
		if (saveContext == null) {
			throw new IllegalStateException("Save context has not been initialized");
		}
		return saveContext;
	}

	@Override
	public void saveChild() {
		if (getCreationDate() == null) {
			setCreationDate(new Date());
		}

		PersistenceManager.saveChild(this);
		// Example: previous quantity 2 and new quantity 5 give quantityAdd 3, so stock on hand is
		// adjusted by -3.
		double quantityAdd = getRawQuantity() - previousQuantity;

		useStock(quantityAdd * -1);

		saveContext = null;
	}

	/**
	 * Cost is scaled from the whole usage to the adjusted amount: historical cost 10 for raw
	 * quantity 5 and an adjustment of -3 gives -6. A zero raw quantity logs a warning and uses
	 * zero cost instead of dividing. Any failure, including a missing save context, is rethrown
	 * unchecked.
	 */
	private void useStock(double quantity) {

		try {
			Price cost = getHistoricalCost().multiply(quantity);

			if (getRawQuantity() != 0.0) {
				cost = cost.divide(getRawQuantity());
			} else {
				MelveFen.LOG.warn("Save stock usage with raw quantity of zero");
				cost = Price.ZERO_DOLLAR;
			}

			DataService data = getSaveContext().getDataService();
			long stockId = getStockItem().getID();
			long areaId = getStockArea().getID();

			data.adjustStockOnHand(stockId, quantity, cost.doubleValue(), areaId, true);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

	}

	@Override
	public void deleteChild() {
		// Passing the full positive quantity reverses the usage, returning its stock before the
		// record is removed.
		useStock(getRawQuantity());
		PersistenceManager.deleteChild(this);
		saveContext = null;
	}

	@Override
	public boolean hasChildChanged() {
		return PersistenceManager.hasChildChanged(this);
	}

	@Override
	public void setRawQuantity(double quantity) {
		// The previous quantity is captured only when a stock item is set; without one, the old
		// value stays.
		if (getStockItem() != null) {
			previousQuantity = getQuantityUsed() != null ? getQuantityUsed().getRawValue() : 0.0;
		}
		super.setRawQuantity(quantity);
	}

	@Override
	public double getRawQuantity() {
		// Without a stock item the quantity counts as zero, so saving such a usage adjusts stock
		// by minus the previous quantity.
		if (getStockItem() == null) {
			return 0.0;
		}
		return super.getRawQuantity();
	}
}
