/*
 * Models a persisted stock item: its replacement and previous cost, purchase quantity and display
 * measure unit, outer container, supplier links with product codes, barcodes, per-area
 * stock-on-hand records, par levels and the ingredient links that let other stock items make it
 * up. Child lists and references are created through the persistence base class and written by
 * save(). save() stores the display container and the item first, then the child lists; on a first
 * save it also creates one stock-on-hand record per stock area and has the remote database add
 * live stock entries. Costs come either from the stored replacement cost or, when matching
 * pre-production cost is on, from the ingredient links, and averaged costs are weighted by
 * per-area on-hand quantities. useStock ties these together: it can produce a shortfall from
 * ingredients before recording the usage remotely.
 */
package melvefen.database.stock;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.MinMax;
import au.com.melvefen.util.Pair;
import au.com.melvefen.util.Price;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.Data;
import melvefen.database.EventContext;
import melvefen.database.config.ExperimentalFeature;
import melvefen.database.config.MeasureContainer;
import melvefen.database.config.MeasureUnit;
import melvefen.database.config.MeasureUnitContainer;
import melvefen.database.config.MeasureUnitHelper;
import melvefen.database.config.Quantity;
import melvefen.database.finance.CostedItem;
import melvefen.database.queries.stock.StockItemQueries;
import melvefen.database.sales.SalesComponent;
import melvefen.database.stock.usage.PreProdManager;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;
import melvefen.database.stock.usagelink.StockItemIngredientLink;
import melvefen.database.stock.usagelink.StockUsageLink;
import melvefen.database.stock.usagelink.StockUsageModLink;
import melvefen.database.users.User;

import stockmate.database.interfaces.stock.MeasureUnitI;
import stockmate.database.interfaces.stock.StockItemI;

/**
 * Persistent stock item that is also a costed item and the parent of StockItemIngredientLink
 * children, so other stock items can be recorded as its ingredients.
 */
public class StockItem extends PersistentDisplayableObject implements Saveable,
		StockItemI, ExportableObject, StockLinkable<StockItemIngredientLink>, CostedItem {

	/**
	 * Property descriptors for the persistence layer and queries; the plain Property fields are
	 * left unassigned here, while each DerivedProperty is keyed by a name that matches a getter
	 * further down instead of a stored field.
	 */
	public static class Props extends PersistentDisplayableObject.Props {
		public Property SYSTEM_STATE;
		public Property<Price> CURRENT_COST;
		public Property<Price> OLD_COST;
		public Property TAX_INCLUDED;
		public Property PURCHASE_QTY;
		public Property<Date> CREATION_TIME;
		public Property<String> SHORT_NAME;
		public Property<MeasureContainer> OUTER_CONTAINER;
		public Property<Double> OUTER_QUANTITY;
		public Property<MeasureUnitContainer> DISPLAY_MEASURE_UNIT_CONTAINER;
		public Property<MeasureUnit> INGREDIENT_MEASURE_UNIT;
		public Property<StockOnHand> STOCK_ON_HAND;
		public Property<StockGroup> STOCK_GROUP;
		public Property<StockItemSupplier> STOCK_ITEM_SUPPLIERS;
		public Property<StockBarcode> STOCK_BARCODES;
		public Property STOCK_IDENTIFIER;
		public Property<Long> EXT_ID;
		public Property<Long> MASTER_ID;
		public Property YIELD;
		public Property<Boolean> REPLACEMENT_COST_MATCH_PRE_PROD_COST;

		public DerivedProperty RAW_OUTER_QUANTITY = new DerivedProperty(StockItem.class, "rawOuterQuantity");
		public DerivedProperty<String> OUTER_NAME = new DerivedProperty<String>(StockItem.class, "outerName");
		public DerivedProperty YIELD_AS_QUANTITY = new DerivedProperty(StockItem.class, "yieldAsQuantity");
		public DerivedProperty YIELD_FACTOR = new DerivedProperty(StockItem.class, "yieldFactor");
		public DerivedProperty YIELD_AS_PERCENTAGE = new DerivedProperty(StockItem.class, "yieldAsPercentage");
		public DerivedProperty CONTAINER_NAME = new DerivedProperty(StockItem.class, "containerName");
		public Property<StockItemIngredientLink> STOCK_INGREDIENT_LINKS;
		public DerivedProperty BARCODES = new DerivedProperty(StockItem.class, "barcodes");		
		public Property<StockItemParLevel> STOCK_ITEM_PAR_LEVELS;

	}

	/**
	 * Shared descriptor instance; the field initialisers below pass its properties to
	 * createReference and createList, and static initialisation sets it before any instance is
	 * built.
	 */
	public static final Props Properties = new Props();

	/**
	 * Class-wide flag read and written only through setCached and isCached; no other code in this
	 * class looks at it.
	 */
	private static boolean cached = false;

	/**
	 * Lifecycle state; save() enforces the stock group rules only while it is ACTIVE, delete()
	 * switches it to DELETED, and isDeleted() tests for that value.
	 */
	private String systemState = "ACTIVE";
	/**
	 * Stored as a bare amount; the getters wrap it in a Price whose second component is zero.
	 */
	private double currentCost = 0.0;
	private double oldCost = 0.0;
	private boolean taxIncluded = true;
	private double yield = 0.0;
	/**
	 * Raw purchase amount in the display container's units; cost averaging and usage costing
	 * divide by it, so zero would give infinite or NaN costs.
	 */
	private double purchaseQty = 1.0;
	/**
	 * Starts empty, but setShortName stores null instead of a blank string, so callers may see
	 * either value.
	 */
	private String shortName = "";
	private Reference<MeasureContainer> outerContainer = createReference(Properties.OUTER_CONTAINER);
	private double outerQuantity = 1.0;
	private Reference<MeasureUnitContainer> displayMeasureUnitContainer = createReference(Properties.DISPLAY_MEASURE_UNIT_CONTAINER);
	private Reference<MeasureUnit> ingredientMeasureUnit = createReference(Properties.INGREDIENT_MEASURE_UNIT);
	/**
	 * Persisted creation time; while it is null, getCreationTime falls back to localCreationTime,
	 * which save() resets as long as the item is not yet persistent.
	 */
	private Date creationTime = null;
	private PersistentWriteableList<StockOnHand> stockOnHand = (PersistentWriteableList) createList(Properties.STOCK_ON_HAND);

	private PersistentWriteableList<StockItemSupplier> stockItemSuppliers = (PersistentWriteableList) createList(Properties.STOCK_ITEM_SUPPLIERS);
	private PersistentWriteableList<StockBarcode> stockBarcodes = (PersistentWriteableList) createList(Properties.STOCK_BARCODES);
	private Integer stockIdentifier;
	private Date localCreationTime = new Date();
	/**
	 * Returned as the overall on-hand cost while the item has no stock-on-hand records; no code in
	 * this class reassigns it.
	 */
	private Price temporaryCost = Price.ZERO_DOLLAR;
	private boolean quantityHasChanged = false;
	/**
	 * Purchase quantity as it was before the latest setPurchaseQty call; save() compares its
	 * measure unit with the current one and then clears it.
	 */
	private Quantity oldQuantity = null;
	private Reference<StockGroup> stockGroup = createReference(Properties.STOCK_GROUP);
	// Cleared on reload
	private Quantity cachedStockOnHand;
	private Long extId;
	private Long masterId;

	private PersistentWriteableList<StockItemIngredientLink> stockIngredientLinks = createWriteableList(Properties.STOCK_INGREDIENT_LINKS);
	private PersistentWriteableList<StockItemParLevel> stockItemParLevels = createWriteableList(Properties.STOCK_ITEM_PAR_LEVELS);
	
	/**
	 * Filled lazily by getContainerName from the display container's measure container label and
	 * then kept, so later container changes are not reflected while it holds a non-empty value.
	 */
	private String containerName = null;
	private boolean replacementCostMatchPreProdCost;


	/**
	 * Both the display unit and the ingredient unit default to the measure unit named unit, so a
	 * new item starts with a display container that the other getters can read.
	 */
	public StockItem() {
		MeasureUnit unit = MeasureUnitHelper.getMeasureUnit("unit");
		setDisplayMeasureUnitContainer(new MeasureUnitContainer(unit));
		setIngredientMeasureUnit(unit);
	}

	//Constructor used for cloning
	private StockItem(final StockItem toCopy) {
		// Copies the scalar fields and references but builds a new display container, so changing
		// the clone's measure unit leaves the original alone. Stock group, master id, stock
		// identifier, suppliers, barcodes, stock on hand, par levels and ingredient links are not
		// copied and stay at their defaults.
		super();
		this.setLabel(toCopy.getLabel());
		this.systemState = toCopy.systemState;
		this.currentCost = toCopy.currentCost;
		this.oldCost = toCopy.oldCost;
		this.yield = toCopy.yield;
		this.taxIncluded = toCopy.taxIncluded;
		this.purchaseQty = toCopy.purchaseQty;
		this.shortName = toCopy.shortName;
		this.outerContainer.set(toCopy.outerContainer.get());
		this.outerQuantity = toCopy.outerQuantity;
		this.displayMeasureUnitContainer.set(new MeasureUnitContainer(toCopy.displayMeasureUnitContainer.get()
				.getMeasureUnit(), toCopy.displayMeasureUnitContainer.get().getMeasureContainer(), toCopy.displayMeasureUnitContainer
						.get().getQuantityPerContainer()));
		this.ingredientMeasureUnit.set(toCopy.ingredientMeasureUnit.get());
		this.extId = toCopy.extId;
		this.replacementCostMatchPreProdCost = toCopy.replacementCostMatchPreProdCost;
	}

	/**
	 * Builds the copy through the private copy constructor instead of a field-by-field
	 * Object.clone.
	 */
	@Override
	public StockItem clone() {
		return new StockItem(this);
	}

	public static StockItem getStockItemForName(String string) {
		return StockItemQueries.getStockItemForName(string);
	}

	/**
	 * Steps run in order: the display container child, then the item itself, then the lists whose
	 * entries are built with this item as their parent. For a new item, stock on hand is saved
	 * only after the remote live stock entries have been added.
	 */
	@Override
	public void save() {
		// Only active items need a persisted stock group, so a deleted item can still be saved
		// without one.
		if (systemState == "ACTIVE") {
			if (getStockGroup() == null) {
				throw new IllegalStateException("The stock item " + this + " has no stock group and cannot be saved.");
			} else if (!getStockGroup().isPersistent()) {
				throw new IllegalStateException("The stock item " + this
						+ " has a non persistent stock group so this prevents this item from being associated to a stock group.");
			}
		}
		// Captured before PersistenceManager.save, because the item counts as persistent
		// afterwards and the later first-save steps still need to know.
		boolean firstSave = !isPersistent();
		if (firstSave) {
			// Creates one stock-on-hand record per stock area, each seeded with the current
			// replacement cost, but only when the list is still empty.
			initStockOnHand();
		}
		// Stamps the local creation time at the first save, replacing the time set at
		// construction.
		if (!isPersistent()) {
			localCreationTime = new Date();
		}

		displayMeasureUnitContainer.saveChild();
		PersistenceManager.save(this);

		stockIngredientLinks.saveChild();
		stockItemSuppliers.saveChild();
		stockBarcodes.saveChild();
		stockItemParLevels.saveChild();
		
		if (firstSave) {
			try {
				// A RemoteException here is handed to the shared handler and the save carries on
				// with the remaining children.
				Data.database.addLiveStockEntriesForNewStockItem(intID());
			} catch (RemoteException e) {
				Data.handleException(e);
			}
		}
		stockOnHand.saveChild();
		// For an existing item, if the purchase measure unit differs from the one held before the
		// last setPurchaseQty call, both unit names are sent to the remote database so it can
		// adjust live stock entries.
		if (!firstSave) {
			try {
				// Update Live Stock entries if Measure Unit is changed
				if (oldQuantity != null) {
					MeasureUnitI newMeasureUnit = getPurchaseQty().getMeasureUnit();
					MeasureUnitI oldMeasureUnit = oldQuantity.getMeasureUnit();
					if (!newMeasureUnit.equals(oldMeasureUnit)) {
						// Only need to lookup LiveStock entries that have differing measure units. 
						Data.database.adjustStockForChangedStockItemMeasureUnit(intID(), newMeasureUnit.getName(), oldMeasureUnit.getName());
					}
				}
			} catch (RemoteException e) {
				Data.handleException(e);
			}
		}
		// Resets change tracking so the next save compares against this saved state.
		quantityHasChanged = false;
		oldQuantity = null;
	}

	@Override
	public void prepareForSave(SaveContext context) {
		// Do nothing
	}

	/**
	 * Supplier and barcode child changes also count as changes of the item; edits made only to
	 * stock on hand, par levels or ingredient links are not reported here.
	 */
	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this) || stockItemSuppliers.hasChildChanged() || stockBarcodes.hasChildChanged();
	}

	/**
	 * Soft delete: every link that uses this item is deleted, this item's own ingredient links are
	 * cleared, and the item is saved with state DELETED, which skips the stock group check in
	 * save().
	 */
	@Override
	public void delete() {
		//Remove any ingredient links to this stock item
		for (StockUsageLink link : getAllStockUsageLinks()) {
			link.deleteChild();
		}		
		clearStockUsage();
		setSystemState("DELETED");
		save();
	}

	/**
	 * Swaps in a newly created stock-on-hand list and drops the cached total so they are read
	 * again; the supplier, barcode, par level and ingredient lists are kept.
	 */
	public StockItem reload() {
		stockOnHand = (PersistentWriteableList<StockOnHand>) createList(Properties.STOCK_ON_HAND);
		cachedStockOnHand = null;
		return this;
	}

	public static void setCached(boolean value) {
		cached = value;
	}

	public static boolean isCached() {
		return cached;
	}

	public String getName() {
		return getLabel();
	}

	public void setName(String name) {
		setLabel(name);
	}

	/**
	 * Returns the record for the area. If the area has none, a new record is created, saved at
	 * once and appended, so the result is never null.
	 */
	public StockOnHand getStockOnHandObject(StockArea area) {
		for (StockOnHand soh : getStockOnHand()) {
			if (soh.stockAreaEquals(area)) {
				return soh;
			}
		}
		MelveFenLog.LOG.warn("StockArea " + area + " was not found within the SOH list for item :" + getLabel()
				+ " creating a new one.");
		StockOnHand newStockOnHand = new StockOnHand(this, area);
		newStockOnHand.saveChild();
		stockOnHand.add(newStockOnHand);
		return newStockOnHand;
	}

	/**
	 * Fills only an empty list, so repeated calls add nothing; areas missing later are added one
	 * at a time by getStockOnHandObject.
	 */
	private void initStockOnHand() {
		if (getStockOnHand().size() == 0) {
			for (StockArea area : StockArea.getStockAreas()) {
				StockOnHand soh = new StockOnHand(this, area);
				soh.setOnHandCostPerItem(getCurrentReplacementCost());
				stockOnHand.add(soh);
			}
		}
	}

	/**
	 * True means apply the cost: always when the DISABLE_COST_REPLACEMENT_COST_CHECK feature
	 * exists and is enabled, otherwise only when the new cost differs from the current replacement
	 * cost.
	 */
	private boolean doReplacementCostCheck(Price cost) {
		ExperimentalFeature disableCostReplacementCostCheck = ExperimentalFeature.find("DISABLE_COST_REPLACEMENT_COST_CHECK");
		//If disableCostReplacementCostCheck exists and is enabled then just set the cost. (Do not perform any checks)
		if (disableCostReplacementCostCheck != null && disableCostReplacementCostCheck.getBooleanValue(false)) {
			return true;
		}

		return !cost.equals(getCurrentReplacementCost());
	}

	/**
	 * An unchanged cost is ignored, so oldCost keeps the last different value. Areas with roughly
	 * zero on hand take the new cost, while areas holding stock keep theirs. Example: 5.00
	 * replacing 4.00, with area A at 0 and B at 3, sets oldCost to 4.00 and A's cost to 5.00, and
	 * leaves B as it was.
	 */
	public void setCurrentCost(Price cost) {
		if (doReplacementCostCheck(cost)) {
			oldCost = currentCost;
			currentCost = cost.doubleValue();
			if (getStockOnHand().size() > 0) {			
				for (StockOnHand soh : getStockOnHand()) {
					if (MathsUtils.approxEquals(0d, soh.getQuantity())) { 
						soh.setOnHandCostPerItem(cost);
					}
				}
			}
		}
	}

	public Price getOldCost() {
		return new Price(oldCost, 0.0);
	}

	public void setOldCost(Price cost) {
		oldCost = cost.doubleValue();
	}

	/**
	 * Wraps the stored raw amount in a Quantity tied to the current display container.
	 */
	public Quantity getPurchaseQty() {
		return new Quantity(getDisplayMeasureUnitContainer(), purchaseQty, true);
	}

	public void setPurchaseQty(MeasureUnit dispMeasureUnit, double rawAmount) {
		setPurchaseQty(new Quantity(dispMeasureUnit, rawAmount));
	}

	/**
	 * Keeps the previous quantity so save() can detect a change of measure unit. Two calls before
	 * a save leave the value from between them. The new unit is written into the shared display
	 * container, so every quantity built from that container reports it.
	 */
	public void setPurchaseQty(Quantity qty) {
		if (isPersistent()) {
			quantityHasChanged = true;
		}
		oldQuantity = getPurchaseQty();
		purchaseQty = qty.getRawValue();
		displayMeasureUnitContainer.get().setMeasureUnit((MeasureUnit) qty.getMeasureUnit());
	}

	/**
	 * Reads the total from the remote database, not from the local records, and returns null after
	 * reporting a failed remote call.
	 */
	public Quantity getTotalStockOnHand() {
		try {
			return new Quantity(getDisplayMeasureUnitContainer(), Data.database.getTotalStockOnHandForItem(intID()), true);
		} catch (RemoteException ex) {
			Data.handleException(ex);
			return null;
		}
	}

	/**
	 * May create and save a missing record for the area as a side effect.
	 */
	public Quantity getStockOnHand(StockArea area) {
		return getStockOnHandObject(area).getTotalQuantity(getDisplayMeasureUnitContainer());
	}

	/**
	 * Whether this item has been deleted
	 *
	 * @return true if the system state is DELETED
	 */
	public boolean isDeleted() {
		return getSystemState().equals("DELETED");
	}

	/**
	 * New list in link order, so changing it does not change this item.
	 */
	public List<StockSupplier> getSuppliers() {
		List<StockSupplier> suppliers = new ArrayList<StockSupplier>(stockItemSuppliers.size());
		for (StockItemSupplier stockItemSupplier : stockItemSuppliers) {
			suppliers.add(stockItemSupplier.getStockSupplier());
		}
		return suppliers;
	}

	@Deprecated
	public List<Pair<StockSupplier, String>> getSupplierCodePairs() {
		List<Pair<StockSupplier, String>> supplierCodePairs = new ArrayList<Pair<StockSupplier, String>>(stockItemSuppliers.size());
		for (StockItemSupplier stockItemSupplier : stockItemSuppliers) {
			Pair<StockSupplier, String> pair = new Pair<StockSupplier, String>(stockItemSupplier.getStockSupplier(),
					stockItemSupplier.getProductCode());
			supplierCodePairs.add(pair);
		}
		return supplierCodePairs;
	}

	/**
	 * Replaces every supplier link; pairs with a null supplier are skipped.
	 */
	@Deprecated
	public void setSupplierCodePairs(List<Pair<StockSupplier, String>> suppliersAndProdCodes) {
		clearSuppliers();
		for (Pair<StockSupplier, String> pair : suppliersAndProdCodes) {
			StockSupplier supplier = pair.getKey();
			String code = pair.getValue();
			if (supplier != null) {
				addSupplier(supplier, code);
			}
		}
	}

	/**
	 * Read-only view; changes go through addSupplier, removeSupplier and clearSuppliers.
	 */
	public List<StockItemSupplier> getStockItemSuppliers() {
		return stockItemSuppliers.getUnmodifiable();
	}

	public boolean hasSupplier(StockSupplier supplier) {
		return getSuppliers().contains(supplier);
	}

	public void clearSuppliers() {
		stockItemSuppliers.clear();
	}

	/**
	 * An existing link for the supplier is removed first, so the lookup below normally finds none
	 * and builds a new link. The net result is one link per supplier, moved to the end of the list
	 * with the new code. A null supplier is then rejected with NullPointerException.
	 */
	public void addSupplier(StockSupplier aSupplier, String aProdCode) {
		//If we already have the supplier then remove it first.
		if (getSuppliers().contains(aSupplier)) {
			removeSupplier(aSupplier);
		}

		if (aSupplier == null) {
			throw new NullPointerException("The supplier is null [" + this + "-" + aProdCode + "]");
		}

		StockItemSupplier itemSupplier = getStockItemSupplier(aSupplier);
		if (itemSupplier == null) {
			itemSupplier = new StockItemSupplier(aProdCode, this, aSupplier);
		} else {
			itemSupplier.setProductCode(aProdCode);
		}
		stockItemSuppliers.add(itemSupplier);
	}

	public void addSupplier(StockSupplier supplier) {
		addSupplier(supplier, "");
	}

	/**
	 * Removes only the first matching link and stops at once, so the list is not changed while it
	 * is still being iterated.
	 */
	public void removeSupplier(StockSupplier supplier) {
		for (StockItemSupplier itemSupplier : stockItemSuppliers) {
			if (itemSupplier.getStockSupplier().equals(supplier)) {
				stockItemSuppliers.remove(itemSupplier);
				break;
			}
		}
	}

	/**
	 * Null when the supplier has no link; an empty string when the link was added without a code.
	 */
	public String getProductCode(StockSupplier supplier) {
		StockItemSupplier itemSupplier = getStockItemSupplier(supplier);
		return itemSupplier == null ? null : itemSupplier.getProductCode();
	}

	/**
	 * Links without a supplier are skipped and the first match is returned.
	 */
	public StockItemSupplier getStockItemSupplier(StockSupplier supplier) {
		for (StockItemSupplier itemSupplier : stockItemSuppliers) {
			if (itemSupplier.getStockSupplier() != null && itemSupplier.getStockSupplier().equals(supplier)) {
				return itemSupplier;
			}
		}
		return null;
	}

	/**
	 * If the specified supplier has an entry in this list, then update its
	 * product code. Otherwise, don't modify this list.
	 *
	 * @param supplier the supplier to look for
	 * @param code the new product code
	 * @return true if a link entry was found and updated
	 */
	public boolean updateProductCode(StockSupplier supplier, String code) {
		Iterator<StockItemSupplier> it = stockItemSuppliers.iterator();
		while (it.hasNext()) {
			StockItemSupplier itemSupplier = it.next();
			if (itemSupplier.getStockSupplier().equals(supplier)) {
				itemSupplier.setProductCode(code);
				return true;
			}
		}
		//Was not found.
		return false;
	}

	/**
	 * Codes in link order, including the empty code that addSupplier(supplier) stores.
	 */
	public List<String> getProductCodes() {
		List<String> productCodes = new ArrayList<String>(stockItemSuppliers.size());
		Iterator<StockItemSupplier> it = stockItemSuppliers.iterator();
		while (it.hasNext()) {
			StockItemSupplier stockItemSupplier = it.next();
			productCodes.add(stockItemSupplier.getProductCode());
		}
		return productCodes;
	}

	public boolean hasProductCode(String prodCode) {
		return getProductCodes().contains(prodCode);
	}

	public Date getCreationTime() {
		return creationTime != null ? creationTime : localCreationTime;
	}

	public double getOuterQuantity() {
		return outerQuantity;
	}

	/**
	 * Returns an empty string instead of null when there is no outer container.
	 */
	public String getOuterName() {
		return outerContainer.isNull() ? "" : outerContainer.get().getLabel();
	}

	/**
	 * Without an outer container the name is built from the purchase quantity. Example:
	 * purchaseQty 12 with multiplier 1 gives "x 12.0 " followed by the display unit's suffix; the
	 * division on doubles keeps the decimal.
	 */
	public String getOuterDisplayName() {
		if (outerContainer.isNull()) {
			return "x " + purchaseQty / getDisplayMeasureUnitContainer().getMultiplier() + " " + getDisplayMeasureUnit().getSuffix();
		} else {
			return outerContainer.get().getLabel();
		}
	}

	/**
	 * Null or empty clears the container. An unknown name creates and saves a new MeasureContainer
	 * immediately, even if this item is never saved.
	 */
	public void setOuterName(String name) {
		if (name == null || name.equals("")) {
			//no outer name name has been given, so null-ifying the container.
			outerContainer.set(null);
		} else {
			MeasureContainer container = MeasureUnitHelper.getContainerForName(name);
			if (container == null) {
				container = new MeasureContainer(name);
				container.save();
			}
			outerContainer.set(container);
		}
	}

	public void setOuterQuantity(double qty) {
		outerQuantity = qty;
	}

	// Outer quantity with the display container's multiplier applied.
	public double getRawOuterQuantity() {
		return outerQuantity * getDisplayMeasureUnitContainer().getMultiplier();
	}

	public MeasureContainer getOuterContainer() {
		return outerContainer.get();
	}

	public void setOuterContainer(MeasureContainer newContainer) {
		outerContainer.set(newContainer);
	}

	public MeasureUnitContainer getDisplayMeasureUnitContainer() {
		return displayMeasureUnitContainer.get();
	}

	/**
	 * Null is ignored and the current container is kept, so getters that dereference it without
	 * checks keep working.
	 */
	public void setDisplayMeasureUnitContainer(MeasureUnitContainer link) {
		if (link != null) {
			this.displayMeasureUnitContainer.set(link);
		}
	}

	/*
	@Deprecated, use #getDisplayMeasureUnitContainer().getMeasureUnit() instead.
	*/
	@Deprecated
	public MeasureUnitI getDisplayMeasureUnit() {
		if (displayMeasureUnitContainer.get().getMeasureUnit() == null) {
			displayMeasureUnitContainer.get().setMeasureUnit(MeasureUnitHelper.getMeasureUnit("unit"));
		}
		return displayMeasureUnitContainer.get().getMeasureUnit();
	}

	@Deprecated
	public void setDisplayMeasureUnit(MeasureUnitI mu) {
		displayMeasureUnitContainer.get().setMeasureUnit((MeasureUnit) mu);
	}

	/**
	 * Like the display unit, a missing ingredient unit is replaced with the unit named unit on
	 * first read.
	 */
	public MeasureUnitI getIngredientMeasureUnit() {
		if (ingredientMeasureUnit.isNull()) {
			ingredientMeasureUnit.set(MeasureUnitHelper.getMeasureUnit("unit"));
		}
		return ingredientMeasureUnit.get();
	}

	/**
	 * Stores the unit found by looking up its name, not the object passed in.
	 */
	public void setIngredientMeasureUnit(MeasureUnitI measure) {
		setIngredientMeasureUnit(measure.getName());
	}

	public void setIngredientMeasureUnit(String measureName) {
		ingredientMeasureUnit.set(MeasureUnitHelper.getMeasureUnit(measureName));
	}

	public StockGroup getStockGroup() {
		return stockGroup.get();
	}

	public void setStockGroup(StockGroup group) {
		stockGroup.set(group);
	}

	public boolean hasBarcode(String barcode) {
		return getBarcodes().contains(barcode);
	}

	/**
	 * Copies the barcode strings out of the barcode children, in list order.
	 */
	public List<String> getBarcodes() {
		List<String> retval = new ArrayList<String>(getStockBarcodes().size());
		Iterator<StockBarcode> it = getStockBarcodes().iterator();
		while (it.hasNext()) {
			StockBarcode stockBarcode = it.next();
			retval.add(stockBarcode.getBarcode());
		}
		return retval;
	}

	/**
	 * Returns the live writeable list itself, not a copy.
	 */
	public List getStockBarcodes() {
		return stockBarcodes;
	}

	/**
	 * Replaces all barcodes; each element is cast to String, and duplicates collapse through
	 * addBarcode.
	 */
	public void setBarcodes(List barcodes) {
		clearBarcodes();
		Iterator iterator = barcodes.iterator();
		while (iterator.hasNext()) {
			String barcode = (String) iterator.next();
			addBarcode(barcode);
		}
	}

	/**
	 * A barcode already present is skipped, so each string appears at most once.
	 */
	public void addBarcode(String barcode) {
		if (!hasBarcode(barcode)) {
			stockBarcodes.add(new StockBarcode(barcode, this));
		}
	}

	public void clearBarcodes() {
		stockBarcodes.clear();
	}

	@Override
	public String toString() {
		return getLabel();
	}

	public boolean isTaxIncluded() {
		return taxIncluded;
	}

	public void setTaxIncluded(boolean newIncludesTax) {
		this.taxIncluded = newIncludesTax;
	}

	/**
	 * Makes sure records exist first, then lists only the areas whose record allows stock.
	 */
	public List<StockArea> getStockableAreas() {
		// Make sure we have a list of SOH objects for all Stock Areas.
		initStockOnHand();
		List<StockArea> stockableAreas = new ArrayList<StockArea>();
		for (StockOnHand soh : getStockOnHand()) {
			if (soh.isStockAllowed()) {
				stockableAreas.add(soh.getStockArea());
			}
		}
		return stockableAreas;
	}

	/**
	 * Areas not in the list are disallowed, so an empty list turns off stocking in every area that
	 * has a record.
	 */
	public void setStockableAreas(List areas) {
		//Make sure we have a list of SOH objects for all Stock Areas.
		initStockOnHand();
		for (StockOnHand soh : getStockOnHand()) {
			boolean stockable = areas.contains(soh.getStockArea());
			soh.setStockAllowed(stockable);
		}
	}

	/**
	 * Reads the suggested min and max kept on the stock-on-hand records, not the par level entries
	 * that getSuggestedMin and getSuggestedMax use.
	 */
	public List<Pair<StockArea, MinMax>> getSuggestedMinMaxList() {
		// Make sure we have a list of SOH objects for all Stock Areas.
		initStockOnHand();
		List<Pair<StockArea, MinMax>> retval = new ArrayList<Pair<StockArea, MinMax>>();
		Iterator i = getStockOnHand().iterator();
		while (i.hasNext()) {
			StockOnHand soh = (StockOnHand) i.next();
			StockArea area = soh.getStockArea();
			MinMax minMax = new MinMax(soh.getSuggestedMin(), soh.getSuggestedMax());
			retval.add(new Pair<StockArea, MinMax>(area, minMax));
		}
		return retval;
	}

	private StockItemParLevel getDefaultStockItemParLevel(StockArea area) {
		return getStockItemParLevel(area, StockParLevel.getDefaultStockParLevel());
	}

	/**
	 * Like getStockOnHandObject, a missing area and level pair gets a new entry, so the result is
	 * never null. The entry is only added to the list here, not saved.
	 */
	private StockItemParLevel getStockItemParLevel(StockArea area, StockParLevel level) {
		for (StockItemParLevel parLevel : getStockItemParLevels()) {
			if (parLevel.getStockArea().equals(area) && parLevel.getStockParLevel().equals(level)) {
				return parLevel;
			}
		}
		MelveFenLog.LOG.warn("StockArea " + area + " was not found within the StockItemParLevel list for item :" + getLabel()
				+ " creating a new one.");
		StockItemParLevel stockParLevel = new StockItemParLevel();
		stockParLevel.setStockParLevel(level);
		stockParLevel.setStockArea(area);
		stockParLevel.setStockItem(this);
		addStockItemParLevel(stockParLevel);
		return stockParLevel;
	}

	public Quantity getSuggestedMin(StockArea area) {
		return getSuggestedMin(area, StockParLevel.getDefaultStockParLevel());
	}

	/**
	 * The result is expressed in the current display container.
	 */
	public Quantity getSuggestedMin(StockArea area, StockParLevel parLevel) {
		StockItemParLevel itemParLevel = getStockItemParLevel(area, parLevel);
		if (itemParLevel != null) {
			return itemParLevel.getSuggestedMin(getDisplayMeasureUnitContainer());
		} else if (!StockParLevel.getDefaultStockParLevel().equals(parLevel)) {
			return getSuggestedMin(area);
		}
		return new Quantity(getDisplayMeasureUnitContainer(), 0.0, true);
	}

	public Quantity getSuggestedMax(StockArea area) {
		return getSuggestedMax(area, StockParLevel.getDefaultStockParLevel());
	}

	public Quantity getSuggestedMax(StockArea area, StockParLevel parLevel) {
		StockItemParLevel itemParLevel = getStockItemParLevel(area, parLevel);
		if (itemParLevel != null) {
			return itemParLevel.getSuggestedMax(getDisplayMeasureUnitContainer());
		} else if (!StockParLevel.getDefaultStockParLevel().equals(parLevel)) {
			return getSuggestedMax(area);
		}
		return new Quantity(getDisplayMeasureUnitContainer(), 0.0, true);
	}

	/**
	 * Writes to the default par level for the area and creates it if missing; initStockOnHand also
	 * makes sure stock-on-hand records exist.
	 */
	public void setSuggestedMin(StockArea area, Quantity val) {
		initStockOnHand();
		StockItemParLevel itemParLevel = getDefaultStockItemParLevel(area);
		if (itemParLevel != null) {
			itemParLevel.setSuggestedMin(val);
		}
	}

	public void setSuggestedMax(StockArea area, Quantity val) {
		initStockOnHand();
		StockItemParLevel itemParLevel = getDefaultStockItemParLevel(area);
		if (itemParLevel != null) {
			itemParLevel.setSuggestedMax(val);
		}
	}

	public Integer getStockIdentifier() {
		return stockIdentifier;
	}

	public void setStockIdentifier(Integer newStockIdentifier) {
		this.stockIdentifier = newStockIdentifier;
	}

	private void setSystemState(String state) {
		this.systemState = state;
	}

	private String getSystemState() {
		return systemState;
	}

	/**
	 * Read-only view; records are added through initStockOnHand and getStockOnHandObject.
	 */
	public List<StockOnHand> getStockOnHand() {
		return stockOnHand.getUnmodifiable();
	}

	/**
	 * Without averaging, gives the replacement cost. With an area, gives that area's on-hand cost.
	 * With no area, gives the quantity-weighted average over all areas.
	 */
	public Price getStockItemCost(boolean useAvg, StockArea area) {
		Price theCost = null;
		if (!useAvg) {
			theCost = getCurrentReplacementCost();
		} else if (area != null) {
			theCost = getCostOfStockOnHandIncTax(area);
		} else { //We are averaging across ALL areas.
			theCost = getOverallCostOfStockOnHand();
		}
		return theCost;
	}

	/**
	 * Quantity-weighted average of per-area on-hand cost; dividing by purchaseQty and then
	 * multiplying by it again cancel out. Example: 2 at 3.00 and 6 at 5.00 give (6 + 30) / 8 =
	 * 4.50.
	 */
	public Price getOverallCostOfStockOnHand() {
		if (getStockOnHand().size() == 0) {
			// With no records yet, for example before the first save, the temporary cost is
			// returned.
			return this.temporaryCost;
		}
		double totalQuantity = 0.0;
		double totalCost = 0.0;
		for (StockOnHand soh : getStockOnHand()) {
			double sohQty = soh.getQuantity();
			totalQuantity += sohQty;
			totalCost += (sohQty * soh.getOnHandCostPerItem().doubleValue()) / purchaseQty;
		}
		// When the quantities sum to exactly zero, the result falls back to a plain mean of the
		// area costs; for example 3.00 and 5.00 give 4.00.
		if (totalQuantity == 0.0) {
			totalCost = 0.0;
			for (StockOnHand soh : getStockOnHand()) {
				totalCost += soh.getOnHandCostPerItem().doubleValue();
			}
			return new Price((totalCost / getStockOnHand().size()), 0.0);
		}
		return new Price((totalCost * purchaseQty) / (totalQuantity), 0.0);
	}

	@Deprecated
	public Price getCurrentCost() {
		return getCurrentReplacementCost();
	}

	public Price getCostOfStockOnHandIncTax(StockArea area) {
		return getStockOnHandObject(area).getOnHandCostPerItem();
	}

	protected void setCostOfStockOnHand(StockArea area, Price cost) {
		getStockOnHandObject(area).setOnHandCostPerItem(cost);
	}

	/**
	 * With matching on, the cost is worked out from the ingredient links on every call and the
	 * stored currentCost is ignored.
	 */
	public Price getCurrentReplacementCost() {
		if (isReplacementCostMatchPreProdCost()) {
			return getIngredientCostIncTax();
		} else {
			return new Price(currentCost, 0.0);
		}
	}

	public Long getExtId() {
		return extId;
	}

	public void setExtId(Long value) {
		extId = value;
	}

	@Override
	public Long getMasterId() {
		return masterId;
	}

	@Override
	public void setMasterId(Long id) {
		this.masterId = id;
	}
	
	public boolean isReplacementCostMatchPreProdCost() {
		return replacementCostMatchPreProdCost;
	}

	/**
	 * The cost is read before the flag changes, so turning matching off copies the
	 * ingredient-based cost into currentCost and the visible cost stays the same; setCurrentCost
	 * skips this when the two already match.
	 */
	public void setReplacementCostMatchPreProdCost(boolean matchPreProd) {
		Price existingCost = getCurrentReplacementCost();
		this.replacementCostMatchPreProdCost = matchPreProd;
		if (!matchPreProd) { //Revert back to previous value
			setCurrentCost(existingCost);
		}
	}

	@Override
	public void setStockUsage(StockItem item, Quantity amount) {
		setStockUsage(item, amount, false, false);
	}
	
	/**
	 * If the helper finds an existing link for the item, it updates that link in place; otherwise
	 * a new link is added with the fixed-quantity flag.
	 */
	@Override
	public void setStockUsage(StockItem item, Quantity amount, boolean isFixedQty, boolean isRemoveable) {
		if (StockLinkable.StockLinkableHelper.updateExistingStockUsage(this, item, amount)) {
			return;
		}		
		StockItemIngredientLink stockAddUsage = new StockItemIngredientLink(this, item, amount);
		stockAddUsage.setFixedQuantity(isFixedQty);
		this.stockIngredientLinks.add(stockAddUsage);
	}
	
	/**
	 * The first link for the item wins; the result is zero when the item is not one of this item's
	 * ingredients.
	 */
	public Quantity getStockUsage(StockItem stockItem) {
		for (StockItemIngredientLink stockItemIngredientLink : this.stockIngredientLinks) {
			if (stockItemIngredientLink.getStockItem().equals(stockItem)) {
				return stockItemIngredientLink.getQuantity();				
			}
		}
		return Quantity.ZERO();
	}

	/**
	 * Clears only the links where this item is the parent; links that use this item elsewhere are
	 * left alone.
	 */
	@Override
	public void clearStockUsage() {
		this.stockIngredientLinks.clear();		
	}
	
	/**
	 * The inc-tax and ex-tax costs differ only in the flag passed to the helper.
	 */
	@Override 
	public Price getIngredientCostIncTax() {
		return StockLinkableHelper.getOnHandCost(null, this, true);
	}

	@Override
	public Price getIngredientCostExTax() {
		return StockLinkableHelper.getOnHandCost(null, this, false);
	}

	@Override
	public boolean removeStockLink(StockLink link) {
		return stockIngredientLinks.remove(link);
	}

	@Override
	public List<StockItemIngredientLink> getStockLinks() {
		return stockIngredientLinks;
	}
	
	public List<StockItemIngredientLink> getStockIngredientLinks() {
		return stockIngredientLinks;
	}

	@Override
	public void collapseStockLinks() {
		stockIngredientLinks.collapseUnsafe();		
	}
	
	/**
	 * Returns the remote usage id, or null when stock control is off, usageState is null or NONE,
	 * or the remote call fails. The null checks on qty and area run only after those checks pass.
	 */
	public Long useStock(PreProdManager preProdManager, StockArea area, Quantity qty, EventContext ctx, SalesComponent comp, 
			String reason, String usageState, Price usageCost) {			
		//Prevents us from having to wrap it several times if statement is checked in use stock below.
		if (!StockControlProperty.getInstance().isStockControlEnabled()) {
			return null;
		}
		
		Price cost = usageCost;
		if (usageState != null && !usageState.equals("NONE")) {
			Long stockUsageID = null;

			if (qty == null) {
				throw new IllegalArgumentException("Quantity of stock to use must not be null");
			}

			if(area == null) {
				throw new IllegalArgumentException("Area to decrement must not be null");
			}

			//Produce the shortfall from ingredients if there is not enough on hand
			try {
				// With ingredients and a manager, any shortfall in the area is produced first, and
				// produceItem gets it negated. Example: using 5 with 2 on hand passes -3. A
				// RemoteException is only logged, and the usage is still recorded.
				if(!this.getStockIngredientLinks().isEmpty() && preProdManager != null) {
					Quantity qtyOnHand = this.getStockOnHand(area);
					if (qtyOnHand.lessThan(qty)) {
						preProdManager.saveUsageAndUseStock(
							preProdManager.produceItem(area, this, ((qty.subtract(qtyOnHand)).getRawValue()*-1), ctx));
					}
				}
			} catch (RemoteException ex) {
				MelveFen.LOG.error("Could not produce stock item " + this, new Exception(ex));
			}
			
			// With no cost given, the cost is worked out after any production: the area cost per
			// purchase quantity times the amount used. Example: 12.00 for a purchase quantity of
			// 6, using 2, gives 4.00.
			if (cost == null) {
				double totalCost = (this.getCostOfStockOnHandIncTax(area).doubleValue() * qty.getRawValue()) / this.getPurchaseQty().getRawValue();
				cost = new Price(totalCost, 0D);
			}
						
			try {
				// A missing context, user or component is sent as id 0.
				User user = ctx != null ? ctx.getUser() : null;
				long userID = (user != null ? user.intID() : 0);
				long compID = (comp != null ? comp.intID() : 0);

				stockUsageID = Data.database.useStock(this.intID(), qty.getRawValue(), userID, compID, reason, usageState, area.intID(), new Date(), true, cost.doubleValue());
			} catch(RemoteException e) {
				Data.handleException(e);
			}
			return stockUsageID;        
		}		
		return null;
	}

	/**
	 * Stock items have no sale price here, so CostedItem callers get null.
	 */
	@Override
	public Price getPrice() {
		return null;
	}

	public String getShortName() {
		return shortName;
	}

	/**
	 * Trims the value and stores null instead of an empty result; null itself is stored unchanged.
	 */
	public void setShortName(String value) {
		if (value != null) {
			value = value.trim();
			if (value.isEmpty()) {
				value = null;
			}
		}
		shortName = value;
	}

	protected double getYield() {
		return this.yield;
	}

	protected void setYield(double value) {
		this.yield = value;
	}


	/**
	 * All yield views are worked out by StockYieldHelper; this class stores only the raw yield
	 * value.
	 */
	public double getYieldFactor() {
		return StockYieldHelper.getYieldFactor(this);
	}

	public void setYieldFactor(double percentage) {
		StockYieldHelper.setYieldFactor(this, percentage);
	}

	public Quantity getYieldAsQuantity() {
		return StockYieldHelper.getYieldAsQuantity(this);
	}

	public void setYieldAsQuantity(Quantity qty) {
		StockYieldHelper.setYieldAsQuantity(this, qty);
	}

	public double getYieldAsPercentage() {
		return StockYieldHelper.getYieldAsPercentage(this);
	}

	public void setYieldAsPercentage(double percent) {
		StockYieldHelper.setYieldAsPercentage(this, percent);
	}
	
	/**
	 * Returns null when there is neither a cached name nor a measure container to read one from.
	 */
	public String getContainerName() {
		if((containerName==null || containerName.equals("")) && getDisplayMeasureUnitContainer() != null && getDisplayMeasureUnitContainer().getMeasureContainer() != null)
			containerName = getDisplayMeasureUnitContainer().getMeasureContainer().getLabel();
		return containerName;
	}
	
	public PersistentWriteableList<StockItemParLevel> getStockItemParLevels() {
		return stockItemParLevels;
	}
	
	/**
	 * Replaces the contents of the existing list, not the list object; duplicates in the argument
	 * are kept, unlike with addStockItemParLevel.
	 */
	public void setStockItemParLevels(List<StockItemParLevel>stockItemParLevels) {
		this.stockItemParLevels.clear();
		this.stockItemParLevels.addAll(stockItemParLevels);
	}
	
	public void addStockItemParLevel(StockItemParLevel parLevel) {
		if (!stockItemParLevels.contains(parLevel)) {
			stockItemParLevels.add(parLevel);
		}
	}
	
	public void removeStockItemParLevel(StockItemParLevel parLevel) {
		if (stockItemParLevels.contains(parLevel)) {
			stockItemParLevels.remove(parLevel);
		}
	}
	
	/**
	 * Runs the three link queries on every call.
	 */
	public boolean isUsedAsIngredient() {
		return !getAllStockUsageLinks().isEmpty();
	}
	
	/**
	 * Gathers every link that uses this item: ingredient links, inventory usage links, and
	 * StockUsageModLink entries only when active.
	 */
	public List<StockUsageLink> getAllStockUsageLinks() {
		List<StockUsageLink> allLinks = new ArrayList<StockUsageLink>();
		allLinks.addAll(PersistenceManager.getObjectList(StockItemIngredientLink.class,
				Query.select(StockItemIngredientLink.class).equals(StockItemIngredientLink.Properties.STOCK_ITEM, this).toString()));
		allLinks.addAll(PersistenceManager.getObjectList(StockInventoryUsageLink.class,
				Query.select(StockInventoryUsageLink.class).equals(StockInventoryUsageLink.Properties.STOCK_ITEM, this).toString()));
		allLinks.addAll(PersistenceManager.getObjectList(StockUsageModLink.class,
				Query.select(StockUsageModLink.class).equals(StockUsageModLink.Properties.STOCK_ITEM, this).active(StockUsageModLink.class).toString()));

		return allLinks;
	}
}
