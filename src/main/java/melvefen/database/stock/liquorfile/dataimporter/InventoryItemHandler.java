package melvefen.database.stock.liquorfile.dataimporter;

import au.com.melvefen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.hardware.PrinterGroup;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.queries.inventory.InventoryGroupQueries;
import melvefen.database.stock.liquorfile.PriceBookGroup;
import melvefen.database.stock.liquorfile.PriceBookProduct;
import melvefen.database.stock.liquorfile.inventoryitemstrategy.InventoryItemBestMatchStrategy;
import melvefen.database.stock.liquorfile.inventoryitemstrategy.InventoryItemLiquorFileIDStrategy;
import melvefen.database.stock.liquorfile.inventoryitemstrategy.InventoryItemLiquorFileParentStrategy;

/**
 * This Handler builds InventoryItems as best as it can based on the info in a
 * PriceBookProduct passed in.
 */
public class InventoryItemHandler extends AbstractPriceBookImportHandler<InventoryItem> {

	/**
	 * The constructor. Loads the strategies that will be used for searching as
	 * well.
	 */
	public InventoryItemHandler() {
		// The double-brace list is an anonymous ArrayList subclass. Its order sets the search
		// priority: liquor file id, then parent link, then best match.
		this.setStrategies(new ArrayList<LiquorFileImportStrategy<InventoryItem>>() {
			{
				// Try liquorfile id.
				this.add(new InventoryItemLiquorFileIDStrategy());

				// Try looking for similar InventoryItem using parent of
				// PriceBookProduct link.
				this.add(new InventoryItemLiquorFileParentStrategy());

				// Try generically looking for a InventoryItem that is similar
				// to our PriceBookProduct.
				this.add(new InventoryItemBestMatchStrategy());
			}
		});
	}

	@Override
	protected InventoryItem createObject(PriceBookProduct product) throws Exception {
		// Get a handle on the parent PriceBookProduct for really easy and
		// complete information to use for the InventoryItem.
		PriceBookProduct parent = product;
		// Walks up to the topmost parent so every variant of a product builds the item from the
		// same description and group.
		while (parent.getParentProduct() != null) {
			parent = parent.getParentProduct();
		}

		InventoryItem toBuild = new InventoryItem();
		// A null description throws here, from toLowerCase inside buildName.
		toBuild.setLabel(this.buildName(parent.getDescription()));
		toBuild.setMenuGroup(this.checkForInventoryGroup(parent.getPricebookGroup()));
		// Every new item gets the first printer group returned. Creation fails if there are none.
		toBuild.setPrinterGroup(this.getAnyPrinterGroup());

		return toBuild;
	}

	/**
	 * Gets any printer group in the database, required for assembly of our
	 * InventoryItem.
	 * 
	 * @return Any printer group in the database.
	 * @throws Exception
	 *             If the database throws an error.
	 */
	private PrinterGroup getAnyPrinterGroup() throws Exception {
		List<PrinterGroup> printerGroups = PrinterGroup.getPrinterGroups();

		// There are no printer groups just throw an exception.
		if (printerGroups.isEmpty()) {
			throw new IllegalStateException("No printer groups to set on the InventoryItem");
		}

		// Which group is first depends on the order that getPrinterGroups returns them in.
		return printerGroups.get(0);
	}

	/**
	 * Builds the name of the InventoryItem based on the full description of the
	 * parent PriceBookProduct. We want to convert the jem crackers into a
	 * slightly nicer string.
	 * 
	 * @param uglyName
	 *            The horrendous full description of the PriceBookProduct.
	 * @return The newly formatted name.
	 */
	private String buildName(String uglyName) {
		// Split the uglyName into sensible components.
		List<String> nameSplit = StringUtils.splitToList(uglyName.toLowerCase(), " ");

		// Per the comment below, "CROWN LAGER" becomes "crown lager" and then "Crown Lager " with
		// a trailing space.
		StringBuilder sb = new StringBuilder();

		for (String word : nameSplit) {
			// We just want to capitalize the first letter in every word
			sb.append(StringUtils.firstCharToUpperCase(word)).append(" ");
		}

		String name = sb.toString();
		// Drops the trailing space added after the last word. If the split yields no words, the
		// builder is empty and substring(0, -1) throws StringIndexOutOfBoundsException.
		name = name.substring(0, name.length() - 1);

		return name;
	}

	/**
	 * Attempts to find and return an InventoryGroup that matches the provided
	 * PriceBookGroup. If one cannot be found just get 'any' group to use for
	 * this InventoryItem.
	 * 
	 * @param group
	 *            The PriceBookGroup of the parent PriceBookProduct.
	 * @return The InventoryGroup to use for the InventoryItem.
	 * @throws Exception
	 */
	private InventoryGroup checkForInventoryGroup(PriceBookGroup group) throws Exception {
		InventoryGroup toCreate = null;

		// Without a price book group the name lookup is skipped, and any group is used instead.
		if (group != null) {
			// Check to find the same InventoryGroup.
			toCreate = InventoryGroupQueries.getInventoryGroupForName(group.getName());
		}

		if (toCreate == null) {
			// Get any InventoryGroup.
			toCreate = InventoryGroupQueries.getAnyInventoryGroup();
		}

		// Both lookups found nothing, so no group exists to attach the item to.
		if (toCreate == null) {
			throw new IllegalStateException("No InventoryGroup to build InventoryItems on");
		}

		return toCreate;
	}

	@Override
	protected InventoryItem addToObject(InventoryItem toAddTo, PriceBookProduct product) throws Exception {
		// Note: updating of a InventoryItem probably doesn't make sense here.
		// Could pick up changes in the price book file.
		return toAddTo;
	}

}
