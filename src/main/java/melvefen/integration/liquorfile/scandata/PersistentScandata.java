package melvefen.integration.liquorfile.scandata;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.Price;

import java.util.Date;

import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockGroup;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;

/**
 * Persistent object which represents a Scandata object.
 */
public class PersistentScandata extends PersistentObject implements ScandataInterface, Saveable {

	public static class Props extends PersistentObject.Props {

		/**
		 * Venue ID
		 */
		public Property VENUE_ID;

		/**
		 * Venue name
		 */
		public Property VENUE_NAME;

		/**
		 * Liquorfile ID of the product the data represents
		 */
		public Property LIQUORFILE_ID;

		/**
		 * Usage link that this object is derived from
		 */
		public PropertiedObject.Property<StockInventoryUsageLink> STOCK_INVENTORY_USAGE_LINK;

		/**
		 * Unit description
		 */
		public Property UNIT_DESC;

		/**
		 * Number of ML in the bottle
		 */
		public Property UNIT_SIZE_ML;

		/**
		 * The stock group that the link used to belong to
		 */
		public PropertiedObject.Property<StockGroup> STOCK_GROUP;

		/**
		 * The stock group desc that the link used to belong to
		 */
		public Property STOCK_GROUP_DESC;

		/**
		 * The date of sale
		 */
		public Property DATE_OF_SALE;

		/**
		 * The qty sold
		 */
		public Property QTY_SOLD;

		/**
		 * The stock area that sold the stock
		 */
		public PropertiedObject.Property<StockArea> STOCK_AREA;

		/**
		 * The stock area desc that sold the stock
		 */
		public Property STOCK_AREA_DESC;

		/**
		 * Pack quantity
		 */
		public Property PACK_QTY;

		/**
		 * The selling price of the stock
		 */
		public Property SELLING_PRICE;

		/**
		 * Cost price
		 */
		public Property COST_PRICE;

		/**
		 * Value sold
		 */
		public Property VALUE_SOLD;

		/**
		 * Cost of sales
		 */
		public Property COST_OF_SALES;

		/**
		 * Purchased qty
		 */
		public Property PURCHASED_QTY;

		/**
		 * Purchased value
		 */
		public Property PURCHASED_VALUE;

		/**
		 * Qty in stock
		 */
		public Property QTY_IN_STOCK;

		/**
		 * Value in stock
		 */
		public Property VALUE_IN_STOCK;

		/**
		 * Trading day export this row belongs to; the copying constructor always sets it.
		 */
		public PropertiedObject.Property<ScandataTradingDayExport> TRADING_DAY_EXPORT;
	}

	public static final Props Properties = new Props();

	// objects
	private Reference<StockInventoryUsageLink> stockInventoryUsageLink = createReference(Properties.STOCK_INVENTORY_USAGE_LINK);
	private Reference<StockArea> stockArea = createReference(Properties.STOCK_AREA);
	private Reference<StockGroup> stockGroup = createReference(Properties.STOCK_GROUP);
	private Reference<ScandataTradingDayExport> tradingDayExport = createReference(Properties.TRADING_DAY_EXPORT);

	//Data
	private Integer venueId;
	private String venueName;
	private Integer liquorfileId;
	private String unitDesc;
	private Integer unitSizeMl;
	private String stockGroupDesc;
	private Date dateOfSale;
	private Double qtySold;
	private String stockAreaDesc;
	private Integer packQty;
	/**
	 * Price totals start at zero so a row built with the no-arg constructor can still be averaged
	 * and added to. The Double quantities above and below start null, and aggregateData unboxes
	 * them, so they must be set first.
	 */
	private Price sellingPrice = Price.ZERO_DOLLAR;
	private Price costPrice = Price.ZERO_DOLLAR;
	private Price valueSold = Price.ZERO_DOLLAR;
	private Price costOfSales = Price.ZERO_DOLLAR;
	private Double purchasedQty;
	private Price purchasedValue = Price.ZERO_DOLLAR;
	private Double qtyInStock;
	private Price valueInStock = Price.ZERO_DOLLAR;

	/**
	 * Leaves every quantity null, so set them before calling aggregateData.
	 */
	public PersistentScandata() {}

	/**
	 * Create a persistent scandata object
	 * @param toCopy the scandata interface object to make the persistent scandata object off
	 * @param tradingDayExport the trading day export this scandata object belongs to
	 */
	public PersistentScandata(ScandataInterface toCopy, ScandataTradingDayExport tradingDayExport) {
		venueId = toCopy.getVenueId();
		venueName = toCopy.getVenueName();
		liquorfileId = toCopy.getLiquorfileId();
		stockInventoryUsageLink.set(toCopy.getStockInventoryUsageLink());
		unitDesc = toCopy.getUnitDesc();
		unitSizeMl = toCopy.getUnitSizeMl();
		stockGroup.set(toCopy.getStockGroup());
		stockGroupDesc = toCopy.getStockGroupDesc();
		this.dateOfSale = toCopy.getDateOfSale();
		qtySold = toCopy.getQtySold();
		stockArea.set(toCopy.getStockArea());
		stockAreaDesc = toCopy.getStockAreaDesc();
		packQty = toCopy.getPackQuantity();
		sellingPrice = toCopy.getSellingPrice();
		costPrice = toCopy.getCostPrice();
		valueSold = toCopy.getValueSold();
		costOfSales = toCopy.getCostOfSales();
		purchasedQty = toCopy.getPurchasedQty();
		purchasedValue = toCopy.getPurchasedValue();
		qtyInStock = toCopy.getQtyInStock();
		valueInStock = toCopy.getValueInStock();

		// The export is taken from the argument; nothing about the export is read from toCopy.
		setTradingDayExport(tradingDayExport);
	}

	@Override
	public Integer getVenueId() {
		return venueId;
	}

	public void setVenueId(Integer value) {
		venueId = value;
	}

	@Override
	public String getVenueName() {
		return venueName;
	}

	protected void setVenueName(String value) {
		venueName = value;
	}

	@Override
	public Integer getLiquorfileId() {
		return liquorfileId;
	}

	protected void setLiquorfileId(Integer value) {
		liquorfileId = value;
	}

	@Override
	public StockInventoryUsageLink getStockInventoryUsageLink() {
		return stockInventoryUsageLink.get();
	}

	protected void setStockInventoryUsageLink(StockInventoryUsageLink value) {
		stockInventoryUsageLink.set(value);
	}

	@Override
	public String getUnitDesc() {
		return unitDesc;
	}

	protected void setUnitDesc(String value) {
		unitDesc = value;
	}

	@Override
	public Integer getUnitSizeMl() {
		return unitSizeMl;
	}

	protected void setUnitSizeMl(Integer value) {
		unitSizeMl = value;
	}

	@Override
	public StockGroup getStockGroup() {
		return stockGroup.get();
	}

	protected void setStockGroup(StockGroup value) {
		stockGroup.set(value);
	}

	@Override
	public String getStockGroupDesc() {
		return stockGroupDesc;
	}

	protected void setStockGroupDesc(String value) {
		stockGroupDesc = value;
	}

	@Override
	public Date getDateOfSale() {
		return dateOfSale;
	}

	protected void setDateOfSale(Date value){
		dateOfSale = value;
	}

	@Override
	public Double getQtySold() {
		return qtySold;
	}

	protected void setQtySold(Double newValue) {
		qtySold = newValue;
	}

	@Override
	public Double getPurchasedQty() {
		return purchasedQty;
	}

	protected void setPurchasedQty(Double newValue) {
		purchasedQty = newValue;
	}

	@Override
	public Price getPurchasedValue() {
		return purchasedValue;
	}

	protected void setPurchasedValue(Price value) {
		purchasedValue = value;
	}

	@Override
	public StockArea getStockArea() {
		return stockArea.get();
	}

	protected void setStockArea(StockArea newValue) {
		stockArea.set(newValue);
	}

	@Override
	public String getStockAreaDesc() {
		return stockAreaDesc;
	}

	protected void setStockAreaDesc(String value) {
		stockAreaDesc = value;
	}

	@Override
	public Integer getPackQuantity() {
		return packQty;
	}

	protected void setPackQuantity(Integer value) {
		packQty = value;
	}

	@Override
	public Price getSellingPrice() {
		return sellingPrice;
	}

	protected void setSellingPrice(Price newValue) {
		sellingPrice = newValue;
	}

	@Override
	public Price getCostPrice() {
		return costPrice;
	}

	protected void setCostPrice(Price value) {
		costPrice = value;
	}

	@Override
	public Price getValueSold() {
		return valueSold;
	}

	protected void setValueSold(Price value) {
		valueSold = value;
	}

	@Override
	public Price getCostOfSales() {
		return costOfSales;
	}

	protected void setCostOfSales(Price value) {
		costOfSales = value;
	}

	@Override
	public Double getQtyInStock() {
		return qtyInStock;
	}

	protected void setQtyInStock(Double newValue) {
		qtyInStock = newValue;
	}

	@Override
	public Price getValueInStock() {
		return valueInStock;
	}

	protected void setValueInStock(Price value) {
		valueInStock = value;
	}

	/**
	 * Final, so no subclass can report a promotion, although the template still writes both
	 * promotion columns.
	 */
	@Override
	public final boolean isPromotion() {
		//no aggregation of promotional data in venue exports
		return false;
	}

	@Override
	public Price getPromotionalPrice() {
		//no aggregation of promotional data in venue exports
		return Price.ZERO_DOLLAR;
	}

	public void setTradingDayExport(ScandataTradingDayExport value) {
		tradingDayExport.set(value);
	}

	public ScandataTradingDayExport getTradingDayExport() {
		return tradingDayExport.get();
	}

	/**
	 * Remove the object from the database
	 */
	@Override
	public void delete() {
		PersistenceManager.delete(this);
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	/**
	 * Nothing is derived here; the calculated totals are set by aggregateData.
	 */
	@Override
	public void prepareForSave(SaveContext context) {
	}

	@Override
	public void save() {
		PersistenceManager.save(this);
	}

	/**
	 * Takes the other ScandataInterface, and aggregates the data to this objects data.
	 * This method finds the weighted average of the data, based on quantity sold.
	 * @param toMerge the object to merge into the current object
	 */
	public void aggregateData(ScandataInterface toMerge) {
		//set new average selling price weighted by qtySold
		sellingPrice = new Price(getWeightedAverage(sellingPrice.doubleValue(), qtySold,
				toMerge.getSellingPrice().doubleValue(), toMerge.getQtySold()), 0.0);

		//get the new weighted average
		double potentialCost = getWeightedAverage(costPrice.doubleValue(), qtySold,
				toMerge.getCostPrice().doubleValue(), toMerge.getQtySold());
		//only change the price if the average was calculated
		if (potentialCost != 0){
			// A zero average, whether from two zero-quantity rows or from zero costs, keeps the
			// existing cost price.
			costPrice = new Price(potentialCost, 0.0);
		}

		// Purchased value is summed, not recomputed from a price.
		purchasedValue = purchasedValue.add(toMerge.getPurchasedValue());

		// The averages above must use the quantities from before these sums. Moving the sums
		// earlier would weight this row by the merged total. For example, selling prices 10.00 × 2
		// and 12.00 × 6 give (20 + 72) / 8 = 11.50.
		qtyInStock += toMerge.getQtyInStock();
		qtySold += toMerge.getQtySold();
		purchasedQty += toMerge.getPurchasedQty();

		//redo the on the fly calculations
		valueSold = sellingPrice.multiply(qtySold);
		// Value sold and these two totals are rebuilt from the averaged prices and summed
		// quantities, for example 11.50 × 8 = 92.00. They are not the sum of the two rows' own
		// totals, so any rounding in the source rows is not kept. Stock value is priced at cost,
		// not at the selling price.
		costOfSales = costPrice.multiply(qtySold);
		valueInStock = costPrice.multiply(qtyInStock);
	}

	/**
	 * Returns 0 when both quantities are zero instead of dividing 0 by 0.
	 */
	private double getWeightedAverage(double value1, double qty1, double value2, double qty2) {
		if (qty1 == 0 && qty2 == 0){
			return 0;
		} else {
			return (value1 * qty1 + value2 * qty2) / (qty1 + qty2);
		}
	}

	/**
	 * Get the pack quantity
	 * @return the pack quantity
	 */
	protected Integer getPackQty() {
		return packQty;
	}

	/**
	 * Set the packQuantity
	 * @param newPackQty the new pack quantity
	 */
	protected void setPackQty(Integer newPackQty) {
		this.packQty = newPackQty;
	}
}
