/*
 * Holds one row of the cost-of-goods-sold report, with identifying labels for an inventory item
 * unit and the money and quantity totals for it. COGSReportSearcher is typed on this class, and
 * its query selects matching labels and sums, grouped by unit. COGSReportProvider uses the static
 * Properties descriptors to name report columns, group-by keys and footer totals. Every field is a
 * nullable wrapper or object and stays null until its setter is called.
 */
package melvefen.database.reports.cogs;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;

public class COGSReport  extends PersistentSummaryObject {
	/**
	 * Typed property descriptors, one for each field, which the report builder and searcher refer
	 * to instead of string names.
	 */
	public static class Props extends PersistentSummaryObject.Props
	{
		public PropertiedObject.Property<String> ITEM_NAME;
		public PropertiedObject.Property<Long> UNIT_ID;
		public PropertiedObject.Property<String> UNIT_SYSTEM_STATE;
		
		public PropertiedObject.Property<String> SIZE;
		public PropertiedObject.Property<String> PORTION;
		public PropertiedObject.Property<String> GROUP;
		public PropertiedObject.Property<String> PRICE_LEVEL;
		
		public PropertiedObject.Property<BigDecimal> QTY_SOLD;
		public PropertiedObject.Property<Price> COGS;
		public PropertiedObject.Property<Price> SALES_INC_TAX;
		public PropertiedObject.Property<Price> SALES_EX_TAX;
		public PropertiedObject.Property<Price> GROSS_PROFIT;
		public PropertiedObject.Property<Double> GROSS_PROFIT_PERCENT;
	}
	/**
	 * A single shared descriptor set, used statically by COGSReportProvider for every column
	 * lookup.
	 */
	public static final Props Properties = new Props();
	
	private String itemName;
	
	private Long unitId;
	
	/**
	 * The unit's system state label; with unsold items shown, the searcher's HAVING clause
	 * compares this column to 'ACTIVE'.
	 */
	private String unitSystemState;
	
	private String size;

	private String portion;
	
	private String group;
	
	private String priceLevel;
	
	/**
	 * A BigDecimal, so summed quantities keep fractional amounts.
	 */
	private BigDecimal qtySold;
	
	private Price cogs;
	
	private Price salesIncTax;
	
	private Price salesExTax;
	
	private Price grossProfit;
	
	/**
	 * On a 0–100 scale, from the searcher's SQL: gross profit times 100 divided by sales ex tax,
	 * so 12 profit on 20 sales gives 60.
	 */
	private Double grossProfitPercent;
	
	/**
	 * The only constructor, so every field starts out null.
	 */
	@Deprecated
	public COGSReport(){
		
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public Long getUnitId() {
		return unitId;
	}

	public void setUnitId(Long unitId) {
		this.unitId = unitId;
	}

	public String getUnitSystemState() {
		return unitSystemState;
	}

	public void setUnitSystemState(String unitSystemState) {
		this.unitSystemState = unitSystemState;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getPortion() {
		return portion;
	}

	public void setPortion(String portion) {
		this.portion = portion;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getPriceLevel() {
		return priceLevel;
	}

	public void setPriceLevel(String priceLevel) {
		this.priceLevel = priceLevel;
	}

	public BigDecimal getQtySold() {
		return qtySold;
	}

	public void setQtySold(BigDecimal qtySold) {
		this.qtySold = qtySold;
	}

	public Price getCogs() {
		return cogs;
	}

	public void setCogs(Price cogs) {
		this.cogs = cogs;
	}

	public Price getSalesIncTax() {
		return salesIncTax;
	}

	public void setSalesIncTax(Price salesIncTax) {
		this.salesIncTax = salesIncTax;
	}

	public Price getSalesExTax() {
		return salesExTax;
	}

	public void setSalesExTax(Price salesExTax) {
		this.salesExTax = salesExTax;
	}

	public Price getGrossProfit() {
		return grossProfit;
	}

	public void setGrossProfit(Price grossProfit) {
		this.grossProfit = grossProfit;
	}

	public Double getGrossProfitPercent() {
		return grossProfitPercent;
	}

	public void setGrossProfitPercent(Double grossProfitPercent) {
		this.grossProfitPercent = grossProfitPercent;
	}
	
	
}
