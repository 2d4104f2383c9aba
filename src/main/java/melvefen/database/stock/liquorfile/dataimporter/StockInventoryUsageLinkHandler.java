package melvefen.database.stock.liquorfile.dataimporter;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.config.Quantity;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.liquorfile.PriceBookProduct;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;

import org.apache.commons.lang.NullArgumentException;

/**
 * StockInventoryUsageLinkHandler To be used when reading Stock/Inv item links
 * in the pricebook. As part of the initialisation of the link you must FIRST
 * set the parentInvItemUnit & parentStockItem in order for the strategies to
 * work
 */
public class StockInventoryUsageLinkHandler extends AbstractPriceBookImportHandler<StockInventoryUsageLink> {

	/**
	 * The parent InventoryItemUnit we will use for search strategies as well as
	 * our Item Usage link.
	 */
	InventoryItemUnit parentInvItemUnit;

	/**
	 * The parent StockItem we will use for search strategies as well as our
	 * Item Usage link.
	 */
	StockItem parentStockItem;

	/**
	 * Holds our basic FK search strategy so that we can add details as they
	 * become available.
	 */
	StockInventoryUsageLinkFKLinksStrategy fkStrategy;

	/**
	 * Initializes the strategies used in fetching our objects as well as
	 * insuring that the base class's checkCreated boolean is turned off.
	 */
	public StockInventoryUsageLinkHandler() {
		// The liquor file id is tried first; the FK search only runs when that finds no single
		// match.
		this.setStrategies(new ArrayList<LiquorFileImportStrategy<StockInventoryUsageLink>>() {
			{
				this.add(new StockInventoryUsageLinkLiquorFileIDStrategy());

				//Set up the strategy we will use when fetching FK links.
				fkStrategy = new StockInventoryUsageLinkFKLinksStrategy();
				// Both parents are null at construction. setParentInventoryItemUnit and
				// setParentStockItem fill them in later.
				fkStrategy.setInventoryItemUnit(parentInvItemUnit);
				fkStrategy.setStockItem(parentStockItem);

				this.add(fkStrategy);
			}
		});

		//We do not check for anything in the created list in this class.
		super.setCheckLocalCreatedList(false);
	}

	@Override
	protected StockInventoryUsageLink createObject(PriceBookProduct product) throws Exception {
		// Both parents must be set first, or building the quantity or calling setStockUsage
		// throws.
		StockInventoryUsageLink toReturn = null;

		//Build the quantity object
		Quantity createdQuantity = new Quantity(this.parentStockItem.getIngredientMeasureUnit(), product.getPackQty()
				.doubleValue());

		//Now let the Unit do its thing.
		this.parentInvItemUnit.setStockUsage(this.parentStockItem, createdQuantity);

		//Now explicitly iterate over their linkations
		List<StockInventoryUsageLink> allLinksOnInvItemUnit = parentInvItemUnit.getStockInventoryUsageLinks();
		// setStockUsage does not hand back the link, so it is found again on the unit by stock
		// item and quantity. There is no break: every match gets the liquor file id, and the last
		// one is returned.
		for (StockInventoryUsageLink fetched : allLinksOnInvItemUnit) {
			//Find the link matching our stock item and quantity.
			if (fetched.getStockItem().equals(this.parentStockItem) && fetched.getQuantity().equals(createdQuantity)) {
				//Set the toReturn to our found value.
				toReturn = fetched;
				//Set the liquorfile id on the link.
				toReturn.setLiquorfileId(new Integer(product.getID().intValue()));
			}
		}

		//If toReturn is still null we have a problem.
		if (toReturn == null) {
			// Thrown when setStockUsage left no link equal to the requested stock item and
			// quantity.
			throw new NullArgumentException(
					"No matching StockInventoryUsageLink found in the InventoryItemUnit that setStockUsage() was used on: ");
		}

		return toReturn;
	}

	/**
	 * Sets the parentInvItemUnit attribute to the value provided. We also set
	 * the same value in our local fkStrategy to insure we search the right unit
	 * when we get to it.
	 * 
	 * @param toSet
	 *            The InventoryItemUnit to set
	 */
	public void setParentInventoryItemUnit(InventoryItemUnit toSet) {
		this.parentInvItemUnit = toSet;
		// Kept in step so the FK search looks at the same unit that createObject links to.
		this.fkStrategy.setInventoryItemUnit(this.parentInvItemUnit);
	}

	/**
	 * Sets the parentStockItem attribute to the value provided. We also set the
	 * same value in our local fkStrategy to insure we search with the right
	 * stock item when we get to it.
	 * 
	 * @param toSet
	 *            The StockItem object to set.
	 */
	public void setParentStockItem(StockItem toSet) {
		this.parentStockItem = toSet;
		// Kept in step so the FK search uses the same stock item that createObject links.
		this.fkStrategy.setStockItem(this.parentStockItem);
	}

	/**
	 * Gets the local FK search Strategy
	 * 
	 * @return a StockInventoryUsageLinkFKLinksStrategy.
	 */
	protected StockInventoryUsageLinkFKLinksStrategy getFKStrategy() {
		return this.fkStrategy;
	}

	@Override
	protected StockInventoryUsageLink addToObject(StockInventoryUsageLink toAddTo, PriceBookProduct product)
			throws Exception {

		/**
		 * Add any details to the StockInventoryUsageLink or changes on the
		 * parent InventoryItemUnit. NOTE: if the toAddTo is a newly
		 * instantiated ILink with no parent units attached they won't
		 * appropriately save. The unit must contain the link before the changes
		 * can be saved to the database!
		 */
		return toAddTo;
	}

}
