package melvefen.database.stock.requisition;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.config.Quantity;
import melvefen.database.queries.stock.StockItemQueries;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockParLevel;
import melvefen.database.stock.usage.StockTransfer;

/**
 * The class that actually performs the stock transfer
 */
public class StockRequisitionManager
{
	/**
	 * Perform the transfer from the order passed in. Creates and commits
	 * a stock transfer for each requisition in the order.
	 * @param order the order to perform the transfer
	 */
	public static void performTransfer( StockRequisitionOrder order)
	{
		List<StockRequisition> requisitions = order.getRequisitions();

		// Each requisition becomes its own transfer and is committed in list order.
		for (StockRequisition req : requisitions)
		{
			StockTransfer transfer = new StockTransfer();

			transfer.setUser( order.getUser() );

			transfer.setStockItem( req.getStockItem() );
			transfer.setStockArea( order.getStockAreaSender() );
			transfer.setStockAreaTransferTo( order.getStockAreaReceiver() );
			// Uses the current quantity, not the original, so changes made during picking are what
			// is moved.
			transfer.setQuantityUsed( req.getStockQty() );
			transfer.setReason( order.getReason() );

			transfer.commit();
		}				
	}

	/**
	 * Given the receiver StockArea has a default par level, will generate a
	 * requisition from the sender StockArea for that quantity.
	 * @param level StockParLevel for the receiving StockArea
	 * @param order The current StockRequisitionOrder object
	 * @param isRoundUpToOuter boolean flag for rounding up
	 */
	public static void applyParLevelsToOrder(StockParLevel level, StockRequisitionOrder order, boolean isRoundUpToOuter) {
		// Existing requisitions are discarded first, so applying par levels twice does not
		// duplicate lines.
		order.clearRequisitions();
		StockArea toTransferTo = order.getStockAreaReceiver();
		StockArea toTransferFrom = order.getStockAreaSender();

		List<StockItem> itemsInAreaFrom = StockItemQueries.getStockItems(toTransferFrom);
		List<StockItem> itemsInAreaTo = StockItemQueries.getAllStockItems(toTransferTo);
		// Only items found in both areas can be requested. The result follows the receiver's item
		// order.
		List<StockItem> sharedItems = getSharedStockItems(itemsInAreaFrom, itemsInAreaTo);

		List<StockRequisition> newRequisitions = createRequisitionsForItemsBelowPar(level, toTransferTo, toTransferFrom, sharedItems, isRoundUpToOuter);

		order.addRequisitions(newRequisitions);
	}

	private static List<StockItem> getSharedStockItems(List<StockItem> itemsFrom, List<StockItem> itemsTo) {
		List<StockItem> sharedItems = new ArrayList<StockItem>();
		for (StockItem item : itemsTo) {
			// Matching relies on StockItem equality.
			if (itemsFrom.contains(item)) {
				sharedItems.add(item);
			}
		}
		return sharedItems;
	}

	private static List<StockRequisition> createRequisitionsForItemsBelowPar(StockParLevel level, StockArea areaTo, StockArea areaFrom, List<StockItem> items, boolean isRoundUpToOuter) {
		List<StockRequisition> toReturn = new ArrayList<StockRequisition>();

		for (StockItem item : items) {		
			Quantity toAddToRequisition = calcQuantityForSOHMax(item, areaTo, level, isRoundUpToOuter);
			// Items already at or above the suggested maximum give zero and are left out.
			if(toAddToRequisition.greaterThan(Quantity.ZERO())) {
				toReturn.add(new StockRequisition(item, toAddToRequisition));
			}
		}
		return toReturn;
	}

	/**
	 * Calculates the quantity needed to bring the stock on hand up to the suggested maximum
	 * @param item the stock item
	 * @param areaTo the receiving stock area
	 * @param level the par level
	 * @param isRoundUpToOuter whether to round up to the next outer
	 * @return the rounded up quantity needed, or zero if none is needed
	 */
	static Quantity calcQuantityForSOHMax(StockItem item, StockArea areaTo, StockParLevel level, boolean isRoundUpToOuter) {
		Quantity sohTo = item.getStockOnHand(areaTo);
		Quantity suggMax = item.getSuggestedMax(areaTo, level);
		Quantity doubleValueOfQty = Quantity.ZERO();

		// Stock on hand must be strictly below the maximum. When it is equal, the result is zero.
		if(sohTo.lessThan(suggMax))
		{
			// Rounds to outers only when requested and the item has an outer container. Otherwise
			// it rounds to whole purchase quantities.
			if(isRoundUpToOuter && item.getOuterContainer() != null) {
				Quantity qtyToRoundUp = suggMax.subtract(sohTo);
				doubleValueOfQty = roundUpToOuter(item, qtyToRoundUp);
			} else {
				Quantity qtyToRoundUp = suggMax.subtract(sohTo);
				doubleValueOfQty = roundUpToUnit(item, qtyToRoundUp);
			}
		}
		return doubleValueOfQty;
	}

	/**
	 * Use when the quantity to requisition needs to round up to the next 
	 * outer quantity
	 * @param item the stock item
	 * @param qtyToRoundUp units/outers to round up
	 * @return the quantity rounded up to the outer quantity
	 */
	static Quantity roundUpToOuter(StockItem item, Quantity qtyToRoundUp)
	{
		double outerQty = item.getOuterQuantity();
		
		// The shortfall is expressed in the item's display measure unit container before dividing.
		Quantity tempQty = new Quantity(item.getDisplayMeasureUnitContainer(), qtyToRoundUp.getRawValue(), true );

		// For example, a shortfall of 14 with an outer quantity of 6 gives ceil(14 / 6) = 3
		// outers, which is 18.
		double roundedUpOuterCount = Math.ceil(tempQty.doubleValue() / outerQty);

		Quantity roundedUpQty = new Quantity(item.getDisplayMeasureUnitContainer(), roundedUpOuterCount * outerQty, false);
		return roundedUpQty;
	}

	/**
	 * Rounds up a stock amount in purchase quantities and returns the result
	 * @param item The item for which the quantity is needed
	 * @param qtyToRoundUp The quantity to round up.
	 * @return A rounded stock amount that has sufficient stock to fill the given quantity.
	 */
	static Quantity roundUpToUnit(StockItem item, Quantity qtyToRoundUp)
	{
		double unitQty = item.getPurchaseQty().doubleValue();
		
		Quantity tempQty = new Quantity(item.getDisplayMeasureUnitContainer(), qtyToRoundUp.getRawValue(), true );
		
		// For example, a shortfall of 7 with a purchase quantity of 5 gives ceil(1.4) = 2, which
		// is 10. An exact multiple stays unchanged.
		double roundedUpOuterCount = Math.ceil(tempQty.doubleValue() / unitQty);

		Quantity roundedUpQty = new Quantity(item.getDisplayMeasureUnitContainer(), roundedUpOuterCount * unitQty, false);

		return roundedUpQty;		
	}

	/**
	 *  Calculates how many outers would be contained in the given total quantity.
	 *  @param item the stock item to get the outer quantity
	 *  @param purchaseQty the total quantity of units for the item
	 *  @return the number of outers contained in the given quantity
	 */
	public static double calculateOuterQty(StockItem item, Quantity purchaseQty) {
		// The result is not rounded: 30 with an outer quantity of 12 gives 2.5.
		return purchaseQty.doubleValue() / item.getOuterQuantity();
	}
}
