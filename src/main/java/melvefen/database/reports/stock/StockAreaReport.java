/*
 * Holds one summary row that pairs a stock area name with a cost-of-goods price, described to the
 * persistence layer under STOCK_AREA and COGS.
 */
package melvefen.database.reports.stock;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

public class StockAreaReport extends PersistentSummaryObject{

	/**
	 * A single shared descriptor whose Props fields name this row's two values.
	 */
	public static final StockAreaReport.Props Properties = new StockAreaReport.Props();

	public static class Props extends PersistentSummaryObject.Props {
		public PropertiedObject.Property<String> STOCK_AREA;
		public PropertiedObject.Property<Price> COGS;
	}

	private Price cogs;
	private String stockArea;

	public Price getCogs() {
		return cogs;
	}
	public void setCogs(Price cogs) {
		this.cogs = cogs;
	}
	public String getStockArea() {
		return stockArea;
	}
	public void setStockArea(String stockArea) {
		this.stockArea = stockArea;
	}
}
