/*
 * Holds one row of the sales-and-takings summary for a trading day, optionally split by day part.
 * Compilers fill it through setters and the add methods, which keep running totals. finalise then
 * derives variance, the category total, total tax, the tax-adjusted discounts and surcharges, and
 * net. It must run after every input is in place. Discounts and surcharges are reduced in place,
 * so a second call reduces them again.
 */
package melvefen.database.reports.sata;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.Pair;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.database.finance.tax.TaxCode;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.misc.DayPart;
import melvefen.database.misc.TradingDay;

public class SATAReport extends PersistentSummaryObject {


	public static class Props extends PersistentSummaryObject.Props {

		public PropertiedObject.Property<TradingDay>					TRADING_DAY;

		/**
		 * DATE is the only descriptor built here, as a derived property of the report class named
		 * "date"; getDate reads the date through the trading day.
		 */
		public PersistentObject.DerivedProperty<Date>				DATE			= new PersistentObject.DerivedProperty<>(SATAReport.class, "date");

		public PropertiedObject.Property<DayPart>					DAY_PART;

		public PropertiedObject.Property<List<Pair<InventoryCategory, Price>>>	CAT_SALES;

		public PropertiedObject.Property<Price>						DISCOUNTS;

		public PropertiedObject.Property<Price>						SURCHARGES;

		public PropertiedObject.Property<Price>						CATEGORIES_TOTAL;

		public PropertiedObject.Property<Price>						NET;

		public PropertiedObject.Property<Price>						TAX_FREE_SALES;

		public PropertiedObject.Property<List<Pair<TaxCode, Price>>>	TAXES;

		public PropertiedObject.Property<Price>						TOTAL_TAX;

		public PropertiedObject.Property<Price>						GROSS;
	
		public PropertiedObject.Property<List<Pair<FinanceUnit, Price>>>	FINANCE_PAYMENTS;

		public PropertiedObject.Property<Price>						TIPS;
		
		public PropertiedObject.Property<Price>						DEBTORS;
		
		public PropertiedObject.Property<Price>						DEBTOR_PAYMENTS;
		
		public PropertiedObject.Property<Price>						DEBTOR_SALES;
		
		public PropertiedObject.Property<Price>						TOTAL_VOUCHER_TOPUP;
		
		public PropertiedObject.Property<Price>						TOTAL_VOUCHER_TOPUP_REVERSAL;

		public PropertiedObject.Property<Price>						SYSTEM_TAKINGS;
		
		public PropertiedObject.Property<Price>						ACTUAL_TAKINGS;
		
		public PropertiedObject.Property<Price>						VARIANCE;
		
		public PropertiedObject.Property<Price>						TOTAL_VOUCHER_REDEEM;

		public PropertiedObject.Property<Price>						TOTAL_VOUCHER_REDEEM_REVERSAL;

		public PropertiedObject.Property<Integer>					COVERS;
		
	}
	
	public static final Props Properties = new Props();
	
	private TradingDay tradingDay;
	private DayPart dayPart;

	/**
	 * Every Price field starts at the unrounded zero and every list starts empty, so finalise and
	 * the add methods never meet a null unless a setter passes one in.
	 */
	private List<Pair<InventoryCategory, Price>> catSales = new ArrayList<>();
	private Price discounts = Price.ZERO_NO_ROUND;
	private Price surcharges = Price.ZERO_NO_ROUND;
	private Price categoriesTotal = Price.ZERO_NO_ROUND;
	private Price net = Price.ZERO_NO_ROUND;

	private Price taxFreeSales = Price.ZERO_NO_ROUND;
	private Price totalTax = Price.ZERO_NO_ROUND;
	private List<Pair<TaxCode, Price>> taxes = new ArrayList<>();
	private Price gross = Price.ZERO_NO_ROUND;

	private Price tips = Price.ZERO_NO_ROUND;
	private List<Pair<String, Price>> financePayments = new ArrayList<>();
	
	private Price debtors = Price.ZERO_NO_ROUND;
	private Price debtorPayments = Price.ZERO_NO_ROUND;
	private Price debtorSales = Price.ZERO_NO_ROUND;

	private Price totalVoucherTopup = Price.ZERO_NO_ROUND;
	private Price totalVoucherTopupReversal = Price.ZERO_NO_ROUND;
	
	private Price systemTakings = Price.ZERO_NO_ROUND;
	
	private Price actualTakings = Price.ZERO_NO_ROUND;
	private Price variance = Price.ZERO_NO_ROUND;

	private Price	totalVoucherRedeem			= Price.ZERO_NO_ROUND;

	private Price totalVoucherRedeemReversal	= Price.ZERO_NO_ROUND;

	/**
	 * Petty cash is only accumulated and read back; finalise does not use it.
	 */
	private Price pettyCash = Price.ZERO_NO_ROUND;
	private Integer covers = 0;
	

	/**
	 * The id is fixed here from the trading day and day part. A later setDayPart changes the part
	 * but not the id, and two reports for the same day and part get equal ids.
	 */
	public SATAReport(TradingDay yourDay, DayPart dayPart) {
		tradingDay = yourDay;
		setDayPart(dayPart);
		setID(createId(tradingDay, dayPart));
	}
	
	/**
	 * With a day part, cantorPair combines the int values of both ids into one number; ids are cut
	 * down by intValue first. Without a part, the trading day's own id is used as it stands.
	 */
	public static Long createId(TradingDay td, DayPart part){
		if (part != null){
			return MathsUtils.cantorPair(td.getID().intValue(), part.getID().intValue());
		}
		return td.getID();
	}

	public TradingDay getTradingDay() {
		return tradingDay;
	}

	public Date getDate() {
		return tradingDay.getDate();
	}

	public DayPart getDayPart(){
		return dayPart;
	}
	
	public void setDayPart(DayPart part){
		this.dayPart = part;
	}
	
	public List<Pair<InventoryCategory, Price>> getCatSales() {
		return catSales;
	}

	public Price getDiscounts() {
		return discounts;
	}

	public Price getSurcharges() {
		return surcharges;
	}


	public Price getTaxFreeSales() {
		return taxFreeSales;
	}

	public Price getTotalTax() {
		return totalTax;
	}

	public List<Pair<TaxCode, Price>> getTaxes() {
		return taxes;
	}

	protected void setTaxes(List<Pair<TaxCode, Price>> value) {
		this.taxes = value;
	}

	public Price getNet() {
		return net;
	}

	public Price getGross() {
		return gross;
	}

	public Price getTips() {
		return tips;
	}

	public void setTips(Price value) {
		this.tips = value;
	}

	public Price getCategoriesTotal() {
		return categoriesTotal;
	}

	public List<Pair<String, Price>> getFinancePayments() {
		return financePayments;
	}

	/**
	 * While both debtor sales and payments are non-null, the balance is derived as sales minus
	 * payments and the stored debtors field is ignored. For example, sales 100 and payments 30
	 * give 70. The field, which starts at zero, is returned only if one side was set to null.
	 */
	public Price getDebtors() {
		if(getDebtorSales() != null && getDebtorPayments() != null){
			return getDebtorSales().subtract(getDebtorPayments());
		}
		return debtors;
	}

	public Price getDebtorSales() {
		return debtorSales;
	}

	public Price getDebtorPayments() {
		return debtorPayments;
	}

	public Integer getCovers() {
		return covers;
	}

	public Price getSystemTakings() {
		return systemTakings;
	}

	public Price getActualTakings() {
		return actualTakings;
	}

	public Price getVariance() {
		return variance;
	}

	public void setCatSales(List<Pair<InventoryCategory, Price>> grossSales) {
		this.catSales = grossSales;
	}

	public void setDiscounts(Price discounts) {
		this.discounts = discounts;
	}

	public void setSurcharges(Price value) {
		this.surcharges = value;
	}

	public void setTaxFreeSales(Price value) {
		this.taxFreeSales = value;
	}

	public void setFinanceSales(List<Pair<String, Price>> financeSales) {
		this.financePayments = financeSales;
	}

	public void setDebtorSales(Price sales) {
		this.debtorSales = sales;
	}

	public void setDebtorPayments(Price payments) {
		this.debtorPayments = payments;
	}

	public void setCovers(Integer patrons) {
		this.covers = patrons;
	}

	public void setSystemTakings(Price systemTakings) {
		this.systemTakings = systemTakings;
	}

	public void setActualTakings(Price actualTakings) {
		this.actualTakings = actualTakings;
	}

	/**
	 * Gross is a running sum from zero, so each call adds one contribution rather than replacing
	 * it.
	 */
	public void addGrossSales(Price nextGross) {
		gross = gross.add(nextGross);
	}

	/**
	 * Applies only when adjustments are configured ex tax and there is tax. gross/totalTax gives a
	 * factor, and each adjustment loses its share adj/factor. For example, gross 110 and tax 10
	 * give a factor of 11, so a discount of 22 becomes 22 - 2 = 20. A zero factor is skipped so
	 * nothing is divided by zero. It reads totalTax, so finalise must recompute that first.
	 */
	private void processAdjustments() {
		boolean adjustmentsIncTax = SATAReportProperties.isAdjustmentInclTax();
		if(!adjustmentsIncTax && !totalTax.isZero()){
			Price taxFactor = gross.divide(totalTax);
			if (!taxFactor.isZero()) {
				setDiscounts(discounts.subtract(discounts.divide(taxFactor)));
				setSurcharges(surcharges.subtract(surcharges.divide(taxFactor)));
			}
		}
	}
	
	/**
	 * With net configured ex tax, net is gross minus total tax, for example 110 - 10 = 100.
	 * Otherwise net equals gross.
	 */
	private void processNet(){
		boolean netIncTax = SATAReportProperties.isNetSalesInclTax();
		if(!netIncTax){
			net = gross.subtract(totalTax);
		}
		else{
			net = gross;
		}
	}

	/**
	 * Variance is computed only when actual takings are set, and it uses gross and the voucher and
	 * debtor totals as already accumulated.
	 */
	public void finalise() {
		if(getActualTakings() != null){
			// In sales-versus-takings mode, variance = gross - (actual + (debtor payments - debtor
			// sales) + (topup + topup reversal - (redeem - redeem reversal))). For example, gross
			// 500, actual 480, debtor sales 20 and no payments or vouchers give 500 - (480 - 20) =
			// 40.
			if (SATAReportProperties.isVarianceBetweenSalesAndTakings()) {
				Price debtorsBalance = getDebtorPayments().subtract(getDebtorSales());
				Price vouchersBalance = getTotalVoucherTopup().add(getTotalVoucherTopupReversal())
						.subtract(getTotalVoucherRedeem().subtract(getTotalVoucherRedeemReversal()));
				variance = getGross().subtract(getActualTakings().add(debtorsBalance).add(vouchersBalance));
			} else {
				// Otherwise variance is actual minus system takings, plus voucher topups and topup
				// reversals.
				variance = getActualTakings().subtract(getSystemTakings()).add(getTotalVoucherTopup().add(getTotalVoucherTopupReversal()));
			}
		}
		// Resetting before summing keeps a repeated finalise from counting the categories twice.
		categoriesTotal = Price.ZERO_NO_ROUND;
		for (Pair<InventoryCategory, Price> subTotal : catSales) {
			categoriesTotal = categoriesTotal.add(subTotal.getValue());
		}

		// Total tax is rebuilt from the per-code lines here, and this must come before
		// processAdjustments and processNet, which both read it.
		totalTax = Price.ZERO_NO_ROUND;
		for (Pair<TaxCode, Price> tax : taxes) {
			totalTax = totalTax.add(tax.getValue());
		}

		processAdjustments();
		processNet();
	}
	
	/**
	 * Each voucher and petty cash method adds one amount to a running total that starts at zero;
	 * the voucher totals feed the variance in finalise.
	 */
	public void addVoucherRedeem(Price amount){
		totalVoucherRedeem = totalVoucherRedeem.add(amount);
	}
	
	public Price getTotalVoucherRedeem(){
		return totalVoucherRedeem;
	}
	
	public void addVoucherRedeemReversal(Price amount){
		totalVoucherRedeemReversal= totalVoucherRedeemReversal.add(amount);
	}
	
	public Price getTotalVoucherRedeemReversal(){
		return totalVoucherRedeemReversal;
	}
	
	public void addVoucherTopup(Price amount) {
		totalVoucherTopup = totalVoucherTopup.add(amount);
	}
	
	public Price getTotalVoucherTopup() {
		return totalVoucherTopup;
	}
	
	public void addVoucherTopupReversal(Price amount){
		totalVoucherTopupReversal= totalVoucherTopupReversal.add(amount);
	}
	
	public Price getTotalVoucherTopupReversal(){
		return totalVoucherTopupReversal;
	}

	public Price getPettyCash() {
		return pettyCash;
	}
	
	public void addPettyCash(Price pCash){
		this.pettyCash = pettyCash.add(pCash);
	}
}
