/*
 * Maps one stored takings total: the amount paid and the tips taken through one finance unit in
 * one cash drawer. CashDrawerTakingsReportCompiler gets a list of these from the searcher and
 * matches them by drawer and unit through getCashDrawer and getUnitType. It sums getPaid into the
 * report cells and subtotals. Reference fields hold the two linked objects, and the two transient
 * getters read labels off them.
 */
package melvefen.database.reports.takings;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.physical.CashDrawer;

import org.hibernate.annotations.AccessType;

/**
 * Property access means Hibernate reads and writes through the getters and setters, so the mapping
 * annotations sit on the getters and not on the fields.
 */
@Entity 
@AccessType("property")
public class CashdrawerTakingsReport extends PersistentSummaryObject {

	public static final Props Properties = new Props();

	public static class Props extends PersistentSummaryObject.Props {
		public PropertiedObject.Property<FinanceUnit> UNIT_TYPE;
		public PropertiedObject.Property<CashDrawer> CASH_DRAWER;
		public PropertiedObject.Property<Price> PAID;
		public PropertiedObject.Property<Price> TIPS;
		/**
		 * The string passed to each derived property names the bean property it reads: unitLabel
		 * and cashDrawerName match getUnitLabel and getCashDrawerName below.
		 */
		public PersistentObject.DerivedProperty<String> UNIT_LABEL = new PersistentObject.DerivedProperty<String>(CashdrawerTakingsReport.class, "unitLabel");
		public PersistentObject.DerivedProperty<String> CASH_DRAWER_NAME = new PersistentObject.DerivedProperty<String>(CashdrawerTakingsReport.class, "cashDrawerName");
	}
	
	//////// Instance members
	
	private Reference<FinanceUnit>			unitType 		= createReference(Properties.UNIT_TYPE); // cash, credit, debit, store's label name.
	private Reference<CashDrawer>			cashDrawer		= createReference(Properties.CASH_DRAWER);	
	/**
	 * Paid and tips start at zero dollars instead of null, so a row whose paid amount was never
	 * set still adds into the compiler's running totals.
	 */
	private Price							paid			= Price.ZERO_DOLLAR;
	private Price							tips			= Price.ZERO_DOLLAR;
	
	///// Instance methods
	
	@ManyToOne 
	@JoinColumn(name="fk_config_cashdrawer")
	public CashDrawer getCashDrawer() {
		return cashDrawer.get();
	}
	
	public void setCashDrawer(CashDrawer cashDrawer) {
		this.cashDrawer.set(cashDrawer);
	}

	@ManyToOne
	@JoinColumn(name="fk_config_finance_unit")
	public FinanceUnit getUnitType() {
		return unitType.get();
	}
	
	public void setUnitType(FinanceUnit unitType) {
		this.unitType.set(unitType);
	}
	
	@Column(name="total")
	public Price getPaid() {
		return paid;
	}
	
	public void setPaid(Price paid) {
		this.paid = paid;
	}
	
	@Column(name="total_tips")
	public Price getTips() {
		return tips;
	}
	
	public void setTips(Price tips) {
		this.tips = tips;
	}	
	
	/**
	 * Not mapped to a column, and the label is read through the linked drawer on each call, so a
	 * cash drawer must be set before this is called.
	 */
	@Transient
	public String getCashDrawerName() {
		return getCashDrawer().getLabel();
	}
	
	/**
	 * Like the drawer name, this needs a finance unit to be set first.
	 */
	@Transient
	public String getUnitLabel() {
		return getUnitType().getLabel();
	}

}
