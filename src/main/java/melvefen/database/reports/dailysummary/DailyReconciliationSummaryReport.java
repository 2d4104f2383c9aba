/*
 * Holds one weekday's cash drawer reconciliation figures. It pairs expected and actual amounts for
 * cash, card, web and cash-outs, and adds actual petty cash, tips and overrings. Amounts start at
 * zero and setters turn null into zero. applyCashdrawerReconciliation and add accumulate into the
 * fields rather than replacing them. getVariance compares summed actual with summed expected
 * amounts, and the breakout adjustment methods move a value out of the card figure into a separate
 * adjustment so each compared total stays the same.
 */
package melvefen.database.reports.dailysummary;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import melvefen.database.finance.reconciliation.CashdrawerReconciliation;
import melvefen.database.finance.reconciliation.entries.OverRingEntry;
import melvefen.database.hardware.physical.CashDrawer;

public class DailyReconciliationSummaryReport extends AbstractDailyReport {

	public static final DailyReconciliationSummaryReport.Props Properties = new DailyReconciliationSummaryReport.Props();
	/**
	 * Property descriptors for the persisted amounts; VARIANCE is a derived property named
	 * variance, matching getVariance.
	 */
	public static class Props extends AbstractDailyReport.Props {
		public PropertiedObject.Property<CashDrawer> CASH_DRAWER;
		public PropertiedObject.Property<Price> EXPECTED_CASH;
		public PropertiedObject.Property<Price> ACTUAL_CASH;
		public PropertiedObject.Property<Price> EXPECTED_CARD;
		public PropertiedObject.Property<Price> ACTUAL_CARD;
		public PropertiedObject.Property<Price> EXPECTED_WEB;
		public PropertiedObject.Property<Price> ACTUAL_WEB;
		public PropertiedObject.Property<Price> EXPECTED_CASH_OUT;
		public PropertiedObject.Property<Price> ACTUAL_CASH_OUT;
		public PropertiedObject.Property<Price> ACTUAL_PETTY;
		public PropertiedObject.Property<Price> ACTUAL_TIPS;
		public PropertiedObject.Property<Price> ACTUAL_OVERRING;
		
		public PersistentObject.DerivedProperty<Price> VARIANCE = new PersistentObject.DerivedProperty<Price>(DailyReconciliationSummaryReport.class, "variance");
		
		public Props() {}
	}
	
	/**
	 * The drawer is held through a Reference built from the CASH_DRAWER property, and
	 * getCashDrawer and setCashDrawer go through it.
	 */
	private Reference<CashDrawer> cashDrawer = createReference(Properties.CASH_DRAWER);
	private Price expectedCash = Price.ZERO_DOLLAR;
	private Price actualCash = Price.ZERO_DOLLAR;
	private Price expectedCard = Price.ZERO_DOLLAR;
	private Price actualCard = Price.ZERO_DOLLAR;
	private Price expectedWeb = Price.ZERO_DOLLAR;
	private Price actualWeb = Price.ZERO_DOLLAR;
	private Price expectedCashOut = Price.ZERO_DOLLAR;
	private Price actualCashOut = Price.ZERO_DOLLAR;
	private Price actualPetty = Price.ZERO_DOLLAR;
	private Price actualTips = Price.ZERO_DOLLAR;
	private Price actualOverring = Price.ZERO_DOLLAR;
	/**
	 * The two breakout adjustments have no Props entry or accessors; they change only through the
	 * apply methods and add, and both count in getVariance.
	 */
	private Price expectedBreakoutAdjustment = Price.ZERO_DOLLAR;
	private Price actualBreakoutAdjustment = Price.ZERO_DOLLAR;
	
	public DailyReconciliationSummaryReport() {}

	/**
	 * Sets the day of week through the parent and the drawer through its reference; all amounts
	 * begin at zero.
	 */
	public DailyReconciliationSummaryReport(Integer dayOfWeek, CashDrawer theCashDrawer) {
		super(dayOfWeek);
		setCashDrawer(theCashDrawer);
		expectedCash = Price.ZERO_DOLLAR;
		expectedCard = Price.ZERO_DOLLAR;
		expectedCashOut = Price.ZERO_DOLLAR;
		actualCash = Price.ZERO_DOLLAR;
		actualCard = Price.ZERO_DOLLAR;
		actualCashOut = Price.ZERO_DOLLAR;
		actualPetty = Price.ZERO_DOLLAR;
		actualTips = Price.ZERO_DOLLAR;
		actualOverring = Price.ZERO_DOLLAR;
	}
	
	@Override
	public void add(DailyReportI otherReport) {
		// The other report must be of this same type, or the cast throws ClassCastException. Every
		// amount is summed, including both breakout adjustments, while the cash drawer and day of
		// week are left as they were.
		DailyReconciliationSummaryReport report = (DailyReconciliationSummaryReport)otherReport;
		expectedCash = expectedCash.add(report.getExpectedCash());
		expectedCard = expectedCard.add(report.getExpectedCard());
		expectedCashOut = expectedCashOut.add(report.getExpectedCashOut());
		actualCashOut = actualCashOut.add(report.getActualCashOut());
		actualCash = actualCash.add(report.getActualCash());
		actualCard = actualCard.add(report.getActualCard());
		actualPetty = actualPetty.add(report.getActualPetty());
		actualTips = actualTips.add(report.getActualTips());
		actualOverring = actualOverring.add(report.getActualOverring());
		actualWeb = actualWeb.add(report.getActualWeb());
		expectedWeb = expectedWeb.add(report.getExpectedWeb());
		expectedBreakoutAdjustment = expectedBreakoutAdjustment.add(report.expectedBreakoutAdjustment);
		actualBreakoutAdjustment = actualBreakoutAdjustment.add(report.actualBreakoutAdjustment);
	}

	public Price getExpectedCash() {
		return expectedCash;
	}

	protected void setExpectedCash(Price value) {
		// Null is stored as zero, so add and getVariance can call methods on the value directly;
		// the other amount setters keep the same rule.
		this.expectedCash = (value == null ? Price.ZERO_DOLLAR : value);
	}
	
	public Price getActualCash() {
		return actualCash;
	}

	protected void setActualCash(Price value) {
		this.actualCash = (value == null ? Price.ZERO_DOLLAR : value);
	}

	public Price getExpectedCashOut() {
		return expectedCashOut;
	}

	protected void setExpectedCashOut(Price value) {
		this.expectedCashOut = (value == null ? Price.ZERO_DOLLAR : value);
	}

	public Price getActualCashOut() {
		return actualCashOut;
	}

	protected void setActualCashOut(Price value) {
		this.actualCashOut = (value == null ? Price.ZERO_DOLLAR : value);
	}

	public Price getExpectedCard() {
		return expectedCard;
	}

	protected void setExpectedCard(Price value) {
		this.expectedCard = (value == null ? Price.ZERO_DOLLAR : value);
	}

	public Price getActualCard() {
		return actualCard;
	}

	protected void setActualCard(Price value) {
		this.actualCard = (value == null ? Price.ZERO_DOLLAR : value);
	}

	public CashDrawer getCashDrawer() {
		return cashDrawer.get();
	}

	protected void setCashDrawer(CashDrawer value) {
		this.cashDrawer.set(value);
	}

	public Price getVariance() {
		// Expected is card + cash + web - cash out + expected breakout adjustment. Actual is card
		// + cash + overring + petty + web + actual breakout adjustment, so actual tips and actual
		// cash out do not enter. Example: expected card 100, cash 50, web 0 and cash out 10 give
		// 140; actual card 100, cash 45 and petty 5 give 150, a variance of 10.
		Price expected = getExpectedCard().add(getExpectedCash()).add(getExpectedWeb().subtract(getExpectedCashOut()).add(expectedBreakoutAdjustment));
		Price actual = getActualCard().add(getActualCash()).add(getActualOverring()).add(getActualPetty()).add(getActualWeb()).add(actualBreakoutAdjustment);
		// Positive means more was counted than expected, negative means less.
		return actual.subtract(expected);
	}

	public Price getActualPetty() {
		return actualPetty;
	}

	protected void setActualPetty(Price value) {
		this.actualPetty = (value == null ? Price.ZERO_DOLLAR : value);
	}

	public Price getActualTips() {
		return actualTips;
	}

	protected void setActualTips(Price value) {
		this.actualTips = (value == null ? Price.ZERO_DOLLAR : value);
	}

	public Price getActualOverring() {
		return actualOverring;
	}

	protected void setActualOverring(Price value) {
		this.actualOverring = (value == null ? Price.ZERO_DOLLAR : value);
	}

	public Price getActualWeb() {
		return actualWeb;
	}

	protected void setActualWeb(Price value) {
		this.actualWeb = (value == null ? Price.ZERO_DOLLAR : value);
	}

	public Price getExpectedWeb() {
		return expectedWeb;
	}

	protected void setExpectedWeb(Price value) {
		this.expectedWeb = (value == null ? Price.ZERO_DOLLAR : value);
	}
	
	public void applyCashdrawerReconciliation(CashdrawerReconciliation cashDrawerReconciliation) {
		// Each call adds onto the running totals, so applying several reconciliations to one
		// report sums them; expected amounts are untouched.
		actualCash = actualCash.add(cashDrawerReconciliation.getTotalCashLessFloat());
		actualPetty = actualPetty.add(cashDrawerReconciliation.getPettyCashTotal());
		actualTips = actualTips.add(cashDrawerReconciliation.getTipsTotal());
		OverRingEntry overring = cashDrawerReconciliation.getOverringEntry();
		// When there is no overring entry, the overring total is left as is.
		if (overring != null) {
			actualOverring = actualOverring.add(overring.getValue());
		}
		actualCard = actualCard.add(cashDrawerReconciliation.getCreditTotal());
		actualWeb = actualWeb.add(cashDrawerReconciliation.getWebTotal());
		actualCashOut = actualCashOut.add(cashDrawerReconciliation.getCashOutTotal());
	}

	public void applyExpectedBreakoutAdjustment(Price toAdjust) {
		// Moves the amount from expected card into the adjustment. With expected card 100 and 20
		// to adjust, card becomes 80 and the adjustment 20, so their sum in getVariance stays 100.
		expectedBreakoutAdjustment = expectedBreakoutAdjustment.add(toAdjust);
		setExpectedCard(getExpectedCard().subtract(toAdjust));
	}

	public void applyActualBreakoutAdjustment(Price toAdjust) {
		// Same move on the actual side: actual card falls by exactly what the adjustment gains, so
		// the actual total in getVariance is unchanged.
		actualBreakoutAdjustment = actualBreakoutAdjustment.add(toAdjust);
		setActualCard(getActualCard().subtract(toAdjust));
	}
}
