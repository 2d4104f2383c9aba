package melvefen.database.stock.requisition;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import javax.persistence.Transient;

import melvefen.database.config.Quantity;
import melvefen.database.stock.StockItem;

/**
 * Represents an item and quantity in a StockRequisitionOrder
 * 
 * @see StockRequisitionOrder
 * @see StockRequisitionEvent
 *
 */
public class StockRequisition extends PersistentDisplayableObject implements	SaveableChild {
	/**
	 * These are the shared property descriptors. The per-instance references below are created
	 * from them.
	 */
	public static final StockRequisition.Props	Properties	= new StockRequisition.Props();

	public static class Props extends PersistentDisplayableObject.Props {
		public PropertiedObject.Property<StockRequisitionOrder>	STOCK_REQUISITION_ORDER;
		public PropertiedObject.Property<StockItem>				STOCK_ITEM;
		public PropertiedObject.Property						RAW_ORIGINAL_QUANTITY;
		public PropertiedObject.Property						RAW_QUANTITY;
	}

	private Reference<StockRequisitionOrder>	stockRequisitionOrder	= createReference( Properties.STOCK_REQUISITION_ORDER );
	private Reference<StockItem>				stockItem				= createReference( Properties.STOCK_ITEM );
	
	/**
	 * The original quantity keeps what was first requested. The current quantity can change while
	 * the order is being picked.
	 */
	private double rawOriginalQuantity;
	private double rawQuantity;

	/**
	 * Leaves the item and order unset and both quantities at zero.
	 */
	public StockRequisition() {
	}

	/**
	 * Creates a new requisition for the stock item with a quantity of one.
	 * @param item the stock item
	 */
	public StockRequisition(StockItem item) {
		this(item, new Quantity(item.getDisplayMeasureUnitContainer(), 1.0, true));
	}

	/**
	 * Creates a new requisition for the stock item with the passed in quantity
	 * @param item the stock item
	 * @param qty the quantity
	 */
	public StockRequisition(StockItem item, Quantity qty) {
		// No order is attached yet, so setStockQty records the quantity as both the original and
		// the current quantity.
		setStockItem( item );
		setStockQty( qty );
	}

	/**
	 * Gets the order to which this requisition is associated
	 * @return the requisition order
	 */
	public StockRequisitionOrder getStockRequisitionOrder() {
		return stockRequisitionOrder.get();
	}

	/**
	 * Sets the requisition order to which this requisition is associated
	 * @param stockRequisitionOrder the order to associate
	 */
	public void setStockRequisitionOrder(
			StockRequisitionOrder stockRequisitionOrder) {
		this.stockRequisitionOrder.set( stockRequisitionOrder );
	}

	/**
	 * Gets the stock item in the requisition
	 * @return the stock item in the requisition
	 */
	public StockItem getStockItem() {
		return stockItem.get();
	}

	/**
	 * Sets the stock item for the requisition
	 * @param stockItem the stock item
	 */
	public void setStockItem(StockItem stockItem) {
		this.stockItem.set( stockItem );
	}

	/**
	 * Gets the quantity and measure unit for the requisition
	 * @return the quantity for the requisition
	 */
	@Transient
	public Quantity getStockQty() {
		if ( getStockItem() != null ) 
		{
			// The stored raw quantity is scaled by the display container's multiplier.
			return new Quantity( getStockItem().getDisplayMeasureUnitContainer(),
					rawQuantity * getStockItem().getDisplayMeasureUnitContainer().getMultiplier(), true);
		} else {
			// Without a stock item the quantity reads as zero.
			return new Quantity(0.0);
		}
	}

	/**
	 * Sets the stock quantity of the requisition to what is passed in.
	 * If the order associated to this requisition is in Picking mode
	 * then the original quantity will not be set.
	 * @param stockQty the quantity
	 */
	@Transient
	public void setStockQty(Quantity stockQty) {
		// While the order is in PICKING, only the current quantity changes, so the requested
		// amount is kept. A requisition with no order never counts as picking.
		if ( stockRequisitionOrder.get() == null || !StockRequisitionOrderStatus.PICKING.equals(stockRequisitionOrder.get().getStatus()) )
		{
			this.rawOriginalQuantity = stockQty.doubleValue();	
		}
		this.rawQuantity = stockQty.doubleValue();
	}
	
	/**
	 * Gets the raw quantity
	 * @return the raw quantity for the requisition
	 */
	public double getRawQuantity() {
		return rawQuantity;
	}

	/**
	 * Sets the raw quantity
	 * If the order associated to this requisition is in Picking mode
	 * then the original quantity will not be set.
	 * @param quantity the raw quantity
	 */
	public void setRawQuantity(double quantity) {
		// This follows the same picking rule as setStockQty.
		if ( stockRequisitionOrder.get() == null || !StockRequisitionOrderStatus.PICKING.equals(stockRequisitionOrder.get().getStatus()) )
		{
			this.rawOriginalQuantity = quantity;
		}
		this.rawQuantity = quantity;
	}		
	
	/**
	 * Gets the original quantity and measure unit for the requisition.
	 * @return the original quantity for the requisition
	 */
	@Transient
	public Quantity getOriginalStockQty() {
		if ( getStockItem() != null ) 
		{
			return new Quantity( getStockItem().getDisplayMeasureUnitContainer(),
					rawOriginalQuantity * getStockItem().getDisplayMeasureUnitContainer().getQuantityPerContainer(), true);
		} else {
			return new Quantity(0.0);
		}
	}
	
	/**
	 * Sets the original quantity for the requisition
	 * @param stockQty the original quantity
	 */
	@Transient
	public void setOriginalStockQty(Quantity stockQty) {
		// Unlike setStockQty, this ignores the order status and always overwrites the original.
		this.rawOriginalQuantity = stockQty.doubleValue();
	}

	/**
	 * Gets the original raw quantity for the stock requisition
	 * @return the original raw quantity of the requisition.
	 */
	public double getRawOriginalQuantity()
	{
		return rawOriginalQuantity;
	}
	
	/**
	 * Sets the original raw quantity
	 * @param quantity the raw quantity
	 */
	public void setRawOriginalQuantity(double quantity)
	{
		this.rawOriginalQuantity = quantity;
	}
	
	@Override
	public void prepareForSave(SaveContext context) {
	}

	@Override
	public void saveChild() {
		PersistenceManager.saveChild( this );
	}

	@Override
	public void deleteChild() {
		PersistenceManager.deleteChild( this );
	}

	@Override
	public boolean hasChildChanged() {
		return PersistenceManager.hasChildChanged( this );
	}

	/**
	 * A stock item must be set, because its toString is called without a null check.
	 */
	public String getDisplayableLabel() {
		StringBuilder SB = new StringBuilder();
		
		StockItemQuantityHelper helper = new StockItemQuantityHelper();
		
		double totalUnitQty = getRawQuantity();
		
		SB.append("<html>");
		SB.append( getStockItem().toString() );
		SB.append("\n<p>");
		// This gives outers only, units only, or "outers and units". For example, 30 at 12 per
		// outer reads "2 <outer name> and 6 <units>".
		if ( helper.hasOuterQty(getStockItem(), totalUnitQty) )
		{
			SB.append( helper.getOuterDiplayString( getStockItem(), totalUnitQty ) );
		}
		if (helper.hasOuterQty(getStockItem(), totalUnitQty) && helper.hasUnitQty(getStockItem(), totalUnitQty))
		{
			SB.append(" and ");
		}
		// When there are neither outers nor units, the unit string is still shown, so a zero
		// quantity still prints a label.
		if ( helper.hasUnitQty(getStockItem(), totalUnitQty) || 
				!helper.hasOuterQty(getStockItem(), totalUnitQty) && !helper.hasUnitQty(getStockItem(), totalUnitQty))
		{
			SB.append( helper.getUnitDisplayString(getStockItem(), totalUnitQty) );
	
		}
		SB.append("</html>");
		
		return SB.toString();
	}

}
