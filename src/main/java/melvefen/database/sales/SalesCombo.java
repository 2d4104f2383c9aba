/*
 * Models one combo line on a sale: several SalesItem children grouped under an InventoryCombo and
 * handled as a single line. Most totals (price, tax, cost, loyalty points, adjustments) are summed
 * from the items, and most state changes (account, seat, customer, print, waste, delete, refund,
 * move marks) are pushed down to every item. An open price set on the combo is apportioned over
 * the items in proportion to their unadjusted price or ingredient cost, and any leftover rounding
 * goes onto one item whose quantity is one. Quantity changes and splits depend on a "singleton"
 * item of quantity one plus a "supplement" item holding the rest of that item's share, so that
 * item quantities scale with the combo quantity. Per-item price adds from combo group links are
 * applied as COMBO final price adjustments, and then the account's price adjustment usages are
 * recalculated.
 */
package melvefen.database.sales;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.glazedlists.PropertyAccessorComparator;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.finance.tax.TaxMan;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.finance.priceadjustment.FinalPriceAdjustmentIdentifier;
import melvefen.database.finance.priceadjustment.PriceAdjustmentManager;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.FinalPriceInvAdjustment;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.inventory.combos.InventoryComboGroupItemUnitLink;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.Course;
import melvefen.database.misc.SystemProperty;
import melvefen.database.stock.StockControlProperty;
import melvefen.database.users.User;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@AccessType("property")
public abstract class SalesCombo extends SalesLineItem
{
	/**
	 * Property descriptors for the persistence layer. MENU_PRICE_DIFF is derived from
	 * getMenuPriceDiff and is the sort key used by generateAutoSalesComboList.
	 */
	public static class Props extends SalesLineItem.Props
	{
		public PropertiedObject.Property<InventoryCombo> COMBO;
		public PropertiedObject.Property<SalesItem> ITEMS;
		public PropertiedObject.Property<Price> SAVED_TOTAL_PRICE;
		public PropertiedObject.Property<Price> COMBO_DISCOUNT;
		
		public PersistentObject.DerivedProperty<Price> MENU_PRICE_DIFF = new PersistentObject.DerivedProperty<Price>(SalesCombo.class, "menuPriceDiff");
	}

	/**
	 * Shared descriptor instance; the items list and combo reference below are created from it, so
	 * it must be initialised before any SalesCombo instance.
	 */
	public static final Props Properties = new Props();
	
	/**
	 * Child lines owned by this combo, mapped back through each item's parentCombo; nearly every
	 * aggregate and cascade in this class iterates this list.
	 */
	private PersistentWriteableList<SalesItem> items	= (PersistentWriteableList<SalesItem>) this.createList(Properties.ITEMS);
	private SalesItem singletonItem;
	/**
	 * Item equivalent to the singleton that holds the rest of the singleton's share of the combo
	 * quantity; it may be a copy added with zero quantity.
	 */
	private SalesItem singletonItemSupplement;
	private Reference<InventoryCombo> combo		= this.createReference(Properties.COMBO);
	/**
	 * Snapshot of getPrice written in saveChild; it is not kept up to date between saves.
	 */
	private Price savedTotalPrice = null;
	/**
	 * Cached menu price difference; filled on first read when null and rewritten on every save.
	 */
	private Price comboDiscount;

	/**
	 * Leaves the item list empty and the combo reference unset.
	 */
	@Deprecated
	public SalesCombo()
	{
	}

	public SalesCombo(List<SalesItem> salesItems, SalesQuantity quantity, InventoryCombo invCombo, EventContext context)
	{
		// New combos default to the "NOT_PRINTED" print state.
		this(salesItems, quantity, invCombo, context, "NOT_PRINTED");
	}
	
	public SalesCombo(List<SalesItem> salesItems, SalesQuantity quantity, InventoryCombo invCombo, EventContext context, String printState)
	{
		super( null, 0, context, printState );
		
		// The combo must be set before items and quantity, because setQuantity and checkPriceAdds
		// read the combo's groups.
		this.combo.set( invCombo );
		// Items go in before setQuantity so that their quantities can be scaled to the combo
		// quantity.
		addInitialSalesItems( salesItems , context);
		setQuantity( quantity , context);
		// When an open price is in force, it is re-apportioned now that the items and quantity are
		// final.
		if(isPriceEdited()){
			adjustItemPrices( getPrice() , context); 
		}
		// Each item gets its combo group price add as a final price adjustment.
		for(SalesItem item : salesItems){
			checkPriceAdds(item, context);
		}
	}
	
	/**
	 * With deep set, every child is copied into the new combo; otherwise the copy starts with no
	 * items. The singleton fields are not copied, so the copy finds its own singleton lazily.
	 */
	protected SalesCombo( SalesCombo copy, EventContext context, boolean deep )
	{
		super( copy, context, deep );
		if(deep){
			for( SalesItem item : copy.items )
			{
				SalesLineItem copyItem = item.copy( context, deep );
				items.add( (SalesItem)copyItem );
			}
		}
		
		combo.set( copy.getCombo() );

		// do not copy over cached combo side item.
	}


	/**
	 * Expands the combo's own quantities and then each child's.
	 */
	@Override
	public void expandQuantities()
	{
		super.expandQuantities();
		for( SalesItem item : getSalesItems() )
			item.expandQuantities();
	}

	/**
	 * Keeps every child on the same account as the combo.
	 */
	@Override
	protected void setAccount( Account acct )
	{
		super.setAccount( acct );
		for( SalesItem item : getSalesItems() )
		{
			item.setAccount( acct );
		}
	}
	
	/**
	 * Falls back to a label that carries the ID when no InventoryCombo is set.
	 */
	@Override
	@Transient
	public String getLabel()
	{
		return ( getCombo() != null ? getCombo().getLabel() : "Sales Combo: No combo, ID:" + getID() );
	}

	/**
	 * Appends the account position when it is nonzero, so a second identical combo shows as its
	 * short name followed by 2.
	 */
	@Transient
	public String getShortName()
	{
		int accountPosition = getAccountPosition();
		if (accountPosition != 0) {
			return getCombo().getShortName() + accountPosition; 
		} else {
			return getCombo().getShortName();
		}
	}
	
	@Column( name="saved_total_price" )
	@Type(type="au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters={@Parameter(name="rounding", value="0.01")})
	public Price getSavedTotalPrice(){
		return this.savedTotalPrice;
	}
	
	protected void setSavedTotalPrice(Price newSavedTotalPrice){
		this.savedTotalPrice = newSavedTotalPrice;
	}
	
	@Column( name="combo_discount" )
	@Type(type="au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters={@Parameter(name="rounding", value="0.01")})
	public Price getComboDiscount(){
		if(this.comboDiscount == null){
			this.setComboDiscount(getMenuPriceDiff()); // cache this on loading for the first time
		}
		return this.comboDiscount;
	}

	protected void setComboDiscount(Price newComboDiscount) {
		this.comboDiscount = newComboDiscount;
	}
	

	/**
	 * Numbers combos of the same InventoryCombo within the account in iteration order, and returns
	 * 0 when this is the only one or there is no account. With three such combos A, B, C: A
	 * returns 1 because it finds B after itself, B returns 2, and C counts A and B, reaching 3
	 * when the loop ends.
	 */
	@Transient
	public int getAccountPosition() 
	{
		if (getAccount() == null)
		{
			return 0;
		}
		
		int sequence = 1;
		Iterator it  = getAccount().getSalesCombos().iterator();
		while(it.hasNext()){
			SalesCombo saleCombo = (SalesCombo) it.next();
			// Each earlier combo with the same InventoryCombo moves this one's position up by one.
			if(saleCombo.equals(this) == false && saleCombo.getCombo().equals(this.getCombo())){
				sequence++;
			}else{
				// Once this combo is reached, any later match means the current sequence is final.
				// This inner loop consumes the iterator, so the outer loop ends afterwards.
				if(saleCombo.equals(this)){
					while(it.hasNext()){
						saleCombo = (SalesCombo) it.next();
						if(saleCombo.equals(this) == false && saleCombo.getCombo().equals(this.getCombo())){
							return sequence;
						}
					}
				}
			}
		}
		// A sequence still at 1 means no other combo shared this InventoryCombo, which is reported
		// as 0.
		if(sequence > 1){
			return sequence;
		}else{
			return 0;
		}
	}

	@ManyToOne( fetch=FetchType.LAZY)
	@JoinColumn( name="FK_inventory_combo" )
	public InventoryCombo getCombo()
	{
		return combo.get();
	}

	@Override
	@Transient
	public InventoryGroup getMenuGroup()
	{
		return getCombo().getMenuGroup();
	}

	/**
	 * Items are added without a validity check, and the first item with a positive seat sets the
	 * combo's seat. setSeat then copies that seat to every item.
	 */
	protected void addInitialSalesItems( List<SalesItem> salesItems , EventContext context)
	{
		// add directly to collection to avoid validity check.
		// intentional validity failure should then be caught on save.
		items.addAll( salesItems );

		for( SalesItem item : salesItems )
		{
			if( item.getSeat() > 0 )
			{
				setSeat( item.getSeat() );
				break;
			}
		}
	}

	/**
	 * Moves an item into this combo without validating the combo. It detaches the item from its
	 * previous account, keeps any parent combo the item already has, puts the item on this combo's
	 * account and reapplies price adds.
	 */
	protected void addSalesItem( SalesItem item , EventContext context)
	{
		if (item.getAccount() != null)
		{
			item.getAccount().unsafeRemove( item );
		}

		items.add( item );
		if (item.getParentCombo() == null)
		{
			item.setParentCombo( this );
		}

		item.setAccount( getAccount() );
		checkPriceAdds( item, context );
	}

	/**
	 * Validates the prospective list first, so an invalid addition throws IllegalArgumentException
	 * and leaves the combo unchanged.
	 */
	public void addItem( SalesItem item , EventContext context)
	{
		List<SalesItem> newItems = new ArrayList<SalesItem>( items );
		newItems.add( item );

		if( getCombo().matchesItems( newItems ) )
		{
			addSalesItem( item , context);
			if(isPriceEdited()){
				adjustItemPrices( getPrice() , context); // update price if open price set
			}
		}
		else
		{
			throw new IllegalArgumentException( "Cannot add item " + item + " to combo " + this.getLabel() + " as it would mean the combo would become invalid" );
		}
	}

	/**
	 * The whole batch is validated at once, so either every item is added or none is.
	 */
	public void addItems( List<SalesItem> itemsToAdd , EventContext context)
	{
		List<SalesItem> newItems = new ArrayList<SalesItem>( items );
		newItems.addAll( itemsToAdd );

		if( getCombo().matchesItems( newItems ) )
		{
			for( SalesItem item : itemsToAdd )
			{
				addSalesItem( item , context);
			}
			if(isPriceEdited()){
				adjustItemPrices( getPrice() , context); // update price if open price set
			}
		}
		else
		{
			throw new IllegalArgumentException( "Cannot add items " + itemsToAdd + " to combo " + this.getLabel()
					+ " as it would mean the combo would become invalid" );
		}
	}

	@Transient
	protected SalesItem getSingletonItemSupplement() 
	{
		return singletonItemSupplement;
	}

	/**
	 * Clears the list only; the items' parent, account and the cached singleton fields are left as
	 * they were.
	 */
	public void removeAllItems()
	{
		items.clear();
	}

	@Override
	@Transient
	public List<SalesItem> getSalesItems()
	{
		return items.getUnmodifiable();
	}

	/**
	 * Printers are deduplicated across items while keeping the order in which they are first met.
	 */
	@Override
	public Collection<VirtualPrinter> getDocketPrinters( Terminal forTerminal )
	{
		Set<VirtualPrinter> printers = new LinkedHashSet<VirtualPrinter>();
		for( SalesItem item : getSalesItems() )
			printers.addAll( item.getDocketPrinters( forTerminal ) );

		return printers;
	}

	/**
	 * Returns true or throws IllegalStateException; it never returns false.
	 */
	public boolean checkValid()
	{
		if( isValid() )
			return true;
		else
			throw new IllegalStateException( "Combo is not valid " + getLabel() );
	}

	/**
	 * Returns if this combo is in a valid state.
	 * 
	 * For most combos this merely calls
	 * {@link InventoryCombo#matchSalesCombo(SalesCombo)}, but Quick Combos
	 * require more checks.
	 * 
	 * 
	 * @return
	 */
	@Transient
	public boolean isValid()
	{
		return getCombo().matchSalesCombo( this );
	}

	/**
	 * The combo is printable through a printer if any item is, and the loop stops at the first
	 * printable item. An empty combo is never printable.
	 */
	@Override
	public boolean isPrintableThrough( Terminal terminal, VirtualPrinter printer )
	{
		boolean printable = false;
		for( Iterator iterator = getSalesItems().iterator(); iterator.hasNext() && !printable; )
		{
			SalesItem item = (SalesItem)iterator.next();
			printable |= item.isPrintableThrough( terminal, printer );
		}

		return printable;
	}
	
	@Override
	public void setQuantity(SalesQuantity newQuantity , EventContext context) 
	{	
        // The singleton and supplement must exist before the ratios are computed; this may split
        // an item and add a supplement copy.
        checkAndCreateSingleQuantitySalesItem(context);
        
        // Item quantities are derived from the current combo quantity, so they must be computed
        // before super.setQuantity replaces it.
        Map<SalesItem, SalesQuantity> itemQuantities = calculateNewItemQuantities(newQuantity);

        super.setQuantity(newQuantity, context);
		for (java.util.Map.Entry<SalesItem, SalesQuantity> entry : itemQuantities.entrySet()) {
			SalesItem item = entry.getKey();
			SalesQuantity newQty = entry.getValue();
			item.setQuantity(newQty, context);			
			//update the items price also in case of adding qty.
			checkPriceAdds(item, context);
		}
        // A zero-quantity supplement that was never saved is dropped. The account's adjustment
        // usages are then recalculated, because item quantities changed.
        cleanupSupplementItem();
        if (getAccount() != null)
        {
        	getAccount().getPriceAdjHelper().calcSalesPriceAdjustmentUsages();
        }
    }
	
    /**
     * Calculates the new quantity of each item for the given combo quantity.
     * The singleton item always keeps a single unit; its supplementary item takes the rest of that share.
     * @param newQuantity the new combo quantity
     * @return map of item and new quantity to use.
     */
    private Map<SalesItem, SalesQuantity> calculateNewItemQuantities(SalesQuantity newQuantity) {
        Map<SalesItem, SalesQuantity> itemQuantities = new HashMap<SalesItem, SalesQuantity>();
        // The sign of the new quantity (-1, 0 or 1), so refunds keep the singleton at -1.
        SalesQuantity singletonQuantity = SalesQuantity.valueOf(newQuantity.getValue().signum());
        for (SalesItem item : items)
        {
            if (item == singletonItem)
            {   
                itemQuantities.put(item, singletonQuantity);
            }
            else if (item == singletonItemSupplement)
            {
                itemQuantities.put(item, calculateQuantityRatio(item.getQuantity().add(singletonQuantity)).multiply(newQuantity).subtract(singletonQuantity));
            }
            else
            {
                itemQuantities.put(item, calculateQuantityRatio(item.getQuantity()).multiply(newQuantity));
            }            
        }
        return itemQuantities;
    }
	
    /**
     * A zero combo quantity gives a ratio of zero, so every non-singleton item is set to zero
     * instead of dividing by zero.
     */
    private SalesQuantity calculateQuantityRatio(SalesQuantity itemQuantity) {
       return  !getQuantity().equals(SalesQuantity.ZERO) ? itemQuantity.divide(getQuantity()) : SalesQuantity.ZERO;
    }
	
	@Override
	protected void mergeQuantity(SalesLineItem comboToMerge , EventContext context) {
		
		if(Config.isDebuging() && !this.getLocalQuantities().isEmpty() && !comboToMerge.getLocalQuantities().isEmpty())		//This check is to verify if there is a combo 
		{																												//quantity to merge to and the parentcombo parameter isn't empty
			for(SalesItemQuantity localQty : this.getLocalQuantities()){
				if(!(		localQty.getPrintState().equals(comboToMerge.getLocalQuantities().get(0).getPrintState()) && 
						localQty.getItemState().equals(comboToMerge.getLocalQuantities().get(0).getItemState())			 
					)){
					throw new IllegalStateException("The combo [" + this + "] local quantity as a different state than the merged combo [" + comboToMerge +"].");						
				}
			}
		}
		
		SalesQuantity newQty = getQuantity().add(comboToMerge.getQuantity());
		Price newTotalOpenPrice = null;
		// Scales the open price by unit, rounded to 0.01: an open price of 20 for quantity 2
		// merged with quantity 1 becomes 20/2*3 = 30.
		if(getOpenPrice() != null){
			newTotalOpenPrice = new Price((getOpenPrice().doubleValue()/getQuantity().getValue().doubleValue())*newQty.getValue().doubleValue(), 0.01);
		}
		super.setQuantity(newQty , context);
		if(newTotalOpenPrice != null){
			this.setOpenPrice(newTotalOpenPrice);
		}
	}

	
	/**
	 * Tax is summed from the items as doubles and is not stored on the combo.
	 */
	@Override
	@Transient
	public Price getTax()
	{
		double tax = 0.0;
		for( SalesLineItem item : items )
		{
			tax += item.getTax().doubleValue();
		}

		return new Price( tax , 0.0 );
	}

	@Override
	@Transient
	public Price getUnitTax() {
		double tax = 0.0;
		for( SalesLineItem item : items )
		{
			tax += item.getUnitTax().doubleValue();
		}

		return new Price( tax , 0.0 );
	}
	
	@Override
	@Transient
	public Price getUnadjustedTax() {
		double tax = 0.0;
		for( SalesLineItem item : items )
		{
			tax += item.getUnadjustedTax().doubleValue();
		}

		return new Price( tax , 0.0 );
	}

	@Override
	@Transient
	public Price getIngredientCostExTax()
	{
		Price cost = new Price( 0.0, 0.0 );
		for( SalesLineItem item : items )
		{
			cost = cost.add( item.getIngredientCostExTax() );
		}
		return cost;
	}

	/**
	 * An edited combo reports its open price as its base price; otherwise it reports the sum of
	 * the items' base prices.
	 */
	@Override
	@Transient
	public Price getBasePrice()
	{
		if (isPriceEdited())
		{
			return getOpenPrice();
		}
		else
		{
			Price basePrice = Price.ZERO_NO_ROUND;
			for( SalesItem item : getSalesItems() )
			{
				basePrice = basePrice.add( item.getBasePrice() );
			}

			return basePrice;
		}
	}

	/**
	 * The combo price is always the sum of the item prices; an open price takes effect only by
	 * being apportioned into the items.
	 */
	@Override
	@Transient
	public Price getPrice()
	{
		Price price = new Price( 0.0, 0.0001 );
		for( SalesLineItem item : items )
		{
			price = price.add( item.getPrice() );
		}

		return price;
	}

	/**
	 * Returns a proportional share of the price: a price of 30 at quantity 3 gives 10 for a
	 * quantity of 1. A zero combo quantity yields ZERO_DOLLAR.
	 */
	@Override
	protected Price getPrice( SalesQuantity quantity )
	{
		return getQuantity().notEquals( 0 ) ? getPrice().multiply( quantity.divide( getQuantity() ) ) : Price.ZERO_DOLLAR;
	}

	@Override
	@Transient
	public Price getItemLevelPricePerItem()
	{
		Price pricePerItem = new Price( 0.0, 1e-06 );
		for( SalesLineItem item : items )
		{
			pricePerItem = pricePerItem.add( item.getItemLevelPrice() );
		}

		return new Price( pricePerItem.divide( getQuantity().getValue() ), 0.0 );
	}

	@Override
	@Transient
	public Price getItemLevelPrice()
	{
		Price itemPrice = getItemLevelPricePerItem();
		double pricePerItem = itemPrice.doubleValue();
		return new Price( getQuantity().getValue().multiply( BigDecimal.valueOf( pricePerItem ) ), 1e-05 );
	}

	@Override
	@Transient
	public Price getSubtotalPrice()
	{
		// In ex-tax mode the subtotal is the sum of the items' subtotals; otherwise it is simply
		// getPrice.
		if( SystemProperty.getInstance().isExTax() )
		{
			Price pricePerItem = new Price( 0.0, 1e-06 );
			for( SalesLineItem item : items )
			{
				pricePerItem = pricePerItem.add( item.getSubtotalPrice() );
			}

			return new Price( pricePerItem, 1e-05 );
		}
		else
		{
			return getPrice();
		}
	}

	@Override
	public void setPrice( Price newPrice , EventContext context)
	{	
		setOpenPrice( newPrice );
		Price openPrice = SystemProperty.getInstance().isExTax() ? getIncTaxPrice(newPrice) : newPrice;
		adjustItemPrices( openPrice , context );
	}

	/**
	 * If the Total is ex-tax, the inc-tax total price needs to be calculated first for the apportioning logic.
	 */
	private Price getIncTaxPrice(Price newPrice) {
		Price newPriceIncTax = Price.ZERO_NO_ROUND;
		newPriceIncTax = newPriceIncTax.add(TaxMan.getInstance().getPriceIncTax(newPrice, getTaxCodes()));
		return newPriceIncTax;
	}

	@Transient
	protected List<TaxCode> getTaxCodes() {
		return getTaxCodes(getSalesItems());
	}
	
	/**
	 * Tax codes are collected from every component unit of every item and deduplicated, so the
	 * order of the returned list is not defined.
	 */
	@Transient
	protected List<TaxCode> getTaxCodes(List<SalesItem> salesItems) {
		Set<TaxCode> uniqueTaxCodes = new HashSet<TaxCode>();
		for (SalesItem item : salesItems) {
			for (SalesComponent salesComponent : item.getComponents()) {
				uniqueTaxCodes.addAll(salesComponent.getUnit().getTaxCodes());
			}
		}
		return new ArrayList<TaxCode>(uniqueTaxCodes);
	}

	/**
	 * Every child gets the same customer as the combo.
	 */
	@Override
	public void setCustomer( Customer newCustomer )
	{
		super.setCustomer( newCustomer );
		for( SalesItem currentItem : this.getSalesItems() )
		{
			currentItem.setCustomer( newCustomer );
		}
	}

	/**
	 * Spreads a target combo price over the items. Unapportionable items keep their unadjusted
	 * price, the apportionable items share what remains, and one item of quantity one takes the
	 * rounding remainder. Example: target 8, items A 6 and B 4 each of quantity 1, all
	 * apportionable: A becomes 4.80 and B becomes 3.20.
	 */
	private void adjustItemPrices( Price price , EventContext context)
	{
		Price finalPrice = new Price( price, 0.01 );
		AtomicReference<Price> unadjusted = new AtomicReference<Price>( new Price( 0.0, 0.01 ) );
		Price oldTotal = Price.ZERO_DOLLAR;
		SalesQuantity totalNumItems = SalesQuantity.ZERO;

		// Fills unadjusted with the summed unadjusted price of items outside apportionable groups.
		List<SalesItem> apportionableItems = getApportionableItems( unadjusted );
		// After this subtraction, finalPrice is only the amount the apportionable items must
		// share.
		finalPrice = finalPrice.subtract( unadjusted.get() );

		// Get the total price of items
		// and the total number of items
		for( SalesItem currentItem : apportionableItems )
		{
			// In combo-by-cost mode the weights are the ingredient costs of the component units;
			// otherwise they are the items' unadjusted prices.
			if(SystemProperty.getInstance().isComboByCost()) {
				for(SalesComponent component : currentItem.getComponents()) {
					oldTotal = oldTotal.add(component.getUnit().getIngredientCostExTax());
				}
			} else {
				oldTotal = oldTotal.add( currentItem.getUnadjustedPrice() );
			}
			
			totalNumItems = totalNumItems.add( currentItem.getQuantity() );
		}

		// With no weights, the price is split evenly per unit: 9 over an item of quantity 1 and an
		// item of quantity 2 gives 3 per unit. A total quantity of zero gives each item the whole
		// finalPrice.
		if( oldTotal.equals( Price.ZERO_DOLLAR ) )
		{
			// items are initially $0
			// split FINAL PRICE between qty of items
			for( SalesItem currentItem : apportionableItems )
			{
				BigDecimal newPriceBD = finalPrice.toBigDecimal().multiply( SalesQuantity.ONE.getValue() );
				if( !SalesQuantity.ZERO.equals( totalNumItems ) )
				{
					newPriceBD = finalPrice.toBigDecimal().multiply(
							SalesQuantity.ONE.getValue().divide( totalNumItems.getValue(), 10, RoundingMode.HALF_UP ) );
				}
				Price newPrice = new Price( newPriceBD, 0.0001 );
				currentItem.setPrice( newPrice, context );
			}
		}
		else if( !this.isRefund() && finalPrice.lessThan( Price.ZERO_DOLLAR ) )
		{

			// set positive priced items to $0
			apportionPriceAcrossItems( apportionableItems, Price.ZERO_DOLLAR, oldTotal, context, SystemProperty.getInstance().isComboByCost() );

			List<SalesItem> unapportionedItems = new ArrayList<SalesItem>( items );
			unapportionedItems.removeAll( apportionableItems );

			// add overflow to negative priced items
			apportionPriceAcrossItems( unapportionedItems, unadjusted.get().add( finalPrice ), unadjusted.get(), context, SystemProperty.getInstance().isComboByCost() );
		}
		else
		{
			// items are = $0 || (i.e. refunds, original min < 0)
			// OR
			// (finalPrice is >=$0
			// and original items' sum is > 0)
			apportionPriceAcrossItems( apportionableItems, finalPrice, oldTotal, context , SystemProperty.getInstance().isComboByCost());
		}

		// What is left between the target and the new item totals, which is mostly rounding.
		Price difference = getDiff( finalPrice, getUnadjustedPrice(), unadjusted.get() );

		// if mods aren't included in the combo comparison
		// then you need to subtract them
		// otherwise they would just be included
		if( !SystemProperty.getInstance().isPriceOverrideMods() )
		{
			difference = difference.add( getApportionedMods( apportionableItems ) );
		}

		// adjust price on "biggest" item for rounding
		// find a item to adjust
		if( difference.abs().doubleValue() != 0.0 )
		{
			// The first apportionable item that is priced above zero and has quantity exactly 1
			// takes the whole remainder. If no item qualifies, the remainder stays on the combo
			// total; this is why the singleton item is kept.
			for( SalesItem currentItem : apportionableItems )
			{
				// find a item that is not $0 and has
				// qty == 1
				if( !currentItem.getPrice().isZero() && currentItem.getQuantity().equals( 1L ) )
				{
					// Remainders above five cents are logged as a warning but are still applied.
					if( Math.abs( difference.doubleValue() ) > 0.05 )
					{
						StringBuilder SB = new StringBuilder();
						SB.append( "Adjusting for rounding of " );
						SB.append( this );
						SB.append( " is greater than 0.05 :" );
						SB.append( difference );
						SB.append( "  Final price : " );
						SB.append( finalPrice );
						SB.append( "  Unadjusted price " );
						SB.append( getUnadjustedPrice().subtract( unadjusted.get() ) );
						SB.append( "  Old Total:" );
						SB.append( oldTotal );
						MelveFen.LOG.warn( SB.toString() );
					}
					Price currentPrice = currentItem.getUnadjustedPrice();
					// do not add in the price of mods if they are being added
					// seperately
					if( !SystemProperty.getInstance().isPriceOverrideMods() )
					{
						currentPrice = currentPrice.subtract( currentItem.getPriceOfMods() );
					}
					currentItem.setPrice( currentPrice.add( difference ), context );
					break;
				}
			}
		}
	}

	/**
	 * find difference between finalPrice and the unadjusted price of the
	 * apportionable items.
	 * 
	 * 
	 * @param finalPrice
	 *            actual price of the combo.
	 * @param unadjustedPrice
	 *            the original price of the combo.
	 * @param totalOfItemPrices
	 *            the unadjusted price of the unapportionable items.
	 * @return finalPrice minus (unadjustedPrice minus totalOfItemPrices)
	 */
	Price getDiff( Price finalPrice, Price unadjustedPrice, Price totalOfItemPrices )
	{
		BigDecimal finalPriceBD = BigDecimal.valueOf( finalPrice.doubleValue() );
		BigDecimal unadjustedPriceBD = BigDecimal.valueOf( unadjustedPrice.doubleValue() );
		BigDecimal unadjustedBD = BigDecimal.valueOf( totalOfItemPrices.doubleValue() );

		Price difference = new Price( finalPriceBD.subtract( unadjustedPriceBD.subtract( unadjustedBD ) ),
				0.0001 );
		return difference;
	}

	/**
	 * Fills in the unadjusted reference pointer
	 * 
	 * @param unadjusted
	 *            gets the price of all unapportionable items
	 * @return the list of items that are apportionable
	 */
	List<SalesItem> getApportionableItems( AtomicReference<Price> unadjusted )
	{
		List<SalesItem> apportionableItems = new ArrayList<SalesItem>();

		if( !getCombo().isApportioned() )
		{
			apportionableItems.addAll( items );
			unadjusted.set( Price.ZERO_DOLLAR );
		}
		else
		{
			for( SalesItem currentItem : items )
			{
				// check if item is associated with an apportionable group
				boolean found = false;
				for( InventoryComboGroup group : getCombo().getGroups() )
				{
					for(SalesComponent component : currentItem.getComponents()) {
						if( group.isApportionable() && checkGroupStrategy(group, currentItem, component) )
						{
							apportionableItems.add( currentItem );
							found = true;
							break;
						}
					}					
					if( found )
					{
						break;
					}
				}

				// item has no apportionable restrictions so item is unapportioned
				if( !found )
				{
					unadjusted.set( unadjusted.get().add( currentItem.getUnadjustedPrice() ) );
				}
			}
		}

		return apportionableItems;
	}

	/**
	 * An item picked for a specific group matches only that group; an item without a group matches
	 * any group whose item units include the component's unit.
	 */
	private boolean checkGroupStrategy( InventoryComboGroup group, SalesItem currentItem, SalesComponent component )
	{
		boolean result;
		if(currentItem.getInventoryComboGroup() == null) {
			result = group.getAllItemUnits().contains(component.getUnit());
		} else {
			result = currentItem.getInventoryComboGroup().equals(group);
		}
		return result;
	}

	/**
	 * 
	 * gets the total price of all the mods in apportionable items
	 * 
	 * @param apportionableItems
	 * @return the total price of all the mods added to the items * item
	 *         quantity
	 */
	Price getApportionedMods( List<SalesItem> apportionableItems )
	{
		Price apportionableMods = Price.ZERO_DOLLAR;
		for( SalesLineItem item : apportionableItems )
		{
			apportionableMods = apportionableMods.add( item.getPriceOfMods().multiply( item.getQuantity() ) );
		}
		return apportionableMods;
	}

	/**
	 * Each item gets weight * finalPrice / oldTotal, divided by its quantity to give a per-unit
	 * price, at scale 10 HALF_UP. Example: weight 6, target 8, total 10 gives 4.8, so quantity 2
	 * gives 2.4 per unit. oldTotal must be nonzero.
	 */
	private void apportionPriceAcrossItems( List<SalesItem> apportionableItems, Price finalPrice, Price oldTotal, EventContext context, boolean byCost )
	{
		for( SalesItem currentItem : apportionableItems )
		{	
			Price currentPrice;
			if (!byCost) {
				currentPrice = new Price( currentItem.getUnadjustedPrice(), 0.0001 );
			} else {
				currentPrice = new Price( 0.0, 0.0001 );
				for(SalesComponent component : currentItem.getComponents()) {
					currentPrice = currentPrice.add(component.getUnit().getIngredientCostExTax());
				}
			}

			BigDecimal newPriceBD = currentPrice.toBigDecimal().multiply( finalPrice.toBigDecimal() )
					.divide( oldTotal.toBigDecimal(), 10, RoundingMode.HALF_UP );
			newPriceBD = newPriceBD.divide( currentItem.getQuantity().getValue(), 10, RoundingMode.HALF_UP );

			Price newPrice = new Price( newPriceBD, 0.0001 );
			// do not add mods in here
			// mods are added seperately
			currentItem.setPrice( newPrice , context);
		}
	}
    
	/**
	 * Because getPriceAdjustments is the union of the items' adjustments, the adjustment is pushed
	 * to every item only when no item already holds it. The combo itself does not record it.
	 */
	@Override
	public void addSalesPriceAdjustment( SalesPriceAdjustment adjustment , EventContext context)
	{
		if( !getPriceAdjustments().contains( adjustment ) )
		{
			for( Iterator iterator = items.iterator(); iterator.hasNext(); )
			{
				SalesItem item = (SalesItem)iterator.next();
				item.addSalesPriceAdjustment( adjustment , context);
			}
		}
	}

	/**
	 * The loop uses a non-short-circuit &=, so every item is processed. It returns true only when
	 * every item reported a removal, and true for an empty combo.
	 */
	@Override
	public boolean removePriceAdjustment( SalesPriceAdjustment adjustment , EventContext context)
	{
		super.removePriceAdjustment( adjustment , context);

		boolean foundAllAdjustments = true;
		for( SalesLineItem item : items )
		{
			foundAllAdjustments &= item.removePriceAdjustment( adjustment , context);
		}
		return foundAllAdjustments;
	}

	/**
	 * Sums the items' unadjusted prices as doubles.
	 */
	@Override
	@Transient
	public Price getUnadjustedPrice()
	{
		double priceOfItems = 0.0;
		for( SalesLineItem item : items )
		{
			priceOfItems += item.getUnadjustedPrice().doubleValue();
		}

		return new Price( priceOfItems, 0.0 );
	}

	@Override
	@Transient
	public Price getAccountDiscountTotal()
	{
		double total = 0;
		for( SalesItem item : getSalesItems() )
		{
			total += item.getAccountDiscountTotal().doubleValue();
		}
		return new Price( total, 0.01 );
	}

	@Override
	@Transient
	public int getLoyaltyPointsCost()
	{
		int points = 0;
		for( SalesLineItem item : items )
		{
			points += item.getLoyaltyPointsCost();
		}
		return points;
	}

	@Override
	@Transient
	public int getLoyaltyPointsEarned()
	{
		int points = 0;
		for( SalesLineItem item : items )
		{
			points += item.getLoyaltyPointsCount();
		}
		return points;
	}

	/**
	 * True only when the combo itself and at least one item both report an unsaved deleted
	 * quantity; the loop stops at the first such item.
	 */
	@Override
	public boolean hasUnsavedDeletedQuantity()
	{
		boolean hasUnsaved = false;

		if( super.hasUnsavedDeletedQuantity() )
		{
			for( Iterator iterator = items.iterator(); iterator.hasNext() && !hasUnsaved; )
			{
				SalesLineItem item = (SalesLineItem)iterator.next();
				hasUnsaved |= item.hasUnsavedDeletedQuantity();
			}
		}

		return hasUnsaved;
	}

	@Override
	public void markPrinted()
	{
		super.markPrinted();

		for( SalesLineItem item : items )
		{
			// Items whose course is on hold stay unprinted even though the combo is marked
			// printed.
			if( isItemCourseOnHold(item) ) {
				continue;
			}
			item.markPrinted();
		}
	}

	@Override
	public void markAsWasted()
	{
		super.markAsWasted();

		for( SalesLineItem item : items )
		{
			item.markAsWasted();
		}
	}

	@Override
	public void markAsDeleted( EventContext context )
	{
		super.markAsDeleted( context );

		for( SalesLineItem item : items )
		{
			item.markAsDeleted( context );
		}
	}

	@Override
	public void markAsRefunded( EventContext context )
	{
		super.markAsRefunded( context );

		for( SalesLineItem item : items )
		{
			item.markAsRefunded( context );
		}
	}
	
	/**
	 * Each item's quantity is negated under the given state.
	 */
	@Override
	void markAsQuickRefundState(EventContext context, String state)
	{
		super.markAsQuickRefundState(context, state);
		for( SalesLineItem item : items )
		{
			item.setQuantity( item.getQuantity().negate() , context, state);				
		}
	}

	@Override
	public void markAsMoved( EventContext context, boolean printMove )
	{
		super.markAsMoved( context, printMove );

		for( SalesLineItem item : items )
		{
			item.markAsMoved( context, printMove );
		}
	}

	/**
	 * The combo is flagged before its items when redeeming, and after them when un-redeeming.
	 */
	@Override
	public void markAsLoyaltyPointsRedeemed()
	{
		setLoyaltyPointsAvailable( false );
		for( SalesLineItem item : items )
		{
			item.markAsLoyaltyPointsRedeemed();
		}
	}

	@Override
	public void markAsLoyaltyPointsNotRedeemed()
	{
		for( SalesLineItem item : items )
		{
			item.markAsLoyaltyPointsNotRedeemed();
		}

		setLoyaltyPointsAvailable( true );
	}

	@Override
	public void setSeat( int newSeat )
	{
		super.setSeat( newSeat );

		for( SalesLineItem item : items )
		{
			item.setSeat( newSeat );
		}
	}

	/**
	 * Changes only the combo; items follow only through courseChanged, setCourse(Course) or
	 * updateCourse.
	 */
	@Override
	public void setCourse( int newCourse )
	{
		super.setCourse( newCourse );
	}

	/**
	 * Items before the first item with a group course get the combo course. That item takes its
	 * group's course, and the loop stops, so items after it keep their current course.
	 */
	public void courseChanged() {
		int newCourse = getCourse();
		for( SalesItem item : items )
		{
			Course groupCourse = null;
			InventoryComboGroup comboGroup = item.getInventoryComboGroup();
			if(comboGroup != null) {
				groupCourse = comboGroup.getItemCourse(item.getFirstInventoryItem());
			}
			if(groupCourse != null) {
				item.setCourse(groupCourse);
				break; // should be been updated from Combo already so all the other items would have it too
			} else {
				item.setCourse( newCourse );
			}
		}
	}
	
	@Override
	public void setCourse( Course theCourse )
	{
		// A null course maps to index 0.
		int newCourse = 0;
		if (theCourse != null)
		{
			newCourse = theCourse.getCourseIndex();
		}
		setCourse(newCourse);
		courseChanged();
	}

	@Override
	public boolean isEquivalentTo( SalesLineItem other )
	{
		return isEquivalentTo( other, true, false );
	}

	@Override
	public boolean isEquivalentTo( SalesLineItem other, boolean ignorePrice, boolean ignoreSeat )
	{
		return isEquivalentTo( other, ignorePrice, ignoreSeat, false, false );
	}

	/**
	 * Equal combos always match. Otherwise both must use the same InventoryCombo, and unless
	 * ignoreItems is set they need the same number of items that pair one-to-one, and the same
	 * account position unless ignoreAccountPosition is set. Item counts that differ never match.
	 */
	public boolean isEquivalentTo( SalesLineItem other, boolean ignorePrice, boolean ignoreSeat, boolean ignoreItems, boolean ignoreAccountPosition )
	{
		if( other instanceof SalesCombo )
		{
			SalesCombo toCompare = (SalesCombo)other;

			if( this.equals( toCompare ) )
			{
				return true;
			}

			if( !getCombo().equals( toCompare.getCombo() ) )
			{
				return false;
			}

			if (ignoreItems)
			{
				return true;
			}

			// If the two combos have the same number of selections, we then
			// check each item to make sure they are the same
			if( getItems().size() == toCompare.getItems().size() )
			{
				if( !itemListsAreExactMatch( toCompare, ignoreSeat ) )
				{
					return false;
				}
				
				if( !ignoreAccountPosition && getAccountPosition() != toCompare.getAccountPosition()){
					return false;
				}

				return true;
			}
		}

		return false;
	}

	/**
	 * Greedy one-to-one pairing that ignores prices. The break right after remove keeps the loop
	 * from continuing over the modified set, and because the list sizes were already checked
	 * equal, an empty set means every item was paired.
	 */
	private boolean itemListsAreExactMatch( SalesCombo toCompare, boolean ignoreSeat )
	{
		// set of all items that must be matched
		Set<SalesLineItem> unmatchedItems = new HashSet<SalesLineItem>( getItems() );

		for( SalesLineItem toCompareItem : toCompare.getItems() )
		{
			// check unmatched items to see if they are equivalent
			for( SalesLineItem item : unmatchedItems )
			{
				if( item.isEquivalentTo( toCompareItem, true, ignoreSeat ) )
				{
					// item matched, remove it from list and check next item
					unmatchedItems.remove( item );
					break;
				}
			}
		}

		// check that all items have been used by the selections
		return unmatchedItems.isEmpty();
	}

	/**
	 * Among the auto combos triggered for this terminal, user and group at the current time, each
	 * one that matches contributes at most one candidate at quantity 1. The candidates are then
	 * sorted by MENU_PRICE_DIFF.
	 */
	public static List<SalesCombo> generateAutoSalesComboList( SalesItemList itemList, SalesItemList mustIncludeOne, Terminal term, User user, ItemGroup theItemGp )
	{
		List<SalesCombo> returnList = new ArrayList<SalesCombo>();

		if( !itemList.isEmpty() )
		{
			List<InventoryCombo> autoCombos = InventoryCombo.getTriggeredAutoCombos( new TriggerActivationContext( new EventContext( term, user ), new Date(), theItemGp ) );
			for( InventoryCombo autoCombo : autoCombos )
			{
				if( autoCombo.matchesItems( itemList, mustIncludeOne, false ) )
				{
					List<SalesItem> salesItems = autoCombo.getAnItemListMatch( itemList, term, user );
										
					if( salesItems != null && salesItems.size() != 0 )
					{
						SalesCombo newCombo = autoCombo.createSalesCombo( salesItems, SalesQuantity.ONE, term, user );

						if (newCombo != null)
						{
							returnList.add( newCombo );
						}
					}
				}
			}
		}
		Collections.sort(returnList, new PropertyAccessorComparator<SalesCombo>(SalesCombo.Properties.MENU_PRICE_DIFF, true));
		return returnList;
	}

	/**
	 * Returns the first candidate in trigger order without sorting, or null when the list is empty
	 * or nothing matches.
	 */
	public static SalesCombo generateSingleAutoCombo(SalesItemList itemList, SalesItemList mustIncludeOne, Terminal term, User user, ItemGroup itemGroup) 
	{
		if( !itemList.isEmpty() )
		{
			List<InventoryCombo> autoCombos = InventoryCombo.getTriggeredAutoCombos( new TriggerActivationContext( new EventContext( term, user ), new Date(), itemGroup ) );
			for( InventoryCombo autoCombo : autoCombos )
			{
				if( autoCombo.matchesItems( itemList, mustIncludeOne, false ) )
				{
					List<SalesItem> salesItems = autoCombo.getAnItemListMatch( itemList, term, user );
					if( salesItems != null && salesItems.size() != 0 )
					{
						SalesCombo newCombo = autoCombo.createSalesCombo( salesItems, SalesQuantity.ONE, term, user );
						
						if (newCombo != null)
						{
							return newCombo;
						}
					}
				}
			}
		}
		
		return null;
	}

	@Override
	public void prepareForSave(SaveContext context) {
		super.prepareForSave(context);

		items.prepareForSave(context);		
	}

	/**
	 * Deliberately empty, because each item consumes its own stock.
	 */
	@Override
	public void consumeStockIfLegal(SalesItemQuantity componentQty, User user, String reason, String usage, StockControlProperty props, Terminal thisTerminal)
	{
		// no need to do anything - the salesItems will do this for us
	}

	/**
	 * Requires an account. It snapshots the total price and the discount before the combo and its
	 * items are written, then calls saveDone.
	 */
	@Override
	public void saveChild()
	{
		if (getAccount() == null)
		{
			throw new IllegalStateException("Cannot save a combo that doesnt belong to either an account");
		}
		
		setSavedTotalPrice(getPrice());
		Price discount = getMenuPriceDiff();
		setComboDiscount(discount);
		super.saveChild();
		items.saveChild();
		saveDone();
	}

	@Override
	public boolean hasChildChanged()
	{
		return super.hasChildChanged() || items.hasChildChanged();
	}

	/**
	 * Splits the specified qty from this combo by delegating the splitting to
	 * the item(s) in the combo.
	 * 
	 */
	@Override
	public SalesLineItem split( SalesQuantity qty, EventContext context )
	{        		
		SalesQuantity oldQty = getQuantity();
		Price oldPrice = this.getPrice();
		SalesCombo splitCombo = (SalesCombo)super.split( qty, context );
		SalesItem toRemove = null;
        checkAndCreateSingleQuantitySalesItem(context);
	    for( Iterator it = this.getSalesItems().iterator(); it.hasNext(); )
		{
			SalesItem salesItem = (SalesItem)it.next();
            SalesQuantity itemQuantity = salesItem.getQuantity();
            if (salesItem == singletonItemSupplement) {
                itemQuantity = itemQuantity.add(SalesQuantity.ONE);
            }
			SalesQuantity qtyToSplit = qty.multiply(itemQuantity.divide(oldQty));	

			// A supplement whose share is all of its quantity is moved whole instead of split. It
			// is removed from this list only after the loop, so the iteration is not disturbed.
			if( salesItem.equals(singletonItemSupplement) && qtyToSplit.subtract(salesItem.getQuantity()).equals(SalesQuantity.ZERO)) {
	             splitCombo.addSalesItem(salesItem, context);
	             salesItem.setParentCombo(splitCombo);
	             toRemove = salesItem;
	             singletonItemSupplement = null;
			} else if ( salesItem != singletonItem)
			{
                // make slight adjustments to the amount to split for singleton or supplement.
                // this is to keep the overall combo splitting to mathematically accurate cents
				SalesItem splitItem = (SalesItem) salesItem.split(qtyToSplit, context);
				// A price-level adjustment that appears on the split item but not on the original
				// is removed from the split item.
				SalesPriceAdjustment existingAdj = salesItem.getPriceAdjustment(PriceAdjustmentManager.getInstance().getPriceLevelAdjustment());
				SalesPriceAdjustment adj = splitItem.getPriceAdjustment(PriceAdjustmentManager.getInstance().getPriceLevelAdjustment());
				if(adj != null && existingAdj == null){
					splitItem.removePriceAdjustment(adj, context);
				}
				splitCombo.addSalesItem(splitItem, context);
		        
				//update the items price also.
				checkPriceAdds(salesItem, context);

			}			
		}
		if(toRemove != null) {
			items.remove(toRemove);
		}
		// The open price is divided by quantity: old 30 at quantity 3 split by 1 gives 20 here and
		// 10 for the split combo, rounded to 0.01 so that the two sum to the old price. A side
		// whose price differs from its unadjusted price keeps its unadjusted price as its open
		// price instead.
		if(isPriceEdited()){
			Price newPrice = new Price(oldPrice.multiply((oldQty.subtract(qty)).divide(oldQty)), 0.01);
			Price splitComboPrice = new Price(oldPrice.subtract(newPrice), 0.0);
			if(this.getUnadjustedPrice().equals(this.getPrice()) && !this.getPrice().equals(newPrice)){
				this.setPrice(newPrice  , context);
			}else{
				this.setOpenPrice(this.getUnadjustedPrice());
			}
			if(splitCombo.getUnadjustedPrice().equals(splitCombo.getPrice()) && !splitCombo.getPrice().equals(splitComboPrice)){
				//Check if there is One of the items is ONE Quantity,else created one Single quantity price item and set Open price on it						
				if(!splitCombo.hasSingleQuantityItem())
					splitCombo.checkAndCreateSingleQuantitySalesItem(context);
	
				splitCombo.setPrice(splitComboPrice , context);
			}else{
				splitCombo.setOpenPrice(splitCombo.getUnadjustedPrice());
			}
		}
		// Any split item still without a parent is tied to the split combo.
		for (SalesItem item : splitCombo.getItems()) {
			if (item.getParentCombo() == null)
				item.setParentCombo(splitCombo);
		}
		return splitCombo;
	}
	
	private boolean hasSingleQuantityItem(){
		for(SalesItem item : items){
			if(item.getQuantity().equals(SalesQuantity.ONE)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Splits the given quantity off an item of this combo and adds the split
	 * part to this combo.
	 * 
	 * @param item
	 * @param quantity
	 * @param context
	 */
	protected SalesItem splitItem( SalesItem item, SalesQuantity quantity, EventContext context )
	{
		if( !items.contains( item ) )
		{
			throw new IllegalArgumentException( "Cannot split SalesItem from Combo when it is not already part of our combo" );
		}

		// if split adds nothing to this combo then don't do anything
		else if( quantity.equals( item.getQuantity() ) )
		{
			return item;
		}

		SalesItem splitItem = (SalesItem)item.split( quantity , context);
		addSalesItem( splitItem , context);
		return splitItem;
	}

	public abstract boolean componentIsAdjustable(SalesComponent component);

	/**
	 * Collected into a set, so an adjustment shared by several items appears once.
	 */
	@Override
	@Transient
	public Collection<SalesPriceAdjustment> getPriceAdjustments()
	{
		Set<SalesPriceAdjustment> adjs = new HashSet<SalesPriceAdjustment>();
		for (SalesItem item : items)
		{
			adjs.addAll(item.getPriceAdjustments());
		}
		return adjs;
	} 

	@Override
	@Transient
	protected Price getPriceOfMods()
	{
		Price mods = Price.ZERO_DOLLAR;
		for( SalesItem item : getSalesItems() )
		{
			mods = mods.add( item.getPriceOfMods() );
		}
		return mods;
	}

	protected void setCombo( InventoryCombo combo )
	{
		this.combo.set( combo );
	}
	
	@OneToMany( mappedBy = "parentCombo", targetEntity=SalesItem.class, fetch = FetchType.LAZY )
	protected List<SalesItem> getItems()
	{
		return items;
	}

	/**
	 * Replaces the list with a clone of the current wrapper holding newItems, instead of mutating
	 * the existing list in place.
	 */
	protected void setItems( List<SalesItem> newItems )
	{
		this.items = items.clone();
		this.items.set( newItems );
	}
	
	@Override
	protected boolean hasSavedItems()
	{
		if( isPersistent() )
			return true;

		for( SalesItem item : getSalesItems() )
			if( item.isPersistent() )
				return true;

		return false;
	}

	/**
	 * Lines that are not combos are ignored.
	 */
	public static void updateCourse(SalesLineItem item) {
		if( item instanceof SalesCombo ) {
			((SalesCombo)item).courseChanged();
		}	
	}

	/**
	 * Uses the item's own group when it has one, otherwise every group of the combo. It returns
	 * the first nonzero price add whose unit matches a component, times that component's item
	 * quantity (1.50 at quantity 2 gives 3.00), and zero when nothing matches.
	 */
	private Price getPriceAdd(SalesItem salesItem) {
		Price toAdd = Price.ZERO_DOLLAR;
		List<InventoryComboGroup> comboGroups = salesItem.getInventoryComboGroup() != null ? Arrays.asList( salesItem.getInventoryComboGroup() )
                : combo.get().getGroups();
    	for(SalesComponent component : salesItem.getComponentList()) {
        	for(InventoryComboGroup comboGroup : comboGroups ) {
        		for( InventoryComboGroupItemUnitLink unitLink : comboGroup.getGroupUnitLink() ) {
         			//Using a try-catch here as the unit link ItemUnit sometimes cannot be found,
    				//for which a NullPointer might occur.
        			try {      				
            			if( unitLink.getItemUnit().equals(component.getUnit()) && !Price.ZERO_DOLLAR.equals(unitLink.getPriceAdd())) {
            				return unitLink.getPriceAdd().multiply(component.getSalesItem().getQuantity());
            			}     				
        			}catch(NullPointerException e) {
        				//rethrow when debugging
	    				if (Config.isDebuging()) {
	    					MelveFen.LOG.error(ReflectionToStringBuilder.toString(unitLink));
	    					throw e;

	    				}else {
	    					MelveFen.LOG.error("#Nora# checkPriceAdds encountered an issue for " + 
		    						"InventoryComboGroupItemUnitLink id = " + unitLink.getID() + "\n" +
		    						"Combo id = " + this.combo.getID() + "\n" + 
		    						"ComboGroup id = " + comboGroup.getID(), e);
		    				MelveFen.LOG.error(ReflectionToStringBuilder.toString(unitLink));

	    				}	
        			}
        		}
        	}
    	}
    	
    	return toAdd;
	}
	
	/**
	 * Existing COMBO final adjustments are removed first, so repeated calls replace the price add
	 * instead of stacking it.
	 */
	private void checkPriceAdds(SalesItem salesItem, EventContext context) {

		//Reset price adds
		salesItem.removeAllFinalPriceAdjustments(FinalPriceAdjustmentIdentifier.COMBO);
		
		Price toAdd = getPriceAdd(salesItem);
		if(!Price.ZERO_DOLLAR.equals(toAdd)) {
			addPriceAddFinalPriceAdjustment(salesItem, toAdd, context);
		}
		
		Account account = getAccount();
		if(account != null)
		{
			account.getPriceAdjHelper().calcSalesPriceAdjustmentUsages();
		}
    	
	}
	
	/**
	 * Sets the amount on the COMBO adjustment returned by the manager, then creates this item's
	 * sales adjustment from it.
	 */
	private void addPriceAddFinalPriceAdjustment(SalesItem salesItem, Price priceAdd, EventContext context) 
	{	
		FinalPriceInvAdjustment adj = PriceAdjustmentManager.getInstance().getFinalPriceAdjustment(FinalPriceAdjustmentIdentifier.COMBO, null); 
		adj.setAmount(priceAdd);
        adj.createSalesPriceAdjustment(salesItem, context);
	}
	
	/**
     * We ensure that at least one 'Side' item of a combo has a Quantity of 1 so
     * that we can easily account for any odd cent difference.
     * 
     * This method will check if one of the items has a Quantity of 1, if no one
     * does it will split the first valid item and use that as the
     * singleton item.
     * 
     * to provide numerical accuracy when splitting combos, there is a supplementary item -
     * an item equivalent to the singleton item that holds the rest of its quantity.
     * singleton + supplementary... this makes the maths treats the combo quantity as a whole.
     * 
     */
    private void checkAndCreateSingleQuantitySalesItem(EventContext context) {
        
        // Items are searched in label order, so the same items give the same choice whatever their
        // list order. When no item qualifies, one unit is split off the first item priced above
        // zero, and the remainder becomes the supplement.
        if (singletonItem == null)
        {   
            List<SalesItem> sortedItems = sortItemsByName();    
            singletonItem = findSingleQuantityItem(sortedItems);
            
            if (singletonItem == null)
            {
                createSingleQuantityItem(sortedItems, context);
            }
            else
            {
                // find the supplementary item
                singletonItemSupplement = findSupplementaryItem(sortedItems, singletonItem);
            }
        }

        // When the singleton has no equivalent item, a copy is added as its supplement;
        // cleanupSupplementItem later drops it if it stays at zero and unsaved.
        if (singletonItem != null && singletonItemSupplement == null)
        {
            singletonItemSupplement = (SalesItem) singletonItem.copy(context, false);
            addSalesItem(singletonItemSupplement, context);
        }
    }

    /**
     * Sorts a copy by label; the order of items is not changed.
     */
    private List<SalesItem> sortItemsByName()
    {
        ArrayList<SalesItem> sortedItems = new ArrayList<SalesItem>(items);
        Collections.sort(sortedItems,
                new Comparator<SalesItem>()
                {
                    @Override
                    public int compare(SalesItem first, SalesItem second) {
                        return first.getLabel().compareTo(
                                second.getLabel());
                    }
                });
        return sortedItems;
    }

    private void cleanupSupplementItem()
    {
        // Only an unsaved supplement at zero quantity is removed; a saved supplement is kept.
        if (singletonItemSupplement != null
                && singletonItemSupplement.getQuantity().equals(SalesQuantity.ZERO)
                && !singletonItemSupplement.isPersistent())
        {
            items.remove(singletonItemSupplement);
            singletonItemSupplement = null;
        }
    }

	/**
	 * Accepts the first item priced above zero with quantity 1 whose group, if any, has a minimum
	 * and maximum of at least 1. Returns null when none qualifies.
	 */
	private SalesItem findSingleQuantityItem(List<SalesItem> itemList)
    {
        for ( SalesItem item : itemList )
        {
            if( item.getPrice().greaterThan( Price.ZERO_DOLLAR ) ) 
            {
                if (item.getQuantity().equals(1L))
                {
                    // check that min and max quantity are at least 1 - can't use 0
                    // quantities - it causes a divide by zero when splitting.

                    InventoryComboGroup group = item.getInventoryComboGroup();
                    if (group == null)
                    {
                        return item;
                    }
                    
                    SalesQuantity minQty = group.getMinQuantity();
                    SalesQuantity maxQty = group.getMaxQuantity();
                    
                    if (minQty.greaterThanOrEquals(1L)
                            && maxQty.greaterThanOrEquals(1L))
                    {
                        return item;
                    }
                }
            }
        }
        return null;
    }
	
	/**
	 * Another item equivalent to the singleton under the four-argument isEquivalentTo whose ACTIVE
	 * quantity is at least one.
	 */
	protected SalesItem findSupplementaryItem(List<SalesItem> itemList,
			SalesItem currentSingletonItem) {
		for (SalesItem item : itemList) {
			if (item != currentSingletonItem
					&& item.isEquivalentTo(currentSingletonItem, true, false,
							true)
					&& item.getQuantity("ACTIVE").greaterThanOrEquals(
							SalesQuantity.ONE)) {
				return item;
			}
		}
		return null;
	}

	
	/**
	 * The original item becomes the supplement and the unit split from it becomes the singleton.
	 * With no item priced above zero, both stay null.
	 */
	private void createSingleQuantityItem(List<SalesItem> itemList, EventContext context)
    {
        for (SalesItem item : itemList)
        {
            if (item.getPrice().greaterThan(Price.ZERO_DOLLAR))
            {
                singletonItemSupplement = item;
                singletonItem = splitItem(item, SalesQuantity.ONE, context);
                break;
            }
        }
    }

	/**
	 * Built lazily on first use and not persisted.
	 */
	private transient SalesComboHelper helper;
	
	@Transient
	public SalesComboHelper getHelper()
	{
		if (helper == null)
		{
			helper = new SalesComboHelper(this);
		}
		return helper;
	}

	/**
	 * Caches the found singleton but never creates one, so this may return null.
	 */
	@Transient
	protected SalesItem getSingletonItem() {
	    if (singletonItem == null) {
	        List<SalesItem> sortedItems = sortItemsByName();    
            singletonItem = findSingleQuantityItem(sortedItems);
	    }
		return singletonItem;
	}
	
	/**
	 * Unlike getSingletonItem, a found item is returned without being cached.
	 */
	@Transient
	protected SalesItem findSingletonItem() {
	    if (singletonItem == null) {
            List<SalesItem> sortedItems = sortItemsByName();    
            return findSingleQuantityItem(sortedItems);
        }
        return singletonItem;
    }

	/**
	 * Drives the auto-combo sort order and the cached comboDiscount.
	 */
	@Transient
	public abstract Price getMenuPriceDiff();
}
