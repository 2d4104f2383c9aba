/*
 * Holds one stock area's money figures for a reporting period and persists them as a row of
 * report_period_stock through property-access mapping on the getters. Stored amounts (opening and
 * closing stock, purchases split into stock and fees, incoming and outgoing transfers, sales,
 * wastage, yield, stocktake variance, adjustments) start at zero and are set by callers. Transient
 * getters work out purchases, transfers, cost of goods, gross profit, percentages and inventory
 * turns from those amounts on each call. Items can be merged with add, chained over consecutive
 * periods with aggregate, or overwritten with updateReportValues, and all three touch only the
 * money fields, leaving area, label and period end as they are.
 */
package melvefen.database.reports.periodstock;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.FinanceUtils;
import au.com.melvefen.util.Price;

import java.util.Calendar;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockTake;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "report_period_stock")
@AccessType("property")
public class PeriodStockAreaReportItem extends PersistentObject implements Saveable {
	
	/**
	 * Reference to the stock area, created against Properties.AREA; getArea is marked transient,
	 * so from this class's getters the table stores the copied label rather than the area.
	 */
	private Reference<StockArea> area = createReference(Properties.AREA);
	/**
	 * Copy of the area's label taken at construction; aggregate compares items by this text, not
	 * by the area reference.
	 */
	private String stockAreaLabel;
	private Date periodEnd;
	/**
	 * Every amount starts at Price.ZERO_DOLLAR, so the derived getters and add work on items whose
	 * setters were never called.
	 */
	private Price openingStock = Price.ZERO_DOLLAR;
	private Price purchasesStock = Price.ZERO_DOLLAR;
	private Price purchasesFees = Price.ZERO_DOLLAR;
	private Price incomingTransfers = Price.ZERO_DOLLAR;
	private Price outgoingTransfers = Price.ZERO_DOLLAR;
	private Price closingStock = Price.ZERO_DOLLAR;
	private Price salesInc = Price.ZERO_DOLLAR;
	private Price salesExTax = Price.ZERO_DOLLAR;
	private Price wastage = Price.ZERO_DOLLAR;
	private Price yield = Price.ZERO_DOLLAR;
	private Price stockTakeVar = Price.ZERO_DOLLAR;
	private Price adjustments = Price.ZERO_DOLLAR;	
	
	public static final Props Properties = new Props(); 
	public static final class Props extends PersistentObject.Props {
		public PropertiedObject.Property<StockArea> AREA;
		public PropertiedObject.Property<Date> PERIOD_END;
		public PropertiedObject.Property<String> STOCK_AREA_LABEL;		
		public PropertiedObject.Property<Price> OPENING_STOCK;
		public PropertiedObject.Property<Price> CLOSING_STOCK;
		public PropertiedObject.Property<Price> PURCHASES_STOCK;
		public PropertiedObject.Property<Price> PURCHASES_FEES;
		public PropertiedObject.Property<Price> INCOMING_TRANSFERS;
		public PropertiedObject.Property<Price> OUTGOING_TRANSFERS;	
		public PropertiedObject.Property<Price> SALES_INC;
		public PropertiedObject.Property<Price> SALES_EX_TAX;
		public PropertiedObject.Property<Price> WASTAGE;
		public PropertiedObject.Property<Price> YIELD;
		public PropertiedObject.Property<Price> STOCKTAKE_VAR;
		public PropertiedObject.Property<Price> ADJUSTMENTS;		
							
		/**
		 * The derived entries name the transient getters below by bean name, for example "coGs"
		 * for getCoGs, "GPPerc" for getGPPerc and "cogsPerc" for getCogsPerc.
		 */
		public PersistentObject.DerivedProperty<Price> TRANSFERS = new PersistentObject.DerivedProperty<Price>(PeriodStockAreaReportItem.class, "transfers");
		public PersistentObject.DerivedProperty<Price> PURCHASES = new PersistentObject.DerivedProperty<Price>(PeriodStockAreaReportItem.class, "purchases");
		public PersistentObject.DerivedProperty<Double> COGS_PERC = new PersistentObject.DerivedProperty<Double>(PeriodStockAreaReportItem.class, "cogsPerc");

		public PersistentObject.DerivedProperty<Price> COGS = new PersistentObject.DerivedProperty<Price>(PeriodStockAreaReportItem.class, "coGs");
		public PersistentObject.DerivedProperty<Double> GP_PERC = new PersistentObject.DerivedProperty<Double>(PeriodStockAreaReportItem.class, "GPPerc");
		public PersistentObject.DerivedProperty<Price> GP = new PersistentObject.DerivedProperty<Price>(PeriodStockAreaReportItem.class, "GP");
		public PersistentObject.DerivedProperty<Double> INV_TURNS = new PersistentObject.DerivedProperty<Double>(PeriodStockAreaReportItem.class, "invTurns");
	}

	public PeriodStockAreaReportItem() {
	}
	
	/**
	 * A null area is recorded with the label "No Area", and a null take leaves the period end
	 * null.
	 */
	public PeriodStockAreaReportItem(StockArea stockArea, StockTake take) {
		this.area.set(stockArea);
		if (stockArea != null) {
			this.stockAreaLabel = stockArea.getLabel();
		} else {
			this.stockAreaLabel = "No Area";
		}
		if (take != null) {
			// The take date is copied into a Calendar with milliseconds cleared, so the stored
			// period end is a new Date and not the take's own object.
			Calendar cal = Calendar.getInstance();
			cal.setTime(take.getDate());
			cal.set(Calendar.MILLISECOND, 0);
			this.periodEnd = cal.getTime();
		} else {
			this.periodEnd = null;
		}
	}

	@Transient
	public StockArea getArea() {
		return this.area.get();
	}
	
	protected void setArea(StockArea value) {
		this.area.set(value);
	}
	
	@Column(name = "stock_area_label")
	public String getStockAreaLabel() {
		return this.stockAreaLabel;
	}
	
	protected void setStockAreaLabel(String value) {
		this.stockAreaLabel = value;
	}
	
	@Column(name = "period_end")
	@Basic(optional = false)
	@Temporal(TemporalType.TIMESTAMP)
	public Date getPeriodEnd() {
		return this.periodEnd;
	}

	protected void setPeriodEnd(Date value) {
		this.periodEnd = value;
	}

	/**
	 * Each stored amount goes through the PriceMapping type with a rounding parameter of 0.0001.
	 */
	@Type (type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", 
			parameters = {@Parameter(name = "rounding", value = "0.0001")})	
	@Column(name = "opening_stock")
	public Price getOpeningStock() {
		return this.openingStock;
	}
	
	public void setOpeningStock(Price newOpeningStock) {
		this.openingStock = newOpeningStock;
	}
	
	/**
	 * Only the two parts of purchases are stored; the combined figure is stock plus fees, so 500
	 * stock and 20 fees give 520.
	 */
	@Transient
	public Price getPurchases() {
		return this.purchasesStock.add(this.purchasesFees);
	}
	
	@Type (type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", 
			parameters = {@Parameter(name = "rounding", value = "0.0001")})
	@Column(name = "purchases_stock")
	public Price getPurchasesStock() {
		return this.purchasesStock;
	}
	
	@Type (type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", 
			parameters = {@Parameter(name = "rounding", value = "0.0001")})
	@Column(name = "purchases_fee")
	public Price getPurchasesFees() {
		return this.purchasesFees;
	}
		
	/**
	 * Adds the two transfer fields as stored, applying no sign of its own; the result feeds
	 * getCoGs and the Transfers column.
	 */
	@Transient 
	public Price getTransfers() {
		return this.incomingTransfers.add(this.outgoingTransfers);
	}

	/**
	 * Protected, so code outside the package and subclasses sees transfers only through the
	 * combined getTransfers.
	 */
	@Type (type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", 
			parameters = {@Parameter(name = "rounding", value = "0.0001")})
	@Column(name = "in_transfers")	
	protected Price getIncomingTransfers() {
		return this.incomingTransfers;
	}
	
	public void setIncomingTransfers(Price transfers) {
		this.incomingTransfers = transfers;
	}
	
	@Type (type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", 
			parameters = {@Parameter(name = "rounding", value = "0.0001")})
	@Column(name = "out_transfers")	
	protected Price getOutgoingTransfers() {
		return this.outgoingTransfers;
	}
	
	public void setOutgoingTransfers(Price transfers) {
		this.outgoingTransfers = transfers;
	}
	
	@Type (type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", 
			parameters = {@Parameter(name = "rounding", value = "0.0001")})
	@Column(name = "closing_stock")	
	public Price getClosingStock() {
		return this.closingStock;
	}
	
	public void setClosingStock(Price newClosingStock) {
		this.closingStock = newClosingStock;
	}
	
	@Type (type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", 
			parameters = {@Parameter(name = "rounding", value = "0.0001")})
	@Column(name = "sales_inc")
	public Price getSalesInc() {
		return this.salesInc;
	}
	
	public void setSalesInc(Price sales) {
		this.salesInc = sales;
	}
	
	@Type (type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", 
			parameters = {@Parameter(name = "rounding", value = "0.0001")})
	@Column(name = "sales_ex")
	public Price getSalesExTax() {
		return this.salesExTax;
	}
	
	public void setSalesExTax(Price newSalesExTax) {
		this.salesExTax = newSalesExTax;
	}
	
	@Type (type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", 
			parameters = {@Parameter(name = "rounding", value = "0.0001")})
	@Column(name = "wastage")
	public Price getWastage() {
		return this.wastage;
	}
	
	public void setWastage(Price newWastage) {
		this.wastage = newWastage;
	}
	
	@Type (type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", 
			parameters = {@Parameter(name = "rounding", value = "0.0001")})
	@Column(name = "yield")
	public Price getYield() {
		return this.yield;
	}
	
	public void setYield(Price newYield) {
		this.yield = newYield;
	}
	
	@Type (type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", 
			parameters = {@Parameter(name = "rounding", value = "0.0001")})
	@Column(name = "stocktake_var")	
	public Price getStockTakeVar() {
		return this.stockTakeVar;
	}

	public void setStockTakeVar(Price newStockTakeVar) {
		this.stockTakeVar = newStockTakeVar;
	}
	
	@Type (type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", 
			parameters = {@Parameter(name = "rounding", value = "0.0001")})
	@Column(name = "adjustments")
	public Price getAdjustments() {
		return this.adjustments;
	}

	public void setAdjustments(Price newAdjustments) {
		this.adjustments = newAdjustments;
	}
	
	/**
	 * Cost of goods is opening plus purchases plus transfers minus closing; for example opening
	 * 1000, purchases 520, transfers 80 and closing 600 give 1000.
	 */
	@Transient
	public Price getCoGs() {
		Price sum = this.getOpeningStock().add(this.getPurchases()).add(this.getTransfers());
		return sum.subtract(this.getClosingStock());
	}
	
	/**
	 * Passes sales ex tax and cost of goods as doubles to FinanceUtils; the table model divides
	 * this result by 100 before percent formatting.
	 */
	@Transient
	public Double getGPPerc() {
		return FinanceUtils.calcGrossProfitMargin(this.getSalesExTax().doubleValue(), this.getCoGs().doubleValue());
	}
	
	/**
	 * The FinanceUtils result is wrapped back into a Price at Price.DEFAULT_ROUND_AMOUNT, not the
	 * 0.0001 rounding of the stored columns.
	 */
	@Transient
	public Price getGP() {
		double gp = FinanceUtils.calcGrossProfit(this.getSalesExTax().doubleValue(), this.getCoGs().doubleValue());
		return new Price(gp, Price.DEFAULT_ROUND_AMOUNT);
	}
	
	public void setPurchasesStock(Price price) {
		this.purchasesStock = price;
	}
	
	public void setPurchasesFees(Price price) {
		this.purchasesFees = price;
	}
	
	/**
	 * Cost of goods over the average of opening and closing stock: opening 1000 and closing 600
	 * average 800, so cost of goods 1000 gives 1.25. A zero average returns 0 instead of dividing
	 * by zero.
	 */
	@Transient 
	public double getInvTurns() {
		Price avgStk = this.getOpeningStock().add(this.getClosingStock());
		avgStk = avgStk.divide(2);
		if (avgStk.isZero()) {
			return 0;
		} else {
			return this.getCoGs().divide(avgStk).doubleValue();
		}
	}
	
	/**
	 * Cost of goods as a percentage of sales ex tax, left at 0 when either is zero; sales ex 4000
	 * and cost of goods 1000 give 25.0.
	 */
	@Transient
	public Double getCogsPerc() {
		double result = 0;
		if (!this.getSalesExTax().isZero() && !this.getCoGs().isZero()) {
			result = this.getCoGs().multiply(100).divide(this.getSalesExTax()).doubleValue();
		}
		return result;
	}

	/**
	 * Adds each of the twelve money fields of the other item into this one; unlike aggregate it
	 * makes no label check and keeps this item's area, label and period end.
	 */
	public void add(PeriodStockAreaReportItem anotherItem) {
		this.openingStock = this.openingStock.add(anotherItem.openingStock);
		this.purchasesStock = this.purchasesStock.add(anotherItem.purchasesStock);
		this.purchasesFees = this.purchasesFees.add(anotherItem.purchasesFees);
		this.incomingTransfers = this.incomingTransfers.add(anotherItem.incomingTransfers);
		this.outgoingTransfers = this.outgoingTransfers.add(anotherItem.outgoingTransfers);
		this.closingStock = this.closingStock.add(anotherItem.closingStock);
		this.salesInc = this.salesInc.add(anotherItem.salesInc);
		this.salesExTax = this.salesExTax.add(anotherItem.salesExTax);
		this.wastage = this.wastage.add(anotherItem.wastage);
		this.yield = this.yield.add(anotherItem.yield);
		this.stockTakeVar = this.stockTakeVar.add(anotherItem.stockTakeVar);
		this.adjustments = this.adjustments.add(anotherItem.adjustments);
	}
	
	/**
	 * Joins a later period onto this one for the same label: the flows are summed through add,
	 * then opening stock is restored to this item's and closing stock taken from the other.
	 * Periods running 100 to 150 and 150 to 120 combine into opening 100 and closing 120. A
	 * differing label throws IllegalArgumentException before any field changes.
	 */
	public void aggregate(PeriodStockAreaReportItem anotherItem) {
		if (!anotherItem.getStockAreaLabel().equals(this.getStockAreaLabel())) {
			throw new IllegalArgumentException("Cannot aggregate the two period stock reports, differing areas.");
		}
		
		// Saved before add, which would otherwise leave the opening as the sum of both openings.
		Price opening = this.openingStock;
		this.add(anotherItem);
		this.openingStock = opening;
		this.closingStock = anotherItem.closingStock;
	}

	/**
	 * Replaces the twelve money fields with the other report's values, so this row keeps its
	 * identity, area, label and period end while taking fresh figures; a null argument throws
	 * IllegalArgumentException.
	 */
	public void updateReportValues(PeriodStockAreaReportItem newReport) {
		if (newReport == null) {
			throw new IllegalArgumentException("Cannot set the values from a null report");
		}
		
		this.openingStock = newReport.openingStock;
		this.purchasesStock = newReport.purchasesStock;
		this.purchasesFees = newReport.purchasesFees;
		this.incomingTransfers = newReport.incomingTransfers;
		this.outgoingTransfers = newReport.outgoingTransfers;
		this.closingStock = newReport.closingStock;
		this.salesInc = newReport.salesInc;
		this.salesExTax = newReport.salesExTax;
		this.wastage = newReport.wastage;
		this.yield = newReport.yield;
		this.stockTakeVar = newReport.stockTakeVar;
		this.adjustments = newReport.adjustments;
	}
	
	/**
	 * Nothing is prepared before saving; save, delete and hasChanged each hand this object to
	 * PersistenceManager.
	 */
	@Override
	public void prepareForSave(SaveContext context) {
	}
	
	@Override
	public void save() {
		PersistenceManager.save(this);
	}
	
	@Override
	public void delete() {
		PersistenceManager.delete(this);
	}
	
	@Override
    public boolean hasChanged() {
    	return PersistenceManager.hasChanged(this);
    }

}
