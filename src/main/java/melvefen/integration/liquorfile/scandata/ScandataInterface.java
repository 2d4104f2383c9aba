/*
 * Declares the read-only values of one Scandata row: venue and product identity, usage link, stock
 * group and area with their descriptions, sale date, and quantities and prices. PersistentScandata
 * implements it and copies every getter from another instance in its constructor.
 */
package melvefen.integration.liquorfile.scandata;

import au.com.melvefen.util.Price;

import java.util.Date;

import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockGroup;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;

/**
 * Interface with the data required to create scandata objects
 *
 */
public interface ScandataInterface {

	Integer getVenueId();

	String getVenueName();

	Integer getLiquorfileId();

	StockInventoryUsageLink getStockInventoryUsageLink();

	String getUnitDesc();

	Integer getUnitSizeMl();

	StockGroup getStockGroup();

	String getStockGroupDesc();

	public Date getDateOfSale();

	Double getQtySold();

	Double getPurchasedQty();

	Price getPurchasedValue();

	StockArea getStockArea();

	String getStockAreaDesc();

	Integer getPackQuantity();

	Price getSellingPrice();

	Price getCostPrice();

	Price getValueSold();

	Price getCostOfSales();

	Double getQtyInStock();

	Price getValueInStock();

	/**
	 * PersistentScandata returns false here and zero from getPromotionalPrice.
	 */
	boolean isPromotion();

	Price getPromotionalPrice();
}
