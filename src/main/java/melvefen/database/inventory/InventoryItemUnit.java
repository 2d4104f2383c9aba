/*
 * Persists one sellable unit of a menu item, meaning a particular size and portion of an
 * InventoryItem. Each unit carries its price levels, tax codes, option group links, plus group,
 * default modifiers, barcode links, stock ingredient links and an optional stock count. The
 * references and child lists are built from the static Props descriptors. saveChild writes this
 * row and then each child collection. deleteChild marks the unit DELETED, deletes the children and
 * saves again. Cost, profit, stock-on-hand and oversell checks combine the custom stock cost, the
 * ingredient links and the global StockControlProperty switches. Stock count changes are logged to
 * the terminal event log, and decrementStockCount retries on concurrent modification. Static
 * finders load units by ID, external id, barcode, menu identifier or item/size/portion.
 */
package melvefen.database.inventory;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.OptimisticLockException;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.Pair;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.awt.Color;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.ConcurrentDatabaseModificationException;
import melvefen.database.Data;
import melvefen.database.EventContext;
import melvefen.database.InventoryItemUnitBarcodeLink;
import melvefen.database.Sequenced;
import melvefen.database.config.MeasureUnit;
import melvefen.database.config.MeasureUnitHelper;
import melvefen.database.config.Quantity;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.combos.InventoryComboGroupItemUnitLink;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.misc.enums.OversellModeType;
import melvefen.database.queries.inventory.InventoryItemUnitQueries;
import melvefen.database.queries.stock.StockInventoryUsageLinkQueries;
import melvefen.database.queries.stock.StockItemQueries;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.SalesRemoveStocked;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockControlProperty;
import melvefen.database.stock.StockCount;
import melvefen.database.stock.StockGroup;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockLink;
import melvefen.database.stock.StockLinkable;
import melvefen.database.stock.StockSupplier;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;
import org.hibernate.annotations.Where;

/**
 * creates a abstract unit for an item
 * 
 */
@Entity
@Table(name="inventory_item_unit")
@AccessType("property")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class InventoryItemUnit extends PersistentObject 
		implements SaveableChild, StockLinkable<StockInventoryUsageLink>, Inventory, Displayable, Sequenced {
	
	/**
	 * Property descriptors that the field initialisers hand to createReference and createList, and
	 * that the query builders in findInventoryItemUnit use to name columns. Only TAX_CODES is
	 * constructed here, as a derived property named "taxCodes".
	 */
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<InventoryItemSize> SIZE;
		public PropertiedObject.Property<InventoryItemPortion> PORTION;
		public PropertiedObject.Property<InventoryItem> ITEM;
		public PropertiedObject.Property<InventoryOptionGroupLink> OPTION_GROUP_LINKS;
		public PropertiedObject.Property<InventoryAddGroup> PLUS_GROUP;
		public PropertiedObject.Property RECIPE;
		public PropertiedObject.Property EXTERNAL_ID;
		public PropertiedObject.Property SYSTEM_STATE;
		public PropertiedObject.Property CUSTOM_STOCK_COST;
		
		public PropertiedObject.Property<UnitPriceLevel> PRICES;
		public PropertiedObject.Property<InventoryItemUnitTax> UNIT_TAXES;
		public PersistentObject.DerivedProperty<TaxCode> TAX_CODES = new PersistentObject.DerivedProperty<TaxCode>(InventoryItemUnit.class, "taxCodes");
		public PropertiedObject.Property<InventoryItemUnitBarcodeLink> BARCODE_LINKS;
		public PropertiedObject.Property<InventoryComboGroupItemUnitLink> COMBO_GROUP_LINKS;
		public PropertiedObject.Property<StockInventoryUsageLink> STOCK_ITEM_LINKS;
		public PropertiedObject.Property<StockCount> STOCK_COUNT;
		public PropertiedObject.Property MENU_IDENTIFIER;
		public PropertiedObject.Property MASTER_ID;
		public PropertiedObject.Property NUM_PATRONS;
		public PropertiedObject.Property<InventoryDefaultMod> DEFAULT_MODS;
	}
	/**
	 * Static singleton, so its descriptors exist before any instance field initialiser below reads
	 * them.
	 */
	public static final Props Properties = new Props();
	
	/**
	 * Each reference and list below is bound to its descriptor. saveChild and deleteChild work
	 * through these objects rather than through raw fields.
	 */
	private Reference<InventoryItemSize> size = createReference(Properties.SIZE);
	private Reference<InventoryItemPortion> portion = createReference(Properties.PORTION);
	private Reference<InventoryItem> item = createReference(Properties.ITEM);
	private PersistentWriteableList<InventoryItemUnitTax> unitTaxes = createWriteableList(Properties.UNIT_TAXES);
	/**
	 * Cache of the active tax codes, filled lazily by getTaxCodes from unitTaxes and emptied by
	 * removeTaxCode. Access to it is synchronised on the list itself.
	 */
	private List<TaxCode> taxCodes = new ArrayList<TaxCode>();
	private PersistentWriteableList<InventoryOptionGroupLink> optionGroupLinks = (PersistentWriteableList) createList(Properties.OPTION_GROUP_LINKS);
	private Reference<InventoryAddGroup> plusGroup = createReference(Properties.PLUS_GROUP);
	private PersistentWriteableList<UnitPriceLevel> prices = (PersistentWriteableList) createList(Properties.PRICES);
	private PersistentWriteableList<InventoryItemUnitBarcodeLink> barcodeLinks = (PersistentWriteableList) createList(Properties.BARCODE_LINKS);
	private PersistentWriteableList<InventoryComboGroupItemUnitLink> comboGroupLinks = (PersistentWriteableList) createList(Properties.COMBO_GROUP_LINKS);
	private PersistentWriteableList<InventoryDefaultMod> defaultMods = createWriteableList(Properties.DEFAULT_MODS);
	
	private String recipe = "";
	
	private String externalID;
	/**
	 * isPubliclyAccessible matches this exact string, and deleteChild overwrites it with
	 * "DELETED".
	 */
	private String systemState = "ACTIVE";

	/**
	 * When non-null, this overrides ingredient-link costing in getIngredientCostExTax and
	 * getAverageCost, and makes isStockLinked true. setStockUsage with a non-zero quantity sets it
	 * back to null.
	 */
	private Price customStockCost;
	private PersistentWriteableList<StockInventoryUsageLink> stockItemLinks = (PersistentWriteableList) createList(Properties.STOCK_ITEM_LINKS);
	/**
	 * An empty reference, or one without an ID, means stock count-down is off for this unit (see
	 * isStockCountDownEnabled).
	 */
	private Reference<StockCount> stockCount = createReference(Properties.STOCK_COUNT);
	private Integer menuIdentifier;
	private Long masterId;
	private int numPatrons = 0;
	
	/**
	 * Leaves every reference empty and adds no default tax codes, unlike the size constructor.
	 */
	public InventoryItemUnit() {
		
	}
	
	/**
	 * Adds each default tax code through addTaxCode, which skips nulls and duplicates. The portion
	 * is set to the one looked up by the name "Whole". The item is not set, and saveChild throws
	 * for a new unit without an item, so setItem must be called before the first save.
	 */
	public InventoryItemUnit(InventoryItemSize newSize) {
		for(TaxCode code : TaxCode.getDefaultTaxCodes()){
			addTaxCode(code);
		}
		this.portion.set(InventoryItemPortion.getPortion("Whole"));
		setSize(newSize);
	}

	/**
	 * Copies the scalar fields and rebuilds the tax, option-group and price children so that they
	 * point at this unit. The item, barcodes, stock links, default modifiers, combo links and
	 * stock count are not copied.
	 */
	public InventoryItemUnit(InventoryItemUnit copy) {
		recipe = copy.recipe;
		externalID = copy.externalID;
		systemState = copy.systemState;
		customStockCost = copy.customStockCost;
		
		// The Reference objects themselves are assigned rather than their targets, so this unit
		// and the copy hold the same size, portion and plus group reference instances.
		size = copy.size;
		portion = copy.portion;
		// Goes through addTaxCode, so codes with the same toString collapse into one link.
		for(InventoryItemUnitTax tax : copy.unitTaxes){
			addTaxCode(tax.getTaxCode());
		}
		// A new link is made for each group, carrying over min, max and reduced zone. The sequence
		// is not copied.
		for(InventoryOptionGroupLink grpLink : copy.getOptionGroupLinks()){
			InventoryOptionGroupLink link = new InventoryOptionGroupLink(this, grpLink.getOptionGroup());
			link.setMaxQty(grpLink.getMaxQty());
			link.setMinQty(grpLink.getMinQty());
			link.setReducedZone(grpLink.getReducedZone());
			optionGroupLinks.add(link);
		}
		plusGroup = copy.plusGroup;
		
		for(UnitPriceLevel unitPrice : copy.prices){
			prices.add(new UnitPriceLevel(unitPrice));
		}
	}

	/**
	 * getItem is called only to resolve the item reference before the base class initialises.
	 */
	@Override
	public void init() {
		//We need the item for save.
		getItem();
		super.init();
	}
	
	/**
	 * No validation. Any value other than "ACTIVE" makes isPubliclyAccessible return false.
	 */
	public void setSystemState(String state){
		this.systemState = state;
	}
	
	/**
	 * A new (non-persistent) unit missing its item, size or portion throws NullPointerException
	 * before anything is written. An already persisted unit with the same gap only logs an error
	 * and carries on saving. The unit row is saved first, then each child collection in turn.
	 */
	public void saveChild() {
		if( item.get() == null ){
			if(!this.isPersistent())throw new NullPointerException("The item unit "+this+" has no menu item.");
			MelveFen.LOG.error("The item unit "+this+" has no menu item.");
		}
		
		if( size.get() == null ){
			if(!this.isPersistent())throw new NullPointerException("The item unit "+this+" has no size.");
			MelveFen.LOG.error("The item unit "+this+" has no size.");
		}
		if( portion.get() == null ){
			if(!this.isPersistent())throw new NullPointerException("The item unit "+this+" has no portion.");
			MelveFen.LOG.error("The item unit "+this+" has no portion.");
		}
		
		// Creates and saves a StockCount only if none is attached, this is not the head office,
		// and count-down is enabled globally. Otherwise the reference is left as it is.
		if( stockCount.get() == null && !PersistenceManager.getPersistenceDelegate().isHeadOffice() &&
				StockControlProperty.getInstance().isStockCountDownEnabled() ){
			stockCount.set(new StockCount());
			stockCount.saveChild();
		}
		
	    PersistenceManager.saveChild( this );
	    optionGroupLinks.saveChild();
	    plusGroup.saveChild();
	    prices.saveChild();
	    stockItemLinks.saveChild();
	    barcodeLinks.saveChild();
	    unitTaxes.saveChild();
	    defaultMods.saveChild();
	}

	@Override
	public boolean hasChildChanged() {
		// Change detection is delegated entirely to PersistenceManager.
		return PersistenceManager.hasChildChanged( this );
	}
	
	/**
	 * A soft delete: barcode links and stock usage links are deleted, the state becomes DELETED,
	 * the other child collections are deleted, and the final saveChild writes the new state.
	 * Because the unit is persistent by then, a missing item, size or portion is only logged.
	 */
	@Override
	public void deleteChild() {
		barcodeLinks.deleteChild();
		// The usage links come from a database query, so this covers links found by that query and
		// not only those held in stockItemLinks.
		Iterator unitLinks = StockInventoryUsageLinkQueries.getLinksToInventoryUnit( this ).iterator();
		while ( unitLinks.hasNext() ){
			StockInventoryUsageLink currentLink = (StockInventoryUsageLink) unitLinks.next();
			currentLink.deleteChild();
		}

		// Must be set before the saveChild call at the end so that DELETED is what gets written.
		systemState = "DELETED";
		optionGroupLinks.deleteChild();
		prices.deleteChild();
		comboGroupLinks.deleteChild();
		stockItemLinks.deleteChild();
		stockCount.deleteChild();
		defaultMods.deleteChild();
		
	    saveChild();
	}

	/**
	 * Runs as a JPA callback before insert and update, and drops every price level whose price is
	 * null. The two passes keep the prices list unchanged while its view from getPrices is being
	 * iterated. Persistent entries are also deleted, while unsaved ones are simply dropped.
	 */
	@PrePersist @PreUpdate
	public void removeEmptyPrices(){
		Set<UnitPriceLevel> toDelete = new HashSet<UnitPriceLevel>();
		for(UnitPriceLevel price : getPrices()){
			if(price.getPrice() == null){
				toDelete.add(price);
			}
		}
		for(UnitPriceLevel deleteMe : toDelete){
			removeUnitPriceLevel(deleteMe);
			if(deleteMe.isPersistent()) deleteMe.delete();
		}
	}
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="FK_inventory_size")
	public InventoryItemSize getSize() {
		return size.get();
	}
	
	public void setSize(InventoryItemSize newSize) {
	    size.set( newSize );
	}

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="FK_inventory_portion")	
	public InventoryItemPortion getPortion() {
		return portion.get();
	}
	
	public void setPortion(InventoryItemPortion newPortion) {
		portion.set(newPortion);
	}
	
    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="FK_inventory_item", referencedColumnName="ID")
	public InventoryItem getItem() {
		return item.get();
	}
	
	/**
	 * Item label followed by the size in brackets, for example "Latte(Large)". The portion is
	 * never included, unlike toString.
	 */
	@Transient
	public String getLabel() {
		return getItemLabel() + "(" + getSizeLabel() + ")";
	}
	
	/**
	 * An empty string stands in when no size is attached.
	 */
	@Transient
	public String getSizeLabel() {
		if (getSize() != null) {
			return getSize().getLabel();
		}
		return "";
	}
	
	/**
	 * Requires a portion to be set.
	 */
	@Transient
	public String getPortionLabel() {
		return getPortion().getLabel();
	}
	
	/**
	 * Falls back to error text containing the ID, so labels and the saveChild log messages can
	 * still be built for a unit with no item.
	 */
	@Transient
	public String getItemLabel() {
		return getItem() == null ? "ERROR, NO ITEM FOR THIS INSTANCE " + getID() : getItem().getLabel();
	}
	
    @Column(name="menu_identifier")
	public Integer getMenuIdentifier() {
		return menuIdentifier;
	}
	
	public void setMenuIdentifier(Integer menuId) {
		this.menuIdentifier = menuId;
	}
	
	/**
	 * Returns true unless the portion size is exactly 1, no option group link is active in the
	 * context, and the item is neither open-price nor an item note. In that narrower case only the
	 * loop below can return true. For example, a half portion gives true straight away.
	 */
	public boolean hasChoices( TriggerActivationContext activationContext ){
		if(getPortion().getSize() == 1 && getActiveOptionGroupLinks(activationContext).size()==0
				&& !getItem().isOpenPrice() && !getItem().isItemNote()){
			// No link is active at this point, so the loop sees only links whose group is inactive
			// in the context. A link with min or max equal to 1 is skipped. A link with min 0 and
			// max 3 makes the result true.
			for(InventoryOptionGroupLink link : optionGroupLinks){
				if(link.getMaxQty() == 1 || link.getMinQty() == 1){
					continue;
				}
				return true;
			}
			if(getPluses().size()!=0){
				return false;
			}
			if(getItem().getMinuses().size()!=0){
				return false;
			}
			return false;
		}
		return true;
	}
	
    /**
     * The portion is shown only when its size is below 1. For example, a portion of size 0.5
     * labelled "Half" on size "Large" gives "Item(Half, Large)", while a whole portion gives
     * "Item(Large)".
     */
    @Override
	public String toString() {
    	InventoryItemPortion aPortion = getPortion();
    	String portionString = "";
    	if( aPortion != null && aPortion.getSize() < 1 ){
    		portionString = aPortion.getLabel() + ", ";
    	}

    	return getItemLabel() + "(" + portionString + getSizeLabel() + ")";
    }
    
	/**
	 * Callers get an unmodifiable view. Changes go through addUnitPriceLevel and
	 * removeUnitPriceLevel, and Hibernate loads through setPrices.
	 */
	@OneToMany (mappedBy = "unit", targetEntity=UnitPriceLevel.class, fetch=FetchType.LAZY, cascade=CascadeType.ALL)
    @Fetch(FetchMode.SELECT)
	public List<UnitPriceLevel> getPrices() {
		return prices.getUnmodifiable();
	}
	
	/**
	 * Null is ignored. An existing entry for the same price level (by equals) is replaced, so
	 * adding through this method keeps at most one entry per level. An entry whose price level is
	 * null is never matched.
	 */
	public void addUnitPriceLevel( UnitPriceLevel toAdd ){
		if(toAdd == null){
			return;
		}
		UnitPriceLevel toRemove = null;
		for(UnitPriceLevel price : prices){
			if(price.getPriceLevel() != null && price.getPriceLevel().equals(toAdd.getPriceLevel())){
				toRemove = price;
				break;
			}
		}
		prices.remove(toRemove);
		toAdd.setUnit(this);
		prices.add( toAdd );
	}
	
	/**
	 * Throws IllegalArgumentException if the entry is not in the list. removeEmptyPrices relies on
	 * its entries always being present.
	 */
	public void removeUnitPriceLevel(UnitPriceLevel toRemove){
		if( ! prices.remove( toRemove )){
			throw new IllegalArgumentException( "Inventory item " + getLabel() + " does not contain unit price level " + toRemove );
		}
	}
	
	/**
	 * The same view as getPrices, marked transient so it is not a second mapping.
	 */
	@Transient
	public List<UnitPriceLevel> getUnitPriceLevels() {
		return prices.getUnmodifiable();
	}

	/**
	 * Returns the first entry whose price level equals the argument, or null if none does. Every
	 * entry is expected to have a non-null price level.
	 */
	public UnitPriceLevel getUnitPriceLevel(PriceLevel priceLevel) {
		UnitPriceLevel toReturn = null;
		Iterator it = prices.iterator();
		while( it.hasNext() && toReturn == null ){
			UnitPriceLevel toCheck = (UnitPriceLevel) it.next();
			if( toCheck.getPriceLevel().equals( priceLevel ) ){
				toReturn = toCheck;
			}
		}
		return toReturn;
	}

	public boolean hasUnitPriceLevel(PriceLevel pl) {
		return getUnitPriceLevel( pl ) != null;
	}

	/**
	 * Convenience overload that packages the event, time and account into a
	 * TriggerActivationContext.
	 */
	public UnitPriceLevel getActiveUnitPriceLevel( EventContext context, Date currentDateTime, Account currentAccount ) {
		return getActiveUnitPriceLevel( new TriggerActivationContext(context, currentDateTime, currentAccount) );
	}
	
	/**
	 * Among the levels active in the context, picks the one whose price level has the highest
	 * sequence. On equal sequences the earlier entry is kept. For example, active levels with
	 * sequences 2 and 5 yield the 5. Null is returned if none is active.
	 */
	public UnitPriceLevel getActiveUnitPriceLevel( TriggerActivationContext context ) {
		UnitPriceLevel highestActive = null;
		Iterator it = getUnitPriceLevels().iterator();
		while( it.hasNext() ){
			UnitPriceLevel current = (UnitPriceLevel) it.next();
			
			if (current.isActive( context )) {
				if( highestActive == null ){
					highestActive = current;
				} else {
					int sequence = current.getPriceLevel().getSequence();
					if( sequence > highestActive.getPriceLevel().getSequence() ){
						highestActive = current;
					}
				}
			}
		}
		return highestActive;
	}
	
    @Column(name="recipe")
    public String getRecipe() {
		return recipe;
	}
    
	public void setRecipe(String aRecipe) {
		this.recipe = aRecipe;
	}
	
    @Column(name="external_id")
	public String getExternalID() {
		return externalID;
	}

	/**
	 * An exact string comparison, so "INACTIVE" and "DELETED" both give false.
	 */
	@Transient
	public boolean isPubliclyAccessible() {
		return systemState.equals( "ACTIVE" );
	}

	// Unit cost
	@Override
	@Transient
	public Price getIngredientCostIncTax() {
		// When a custom cost is set this returns a zero price, while getIngredientCostExTax
		// returns the custom cost itself. Otherwise the cost is computed from all ingredient
		// links, including tax and using average costs.
		Price customCost = getCustomStockCost();
		if (customCost != null) {
			return new Price( 0.0, 0.0 ); 
		} else {
			return calculateIngredientCost(null, true, true);
		}
	}
	
	/**
	 * Ignores the custom cost and uses current rather than average link costs, with no stock area.
	 */
	@Transient
	public Price getCurrentIngredientCost( boolean incTax ) {
		return calculateIngredientCost(null, incTax, false);
	}
	
	/**
	 * The custom cost takes precedence over the on-hand cost of the given area.
	 */
	public Price getAverageCost( StockArea area ) {
		Price customCost = getCustomStockCost();
		return customCost != null ? customCost : getOnHandCost( area );
	}
	
	/**
	 * Custom cost if set, otherwise the on-hand cost with a null area. isProfitable compares
	 * against this value.
	 */
	@Override
	@Transient
	public Price getIngredientCostExTax() {
		Price customCost = getCustomStockCost();
		if (customCost != null) {
			return customCost;
		} else {
			return getOnHandCost( null );
		}
	}

	/**
	 * Stored through a custom Hibernate type with a rounding parameter of 0.01.
	 */
	@Column(name="custom_stock_cost")
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping",
			parameters={@Parameter(name="rounding", value="0.01")})
	public Price getCustomStockCost() {
		return customStockCost;
	}
	
	public void setCustomStockCost( Price custStockCost ) {
		customStockCost = custStockCost;
	}
	
	/**
	 * Compares the ex-tax ingredient cost with the cheapest ex-tax price across all levels, active
	 * or not. For example, prices 4.00 and 3.50 with cost 2.00 give true, while a cost of 3.50
	 * gives false because the comparison is strict. A zero cost counts as profitable, and a unit
	 * with no price levels is not.
	 */
	@Transient
	public boolean isProfitable() {
        Iterator it = getUnitPriceLevels().iterator();
        
        if( it.hasNext() ){
        	UnitPriceLevel level = (UnitPriceLevel) it.next();

        	double theCheapestPrice = level.getPriceExTax().doubleValue();
        	while(it.hasNext()){
        		UnitPriceLevel priceLevel = (UnitPriceLevel)it.next();
        		if(priceLevel.getPriceExTax().doubleValue() < theCheapestPrice){
        			theCheapestPrice = priceLevel.getPriceExTax().doubleValue();
        		}
        	}
        	
    		double cost = getIngredientCostExTax().doubleValue();
    		
    		return cost == 0.0 || cost < theCheapestPrice;
        } else{
        	return false;
        }
	}
	
	/**
	 * Sums the rates of the active tax codes and treats an approximately zero total as tax free. A
	 * unit with no codes, or one 0% code, is tax free. The lock is the same one getTaxCodes takes,
	 * so the cached list does not change mid-sum.
	 */
	@Transient
	public boolean isTaxFree() {
		double value = 0.0d;
		synchronized(taxCodes){
			for(TaxCode code : getTaxCodes()){
				value += code.getRate();
			}
		}
		return MathsUtils.approxEquals(value, 0.0);
	}
	
	/**
	 * Null is ignored. Duplicates are detected by comparing toString values rather than by equals.
	 */
	public void addTaxCode(TaxCode newCode) {
		if(newCode==null){
			return;
		}
		for(InventoryItemUnitTax tax : unitTaxes){
			if(tax.getTaxCode().toString().equals(newCode.toString())){
				return;
			}
		}
		unitTaxes.add(new InventoryItemUnitTax(this, newCode));
	}
	
	/**
	 * Empties the cache so the next getTaxCodes rebuilds it. Only the first link whose code equals
	 * the argument is removed, and an unknown code changes nothing.
	 */
	public void removeTaxCode(TaxCode oldCode) {
		taxCodes.clear();
		InventoryItemUnitTax toRemove = null;
		for(InventoryItemUnitTax tax : unitTaxes){
			if(tax.getTaxCode().equals(oldCode)){
				toRemove = tax;
				break;
			}
		}
		if(toRemove != null){
			unitTaxes.remove(toRemove);
		}
	}

    /**
     * Returns the live list for Hibernate, unlike the public views elsewhere.
     */
    @OneToMany(fetch=FetchType.LAZY, targetEntity=InventoryItemUnitTax.class, mappedBy="unit", cascade=CascadeType.ALL )
    @Fetch(FetchMode.SELECT)
	protected List<InventoryItemUnitTax> getUnitTaxes() {
		return unitTaxes;
	}
	
	/**
	 * Reassigns the field to a clone of the list object before loading the values into it. The
	 * same pattern is used by every protected collection setter below.
	 */
	protected void setUnitTaxes(List<InventoryItemUnitTax> values) {
		unitTaxes = unitTaxes.clone();
		this.unitTaxes.set(values);
	}
	
	/**
	 * Built only when the cache is empty, keeping only codes whose system state is ACTIVE. The
	 * live cached list is returned. A unit whose codes are all inactive rebuilds it on every call,
	 * because an empty list is read as not yet built.
	 */
	@Transient
	public List<TaxCode> getTaxCodes() {
		synchronized(taxCodes){
			if(taxCodes.isEmpty()){
				for(InventoryItemUnitTax tax : unitTaxes){
					if(tax.getTaxCode().getSystemState().equals(SystemState.ACTIVE_STATE)){
						taxCodes.add(tax.getTaxCode());
					}
				}
			}
		}
		return taxCodes;
	}
	
	/**
	 * Brings the links in line with the argument. For example, links {A, B} with codes [A, C]
	 * remove B and add C, and A is left untouched. Matching uses equals through contains and
	 * remove.
	 */
	public void setTaxCodes(List<TaxCode> codes){
		List<TaxCode> toAdd = new ArrayList<TaxCode>(codes);
		Set<InventoryItemUnitTax> toRemove = new HashSet<InventoryItemUnitTax>();
		for(InventoryItemUnitTax tax : unitTaxes){
			if(!codes.contains(tax.getTaxCode())){
				toRemove.add(tax);
			}
			toAdd.remove(tax.getTaxCode());
		}
		unitTaxes.removeAll(toRemove);
		for(TaxCode code : toAdd){
			unitTaxes.add(new InventoryItemUnitTax(this, code));
		}
	}
	
    /**
     * Default add-ons are pruned only when replacing a non-null group with a different one.
     * Setting null from a group removes every default add-on, and going from null to a group
     * prunes nothing.
     */
    public void setPlusGroup(InventoryAddGroup group) {
    	InventoryAddGroup oldGroup = plusGroup.get();
		plusGroup.set( group );
		if(oldGroup != null && !oldGroup.equals(group)){
			removeStaleDefaults();
		}
	}

	@ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="FK_inventory_add_group")
	public InventoryAddGroup getPlusGroup() {
		return plusGroup.get();
	}

	/**
	 * Returns a new list, so callers can change it without touching the add group. It is empty
	 * when there is no plus group.
	 */
	@Transient
	public List<InventoryAdd> getPluses() {
		List<InventoryAdd> pluses = new ArrayList<InventoryAdd>();
		InventoryAddGroup addgroup = plusGroup.get();
		if( addgroup != null ){
			pluses.addAll( addgroup.getModifications() );
		}
		return pluses;
	}
	
	/**
	 * Exact label match. The first match is returned, or null if there is none.
	 */
	@Transient
	public InventoryAdd findPlus( String name ){
		for(InventoryAdd add : getPluses()){
			if(add.getLabel().equals(name)){
				return add;
			}
		}
		return null;
	}
	
	/**
	 * Keeps links whose option group is active in the given context, in list order.
	 */
	public List<InventoryOptionGroupLink> getActiveOptionGroupLinks(TriggerActivationContext activationContext) {
		List<InventoryOptionGroupLink> links = new ArrayList<InventoryOptionGroupLink>();
		for(InventoryOptionGroupLink link : optionGroupLinks){
			if(link.getOptionGroup().isActive( activationContext )){
				links.add( link );
			}
		}
		return links;
	}
	
	/**
	 * Replaces the links with the given ones. Where a group is already linked, the existing link
	 * object is kept and updated with the new min, max, reduced zone and sequence, so its
	 * persistent identity survives. Groups missing from the argument lose their links, and their
	 * default options are pruned at the end.
	 */
	public void setOptionGroups(List<InventoryOptionGroupLink> groupsLinks) {
		List<InventoryOptionGroupLink> toAdd = new ArrayList<InventoryOptionGroupLink>(groupsLinks);
		for(InventoryOptionGroupLink myLink : optionGroupLinks){
			for(int i=0; i<groupsLinks.size(); i++){
				if(groupsLinks.get(i).getOptionGroup().equals(myLink.getOptionGroup())){
					InventoryOptionGroupLink newLink = groupsLinks.get(i);
					myLink.setMinQty(newLink.getMinQty());
					myLink.setMaxQty(newLink.getMaxQty());
					myLink.setReducedZone(newLink.getReducedZone());
					myLink.setSequence(newLink.getSequence());
					toAdd.set(i,myLink);
				}
			}
		}
		
		// Sorting and then bumping each sequence to at least one above its predecessor makes the
		// sequences strictly increasing. For example, [3, 3, 5] becomes [3, 4, 5] and [1, 1, 1]
		// becomes [1, 2, 3].
		Collections.sort(toAdd, Sequenced.SequenceComparator.getInst());
		// Starts one below the first link so that the first link keeps its own sequence. The 0
		// used for an empty list is never read.
		int lastSequence = toAdd.size() == 0 ? 0 : toAdd.get(0).getSequence()-1;
		for(InventoryOptionGroupLink link : toAdd){
			if(lastSequence >= link.getSequence()){
				link.setSequence(lastSequence+1);
			}
			lastSequence = link.getSequence();
		}
		
		// A copy is passed so that the collection being removed is not the list being modified.
		optionGroupLinks.removeAll(new ArrayList<InventoryOptionGroupLink>(optionGroupLinks));
		optionGroupLinks.addAll(toAdd);
		
		removeStaleDefaults();
	}
	
	/**
	 * A default option survives only if its option's group is still linked, whether active or not.
	 * A default add-on survives only if its add group equals the current plus group. Other kinds
	 * of default modifier are left alone.
	 */
	void removeStaleDefaults() {
		Set<InventoryOptionGroup> groups = new HashSet<InventoryOptionGroup>();
		for(InventoryOptionGroupLink link : optionGroupLinks){
			groups.add(link.getOptionGroup());
		}
		
		InventoryAddGroup addGroup = getPlusGroup();
		
		Set<InventoryDefaultMod> toRemove = new HashSet<InventoryDefaultMod>();
		for(InventoryDefaultMod mod : defaultMods){
			if(mod instanceof InventoryDefaultOption){
				if(!groups.contains(((InventoryDefaultOption)mod).getOption().getOptionGroup())){
					toRemove.add(mod);
				}
			} else if(mod instanceof InventoryDefaultAdd){
				if(addGroup == null || !addGroup.equals(((InventoryDefaultAdd)mod).getAdd().getAddGroup())){
					toRemove.add(mod);
				}
			}
		}
		
		defaultMods.removeAll(toRemove);
	}
	
	@OneToMany(mappedBy = "itemUnit", targetEntity=InventoryOptionGroupLink.class, fetch=FetchType.LAZY, cascade=CascadeType.ALL)
    @Fetch(FetchMode.SELECT)
	@Where(clause="system_state = 'ACTIVE'")
	public List<InventoryOptionGroupLink> getOptionGroupLinks() {
		return optionGroupLinks.getUnmodifiable();
	}
	
	protected void setOptionGroupLinks(List<InventoryOptionGroupLink> newOptionGroupLinks) {
		optionGroupLinks = optionGroupLinks.clone();
		optionGroupLinks.set( newOptionGroupLinks );
	}
	/**
	 * No duplicate check. The new link is returned so the caller can set its quantities.
	 */
	public InventoryOptionGroupLink addOptionGroupLink(InventoryOptionGroup group){
		InventoryOptionGroupLink link = new InventoryOptionGroupLink(this, group);
		optionGroupLinks.add(link);
		return link;
	}
	/**
	 * Default options are pruned only when no remaining link still uses the removed link's group.
	 */
	public void removeOptionGroupLink(InventoryOptionGroupLink linkToRemove){
		optionGroupLinks.remove(linkToRemove);
		InventoryOptionGroup group = linkToRemove.getOptionGroup();
		for(InventoryOptionGroupLink link : optionGroupLinks){
			if(group.equals(link.getOptionGroup())){
				return;
			}
		}
		removeStaleDefaults();
	}
	
	protected void setPrices(List<UnitPriceLevel> newPrices) {
		prices = prices.clone();
		this.prices.set( newPrices );
	}
	
	public void setExternalID(String newExternalID) {
		externalID = newExternalID;
	}
	
	/**
	 * Null is ignored. The item is set only when none is set yet or it is the same item, so a
	 * different item passed later is silently not applied.
	 */
	public void setItem(InventoryItem newItem) {
		if(newItem == null) return;
		if(item.get() == null || newItem.equals(item.get())){
			item.set(newItem);
		}
	}
	
    @Column(name="system_state")
	public String getSystemState() {
		return systemState;
	}

    /**
     * There is no cascade on this mapping, and saveChild does not save these links, although
     * deleteChild deletes them.
     */
    @OneToMany(mappedBy = "itemUnit", targetEntity=InventoryComboGroupItemUnitLink.class, fetch=FetchType.LAZY)
    @Fetch(FetchMode.SELECT)
	protected List<InventoryComboGroupItemUnitLink> getComboGroupLinks() {
		return comboGroupLinks;
	}

	protected void setComboGroupLinks(List<InventoryComboGroupItemUnitLink> links) {
		comboGroupLinks = comboGroupLinks.clone();
		this.comboGroupLinks.set(links);
	}

    /**
     * An unmodifiable view. Changes go through addDefaultMod and removeDefaultMod.
     */
    @OneToMany(mappedBy = "unit", targetEntity=InventoryDefaultMod.class, fetch=FetchType.LAZY, cascade=CascadeType.ALL)
	public List<InventoryDefaultMod> getDefaultMods() {
		return defaultMods.getUnmodifiable();
	}
	
	protected void setDefaultMods(List<InventoryDefaultMod> newMods) {
		defaultMods = defaultMods.clone();
		this.defaultMods.set(newMods);
	}
	
	protected void setStockCount(StockCount count) {
		this.stockCount.set(count);
	}
	
	/**
	 * The live list, unlike the unmodifiable view from getStockLinks.
	 */
	@Transient
	protected List<StockInventoryUsageLink> getStockItemLinks() {
		return stockItemLinks;
	}
	
	protected void setStockItemLinks(List<StockInventoryUsageLink> links) {
		this.stockItemLinks = stockItemLinks.clone();
		this.stockItemLinks.set( links );
	}

	@Override
	@Transient
	public List<StockInventoryUsageLink> getStockLinks() {
		return stockItemLinks.getUnmodifiable();
	}

	@Override
    @Column(name="masterId")
	public Long getMasterId() {
		return masterId;
	}

	@Override
	public void setMasterId(Long id) {
		this.masterId = id;
	}
	
	@Column(name="num_patrons")
	public int getNumPatrons() {
		return numPatrons;
	}
	
	public void setNumPatrons(int value) {
		numPatrons = value;
	}
	
    /**
     * Returns whatever the list's remove reports for this link.
     */
    public boolean removeStockLink(StockLink link) {
    	return stockItemLinks.remove(link);
	}
	
    /**
     * The loop does not stop at a match, so the last link for the stock item is the one removed.
     * Only one link is removed even if several match.
     */
    public boolean removeStockLink(StockItem linkedItem) {
    	StockLink theLink = null;
    	for( StockLink link : stockItemLinks ){
    		if(linkedItem.equals(link.getStockItem())){
    			theLink = link;
    		}
    	}
    	if( theLink != null ){
    		removeStockLink(theLink);
    		return true;
    	}
    	return false;
	}
    
	/**
	 * Only links flagged removable are returned, in link order.
	 */
	@Transient
	public Collection<InventoryRemovable<SalesRemoveStocked>> getRemoveableIngredients( ){
		List<InventoryRemovable<SalesRemoveStocked>> removable = new ArrayList<InventoryRemovable<SalesRemoveStocked>>();
		for( StockInventoryUsageLink ingredient : getStockInventoryUsageLinks() ){
			if( ingredient.isRemovable() ){
				removable.add( ingredient );
			}
		}
		return removable;
	}
	
	@Override
	public void collapseStockLinks(){
		stockItemLinks.collapseUnsafe();
	}
	
	/**
	 * If a modifier with an equal getDefaultMod already exists, only its sequence is overwritten
	 * with the new one's, and the existing object is returned in place of the argument. Otherwise
	 * a sequence of 0 is replaced by one above the highest seen. For example, existing 2 and 5
	 * give 6.
	 */
	public InventoryDefaultMod addDefaultMod(InventoryDefaultMod mod){
	    int sequence = 0;
	    for(InventoryDefaultMod nextMod : defaultMods) {
	    	sequence = Math.max(sequence, nextMod.getSequence());
	    	if(nextMod.getDefaultMod().equals(mod.getDefaultMod())) {
	    		nextMod.setSequence(mod.getSequence());
	    		return nextMod;
	    	}
	    }
	    mod.setUnit(this);
	    if (mod.getSequence() == 0) {
	    	mod.setSequence(sequence+1);
	    }
		defaultMods.add(mod);
		return mod;
	}
	
	public void removeDefaultMod(InventoryDefaultMod mod){
		defaultMods.remove(mod);
	}

	/**
	 * Every unit reports sequence 0, so compareTo gives all units the same sequence.
	 */
	@Override
	@Transient
	public int getSequence() {
		return 0;
	}

	@Override
	public int compareTo(Object other){
		return Sequenced.SequenceComparator.getInst().compare(this,other);
	}

	/**
	 * Clears all links first, then applies each Pair as a StockItem key and Quantity value.
	 * Elements of any other shape throw ClassCastException. Pairs with a null or zero quantity
	 * create no link.
	 */
	public void setStockUsage(List stockUsage) {
		clearStockUsage();
		Iterator i = stockUsage.iterator();
		while (i.hasNext()){
			Pair pair = (Pair) i.next();
			StockItem stockItem = (StockItem) pair.key;
			Quantity qty = (Quantity) pair.value;
			setStockUsage(stockItem,qty);
		}
	}

    public void clearStockUsage() {
		stockItemLinks.clear();
	}

	/**
	 * Collects first and removes afterwards, so stockItemLinks is not modified while it is being
	 * iterated.
	 */
	public void retainStockUsages(Collection<StockItem> stockItems) {
		Set<StockLink> linksToRemove = new HashSet<StockLink>();
		for(StockLink nextLink : stockItemLinks) {
			if(! stockItems.contains(nextLink.getStockItem())) {
				linksToRemove.add(nextLink);
			}
		}

		for(StockLink link : linksToRemove) {
			removeStockLink(link);
		}
	}

	@Transient
	public List<Pair<StockItem, Quantity>> getStockUsage() {
		return StockLinkable.StockLinkableHelper.getStockUsage(this);
	}
	
	/**
	 * One link gives its quantity text, none gives "(empty)", and two or more give "...".
	 */
	@Transient
	public String getStockUsageDescString() {
		String retval = "...";
		List stockUsage = stockItemLinks;
		
		if (stockUsage.size() == 1) {
			StockInventoryUsageLink firstLink = (StockInventoryUsageLink) stockUsage.get(0);
			Quantity qty = firstLink.getQuantity();	
			return qty.toString();
		} else if (stockUsage.size() == 0) {
			return "(empty)";
		}
		
		return retval;
	}

	/**
	 * Quantity of the first link for the item, or Quantity.ZERO() when there is none.
	 */
	public Quantity getStockUsage(StockItem stockItem) {
		Iterator it = stockItemLinks.iterator();
		while (it.hasNext()) {
			StockInventoryUsageLink si = (StockInventoryUsageLink)it.next();
			if (si.isLinkingStockItem( stockItem ) ){
				return si.getQuantity();
			}
		}	
		return Quantity.ZERO();
	}

	/**
	 * Updates only the first matching link and does nothing when none matches.
	 */
	public void setStockUsageRemovable(StockItem stockItem, boolean removable, Price removePrice) {
		Iterator it = stockItemLinks.iterator();
		while (it.hasNext()) {
			StockInventoryUsageLink si = (StockInventoryUsageLink)it.next();
			if (si.isLinkingStockItem( stockItem ) ){
				si.setRemovable(removable);
				si.setRemovePrice(removePrice);
				break;
			}
		}	
	}
	
	/**
	 * Defaults to a non-fixed, non-removable link.
	 */
	public void setStockUsage(StockItem stockItem, Quantity qty) {
		setStockUsage( stockItem,  qty, false, false);
	}

	/**
	 * A null stock item throws NullPointerException. A non-zero quantity clears the custom cost,
	 * so costing then comes from the links. An existing link for the item is removed on a null or
	 * raw-zero quantity and updated otherwise. A new link is added only for a non-null, non-zero
	 * quantity.
	 */
	public void setStockUsage(StockItem stockItem, Quantity qty, boolean isFixedQty, boolean isRemoveable) {
		if( stockItem == null ){
			throw new NullPointerException("The stock item to set the usage is null");
		}
		
		if( qty != null && ! qty.isZero()){
			setCustomStockCost( null );
		}
		
		Iterator it = stockItemLinks.iterator();
		while (it.hasNext()) {
			StockInventoryUsageLink si = (StockInventoryUsageLink)it.next();
			if (si.getStockItem().equals(stockItem)) {
				if (qty == null || qty.getRawValue() == 0) {
					stockItemLinks.remove(si);
				} else {
					si.setQuantity( qty );
					si.setFixedQuantity(isFixedQty);
					si.setRemovable(isRemoveable);
				}
				// Returning straight after the remove means the iterator is never advanced over
				// the changed list.
				return;
			}
		}
		
		if (qty != null && !qty.equals( Quantity.ZERO() ) ) {
			StockInventoryUsageLink si = new StockInventoryUsageLink( this, stockItem, qty );
			si.setFixedQuantity( isFixedQty );
			si.setRemovable(isRemoveable);
			stockItemLinks.add( si );
		}
	}

	/**
	 * The helper's on-hand cost for the area, wrapped in a Price with 0.01 as its second argument.
	 */
	public Price getOnHandCost( StockArea area ) {	
		return new Price( StockLinkable.StockLinkableHelper.getOnHandCost(area, this, false ), 0.01);
	}
	
	/**
	 * Returns zero when stock control is disabled. Otherwise it sums each link's cost, for example
	 * 1.20 + 0.35 = 1.55. A single link without a stock item makes the whole result zero rather
	 * than a partial sum.
	 */
	private Price calculateIngredientCost(StockArea area, boolean incTax, boolean useAvg) {
		StockControlProperty props = StockControlProperty.getInstance();
		if( ! props.isStockControlEnabled() ){
			return new Price( 0.0, 0.0 );
		}
		
		double cost = 0;
		
		for( StockInventoryUsageLink link : stockItemLinks ) {
			StockItem stockItem = link.getStockItem();
			if( stockItem == null ){
				return new Price( 0.0, 0.0 );
			}
			cost += link.calculateStockItemLinkCost( area, incTax, useAvg );
		}
		
		return new Price( cost, 0.01 );	
	}

    /**
     * Prefers the count-down quantity when count-down is on both globally and for this unit.
     * Failing that, with stock control on and exactly one ingredient link, it returns stock on
     * hand divided by the per-unit usage. For example, 10 on hand at 0.5 each gives 20. Otherwise
     * it returns null.
     */
    @Transient
    public SalesQuantity getGenericStockCount(){
    	StockControlProperty props = StockControlProperty.getInstance();
    	SalesQuantity stockQty = null;
    	if( props.isStockCountDownEnabled() && this.isStockCountDownEnabled() ){
    		stockQty = getStockCountQuantity();
   		
    	} else if(props.isStockControlEnabled() && stockItemLinks.size() == 1 ) {
    		StockInventoryUsageLink stockLink = stockItemLinks.get( 0 );
			double sohAmount = stockLink.getStockOnHand().getRawValue();
			double ingredientAmount = stockLink.getQuantity().getRawValue();
			// The link quantity must be non-zero, because BigDecimal.valueOf throws
			// NumberFormatException for the infinite or NaN result of dividing by zero.
			stockQty = new SalesQuantity(BigDecimal.valueOf(sohAmount / ingredientAmount));
		}
		return stockQty;
    }
    
	// Barcodes
	public static void deleteUnitBarcode( String barcode, InventoryItemUnit unit ){
		List<InventoryBarcode> barcodeObjs = unit.getBarcodeObjects( barcode );
		for(InventoryBarcode code : barcodeObjs){
			unit.removeBarcode( code );
		}
	}
	
	/**
	 * Every link to an equal barcode is collected and then removed in one call.
	 */
	public void removeBarcode( InventoryBarcode code ){
		List<InventoryItemUnitBarcodeLink> deleteSet = new ArrayList<InventoryItemUnitBarcodeLink>();
		for( InventoryItemUnitBarcodeLink link : barcodeLinks ){
			if(link.getBarcode().equals( code )){
				deleteSet.add( link );
			}
		}
		barcodeLinks.removeAll( deleteSet );
	}
	
	/**
	 * Keeps each linked barcode for which its matches(barcode) call is true.
	 */
	private List<InventoryBarcode> getBarcodeObjects( String barcode ){
		List<InventoryBarcode> barcodeObjs = new ArrayList<InventoryBarcode>();
		for(InventoryItemUnitBarcodeLink link : barcodeLinks){
			if(link.getBarcode().matches(barcode)){
				barcodeObjs.add( link.getBarcode() );
			}
		}
		return barcodeObjs;
	}
	
	@Transient
	public List<String> getBarcodes(){
		List<String> barcodes = new ArrayList<String>();
		for(InventoryItemUnitBarcodeLink link : barcodeLinks){
			barcodes.add( link.getBarcode().getBarcode() );
		}
		return barcodes;
	}
	
	@Transient
	public List<InventoryBarcode> getInventoryBarcodes(){
		List<InventoryBarcode> barcodes = new ArrayList<InventoryBarcode>();
		for(InventoryItemUnitBarcodeLink link : barcodeLinks){
			barcodes.add( link.getBarcode() );
		}
		return barcodes;
	}
	
	/**
	 * Does nothing if the unit already has this barcode string. An existing barcode record is
	 * reused, or a new one is created and saved first, because addBarCode rejects non-persistent
	 * barcodes.
	 */
	public static void addUnitBarcode(String newBarcode, InventoryItemUnit unit) {
		List<String> barcodes = unit.getBarcodes();
		if(barcodes.contains( newBarcode )){ 
			return;
		}

		InventoryBarcode code = InventoryBarcode.getBarcode( newBarcode );
		if( code == null ){
			code = new InventoryBarcode( newBarcode );
			code.save();
		}
		unit.addBarCode(code);
	}
	
	/**
	 * Throws IllegalArgumentException for an unsaved barcode. A barcode whose string is already
	 * linked is skipped.
	 */
	public void addBarCode(InventoryBarcode code){
		if(!code.isPersistent()) {
			throw new IllegalArgumentException( "Cannot add non-persistent barcode to inventory item unit : " + getID());
		}
		if(!getBarcodes().contains( code.getBarcode())){
			barcodeLinks.add(new InventoryItemUnitBarcodeLink( this, code ));
		}
	}
	
    @OneToMany(mappedBy = "itemUnit", targetEntity=InventoryItemUnitBarcodeLink.class, fetch=FetchType.LAZY, cascade = CascadeType.ALL)
    @Fetch(FetchMode.SELECT)
	protected List<InventoryItemUnitBarcodeLink> getBarcodeLinks() {
		return barcodeLinks;
	}

	protected void setBarcodeLinks(List<InventoryItemUnitBarcodeLink> links) {
		barcodeLinks = barcodeLinks.clone();
		this.barcodeLinks.set(links);
	}
	// End of Barcodes

	@Transient
	public boolean isStockLinked() {
		// True with a custom cost even when there are no ingredient links, unlike isStockUsed.
		boolean retval = false;
		if (this.getCustomStockCost() != null) {
			retval = true;
		} else {
			retval = !stockItemLinks.isEmpty();
		}
		return retval;
	}
	
	/**
	 * False when the reference holds no saved ID, when there is no count, or when its quantity is
	 * null. cancelStockCount uses the null quantity to turn count-down off.
	 */
	@Transient
	public boolean isStockCountDownEnabled() {
		if( this.stockCount.getID() == null ){
			return false;
		}
		StockCount stockCountInst = getStockCount();
		if(stockCountInst == null ){
			return false;
		} else {
			// If the quantity is null, then stock count down is not enabled
			return stockCountInst.getQuantity() != null;
		}
	}
	
	/**
	 * A missing count or a null quantity both read as zero.
	 */
	@Transient
	public SalesQuantity getStockCountQuantity() {
		StockCount stockCountInst = getStockCount();
		SalesQuantity retValue;
		if( stockCountInst == null ){
			retValue = SalesQuantity.ZERO;
		} else {
			retValue = stockCountInst.getQuantity() != null ? stockCountInst.getQuantity() : SalesQuantity.ZERO;
		}
		return retValue;
	}

	/**
	 * Uses whatever count the reference holds, and a new count is made when it holds none.
	 */
	public void setStockCountQty( SalesQuantity newQty, EventContext context ) throws ConcurrentDatabaseModificationException {
		setStockCountQty( newQty, stockCount.get(), context );
	}
	
	/**
	 * Sets and logs the quantity, then saves through the stockCount reference, also saving the
	 * unit when the count is new. An OptimisticLockException is wrapped in
	 * ConcurrentDatabaseModificationException, which decrementStockCount catches to retry. Any
	 * other exception is wrapped with its cause. getItem().getLabel() requires an item.
	 */
	public void setStockCountQty( SalesQuantity qty, StockCount count, EventContext context ) throws ConcurrentDatabaseModificationException {
		boolean isNew = false;
		StockCount stockCountInst = count;
		if(stockCountInst == null ){
			stockCountInst = new StockCount();
			isNew = true;
		}
		
		stockCountInst.setQuantity( qty );
		TerminalEventLog.logStockCountSet( getItem(), stockCountInst.getQuantity(), context );
		MelveFen.LOG.info("Stock Count Set For "+getItem().getLabel()+": "+( stockCountInst.getQuantity() == null ? "None" : stockCountInst.getQuantity() ));
		try {
			stockCount.saveChild();
			if(isNew){
				saveChild();
			}
		} catch (OptimisticLockException ole) {
			throw new ConcurrentDatabaseModificationException(ole);
		} catch(Exception ex){
			throw new ConcurrentDatabaseModificationException(ex.getCause());
		}
	}
	
	/**
	 * A null quantity makes isStockCountDownEnabled false and getStockCountQuantity zero. An
	 * optimistic-lock failure surfaces as ConcurrentDatabaseModificationException.
	 */
	public void cancelStockCount() throws ConcurrentDatabaseModificationException {
		StockCount existingCount = stockCount.get();
		if(existingCount == null ){
			existingCount = new StockCount();
		}
		existingCount.setQuantity( null );
		try {
			existingCount.saveChild();	
		} catch (OptimisticLockException ole) {
			throw new ConcurrentDatabaseModificationException(ole);
		}
	}
	
	/**
	 * Does nothing unless count-down is enabled for this unit. Each attempt re-reads the count and
	 * logs the change before trying to save, so a retried decrement is logged once per attempt.
	 */
	public void decrementStockCount( SalesQuantity qty, EventContext context ){
		if(! this.isStockCountDownEnabled() ){
			return;
		}
		
		// Up to 100 attempts, sleeping i milliseconds after each failure, so about 4950 ms in the
		// worst case. An interrupt ends the loop without the error log.
		for( int i = 0; i < 100; i++ ){
			try {
				StockCount countInst = getStockCount();
				TerminalEventLog.logStockCountChange( getItem(), countInst.getQuantity(), countInst.getQuantity().subtract( qty ), context );
				MelveFen.LOG.info("Stock Count Change ("+getItem().getLabel()+"): "+countInst.getQuantity().toString()+" -> "+(countInst.getQuantity().subtract( qty ).toString()));
				
				setStockCountQty( countInst.getQuantity().subtract( qty ), countInst, context );
				return;
			} catch( ConcurrentDatabaseModificationException ex ){
				MelveFen.LOG.info("Could not set stock count, will retry", ex);
				try {
					Thread.sleep( i );
				} catch (InterruptedException ie) {
					return;
				}
			}
		}
		MelveFen.LOG.error("Could not set stock count to "+qty+" for "+ getLabel());
	}
	
	/**
	 * Returns false straight away when neither path will report: stock control is off or set to
	 * IGNORE, and count-down is off globally, off for this unit or set to IGNORE. The quantity is
	 * rounded up, so 1.2 is checked as 2. The count-down check takes precedence over the database
	 * query.
	 */
	public boolean shouldNotifyOfStockOverSold(double qty) {
		StockControlProperty props = StockControlProperty.getInstance();
		if((!props.isStockControlEnabled() || props.getOversellMode().equals(OversellModeType.IGNORE)) &&
				((!props.isStockCountDownEnabled() || !isStockCountDownEnabled() || props.getStockCountdownOversellMode().equals(OversellModeType.IGNORE)))) {
			return false;
		}
		
		double quantity = qty;
		boolean retval = false;
		
		int wholeQuantity = (int)Math.ceil(quantity);	
		if( props.isStockCountDownEnabled() && isStockCountDownEnabled() ){
			retval = getStockCountQuantity().lessThan( wholeQuantity );
		
		} else if ( props.isStockControlEnabled() ){
			try {
				retval = Data.database.isInventoryItemUnitStockOverSold(this.intID(), wholeQuantity);
			} catch (RemoteException e) {
				// After the exception is handled, the result stays false.
				Data.handleException(e);
			}
		}
		return retval;
	}
	
	/**
	 * Returns " (n)", where n is the generic stock less the uncommitted quantity less this
	 * quantity. For example, 10 - 2 - 1 gives " (7)". When count-down is on but its display flag
	 * is off, the SOH flag can still show the count-down figure, because getGenericStockCount
	 * prefers it.
	 */
	public String getStockQuantityString( SalesQuantity itemQty, SalesQuantity alreadyUncommittedQty ){
		StockControlProperty props = StockControlProperty.getInstance();
		String returnValue = "";
		SalesQuantity genericStockQty = null;
		if( props.isStockCountDownEnabled() && this.isStockCountDownEnabled() && props.isShowStockCountInFrontEnd() ){
    		genericStockQty = getGenericStockCount();
		} else if( props.isStockControlEnabled() && props.isShowSOHInFrontEnd() ){
			genericStockQty = getGenericStockCount();
		}
		if( genericStockQty != null ){
			returnValue = " ("+ genericStockQty.subtract( alreadyUncommittedQty ).subtract( itemQty )+")";
		}
		return returnValue;
	}

	/**
	 * Makes sure a "Default" supplier exists, even when the stock item is found. The stock item is
	 * found by the cleaned item label or created in "units" under the menu-group stock group or a
	 * default group. It is then linked at a quantity of 1, which clears any custom stock cost. An
	 * item must be set.
	 */
	public StockItem linkStockItemForUnit() {
		StockSupplier defaultSupplier = StockSupplier.getDefaultSupplier();
		StockGroup defaultStockGroup = StockGroup.getDefaultStockGroup();
    	
		if( defaultSupplier == null ){
			defaultSupplier = new StockSupplier();
			defaultSupplier.setName("Default");
			defaultSupplier.setAddress1("");
			defaultSupplier.setAddress2("");
			defaultSupplier.setPhone("");
			defaultSupplier.setFax("");
			defaultSupplier.setEmail("");
			defaultSupplier.save();
		}
		
    	// The same cleaned string serves as the lookup key and as the new stock item's name, so a
    	// later call finds the item this one creates.
    	String name = StringUtils.cleanStringForSQL( getItem().getLabel() );
    	StockItem stockItem = StockItemQueries.getStockItemForName( name );
		
		if( stockItem == null ){
			StockGroup group = getStockGroupForMenuItemUnit();			
			if( group == null ){
				if(defaultStockGroup == null){
					defaultStockGroup = new StockGroup();
					defaultStockGroup.setLabel("Default");
					defaultStockGroup.save();
				}
				group = defaultStockGroup;
			}
			
			stockItem = new StockItem();
			stockItem.setName(name);
			MeasureUnit UNITS = MeasureUnitHelper.getMeasureUnitForName( "units" );
			stockItem.setPurchaseQty( UNITS, 1.0 );
			stockItem.setIngredientMeasureUnit( UNITS );
			stockItem.setStockGroup( group );
	    	stockItem.addSupplier( defaultSupplier );
			stockItem.save();
		}

		Quantity qty = new Quantity( stockItem.getIngredientMeasureUnit(), 1.0, false);
		setStockUsage(stockItem, qty);
		return stockItem;
	}
	
	@Transient
	protected StockCount getStockCount() {
		return stockCount.get();
	}
	
	/*
	 * Finds or creates the stock group named after the item's menu group.
	 */
	@Transient
	private StockGroup getStockGroupForMenuItemUnit() {
		StockGroup group = null;
		
		InventoryGroup selectedMenuGroup = getItem().getMenuGroup();
		
		// The group stays null when the item has no menu group, and linkStockItemForUnit then
		// falls back to the default stock group.
		if( selectedMenuGroup != null ){
			String groupName = selectedMenuGroup.getLabel();
			groupName = StringUtils.cleanStringForSQL( groupName);
			group = StockGroup.getStockGroupForName( groupName );
			if( group == null ){
				group = new StockGroup();
				group.setLabel( groupName );
				group.save();
			}
		}

		return group;
	}

	/**
	 * No work is done before a save, and saveChild does not call this method.
	 */
	@Override
	public void prepareForSave(SaveContext context) {
		
	}

	@Transient
	public List<StockInventoryUsageLink> getStockInventoryUsageLinks() {
		return stockItemLinks.getUnmodifiable();
	}

	/**
	 * Looks only at ingredient links and ignores the custom stock cost.
	 */
	@Transient
	public boolean isStockUsed() {
		return !stockItemLinks.isEmpty();
	}

	/**
	 * No display colours or icon are supplied for units, so these return null, null and an empty
	 * string.
	 */
	@Override
	@Transient
	public Color getBackgroundColor() {
		return null;
	}

	@Override
	@Transient
	public Color getForegroundColor() {
		return null;
	}

	@Override
	@Transient
	public String getIcon() {
		return "";
	}

	/**
	 * Uses the shared QUERY_GET_VALID query and returns a raw List.
	 */
	public static List getPubliclyAccessibleInventoryItemUnits() {
		return PersistenceManager.getObjectList( InventoryItemUnit.class, InventoryItemUnitQueries.QUERY_GET_VALID, null);
	}
	
	/**
	 * Includes units in every system state, joined to their item and ordered by the Name column.
	 */
	public static List<InventoryItemUnit> getAllInventoryItemUnits() {
		return PersistenceManager.getObjectList( InventoryItemUnit.class,
			"SELECT inventory_item_unit.* " +
			"FROM inventory_item_unit, inventory_item " +
			"WHERE inventory_item_unit.FK_inventory_item = inventory_item.ID " +
			"ORDER BY Name"
			, null);
	}
	
	/**
	 * Finds ACTIVE units linked to exactly this barcode whose item's group profile is displayed at
	 * the terminal's location for the account type or for 'ALL'. The parameters bind in order:
	 * type, location ID, barcode. Collecting into a HashSet merges rows repeated by several
	 * matching display profiles.
	 */
	public static Collection<InventoryItemUnit> getUnitsByBarcode( String barcode, AccountType type, Terminal theTerminal ){
		return new HashSet<InventoryItemUnit>(PersistenceManager.getObjectList( InventoryItemUnit.class,
				"SELECT inventory_item_unit.* "+
				"FROM inventory_item_unit_barcodes " +
				"INNER JOIN inventory_item_unit_barcodes_link " +
				"ON inventory_item_unit_barcodes_link.FK_inventory_item_unit_barcodes = inventory_item_unit_barcodes.ID "+
				"INNER JOIN inventory_item_unit "+
				"ON  inventory_item_unit_barcodes_link.FK_inventory_item_unit = inventory_item_unit.ID "+
				"INNER JOIN inventory_item "+
				"ON inventory_item_unit.FK_inventory_item = inventory_item.ID "+
				" INNER JOIN inventory_group "+
				"ON inventory_item.fk_inventory_group = inventory_group.ID "+
				"INNER JOIN inventory_profile "+
				"ON inventory_group.fk_inventory_profile = inventory_profile.ID "+
				"INNER JOIN config_display_profile "+
				"ON  config_display_profile.FK_inventory_profile = inventory_profile.ID "+
				"WHERE config_display_profile.account_type IN (? " +
				", 'ALL')" +
				"AND config_display_profile.FK_config_terminal_location = ? " +
				"AND inventory_item_unit_barcodes.barcode = ? " +
				"AND inventory_item_unit.system_state = 'ACTIVE' " 
				, new Object[]{type.toString(), theTerminal.getLocation().getID(), barcode}));
	}
	
    /**
     * Looks the unit up by primary key through a bound parameter.
     */
    public static InventoryItemUnit getUnitByID(long ID){
    	return PersistenceManager.getObject( InventoryItemUnit.class,
    			"SELECT * "+
    			"FROM inventory_item_unit "+
    			"WHERE ID = ?",
    			new Object[]{ID});
    }
    
    /**
     * Looks the unit up by external id through a bound parameter.
     */
    public static InventoryItemUnit getUnitByExtID(String extID){
    	return PersistenceManager.getObject( InventoryItemUnit.class,
    			"SELECT * "+
    			"FROM inventory_item_unit "+
    			"WHERE external_id = ?",
    			new Object[]{extID});
    }
    
    /**
     * Looks the unit up through the remote database by item, size and portion names within the
     * profile. A RemoteException is handled and gives null.
     */
    public static InventoryItemUnit findInventoryItemUnit(String itemName, String itemSize, String itemPortion, InventoryProfile theProfile) {
    	try {
    		return Data.database.findInventoryItemUnit(itemName, itemSize, itemPortion, theProfile.intID());
    	} catch (RemoteException e) {
    		Data.handleException(e);
    		return null;
    	}
	}
    
	/**
	 * Matches item, size and portion IDs among ACTIVE and INACTIVE units, so DELETED units are
	 * never found. Each null argument throws IllegalArgumentException.
	 */
	public static InventoryItemUnit findInventoryItemUnit(InventoryItem item, InventoryItemSize size, InventoryItemPortion portion) {
		if(item == null) throw new IllegalArgumentException("Cannot find unit for null item");
		if(size == null) throw new IllegalArgumentException("Cannot find unit for null size");
		if(portion == null) throw new IllegalArgumentException("Cannot find unit for null portion");
		List<String> stateList = new ArrayList<String>();
		stateList.add("ACTIVE");
		stateList.add("INACTIVE");
		String sql = Query.select(InventoryItemUnit.class)
		.equals(Properties.ITEM, item.getID()).equals(Properties.SIZE, size.getID()).equals(Properties.PORTION, portion.getID())
		.wherePropertyIn(Properties.SYSTEM_STATE, stateList).toString();
		
		return PersistenceManager.getObject( InventoryItemUnit.class, sql ,new Object[]{} );
	}
	
	/**
	 * A null identifier throws NullPointerException. Only active units are searched.
	 */
	public static InventoryItemUnit findInventoryItemUnit(Integer menuIdentifier) {
		if(menuIdentifier == null) throw new NullPointerException("Cannot search with a null menu identifier.");
		String sql = Query.select(InventoryItemUnit.class).equals(Properties.MENU_IDENTIFIER, menuIdentifier)
			.active(InventoryItemUnit.class).toString();
		
		return PersistenceManager.getObject( InventoryItemUnit.class, sql ,new Object[]{} );
	}

	/**
	 * Returns a stock item only when there is exactly one ingredient link, and null for zero or
	 * several.
	 */
	@Transient
	public StockItem getSingleIngredient() {
		if( stockItemLinks.size() == 1 ){
			StockInventoryUsageLink link = stockItemLinks.get( 0 );
			return link.getStockItem();
		}
		return null;
	}
}
