package melvefen.database.stock.liquorfile.dataimporter;

import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.stock.liquorfile.PriceBookAPN;
import melvefen.database.stock.liquorfile.PriceBookProduct;

/**
 * This Handler will build InventoryItemUnits from PriceBookProducts.
 */
public class InventoryItemUnitHandler extends AbstractPriceBookImportHandler<InventoryItemUnit> {

	/**
	 * The parent inventory item whose units are searched and to which newly
	 * built units are added.
	 */
	InventoryItem parentInvItem;

	/**
	 * The base strategy that will search the InventoryItem's units to see if
	 * there is a match.
	 */
	InventoryItemUnitFKInventoryItemStrategy fkStrategy;

	/**
	 * The constructor, initializes the search strategies used by this handler.
	 */
	public InventoryItemUnitHandler() {
		// The initializer block assigns the outer fkStrategy field, so setParentInventoryItem can
		// update this same strategy later.
		this.setStrategies(new ArrayList<LiquorFileImportStrategy<InventoryItemUnit>>() {
			{
				// Search the inventory item by our passed in InventoryItem.
				fkStrategy = new InventoryItemUnitFKInventoryItemStrategy();
				// parentInvItem is still null while the constructor runs, so the strategy finds
				// nothing until setParentInventoryItem is called.
				fkStrategy.setInventoryItem(parentInvItem);

				this.add(fkStrategy);
			}
		});
		//DO NOT CHECK CREATED VALUES MUST SEARCH
		super.setCheckLocalCreatedList(false);
	}

	/**
	 * With the local list turned off, getObject calls this on every call, so each call adds one
	 * new unit to the parent item. setParentInventoryItem must be called first, or adding the unit
	 * throws.
	 */
	@Override
	protected InventoryItemUnit createObject(PriceBookProduct product) throws Exception {
		// Get the InventoryItemSize from the product's split description.
		InventoryItemSize size = this.getInventoryItemSize(product);

		// Build the bones of the unit
		InventoryItemUnit toReturn = new InventoryItemUnit(size);
		// The unit is built before its price level because the level is constructed from it.
		toReturn.addUnitPriceLevel(this.getUnitPrice(toReturn));

		// Now add the barcodes, (EANs)
		this.addBarcodes(toReturn, product.getID());

		// Put the units on
		this.parentInvItem.addUnit(toReturn);

		return toReturn;
	}

	/**
	 * Gets the relevant price for the unit. Right now this is a zero price on
	 * the default price level.
	 * 
	 * @param unit
	 *            The unit to add a unit price to.
	 * @return The generated unit price level create for the passed in
	 *         InventoryItemUnit
	 * @throws Exception
	 */
	private UnitPriceLevel getUnitPrice(InventoryItemUnit unit) throws Exception {
		// Apply a default price level with a zero price.
		PriceLevel defaultLevel = PriceLevel.getDefaultPriceLevel();
		UnitPriceLevel price = new UnitPriceLevel(unit, defaultLevel);
		// Every imported unit starts at zero on the default level; no price is taken from the
		// price book.
		price.setPrice(Price.ZERO_DOLLAR);

		return price;
	}

	/**
	 * Gets or creates the size that we will apply to this unit.
	 * 
	 * @param product
	 *            The product used to search with.
	 * @return The newly created/fetched size.
	 */
	private InventoryItemSize getInventoryItemSize(PriceBookProduct product) {
		// Extra work needs to be done on the size.
		String sizeString = StringUtils.eachWordToUpperCase(product.getSplitDesc().toLowerCase());

		// Attempt to find the size in the database
		InventoryItemSize size = InventoryItemSize.findSize(sizeString);

		// No size found simply create it.
		if (size == null) {
			// A new size is saved at once, before any unit using it, so it stays even if later
			// steps throw.
			size = new InventoryItemSize();
			size.setLabel(sizeString);
			size.setShortName(sizeString);

			// Save the size.
			size.save();
		}

		return size;
	}

	/**
	 * Sets the parent inventory item to search in. The InventoryItemUnit is
	 * then derived off of the units on this inventory item.
	 * 
	 * @param toSet
	 *            The inventory item to search in for the units.
	 */
	public void setParentInventoryItem(InventoryItem toSet) {
		// The field and the strategy must change together: createObject adds units to the field,
		// and the search reads the strategy.
		this.parentInvItem = toSet;
		// Set the inventory item here so that our search strategy can operate properly.
		this.fkStrategy.setInventoryItem(this.parentInvItem);
	}

	@Override
	protected InventoryItemUnit addToObject(InventoryItemUnit toAddTo, PriceBookProduct product) throws Exception {
		return toAddTo;
	}

	/**
	 * Adds all of the barcodes for searching the inventory item unit.
	 * 
	 * @param toAddTo
	 *            The unit to add the barcodes to.
	 * @param id
	 *            The id of the barcodes to fetch.
	 */
	private void addBarcodes(InventoryItemUnit toAddTo, Long id) {
		// EANs are fetched by this product's own id, not its parent's.
		List<PriceBookAPN> barcodes = PriceBookAPN.getAllEANforID(id);
		for (PriceBookAPN apn : barcodes) {
			// Using the helper on the object to add the barcode.
			InventoryItemUnit.addUnitBarcode(apn.getEan(), toAddTo);
		}
	}
}
