/*
 * Describes one debtor's purchase of a sales item as a report row, built from a debtor reference
 * and a SalesItemQuantity reference. Most columns are derived properties that read through those
 * two references to the sales item, its components and the debtor's group. Unit prices come from
 * the whole sales item, and totals scale them by this row's own quantity. Two results are cached
 * per instance: the COGS sum and the ex-tax total.
 */
package melvefen.database.reports.debtor;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;
import java.util.Date;

import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.group.DebtorGroup;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;

public class DebtorSalesItemReport extends PersistentSummaryObject {
	public static class Props extends PersistentSummaryObject.Props {
		public PropertiedObject.Property<AbstractDebtor> DEBTOR;
		public PropertiedObject.Property<SalesItemQuantity> SALES_ITEM_QUANTITY;
		/**
		 * Each DerivedProperty names a getter stem on this class, so "salesItem" is read through
		 * getSalesItem().
		 */
		public PersistentObject.DerivedProperty<SalesItem> SALES_ITEM = new PersistentObject.DerivedProperty<SalesItem>(DebtorSalesItemReport.class, "salesItem");
		public PersistentObject.DerivedProperty<Long> UNIT_ID = new PersistentObject.DerivedProperty<Long>(DebtorSalesItemReport.class, "unitId");
		public PersistentObject.DerivedProperty<DebtorGroup> DEBTOR_GROUP = new PersistentObject.DerivedProperty<DebtorGroup>(DebtorSalesItemReport.class, "debtorGroup");
		public PersistentObject.DerivedProperty<Date> PURCHASE_DATE = new PersistentObject.DerivedProperty<Date>(DebtorSalesItemReport.class, "purchaseDate");
		public PersistentObject.DerivedProperty<Price> PRICE_EX = new PersistentObject.DerivedProperty<Price>(DebtorSalesItemReport.class, "priceEx");
		public PersistentObject.DerivedProperty<Price> TAX = new PersistentObject.DerivedProperty<Price>(DebtorSalesItemReport.class, "tax");
		public PersistentObject.DerivedProperty<Price> PRICE_INC = new PersistentObject.DerivedProperty<Price>(DebtorSalesItemReport.class, "priceInc");
		public PersistentObject.DerivedProperty<BigDecimal> QUANTITY = new PersistentObject.DerivedProperty<BigDecimal>(DebtorSalesItemReport.class, "quantity");
		public PersistentObject.DerivedProperty<Price> TOTAL_EX = new PersistentObject.DerivedProperty<Price>(DebtorSalesItemReport.class, "totalEx");
		public PersistentObject.DerivedProperty<Price> TOTAL_TAX = new PersistentObject.DerivedProperty<Price>(DebtorSalesItemReport.class, "totalTax");
		public PersistentObject.DerivedProperty<Price> TOTAL_INC = new PersistentObject.DerivedProperty<Price>(DebtorSalesItemReport.class, "totalInc");
		public PersistentObject.DerivedProperty<Price> COGS = new PersistentObject.DerivedProperty<Price>(DebtorSalesItemReport.class, "cogs");
		public PersistentObject.DerivedProperty<Number> COGS_PERC = new PersistentObject.DerivedProperty<Number>(DebtorSalesItemReport.class, "cogsPerc");
	}
	public static final Props Properties = new Props();

	private Reference<AbstractDebtor> debtor = createReference(Properties.DEBTOR);
	private Reference<SalesItemQuantity> salesItemQuantity = createReference(Properties.SALES_ITEM_QUANTITY);
	/**
	 * These caches are transient, so they are kept out of serialization and are filled lazily on
	 * first use.
	 */
	private transient Price cogs, totalEx;
	
	public AbstractDebtor getDebtor() { return debtor.get(); }
	protected void setDebtor(AbstractDebtor value) { this.debtor.set(value); }

	public SalesItemQuantity getSalesItemQuantity() { return salesItemQuantity.get(); }
	protected void setSalesItemQuantity(SalesItemQuantity qty) { salesItemQuantity.set(qty); }

	public DebtorGroup getDebtorGroup() {
		return getDebtor().getGroup();
	}
	
	public Date getPurchaseDate() {
		return getSalesItemQuantity().getCreationTime();
	}
	
	public SalesItem getSalesItem() {
		return (SalesItem)getSalesItemQuantity().getSalesLineItem();
	}
	
	
	/* BAD SMELL DATA ASSUMPTION: assumes 1 component only */
	public Long getUnitId() {
		return (((SalesItem)getSalesItemQuantity().getSalesLineItem()).getComponentList().get(0)).getUnit().getID();
	}
	
	/**
	 * Ex-tax unit price is the inc-tax price less the per-unit tax; with price 11.00 and tax 1.50
	 * this gives 9.50.
	 */
	public Price getPriceEx() {
		return getPriceInc().subtract(getTax());  
	}
	
	/**
	 * Per-unit tax divides the sales item's total tax by that item's own quantity; for example
	 * 3.00 over 2 gives 1.50.
	 */
	public Price getTax() {
		return getSalesItem().getTax().divide(getSalesItem().getQuantity().getValue());
	}
	
	public Price getPriceInc() {
		return getSalesItem().getPricePerItem();
	}
	
	public BigDecimal getQuantity() {
		return getSalesItemQuantity().getQuantity().getValue();
	}
	
	/**
	 * Computed once and cached, so later changes to the sales item or quantity are not picked up;
	 * with 9.50 ex and quantity 4 the value is 38.00.
	 */
	public Price getTotalEx() {
		if(totalEx == null) {
			totalEx = getPriceEx().multiply(getQuantity());
		}
		return totalEx;
	}
	
	public Price getTotalTax() {
		return getTax().multiply(getQuantity());
	}
	
	public Price getTotalInc() {
		return getPriceInc().multiply(getQuantity());
	}
	
	/**
	 * Sums each component's ex-tax ingredient cost and then scales by the row quantity; 2.00 plus
	 * 1.80 times 4 gives 15.20.
	 */
	public Price getCogs() {
		if(cogs == null) {
			cogs = Price.ZERO;
			for (SalesComponent comp : getSalesItem().getComponentList()) {
				cogs = cogs.add(comp.getIngredientCostExTax());
			}
			cogs = cogs.multiply(getQuantity());
		}
		return cogs;
	}
	
	/**
	 * When the ex-tax total is exactly zero dollars the ratio is reported as 1 instead of
	 * dividing; otherwise 15.20 over 38.00 gives 0.4.
	 */
	public Double getCogsPerc() {
		if(Price.ZERO_DOLLAR.equals(getTotalEx())) {
			return 1D;
		}
		return getCogs().divide(getTotalEx()).doubleValue();
	}
}
