/*
 * Imports CSV menu rows, creating or updating menu items and the stock items they use. performTask
 * builds a CsvIterator over the rows, then initialize fills profile, price level and stock area.
 * It then creates an ItemSummaryManager that reads each row through that same iterator. processRow
 * saves a menu item when both Price and Size are filled, then creates or updates the linked stock
 * item from the stock columns and records the usage. stockLinking collects, for each menu unit,
 * the stock items linked during this run. tearDownLinks uses it after the last row to delete every
 * other usage link of those units.
 */
package melvefen.integration.csv;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import melvefen.MelveFen;
import melvefen.database.config.MeasureUnit;
import melvefen.database.config.MeasureUnitHelper;
import melvefen.database.config.Quantity;
import melvefen.database.hardware.PrinterGroup;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.ItemSummary;
import melvefen.database.inventory.ItemSummaryException;
import melvefen.database.inventory.ItemSummaryManager;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.misc.BarcodeUtils;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.queries.stock.StockItemQueries;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockGroup;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockOnHand;
import melvefen.database.stock.StockSupplier;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;
import melvefen.integration.exportmapping.ExportTemplate;
import melvefen.integration.menuitem.MenuExportTemplate;

import stockmate.database.interfaces.stock.MeasureUnitI;

public class CsvMenuImportTask extends AbstractTask {
	
	/**
	 * Raw rows handed to CsvIterator; its size also sets the progress total.
	 */
	private final List csvData;
	
	/**
	 * May be null until initialize resolves it; the same holds for priceLevel and stockArea.
	 */
	private InventoryProfile profile;
	private PriceLevel priceLevel;
	private StockArea stockArea;
	
	/**
	 * When true, getBarcode rejects a barcode that any other stock item already has.
	 */
	private boolean warnOnDuplicateBarcodes;
	
	/**
	 * Built in performTask only after initialize, so it receives the resolved price level and
	 * profile.
	 */
	private ItemSummaryManager manager;
	
	private final ExportTemplate template = new MenuExportTemplate();
	
	/**
	 * Current row cursor, created in performTask; the helpers read its row number for error
	 * messages, so they only work during a run.
	 */
	private CsvIterator iterator;
	/**
	 * Key is an inventory item unit ID and value is the stock item IDs linked to it in this
	 * import. A unit gets an entry only from a row that has both a saved menu item and a non-empty
	 * Ingredient Quantity.
	 */
	private final Map<Long, List<Long>> stockLinking = new HashMap<Long, List<Long>>();

	/**
	 * Leaves profile, price level and stock area null, so initialize picks them from CSV metadata
	 * or defaults.
	 */
	public CsvMenuImportTask(List aCsvData) {

		csvData = aCsvData;

		warnOnDuplicateBarcodes = false;
	}
	

	
	/**
	 * These setters only matter before performTask; a value left null is resolved by initialize.
	 */
	public void setPriceLevel(PriceLevel level){
		priceLevel = level;
	}
	public PriceLevel getPriceLevel(){
		return priceLevel;
	}
	
	public void setProfile(InventoryProfile invProfile){
		profile = invProfile;
	}	
	
	public InventoryProfile getProfile(){
		return profile;
	}	

	public void setStockArea(StockArea area){
		stockArea = area;
	}
	public StockArea getStockArea(){
		return stockArea;
	}
	
	public void setWarnOnDuplicateBarcodes(boolean warn){
		warnOnDuplicateBarcodes = warn;
	}
	public boolean isWarnOnDuplicateBarcodes(){
		return warnOnDuplicateBarcodes;
	}

	/**
	 * Any null argument is still resolved by initialize when the task runs.
	 */
	public CsvMenuImportTask(List newCsvData, InventoryProfile newLinkProfile, PriceLevel newLinkPriceLevel, StockArea newStockArea, boolean newWarnOnDuplicateBarcodes) {

		csvData = newCsvData;
		profile = newLinkProfile;
		priceLevel = newLinkPriceLevel;
		stockArea = newStockArea;
		warnOnDuplicateBarcodes = newWarnOnDuplicateBarcodes;

	}



	@Override
	public String getName() {
		return "Import menu";
	}

	/**
	 * One subtask per CSV row, empty rows included, matching the emitProgress call made for each
	 * row.
	 */
	@Override
	public int getTotalSubTasks() {
		return csvData.size();
	}

	@Override
	public void performTask() throws CsvImportException {
		
		// Created before initialize because initialize reads the file's metadata through it.
		iterator = new CsvIterator(template, csvData);
		
		initialize();

		manager = new ItemSummaryManager(priceLevel, profile);
		
		try {
			// The manager converts whichever row the iterator currently points at, so next() must
			// run before processRow.
			manager.setIterator(iterator);

			while (iterator.hasNext()) {
				iterator.next();
				emitProgress();
				
				if (!iterator.isRowEmpty()) {
					processRow();
				}
			}
			// Runs only after all rows, because one menu unit's links can come from several rows.
			// It is skipped when an ItemSummaryException stops the loop.
			tearDownLinks();
			
		} catch (ItemSummaryException ex) {
			// The iterator still points at the failing row, so the reported line is the one that
			// raised the error.
			String message = "The imported file has an error at line "+iterator.getRowNumber() + ": "+ex.getLocalizedMessage();

			throw new CsvImportException(message, ex);
			
		}
		
		emitProgress(); // so we see something changed.
		
		SystemCurrentInfo.setMenuUpdate("CSV Import Menu");
	}

	
	/**
	 * Parses the cell as a Quantity. When the cell is empty, it falls back to the stock item's
	 * quantity per container, so a container holding 375 gives a usage of 375. A parse failure
	 * becomes a CsvImportException naming the row.
	 */
	private Quantity getIngredientQuantity(String ingredientQuantity,StockItem stockItem) throws CsvImportException{
		Quantity ingredientUsageQty = null;
		if (ingredientQuantity != null && !ingredientQuantity.isEmpty()) {
			try{
				ingredientUsageQty = Quantity.parseQuantity(ingredientQuantity);
			}catch (NumberFormatException e) {
				throw new CsvImportException("An error occured while parsing ingredient quantity '"+ingredientQuantity+"' in row number "+iterator.getRowNumber());
			}
		}else{
			ingredientUsageQty = new Quantity(stockItem.getDisplayMeasureUnitContainer().getQuantityPerContainer());
		}		
		return ingredientUsageQty;
	}

	/**
	 * Each setting is taken in this order: a value already set, then the matching CSV metadata
	 * entry, then the first item of the full list. An empty list of profiles or price levels makes
	 * get(0) throw; for stock areas the empty case is reported explicitly.
	 */
	private void initialize() {
		
		if (profile == null) {
			String metadata = iterator.getMetadata("profile");
			if (metadata != null) {
				profile = InventoryProfile.findProfile(metadata);
			}
		}
		if (profile == null) {
			profile = (InventoryProfile) InventoryProfile.getAllProfiles().get(0);
		}

		if (priceLevel == null) {
			String metadata = iterator.getMetadata("price level");
			
			if (metadata != null) {
				priceLevel = PriceLevel.findPriceLevel(metadata);
			}
		}
		if (priceLevel == null) {
			priceLevel = (PriceLevel) PriceLevel.getAllPriceLevels().get(0);
		}

		if (stockArea == null) {
			String metadata = iterator.getMetadata("area");
			
			if (metadata != null) {
				stockArea = StockArea.getStockArea(metadata);
			}
		}
		if (stockArea == null) {
			if (StockArea.getStockAreas().isEmpty()) {
				throw new IllegalStateException("Cannot import, no stock areas setup");
			}
			stockArea = (StockArea) StockArea.getStockAreas().get(0);
		}
		
		// Cleared so that running the task again does not prune links using a previous run's
		// results.
		stockLinking.clear();
	}
	
	/**
	 * Used as an accumulator: once true it stays true, otherwise it tests the value. Starting
	 * false, "" gives false, while "x" gives true for that column and every later one.
	 */
	private boolean isNonEmpty(boolean hasStockCell, String value){
		if (hasStockCell) {
			return hasStockCell;
		}else{
			return value != null && !value.isEmpty();
		}
	}
	
	/**
	 * A row has up to two parts: a menu item when Price and Size are filled, and a stock item when
	 * any stock column is filled. The stock item is found by Stock Identifier, then by Stock Name,
	 * then by the menu Name, and is created when none match.
	 */
	private void processRow() throws CsvImportException, ItemSummaryException {
		
		ItemSummary itemSummary = null;
		// Stays ACTIVE when no menu item is saved in this row, so the deletion branch below can
		// only run after a saved item reports DELETED.
		String state = "ACTIVE";
		if (createItem(iterator.get("Price"), iterator.get("Size"))) {
			itemSummary  = manager.convertToItemSummary();
			
			// Rows without a printer group get the first configured printer group.
			if (iterator.get("Printer Group").isEmpty())
				itemSummary.setPrinterGroup((PrinterGroup) PrinterGroup.getPrinterGroups().get(0));
			
			itemSummary.save();
			state = itemSummary.getSystemState();
		}
		
		StockItem stockItem = null;
		String ingredientQuantity = iterator.get("Ingredient Quantity");
		// Registers the unit for pruning only once; later rows for the same unit append to the
		// existing list instead of replacing it.
		if (itemSummary != null 
				&& isNonEmpty(false, ingredientQuantity)
				&& stockLinking.get(itemSummary.getInventoryItemUnitObject().getID()) == null) {
			
			stockLinking.put(itemSummary.getInventoryItemUnitObject().getID(), new ArrayList<Long>());
		}
		
		// Becomes true if any stock column below is filled; a row with all of them blank is
		// menu-only and returns before any stock lookup.
		boolean hasStockCell = false;
		
		String identifier = iterator.get("Stock Identifier");
		hasStockCell = isNonEmpty(hasStockCell, identifier);
		
		String stockName = iterator.get("Stock Name");
		hasStockCell = isNonEmpty(hasStockCell, stockName);
		
		String purchaseCost = iterator.get("Purchase Cost");
		hasStockCell = isNonEmpty(hasStockCell, purchaseCost);
		
		String displayMeasure = iterator.get("Display measure");
		hasStockCell = isNonEmpty(hasStockCell, displayMeasure);
		
		String ingredientMeasure = iterator.get("Ingredient measure");
		hasStockCell = isNonEmpty(hasStockCell, ingredientMeasure);
		
		String outerName = iterator.get("Outer name");
		hasStockCell = isNonEmpty(hasStockCell, outerName);
		
		String outerQuantity = iterator.get("Outer quantity");
		hasStockCell = isNonEmpty(hasStockCell, outerQuantity);
		
		String purchaseQty = iterator.get("Purchase Quantity");
		hasStockCell = isNonEmpty(hasStockCell, purchaseQty);
		
		String supplierName = iterator.get("Supplier");
		hasStockCell = isNonEmpty(hasStockCell, supplierName);
		
		String prodCode = iterator.get("Supplier code");
		hasStockCell = isNonEmpty(hasStockCell, prodCode);
		
		String stockGroupCol = iterator.get("Stock Group");
		hasStockCell = isNonEmpty(hasStockCell, stockGroupCol);
		
		String stockBarcodes = iterator.get("Stock Barcode");
		hasStockCell = isNonEmpty(hasStockCell, stockBarcodes);
		
		String minQty = iterator.get("Min stock");
		hasStockCell = isNonEmpty(hasStockCell, minQty);
		
		String maxQty = iterator.get("Max stock");
		hasStockCell = isNonEmpty(hasStockCell, maxQty);
		
		String stockOnHandValue = iterator.get("Stock on hand");
		hasStockCell = isNonEmpty(hasStockCell, stockOnHandValue);

		String isTaxIncluded = iterator.get("Include Tax");
		hasStockCell = isNonEmpty(hasStockCell, isTaxIncluded);
		
		if (!hasStockCell) {
			return;
		}
		
		Integer stockIdentifier = getStockIdentifier(identifier);
		
		stockItem = getStockItemByIdentifier(stockIdentifier);

		if (stockItem == null && stockName != null && !stockName.isEmpty()) {
			stockItem = StockItemQueries.getStockItemForName(stockName);
			
		} else if (stockItem != null && stockName != null && !stockItem.getName().equals(stockName)) {
			MelveFen.LOG.info("Name for the stock item "+stockItem+" will be "+stockName);
		}
		
		// With no Stock Name given, the menu item's Name is used for both the lookup and, later,
		// the new item's name.
		if (stockItem == null && (stockName == null || stockName.isEmpty())) {
			String itemName = iterator.get("Name");
			if (itemName != null && !itemName.isEmpty()) {
				stockName = itemName;
				stockItem = StockItemQueries.getStockItemForName( stockName );
			}
		}
		
		// A menu item saved as DELETED also removes its stock item, but only when total stock on
		// hand is not above zero. Either way the row ends here, so no usage link is recorded.
		if (stockItem != null && state.equals("DELETED")) {
			Quantity soh = stockItem.getTotalStockOnHand();
			if (!MathsUtils.approxGreaterThan(soh.getRawValue(), 0)) {
				stockItem.delete();
			}
			return;
		}
		
		// Creating a stock item needs a name, a purchase cost and a group; each missing one throws
		// with the row dump.
		if (stockItem == null) {
			if (stockName == null || stockName.isEmpty()) {
				
				String itemName = iterator.get("Name");
				if (itemName == null || itemName.isEmpty()) {
					
					throw new CsvImportException("No name for stock item at line "+iterator.getRowNumber() + ", cannot create the stock for ["+iterator.dumpRow()+"].");
					
				}
				stockName = itemName;
			}
			
			if (purchaseCost == null || purchaseCost.isEmpty() ) {
				throw new CsvImportException("No purchase cost for the stock item "+stockName+" at line "+iterator.getRowNumber() + ", cannot create the stock for ["+iterator.dumpRow()+"].");
			}
					
			// fall back to the menu item's group when no stock group is given
			if (stockGroupCol == null || stockGroupCol.isEmpty()) {
				String itemGroupName = iterator.get("Group");
				if (itemGroupName == null || itemGroupName.isEmpty()) {
					throw new CsvImportException("No stock group for the stock item "+stockName+" at line "+iterator.getRowNumber() + ", cannot create the stock for ["+iterator.dumpRow()+"].");
				}
				stockGroupCol = itemGroupName;
			}
		}

		// Only newly created items get Stock on hand applied, so re-importing never overwrites
		// counts of existing stock.
		boolean wasCreation = false;
		if (stockItem == null) {

			if (purchaseCost == null || purchaseCost.isEmpty()) {
				throw new CsvImportException("Purchase Cost must be filled for the new stock item in row "+iterator.getRowNumber());
			}
			stockItem = new StockItem();
			wasCreation = true;
		}

		// setPurchase runs before the ingredient measure, min, max and stock on hand setters,
		// because they read the display unit and container it sets.
		setStockName(stockName, stockItem);
		
		setPurchase(purchaseCost, isTaxIncluded, displayMeasure, purchaseQty, stockItem);
		
		
		setIngredientMeasure(ingredientMeasure, stockItem);
		
		setOuterQuantity(outerQuantity, stockItem);

		setOuterName(outerName, outerQuantity, stockItem);
		
		setStockGroup(stockGroupCol, stockItem);

		setStockSupplier(supplierName, prodCode, stockItem);
		
		setStockBarcodes(stockBarcodes, stockItem);

		setMinQty(minQty, stockItem);

		setMaxQty(maxQty, stockItem);
		
		// Stored so a later import can find this item through getStockItemByIdentifier.
		if (stockIdentifier != null) {
			stockItem.setStockIdentifier(stockIdentifier);
		}
		
		// Saved before stock on hand is written, and only a new item reaches that step.
		stockItem.save();

		if (wasCreation) {
			
			setStockOnHand(stockOnHandValue, stockItem);


		}
		
		if (itemSummary != null) {
			
			// Runs for every row with a saved menu item, so an empty Ingredient Quantity still
			// links one full container.
			Quantity ingredientUsageQty = getIngredientQuantity(ingredientQuantity,stockItem);
			
			if (ingredientUsageQty != null) {
				
				itemSummary.setStockUsage(stockItem, ingredientUsageQty);
				itemSummary.save();
			}
		}
		
		// Recording the stock ID keeps this link from being deleted by tearDownLinks.
		if (itemSummary != null) {
			List<Long> links = stockLinking.get(itemSummary.getInventoryItemUnitObject().getID());
			if (links != null) {
				links.add(stockItem.getID());
			}
		}
		
	}

	/**
	 * Both cells must be non-empty; a row with only one of them updates stock only.
	 */
	private boolean createItem(String price, String size) {
		return price.length() != 0 && size.length() != 0;
	}

	/**
	 * Strips delimiter characters that may be in the barcode [] etc. If the
	 * item already has the barcode, will return an empty string. If duplicate
	 * barcode warnings are enabled and other stock items already use the
	 * barcode, will throw exception.
	 * 
	 * @param string the barcode cell value
	 * @param item the stock item the barcode is for
	 * @return the barcode to add, or an empty string if there is none to add
	 */
	private String getBarcode(String string, StockItem item) throws CsvImportException {

		// The trimmed cell has its delimiters stripped before comparison; the empty check below
		// uses the untrimmed cell.
		String barcode = BarcodeUtils.stripBarcodeDelimiter(string.trim());

		if (string.equals("")) {
			return "";
		}

		// Matching an existing barcode of this item means there is nothing to add.
		for (Iterator it = item.getBarcodes().iterator(); it.hasNext();) {
			String currentCode = (String) it.next();

			if (currentCode.equals(barcode)) {
				// don't bother trying to create a barcode that is already in the database
				return "";
			}
		}

		// This item was already checked above, so any hit here is a different stock item and
		// aborts the import.
		if (warnOnDuplicateBarcodes) {
			// need to find items that already use THIS barcode, but are not the current item
			List stockItems = StockItemQueries.getStockItemsForBarcode(barcode);

			if (!stockItems.isEmpty()) {
				throw new CsvImportException(
					"Found " + stockItems.size() + " stock items that already use the barcode " + barcode);
			}
		}
		return barcode;
	}

	/**
	 * The ingredient unit must have the same scale as the display unit set by setPurchase,
	 * otherwise the row fails.
	 */
	private void setIngredientMeasure(String ingredientMeasure, StockItem stockItem) throws CsvImportException {
		
		if (ingredientMeasure != null && !ingredientMeasure.isEmpty()) {
			
			// existing stock items keep their ingredient measure unless the CSV check is disabled
			if (!Config.getBooleanValue("ignoreCSVCheck") && stockItem.isPersistent() && !stockItem.getIngredientMeasureUnit().getName().equals(ingredientMeasure)) {
				MelveFen.LOG.info("Ingredient measure ignored for existing stock item at row "+ iterator.getRowNumber());
				return;
			}
			
			MeasureUnit ingredientUnit = MeasureUnitHelper.wrangleMeasureUnit(ingredientMeasure);
			
			MeasureUnitI displayUnit = stockItem.getDisplayMeasureUnit();
			if (!displayUnit.getScale().equals(ingredientUnit.getScale())) {
				throw new CsvImportException("Ingredient measure ["+ingredientUnit.getName()+"] and Display measure ["+displayUnit.getName()+"] do not match on row "+ iterator.getRowNumber());
			}
			stockItem.setIngredientMeasureUnit(ingredientUnit);
		}
	}

	/**
	 * The cell is in display units and is multiplied by the container multiplier before being
	 * stored for the import's stock area. With a multiplier of 24, "2" is stored as 48.
	 */
	private void setMaxQty(String maxQty, StockItem stockItem) throws CsvImportException {
		if (maxQty != null && !maxQty.isEmpty()) {
			try {
				Quantity max = Quantity.parseQuantity(maxQty);
				// user entered in "display" units, convert the multiplier
				max = max.multiply(stockItem.getDisplayMeasureUnitContainer().getMultiplier());
				stockItem.setSuggestedMax(stockArea, max);

			}catch (NumberFormatException e) {
				throw new CsvImportException("An error occured while parsing suggested max ordering quantity '"+maxQty+"' in row number "+iterator.getRowNumber());
			}
		}
	}

	/**
	 * Same conversion as setMaxQty: with a multiplier of 24, a min of "1.5" becomes 36, stored for
	 * the import's stock area.
	 */
	private void setMinQty(String minQty, StockItem stockItem) throws CsvImportException {
		if (minQty != null && !minQty.isEmpty()) {
			try {
				Quantity min = Quantity.parseQuantity(minQty);
				
				// user entered in "display" units, convert the multiplier
				min = min.multiply(stockItem.getDisplayMeasureUnitContainer().getMultiplier());

				stockItem.setSuggestedMin(stockArea, min);
			}catch (NumberFormatException e) {
				
				throw new CsvImportException("An error occured while parsing suggested min ordering quantity '"+minQty+"' in row number "+iterator.getRowNumber());
				
			}
		}
	}

	/**
	 * The cost is always applied, with commas stripped so "1,250.00" parses as 1250.00. Tax,
	 * display measure and purchase quantity are only written to new items, or to existing ones
	 * when all three cells are blank.
	 */
	private void setPurchase(String cost, String isTax, String displayMeasure, String quantity, StockItem stockItem) throws CsvImportException {
		cost = cost.replaceAll(",", "");
		
		if (cost != null && !cost.isEmpty()) {
			Price costPrice;
			try {
				costPrice = Price.parsePrice(cost);
			} catch (NumberFormatException n) {
				throw new CsvImportException("Cannot parse cost '"+cost+"' in row number "+iterator.getRowNumber());
			}
			stockItem.setCurrentCost(costPrice);
			
		}
		
		if (stockItem.isPersistent() && (
			(quantity != null && !quantity.isEmpty())
		 ||
			(displayMeasure != null && !displayMeasure.isEmpty())
		 ||
		 	(isTax != null && !isTax.isEmpty())
		 )) {
			// Existing items keep their tax flag, display measure and purchase quantity whenever
			// any of these three cells is filled.
			MelveFen.LOG.debug("Tax included, display measure, purchase qty ignored in row" + iterator.getRowNumber());
			return;
		}
		
		if (isTax != null && !isTax.isEmpty()) {
			// Boolean.parseBoolean gives true only for "true" in any letter case, so "yes" or "1"
			// set tax as not included.
			boolean isTaxIncluded = Boolean.parseBoolean(isTax);
			stockItem.setTaxIncluded(isTaxIncluded);
		}
		
		MeasureUnit displayUnit = MeasureUnitHelper.wrangleMeasureUnit(displayMeasure);
		if (displayUnit== null) {
			throw new CsvImportException("Unknown measure unit at row "+iterator.getRowNumber() + ": '"+displayMeasure+"'. Format '<container> <amount><measure>' eg: 'Bottle 375mL'");
		}
		
		String container = MeasureUnitHelper.wrangleMeasureContainer(displayMeasure);
		double qtyPer = MeasureUnitHelper.wrangleQtyPerUnit(displayMeasure);
		
		// Without a Purchase Quantity the purchase quantity is 1, not scaled by the quantity per
		// unit.
		double purchaseQty = 1;
		if (quantity != null && !quantity.isEmpty()) {
			try {
				// The cell counts containers: "6" with a quantity per unit of 375 gives 2250.
				purchaseQty = Double.parseDouble((String) quantity) * qtyPer;
			}catch (NumberFormatException e) {
				throw new CsvImportException("An error occured while parsing purchase quantity '"+quantity+"' in row number "+iterator.getRowNumber());
			}
		}
		
		
		stockItem.setPurchaseQty(new Quantity(displayUnit, purchaseQty, false));
		
		// The container named in the display measure is set on the display container with its
		// per-container quantity, which later becomes the ingredient usage fallback.
		stockItem.getDisplayMeasureUnitContainer().setMeasureContainer(MeasureUnitHelper.getContainerForName(container, true));
		stockItem.getDisplayMeasureUnitContainer().setQuantityPerContainer(qtyPer);
	}

	/**
	 * A null cell adds nothing; an empty or already present barcode comes back from getBarcode as
	 * "" and is skipped.
	 */
	private void setStockBarcodes(String stockBarcodes, StockItem stockItem) throws CsvImportException {
		if (stockBarcodes != null) {
			String barcode = getBarcode(stockBarcodes,  stockItem);
			if (!barcode.isEmpty()) {
				stockItem.addBarcode(barcode);
			}
		}
	}

	private void setStockName(String stockName, StockItem stockItem) {
		stockItem.setName(stockName);
	}

	/**
	 * Converts the display-unit value with the container multiplier, then writes it as the total
	 * for the import's stock area. It creates the stock on hand record if none exists. In debug
	 * mode, a non-zero existing quantity makes the row fail.
	 */
	private void setStockOnHand(String stockOnHandValue, StockItem stockItem) throws CsvImportException {
		if (stockOnHandValue != null && !stockOnHandValue.isEmpty()) {
			Quantity stockOnHand = null;
			try{
				stockOnHand = Quantity.parseQuantity(stockOnHandValue);
				// user enters it in "display" units
				stockOnHand = stockOnHand.multiply(stockItem.getDisplayMeasureUnitContainer().getMultiplier());
			}catch (NumberFormatException e) {
				throw new CsvImportException("An error occured while parsing stock on hand '"+stockOnHandValue+"' in row number "+iterator.getRowNumber());
			}
			
			StockOnHand soh = StockOnHand.getSOHForItemAndArea(stockItem, stockArea);
			if (soh == null) {
				soh = new StockOnHand(stockItem, stockArea);
			}
			
			if (soh.getQuantity() != 0 && Config.isDebuging()) {
				throw new CsvImportException("The "+stockItem+" stock quantity of "+soh.getQuantity()+" should not be set to "+stockOnHandValue+" in row number "+iterator.getRowNumber());
				
			}
			soh.setTotalQuantity(stockOnHand.getRawValue());
			soh.saveChild();
		}
	}

	/**
	 * Finds the supplier by name or creates it with blank contact fields. The stock item's
	 * supplier list is then replaced by this single supplier, with the product code when one is
	 * given.
	 */
	private void setStockSupplier(String name, String prodCode, StockItem stockItem) {
		if (name != null && !name.isEmpty()) {

			StockSupplier supplier = StockSupplier.getSupplierForName(name);

			if (supplier == null) {

				supplier = new StockSupplier();
				
				supplier.setName(name);
				
				supplier.setAddress1("");
				supplier.setAddress2("");
				supplier.setPhone("");
				supplier.setFax("");
				supplier.setEmail("");
			}
			if (supplier != null) {
				if (!supplier.isPersistent()) {
					supplier.save();
				}
				
				stockItem.clearSuppliers();
				if (prodCode != null && !prodCode.isEmpty()) {
					stockItem.addSupplier(supplier, prodCode);
				} else {
					stockItem.addSupplier(supplier);
				}
			}

		}
	}

	/**
	 * The cell is a path split on "/" or "\", so "Drinks/Beer" gives Beer under Drinks and the
	 * item is placed in Beer. Groups are looked up by name alone, so an existing group is reused
	 * and given the previous level as parent if it is not already a subgroup of it. A cell with
	 * only separators yields no tokens and sets the group to null.
	 */
	private void setStockGroup(String name, StockItem stockItem) {
		if (name != null && !name.isEmpty()) {

			StockGroup upperGroup = null;
			StringTokenizer st = new StringTokenizer(name,"/\\");
			
			while (st.hasMoreTokens()) {
				String group = st.nextToken().trim();
				StockGroup stockGroup = StockGroup.getStockGroupForName(group);
				if (stockGroup == null) {
					stockGroup = new StockGroup();
					stockGroup.setLabel(group);
					stockGroup.save();
				}
				
				if (upperGroup != null) {
					if (!stockGroup.isSubGroupOf(upperGroup)) {
						stockGroup.setParentGroup(upperGroup);
						stockGroup.save();
					}
				}
				
				upperGroup = stockGroup;
			}
			stockItem.setStockGroup(upperGroup);
		}
	}

	/**
	 * Blank gives null, meaning no identifier lookup; a non-integer throws with the parse error as
	 * cause.
	 */
	private Integer getStockIdentifier(String identifier) throws CsvImportException {
		if (identifier != null && !identifier.isEmpty()) {
			Integer stockId = null;
			try {
				
				stockId = new Integer(identifier);
				return stockId;
				
			} catch (NumberFormatException e) {
				throw new CsvImportException("An error occured while parsing integer value of stock identifier '"+identifier+"' in row number "+iterator.getRowNumber(), e);
			}
			
		}
		return null;
	}
	
	private StockItem getStockItemByIdentifier(Integer identifier) {
		if (identifier == null) 
			return null;
		return StockItemQueries.getStockItemsForIdentifier(identifier);
	}
	 
	/**
	 * The outer name is set only when an outer quantity is also given in the same row.
	 */
	private void setOuterName(String outerName, String outerQuantity, StockItem stockItem) {
		if (outerName != null && !outerName.isEmpty()) {
			if (outerQuantity != null && !outerQuantity.isEmpty()) {
				stockItem.setOuterName(outerName);
			}
		}
	}

	/**
	 * Parsed as a double, so fractional outer quantities such as "2.5" are accepted.
	 */
	private void setOuterQuantity(String outerQuantity, StockItem stockItem) throws CsvImportException {
		if (outerQuantity != null && !outerQuantity.isEmpty()) {
			double outerQtyInt = 0;
			try {
				outerQtyInt = Double.parseDouble(outerQuantity);
			} catch (NumberFormatException n) {
				throw new CsvImportException("Cannot parse outer quantity '"+outerQuantity+"' in row number "+iterator.getRowNumber());
			}
			stockItem.setOuterQuantity(outerQtyInt);
		}
	}
	
	/**
	 * For each unit recorded in stockLinking, deletes each usage link whose stock item was not
	 * linked during this import. Units without an entry, such as those whose rows had no
	 * Ingredient Quantity, keep all their links.
	 */
	private void tearDownLinks(){
		for (Iterator it = stockLinking.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			List links = (List) entry.getValue();
			Long id = (Long) entry.getKey();
			InventoryItemUnit unit = PersistenceManager.getByID(id, InventoryItemUnit.class);
			
			List stockInventoryUsageLinks = unit.getStockInventoryUsageLinks();
			
			for (Iterator itLink = stockInventoryUsageLinks.iterator(); itLink.hasNext();) {
				StockInventoryUsageLink link = (StockInventoryUsageLink) itLink.next();
				if (!links.contains(link.getStockItem().getID())) {
					link.deleteChild();
				}
			}
			
		}
	}
}
