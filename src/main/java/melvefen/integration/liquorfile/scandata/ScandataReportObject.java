/*
 * Builds one scandata report row for a single stock item unit link, stock area and closed trading
 * day, computing the day's figures in the constructor. The constructor checks its inputs, then
 * totals the day's normal stock usages for sales and the day's active invoice entries for
 * purchases. It stores those totals in fields that the getters return unchanged. Stock-on-hand
 * figures, descriptions and venue details are instead read live from the link, stock item and
 * configuration on each getter call. Outgoing must be summarised before incoming, because the
 * incoming step falls back to the replacement cost only when the outgoing step left no cost price.
 */
package melvefen.integration.liquorfile.scandata;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.units.UnitScales;
import au.com.melvefen.util.Price;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import melvefen.database.config.MeasureUnitContainer;
import melvefen.database.integration.LiquorfileConfiguration;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.SalesComponent;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockGroup;
import melvefen.database.stock.StockInvoice;
import melvefen.database.stock.StockInvoiceEntry;
import melvefen.database.stock.usage.PersistentStockUsage;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;

import stockmate.database.interfaces.stock.MeasureUnitI;

public class ScandataReportObject implements ScandataInterface
{
	/**
	 * Per-unit prices derived in summariseOutgoing; these and the totals below stay null when the
	 * item makes up less than one pack, since neither summary step runs then.
	 */
	private Price costPrice;
	private Price salePrice;

	private Price costsTotal;
	private Price salesTotal;
	private Price costsIncoming;

	private Date openDate;
	private Date closeDate;

	private Double qtyOutgoing;
	private Double qtyIncoming;

	private StockInventoryUsageLink usageLink;
	private TradingDay tradingDay;
	private StockArea stockArea;

	/**
	 * A ScandataReportObject consists of sales information as well as the state
	 * of the stock. We must generate this when we need to send the information
	 * to liquorfile as it represents the state at that time.
	 * 
	 * @param unitUsageLink
	 *            The reference to the stockitem for which we need to generate
	 *            information
	 * @param dayOfTrade
	 *            The closed {@link TradingDay} to generate this information from.
	 * @param areaOfStock
	 *            The stock area to report on
	 */
	public ScandataReportObject(StockInventoryUsageLink unitUsageLink, TradingDay dayOfTrade, StockArea areaOfStock)
	{
		usageLink = unitUsageLink;
		tradingDay = dayOfTrade;
		stockArea = areaOfStock;
		// Runs during construction, so a failed check throws out of the constructor and no
		// half-built object is returned.
		createSummary();
	}

	private void createSummary()
	{
		if (usageLink == null)
			throw new NullPointerException("A ScandataReportObject may not report on a null object.");

		// check for a non-null, non-open trading day
		if (tradingDay == null)
			throw new NullPointerException("A ScandataReportObject may not report on a null TradingDay.");
		// Requires a close date so the usage and invoice queries cover a finished window between
		// the open and close date times.
		if (tradingDay.getCloseDate() == null)
			throw new IllegalArgumentException("A ScandataReportObject may only summarise on closed TradingDays.");

		// check for a non-null stock area
		if (stockArea == null)
			throw new NullPointerException("A ScandataReportObject may not report on a null StockArea.");

		// now get a sales summary
		openDate = tradingDay.getOpenDateTime();
		closeDate = tradingDay.getCloseDateTime();

		// Don't summarise things that make up less than one pack
		if (getPackQuantity() > 0)
		{
			// Kept in this order because summariseIncoming reads the costPrice that
			// summariseOutgoing sets.
			summariseOutgoing();
			summariseIncoming();
		}
		else
		{
			qtyOutgoing = 0d;
			qtyIncoming = 0d;
		}
	}

	private void summariseOutgoing()
	{
		// Now get the sales summaries for the day
		ObjectQuery outgoingQuery = Query.select(PersistentStockUsage.class).linkUsing(PersistentStockUsage.Properties.SALES_COMPONENT, SalesComponent.Properties.ID)
				.equals(PersistentStockUsage.Properties.STOCK_AREA, stockArea).equals(PersistentStockUsage.Properties.STOCK_ITEM, usageLink.getStockItem()).equals(SalesComponent.Properties.UNIT, usageLink.getInventoryItemUnit())
				.wherePropertyBetween(PersistentStockUsage.Properties.USAGE_DATE, openDate, closeDate, SQLDateType.TIMESTAMP).equals(PersistentStockUsage.Properties.USAGE_STATE, "NORMAL");
		List listOfSales = PersistenceManager.getObjectList(PersistentStockUsage.class, outgoingQuery.toString(), null);
		// For each usage, the cost is its recorded historical cost and the sales value is the
		// saved unit price times the sales item quantity.
		Price tallySales = new Price(0d, 0d);
		Price tallyCosts = new Price(0d, 0d);
		double tallyQty = 0d;
		Iterator it = listOfSales.iterator();
		while (it.hasNext())
		{
			PersistentStockUsage nextUsage = (PersistentStockUsage) it.next();
			SalesComponent component = nextUsage.getSalesComponent();
			tallyCosts = tallyCosts.add(nextUsage.getHistoricalCost());
			tallySales = tallySales.add(component.getSavedUnitPrice().multiply(component.getSalesItem().getQuantity()));
			tallyQty += nextUsage.getQuantityUsed().doubleValue();

		}
		salesTotal = tallySales;
		costsTotal = tallyCosts;

		// Converts the summed quantity used into units of this link: the link quantity divided by
		// the display container multiplier gives the size of one unit. With quantity 30,
		// multiplier 1 and 90 used, this gives 3, so sales of 15 make a sale price of 5. The zero
		// check keeps the per-unit prices from dividing by zero when nothing was used.
		if (tallyQty != 0)
		{
			// quantity of stock
			double quantity = ((double) usageLink.getQuantity().doubleValue()) / ((double) usageLink.getStockItem().getDisplayMeasureUnitContainer().getMultiplier());
			tallyQty = tallyQty / quantity;
			salePrice = new Price(tallySales.doubleValue() / tallyQty, 0d);
			costPrice = new Price(tallyCosts.doubleValue() / tallyQty, 0d);
		}
		else
		{
			salePrice = Price.ZERO_DOLLAR;
			costPrice = Price.ZERO_DOLLAR;
		}		
		qtyOutgoing = tallyQty;
	}
	
	private void summariseIncoming()
	{
		// now find all of the invoice entries for the day
		if (usageLink.getQuantity().equals(usageLink.getStockItem().getPurchaseQty()))
		{
			// Selects entries for this stock item on active invoices of type "Invoice" in this
			// stock area, dated within the trading day window.
			ObjectQuery incomingQuery = Query.select(StockInvoiceEntry.class).linkUsing(StockInvoiceEntry.Properties.INVOICE, StockInvoice.Properties.ID)
					.equals(StockInvoiceEntry.Properties.STOCK_ITEM, usageLink.getStockItem()).equals(StockInvoice.Properties.STOCK_AREA, stockArea).equals(StockInvoice.Properties.INVOICE_TYPE, "Invoice")
					.wherePropertyBetween(StockInvoice.Properties.DATE, openDate, closeDate, SQLDateType.TIMESTAMP).active(StockInvoice.class);
			List invoiceList = PersistenceManager.getObjectList(StockInvoiceEntry.class, incomingQuery.toString(), null);
			Iterator invoiceEntries = invoiceList.iterator();
			Price costTally = new Price(0d, 0d);
			double qtyTally = 0d;
			while (invoiceEntries.hasNext())
			{
				StockInvoiceEntry nextEntry = (StockInvoiceEntry) invoiceEntries.next();
				qtyTally += nextEntry.getTotalReceivedQuantity().doubleValue();
				costTally = costTally.add(nextEntry.getPricePaid());
			}
			// When nothing was sold, the cost price is zero, so the stock item's current
			// replacement cost is used instead; this fallback only applies to links that pass the
			// purchase-quantity check.
			if (costPrice == null || costPrice.doubleValue() == 0)
			{
				costPrice = usageLink.getStockItem().getCurrentReplacementCost();
			}
			costsIncoming = costTally;
			qtyIncoming = qtyTally;
		}
		else
		{
			costsIncoming = Price.ZERO_DOLLAR;
			qtyIncoming = 0d;
		}
	}

	/**
	 * True when anything was bought or sold during the day; a null quantity counts as none.
	 */
	public boolean hasQuantity()
	{
		Number incoming = getPurchasedQty();
		Number outgoing = getQtySold();

		return (incoming != null && incoming.doubleValue() > 0) || (outgoing != null && outgoing.doubleValue() > 0);
	}

	public Price getCostOfSales()
	{
		return costsTotal;
	}

	public Price getCostPrice()
	{
		return costPrice;
	}

	public Date getDateOfSale()
	{
		// The report date is the trading day's open date time, not the time of any individual
		// sale.
		return openDate;
	}

	public Integer getLiquorfileId()
	{
		return usageLink.getLiquorfileId();
	}

	public Integer getPackQuantity()
	{
		// Divides the link quantity by the unit size and truncates the result. A unit size below
		// 1, such as the 0 reported for count-based items, is replaced by 1 so this never divides
		// by zero.
		return (int)(usageLink.getQuantity().doubleValue()/Math.max(1,getUnitSizeMl().intValue()));
	}

	public Price getPromotionalPrice()
	{
		// right now we do not record this information
		return Price.ZERO_DOLLAR;
	}

	public Double getPurchasedQty()
	{
		return qtyIncoming;
	}

	public Price getPurchasedValue()
	{
		return costsIncoming;
	}

	public Double getQtyInStock()
	{
		// Reads stock on hand at call time and computes multiplier times stock on hand, divided by
		// purchase quantity times link quantity. For example, multiplier 1, 1400 on hand, purchase
		// quantity 1 and link quantity 700 give 2.0.
		return usageLink.getStockItem().getDisplayMeasureUnitContainer().getMultiplier()*usageLink.getStockItem().getStockOnHand(stockArea).doubleValue()/(usageLink.getStockItem().getPurchaseQty().doubleValue()*usageLink.getQuantity().doubleValue());
	}

	public Price getSellingPrice()
	{
		return salePrice;
	}

	public Double getQtySold()
	{
		return qtyOutgoing;
	}

	public StockArea getStockArea()
	{
		return stockArea;
	}

	public String getStockAreaDesc()
	{
		return stockArea.getLabel();
	}

	public String getStockGroupDesc()
	{
		return usageLink.getStockItem().getStockGroup().getName();
	}

	public StockGroup getStockGroup()
	{
		return usageLink.getStockItem().getStockGroup();
	}

	public String getUnitDesc()
	{
		return usageLink.getInventoryItemUnit().getItemLabel();
	}

	public StockInventoryUsageLink getStockInventoryUsageLink()
	{
		return usageLink;
	}

	public Integer getUnitSizeMl()
	{
		MeasureUnitI unit = usageLink.getStockItem().getDisplayMeasureUnit();
		MeasureUnitContainer cont = usageLink.getStockItem().getDisplayMeasureUnitContainer();

		Integer toReturn;
		// Items on the Units scale have no size and return 0. Other items multiply quantity per
		// container by the unit value and truncate, so 1 × 700 gives 700.
		if (!unit.getScale().equals(UnitScales.Units.name()))
		{
			double qtyPer = (double) cont.getQuantityPerContainer();
			double displayMeasure = (double) unit.getValue();
			toReturn = (int) (qtyPer * displayMeasure);
		}
		else
		{
			toReturn = 0;
		}

		return toReturn;
	}

	public Price getValueInStock()
	{
		// Computed at call time as the area's cost of stock on hand including tax, multiplied by
		// its stock on hand.
		return new Price(usageLink.getStockItem().getCostOfStockOnHandIncTax(stockArea).doubleValue() * usageLink.getStockItem().getStockOnHand(stockArea).doubleValue(), 0d);
	}

	public Price getValueSold()
	{
		return salesTotal;
	}

	public Integer getVenueId()
	{
		return LiquorfileConfiguration.getInstance().getLiquorfileId();
	}

	public String getVenueName()
	{
		String venueName = LiquorfileConfiguration.getInstance().getLiquorfileCustomerName();
		// Falls back to "No Name" when the configuration holds no customer name.
		if (venueName == null)
			venueName = "No Name";
		return venueName;
	}

	public boolean isPromotion()
	{
		return false;
	}
}
