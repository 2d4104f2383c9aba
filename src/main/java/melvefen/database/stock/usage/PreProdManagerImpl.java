/*
 * Plans and records pre-production, where producing a stock item in a stock area consumes its
 * ingredients. produceItem validates its input and rejects ingredient cycles found by
 * CycleChecker. It then builds a produce usage through createProduceUsage and one consume usage
 * per ingredient link through consumeIngredient. saveUsageAndUseStock rebuilds such a usage and
 * first produces any short ingredient that has ingredients of its own, recursing down the
 * ingredient tree, before saving. canProduceItem compares on-hand stock with the ingredient
 * quantities a production would need.
 */
package melvefen.database.stock.usage;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.cache.PersistentObjDescriptor;
import au.com.melvefen.util.Price;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;
import java.util.Stack;

import melvefen.database.Data;
import melvefen.database.DataServiceSaveContext;
import melvefen.database.EventContext;
import melvefen.database.config.Quantity;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockLink;
import melvefen.database.stock.usagelink.StockItemIngredientLink;
import melvefen.services.stock.StockCostCalculator;

public class PreProdManagerImpl extends UnicastRemoteObject implements PreProdManager {

	public PreProdManagerImpl() throws RemoteException {
		super();
	}

	/**
	 * For each ingredient link, multiplies the link quantity by unitQty and checks that the
	 * reloaded on-hand stock in the area minus that amount is not below zero. For example, needing
	 * 2 per unit with unitQty 3 and 5 on hand gives 5 - 6 = -1, so the result is false. The loop
	 * stops at the first shortfall, and an item with no links returns true.
	 */
	public boolean canProduceItem(StockArea area, StockItem item, double unitQty) throws RemoteException {
		boolean hasEnough = true;
		for(Object objIngrLink : item.getStockIngredientLinks()) {
			if(!hasEnough) {
				break;
			}
			StockLink ingredient = (StockLink) objIngrLink;
			StockItem ingredientItem = ingredient.getStockItem();
			Quantity qtyOnHand = ingredientItem.reload().getStockOnHand(area);
			hasEnough &= !qtyOnHand.subtract(ingredient.getQuantity().multiply(unitQty)).lessThan(Quantity.ZERO());
		}
		return hasEnough;
	}

	/* (non-Javadoc)
	 * @see melvefen.database.stock.usage.PreProdManager#produceItem(melvefen.database.stock.StockArea,
	 * 		melvefen.database.stock.StockItem, double, melvefen.database.EventContext)
	 */
	public PreProdProduceUsage produceItem(StockArea area, StockItem itemToProduce, double quantityToProduce, EventContext context) throws RemoteException {

		if(area == null) {
			throw new IllegalArgumentException("Stock area cannot be null");
		}
		
		if(itemToProduce == null) {
			throw new IllegalArgumentException("Stock Item cannot be null");
		}
		
		// checkCycles returns null when there is no cycle; with a cycle, the recursive production
		// in saveUsageAndUseStock would keep following the same ingredients.
		if(getCycleChecker().checkCycles(itemToProduce) != null) {
			throw new IllegalStateException("Item to produce would lead to a cycle of the ingredients " + itemToProduce);
		}

		// Swaps in the object that PersistenceManager.reacquire returns before the ingredient
		// links are read from it.
		if(itemToProduce.isPersistent()) {	
			itemToProduce = (StockItem)PersistenceManager.reacquire(itemToProduce);
		}
		
		PreProdProduceUsage produceUsage = createProduceUsage(area, itemToProduce, quantityToProduce, context);

		for(Object objIngrLink :  itemToProduce.getStockIngredientLinks()) {
			StockLink ingredient = (StockLink) objIngrLink;
			produceUsage.addConsumeUsage(consumeIngredient(produceUsage, ingredient, quantityToProduce, area, context));
		}

		return produceUsage;
	}
	

	public PersistentObjDescriptor<PreProdProduceUsage> saveUsageAndUseStock(PreProdProduceUsage usage) throws RemoteException {

		// Rebuild the produce usage from its item, area and quantity
		PreProdProduceUsage newProducedUsage = produceItem(usage.getStockArea(), usage.getStockItem(), usage.getRawQuantity(), new EventContext(null, usage.getUser()));
		boolean producedLinkedIngredients = false;
		
		for(Object objConsumeUsg : newProducedUsage.getConsumedUsages()) {
			PreProdConsumeUsage consumeUsage = (PreProdConsumeUsage)objConsumeUsg;
			

			Quantity qtyOnHand = consumeUsage.getStockItem().reload().getStockOnHand(newProducedUsage.getStockArea());
			Quantity used = consumeUsage.getQuantityUsed().multiply(-1.0d);

			// Only ingredients that have ingredient links of their own are produced; a short raw
			// ingredient is left as it is.
			if(qtyOnHand.lessThan(used) && !consumeUsage.getStockItem().getStockIngredientLinks().isEmpty()) {
				// We need to produce this item since we don't have enough to 
				// use the amount we need
				
				used = used.getAsMeasure(qtyOnHand.getMeasureUnit());
				// The nested call saves straight away and can recurse further down. Tracing it, 10
				// used and 4 on hand give 6, which is passed negated as -6.
				saveUsageAndUseStock(
						produceItem(
								newProducedUsage.getStockArea(), 
								consumeUsage.getStockItem(), 
								used.subtract(qtyOnHand).getRawValue() * -1.0,
								new EventContext(consumeUsage.getUser())));
				producedLinkedIngredients = true;
			}
		}
		
		// Wait a second before the usage is recalculated
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Rebuilt only when an ingredient was produced, so consume usages and their historical
		// costs are computed again after the nested saves.
		if(producedLinkedIngredients) {
			newProducedUsage = produceItem(usage.getStockArea(), usage.getStockItem(), usage.getRawQuantity(), new EventContext(null, usage.getUser()));
		}
		
		// prepareForSave with a save context on Data.database is called before saveChild, the same
		// order deleteUsageAndRevertStock uses before deleteChild.
		newProducedUsage.prepareForSave(new DataServiceSaveContext(Data.database));	
		newProducedUsage.saveChild();
		
		return newProducedUsage.describe();
	}

	public void deleteUsageAndRevertStock(PreProdProduceUsage usage)
			throws RemoteException {
		usage.prepareForSave(new DataServiceSaveContext(Data.database));	
		usage.deleteChild();
	}

	/**
	 * Returns a fresh checker each call; it holds no fields and is Serializable, so it can be
	 * returned to remote callers.
	 */
	public CycleChecker getCycleChecker() throws RemoteException {
		return new CycleChecker();
	}

	/**
	 * Depth-first search over ingredient links. result is the current path, and visitedStack holds
	 * items already explored without finding a cycle. A found cycle comes back as the path with
	 * the repeated item pushed at the end; otherwise null is returned.
	 */
	public static class CycleChecker implements Serializable {

		public Stack checkCycles(StockItem itemToProduce) {
			return findCycle(itemToProduce, new Stack(), new Stack());
		}

		/**
		 * Tests the item against the given links instead of its stored ones; deeper levels still
		 * use each ingredient's stored links.
		 */
		public Stack checkCycles(StockItem item, Collection<StockItemIngredientLink> links) {
			return findCycle(item, links, new Stack<StockItem>(), new Stack<StockItem>());
		}

		Stack findCycle(StockItem next, Stack result, Stack visitedStack) {
			return findCycle(next, next.getStockIngredientLinks(), result, visitedStack);
		}

		@SuppressWarnings("unchecked")
		Stack findCycle(StockItem next, Collection links, Stack result, Stack visitedStack) {
			// An item already on the path closes a cycle and is pushed again, so A to B to A
			// returns [A, B, A].
			boolean memberOfResult = result.contains(next);
			if(memberOfResult) {
				result.push(next);
				return result;
			} else {
				boolean isVisited = visitedStack.contains(next);
				if(isVisited) {
					return null;
				} else {
					result.push(next);
					for(Object ingrLink : links) {
						StockLink link = (StockLink)ingrLink;
						Stack cycle = findCycle(link.getStockItem(), result, visitedStack);
						if(cycle != null) {
							return cycle;
						}
					}
					// After every ingredient is explored without a cycle, the item leaves the path
					// and is marked visited so other branches skip it.
					visitedStack.add(result.pop());
					return null;
				}
			}
		}

	}

	protected PreProdConsumeUsage consumeIngredient(PreProdProduceUsage produceUsage, StockLink ingredient, double qtyToProduce, StockArea area, EventContext context) {
		PreProdConsumeUsage consumeUsage = new PreProdConsumeUsage();
		consumeUsage.setStockArea(area);
		consumeUsage.setStockItem(ingredient.getStockItem());
		consumeUsage.setReason("Preproduction consumption");

		// The link quantity times the production quantity, divided by the produced item's purchase
		// quantity: link 2, produce 3, purchase quantity 6 gives 1.
		double quantityConsumed = (ingredient.getQuantity().getRawValue() * qtyToProduce) / produceUsage.getStockItem().getPurchaseQty().getRawValue();
		
		consumeUsage.setRawQuantity(quantityConsumed);
		// The historical cost is the per-atomic-unit cost in this area times the consumed
		// quantity.
		consumeUsage.setHistoricalCost(new Price(StockCostCalculator.getCostPerAtomicUnit(ingredient.getStockItem(), area) * quantityConsumed, 0.000001d));
		consumeUsage.setUser(context.getUser());

		return consumeUsage;
	}

	PreProdProduceUsage createProduceUsage(StockArea area, StockItem itemToProduce, double quantityToProduce, EventContext context) {
		PreProdProduceUsage produceUsage = new PreProdProduceUsage();
		produceUsage.setStockArea(area);
		produceUsage.setStockItem(itemToProduce);
		// Stored negated, so producing 3 is recorded as -3.
		produceUsage.setRawQuantity(quantityToProduce * -1.0d);
		produceUsage.setUser(context.getUser());
		produceUsage.setReason("Preproduction");
		return produceUsage;
	}

}
