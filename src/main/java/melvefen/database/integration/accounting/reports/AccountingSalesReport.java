/*
 * Holds one sales line of an accounting export. It carries nett, gross, discount, surcharge and
 * tax amounts, with references to a shift, trading day, tax code, inventory group, sales location
 * and GL account. A report is built zeroed from a shift by generateBlankReport and then filled by
 * setters, or it is cloned through the copy constructor; addReport folds other sales or finance
 * reports into its totals. setNettSales, setDiscount and setSurcharge rebuild values at 0.01
 * rounding, while setGrossSales and setTaxAmount store the given Price as it is. Amount readers
 * consult the exporter and integration config singletons to decide whether a negative nett figure
 * is returned.
 */
package melvefen.database.integration.accounting.reports;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import java.util.Date;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.Shift;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.integration.accounting.AccountingIntegrationConfig;
import melvefen.database.integration.accounting.GLAccountCode;
import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TradingDay;
import melvefen.integration.finance.AccountingExportManager;

public class AccountingSalesReport extends PersistentObject implements AccountingReport, Cloneable
{
	/**
	 * Property descriptors; the three derived properties are bound by the strings nettSalesEx,
	 * nettSalesNeg and nettSalesNegEx, which match the getNettSalesEx, getNettSalesNeg and
	 * getNettSalesNegEx getters below.
	 */
	public static class Props extends PersistentObject.Props 
	{
		public PropertiedObject.Property DATE;
		public PropertiedObject.Property DISCOUNT;
		public PropertiedObject.Property SURCHARGE;				
		public PropertiedObject.Property NETT_SALES;
		public PropertiedObject.Property GROUP_NAME;
		public PropertiedObject.Property GROSS_SALES;
		public PropertiedObject.Property<GLAccount> GL_ACCOUNT;
		public PropertiedObject.Property LOCATION_NAME;
		public PropertiedObject.Property<InventoryGroup> INVENTORY_GROUP;
		public PropertiedObject.Property<SalesLocation> SALES_LOCATION;
		public PropertiedObject.Property<Shift> SHIFT;
		public PropertiedObject.Property<TradingDay> TRADING_DAY;
		public PropertiedObject.Property<TaxCode> TAX_CODE;
		public PropertiedObject.Property<Price> TAX_AMOUNT;

		public PersistentObject.DerivedProperty<Price> NETT_SALES_EX = new PersistentObject.DerivedProperty<Price>(AccountingSalesReport.class, "nettSalesEx");
		public PersistentObject.DerivedProperty<Price> NETT_SALES_NEG = new PersistentObject.DerivedProperty<Price>(AccountingSalesReport.class, "nettSalesNeg");
		public PersistentObject.DerivedProperty<Price> NETT_SALES_NEG_EX = new PersistentObject.DerivedProperty<Price>(AccountingSalesReport.class, "nettSalesNegEx");
	}
	public static final AccountingSalesReport.Props Properties = new AccountingSalesReport.Props();
	/**
	 * Rounding argument given to every Price this class constructs with a rounding.
	 */
	private static final double reportRounding = 0.01;
	
	/*
	 * Instance variables
	 */
	private Date date;
	private String groupName = "";
	private String locationName = "";
	private Price discount;
	private Price surcharge;
	/**
	 * getMemo appends the trading day ID directly to this text.
	 */
	private String memo = "Sales for trading day";
	/**
	 * Used by getAllocationMemo only when the resolved GL account is not grouped.
	 */
	private String allocationMemoPrefix = "Sales:";
	private Price nettSales;
	private Price grossSales;
	/**
	 * Running totals built by addAccountDiscount, addAccountSurcharge and addReport; they stay
	 * null until the first addition, and their getters report null as a zero Price.
	 */
	private Price accountDiscount;
	private Price accountSurcharge;
	/**
	 * Starts at zero rather than null because getNettSalesEx, getNettSalesNegEx and
	 * getGrossSalesExTax call methods on it without a null check.
	 */
	private Price taxAmount = Price.ZERO_DOLLAR;
	private Reference<TaxCode> taxCode = createReference(Properties.TAX_CODE);
	private Reference<InventoryGroup> inventoryGroup = createReference(Properties.INVENTORY_GROUP);
	private Reference<SalesLocation> salesLocation = createReference(Properties.SALES_LOCATION);
	private Reference<Shift> shift = createReference(Properties.SHIFT);
	private Reference<TradingDay> tradingDay = createReference(Properties.TRADING_DAY);
	private Reference<GLAccount> glAccount = createReference(Properties.GL_ACCOUNT);
	private boolean reconciliationEntry = false;
	
	/**
	 * The shift must be non-null and have a trading day, because both are dereferenced. The report
	 * takes the shift's ID, a not-taxable tax code, and its date and trading day from the shift's
	 * trading day. One ZERO instance is shared by the nett, gross, discount and surcharge fields.
	 */
	public static final AccountingSalesReport generateBlankReport(Shift shift)
	{
		AccountingSalesReport report = new AccountingSalesReport();
		report.shift.set(shift);
		Price ZERO = new Price(0, reportRounding);
		report.nettSales = ZERO;
		report.grossSales = ZERO;
		report.discount = ZERO;
		report.setID(shift.getID());
		report.surcharge = ZERO;
		report.taxCode.set(TaxCode.getNotTaxable());
		report.date = shift.getTradingDay().getDate();
		report.tradingDay.set(shift.getTradingDay());
		return report;
	}

	public AccountingSalesReport()
	{
	}
	
	/**
	 * Copies field by field: Price values and referenced objects are shared with toCopy, not
	 * duplicated, and reconciliationEntry keeps its default of false.
	 */
	public AccountingSalesReport(AccountingSalesReport toCopy)
	{
		this.date = toCopy.date;
		this.discount = toCopy.discount;
		this.surcharge = toCopy.surcharge;
		this.nettSales = toCopy.nettSales;
		this.grossSales = toCopy.grossSales;
		this.taxCode.set(toCopy.taxCode.get());
		this.groupName = toCopy.groupName;
		this.date = toCopy.date;
		this.locationName = toCopy.locationName;
		this.memo = toCopy.memo;
		this.allocationMemoPrefix = toCopy.allocationMemoPrefix;
		this.accountDiscount = toCopy.accountDiscount;
		this.accountSurcharge = toCopy.accountSurcharge;
		this.taxAmount = toCopy.getTaxAmount();
		this.inventoryGroup.set(toCopy.getInventoryGroup());	
		this.salesLocation.set(toCopy.getSalesLocation());
		this.shift.set(toCopy.getShift());
		this.tradingDay.set(toCopy.getTradingDay());
		this.glAccount.set(toCopy.getGlAccount());
	}
	
	public AccountingSalesReport getCopy()
	{
		return new AccountingSalesReport(this);
	}
	
	/**
	 * For a grouped GL account the memo is just the account name. Otherwise it is the prefix, then
	 * the group name and location when non-empty, then a tax-free label when the tax code equals
	 * the free code. Example: prefix "Sales:", group "Drinks" and location "Bar" give "Sales:
	 * Drinks. Location: Bar".
	 */
	public String getAllocationMemo()
	{
		StringBuilder sb = new StringBuilder();

        if ( getGlAccountOrDefault() != null && getGlAccountOrDefault().isGrouped()) {
            sb.append(getGlAccountOrDefault().getName());
        } else {
            sb.append(allocationMemoPrefix);
            if (getGroupName() != null && !getGroupName().isEmpty()) {
                sb.append(" ").append(getGroupName());
            }
            // append the location to the allocation
            if (getLocationName() != null && !getLocationName().isEmpty()) {
                sb.append(". Location: ").append(getLocationName());
            }

            // Reads taxCode.get() directly, without the not-taxable fallback of getTaxCode, so a
            // tax code must be set before this runs.
            if (taxCode.get().equals(TaxCode.getFreeCode()))
                sb.append(" " + SystemProperty.getInstance().getBaseTaxLabel() + " free");
        }
		return sb.toString();
	}
	
	public void setAllocationMemoPrefix(String prefix)
	{
		this.allocationMemoPrefix = prefix;
	}
	
	/**
	 * Stores a new Price at report rounding rather than the caller's instance.
	 */
	public void setNettSales(Price newPrice)
	{
		this.nettSales = new Price(newPrice,reportRounding);
	}
	
	public void setTaxCode(TaxCode code)
	{
		this.taxCode.set(code);
	}
	
	public void setMemo(String newMemo)
	{
		this.memo =newMemo;
	}
	
	public void setGroupName(String newName)
	{
		this.groupName = newName;
	}
	
	/**
	 * This will remove the discount and surcharge amounts and set the gross sales to nett sales.
	 */
	public void removeDiscountsAndSurcharges()
	{
		this.grossSales = nettSales;
		this.discount =new Price(0,reportRounding);
		this.surcharge =new Price(0,reportRounding);
	}
	
	public String getMemo()
	{
		// No separator is added: "Sales for trading day" with trading day ID 42 gives "Sales for
		// trading day42". A trading day must be set.
		String theMemo = this.memo + getTradingDay().getID();
		return  theMemo;
	}
	
	public Price getDiscount()
	{
		return discount;
	}
	
	public boolean hasDiscount()
	{
		// Both null and a value equal to ZERO_DOLLAR count as no discount.
		if (discount == null || discount.equals(Price.ZERO_DOLLAR))
			return false;
		return true;
	}

	public void setDiscount(Price newDiscount)
	{
		this.discount =new Price(newDiscount,reportRounding);
	}
	
	public Price getSurcharge()
	{
		return surcharge;
	}
	
	public boolean hasSurcharge()
	{
		if (surcharge == null || surcharge.equals(Price.ZERO_DOLLAR))
			return false;
		return true;
	}

	public void setSurcharge(Price newSurcharge)
	{
		this.surcharge = new Price(newSurcharge,reportRounding);
	}
	
	/**
	 * Each amount is rounded before it is added; the first call creates the total.
	 */
	protected void addAccountDiscount(double amount)
	{
		if(accountDiscount == null) {
			accountDiscount = new Price(amount,reportRounding);
		} else {
			accountDiscount = accountDiscount.add(new Price(amount, reportRounding));
		}
	}
	
	protected void addAccountSurcharge(double amount)
	{
		if(accountSurcharge == null) {
			accountSurcharge = new Price(amount,reportRounding);
		} else {
			accountSurcharge = accountSurcharge.add(new Price(amount, reportRounding));
		}
	}
	
	public Price getAccountDiscount()
	{
		return accountDiscount == null ? new Price(0,reportRounding) : accountDiscount;
	}
	
	public Price getAccountSurcharge()
	{
		return accountSurcharge == null ? new Price(0,reportRounding) : accountSurcharge;
	}
	
	/**
	 * Returns a rounded copy, or null when nett is null. When the exporter supports negative
	 * entries or the config includes them, a negative value comes back as is. Otherwise a negative
	 * value yields null: with nett -5.00 this returns null, and getNettSalesNeg reports 5.00.
	 */
	public Price getNettSales()
	{
		if (AccountingExportManager.getInstance().getAccountingIntegrationExporter().supportsNegativeEntries() || AccountingIntegrationConfig.getInstance().isIncludeNegativeEntries())
		{
			if (nettSales == null)
				return null;
			else
				return new Price(nettSales, reportRounding);
		} else
			return nettSales == null || nettSales.lessThan(Price.ZERO_DOLLAR) ? null : new Price(nettSales,reportRounding);
	}
	
	/**
	 * Inherits the nulls of getNettSales, so a suppressed negative also gives null here. Example:
	 * nett 110.00 with tax 10.00 gives 100.00.
	 */
	public Price getNettSalesEx()
	{
		Price salesAmount = getNettSales();
		if (salesAmount != null)
		{
			salesAmount = salesAmount.subtract(taxAmount);
			return salesAmount;
		}
		return null;
	}
	
	public Price getNettSalesNeg()
	{
		// Ignores the negative-entry settings: only a negative nett value gives a result, flipped
		// to positive, so -25.00 becomes 25.00; zero and positive values give null.
		return nettSales == null || !nettSales.lessThan(Price.ZERO_DOLLAR) ? null : new Price(nettSales,reportRounding).negate();
	}
	
	public Price getNettSalesNegEx()
	{
		Price nettSalesNeg = getNettSalesNeg();
		if (nettSalesNeg != null)
		{
			// taxAmount is subtracted as stored from the already positive figure; its sign is not
			// flipped along with the nett value, and a near-zero tax is skipped.
			if (!taxAmount.approximatelyEquals(Price.ZERO_DOLLAR))
				nettSalesNeg = nettSalesNeg.subtract(taxAmount);
			return nettSalesNeg;
		}
		return null;
	}
	
	public Price getTaxAmount()
	{
		return taxAmount;
	}
	
	public void setTaxAmount(Price value)
	{
		this.taxAmount = value;
	}
	
	/**
	 * Returns the raw field, unrounded and without the negative-entry filtering that getNettSales
	 * applies.
	 */
	public Price getTotal()
	{
		return nettSales;
	}
	
	public Price getGrossSales()
	{
		return grossSales == null ? new Price(0,reportRounding) : grossSales;
	}
	
	public void setGrossSales(Price value)
	{
		this.grossSales = value;
	}
	
	public TaxCode getTaxCode()
	{
		return taxCode != null && taxCode.get() != null ? taxCode.get() : TaxCode.getNotTaxable();
	}
	
	public Price getGrossSalesExTax()
	{
		Price salesAmount = getGrossSales();
		// Example: gross 55.00 with tax 5.00 gives 50.00; a zero tax leaves gross unchanged.
		if (!taxAmount.isZero())
			salesAmount = salesAmount.subtract(taxAmount);
		return salesAmount;
	}
	
	public GLAccount getGlAccount()
	{
		return this.glAccount.get();
	}

	/**
	 * Order of preference: the report's own account, then whatever the inventory group's
	 * getGlAccountOrDefault returns, then the default sales income account from the accounting
	 * settings when neither is set.
	 */
	public GLAccount getGlAccountOrDefault() {

        if ( getGlAccount() == null && getInventoryGroup() == null )
            return AccountingExportManager.getInstance().getAccountingSettings().getDefaultSalesIncomeGLCode();
		return (getGlAccount() != null ? getGlAccount() : getInventoryGroup().getGlAccountOrDefault());
	}
	
	public String getGlAccountCode()
	{
		// Unlike getGlAccountOrDefault, the report's own account is used only when its code passes
		// GLValidator; an invalid code falls through to the inventory group, then to the default
		// sales income code.
		if (glAccount != null && glAccount.get() != null && GLAccountCode.GLValidator.isValidGLCode(glAccount.get().getGlCode()))
			return glAccount.get().getGlCode();
		else if(getInventoryGroup() != null)
			return getInventoryGroup().getGlAccountCode();
		else 
			return AccountingExportManager.getInstance().getAccountingSettings().getDefaultSalesIncomeGLCode().getGlCode();
	}
	
	public void setGLAccount(GLAccount newGLCode)
	{
		this.glAccount.set(newGLCode);
	}
	
	public String getGroupName()
	{
		return groupName;
	}
	
	public Date getDate()
	{
		return date;
	}
	
	public String getLocationName()
	{
		return locationName;
	}
	
	public Shift getShift()
	{
		return shift.get();
	}
	
	public TradingDay getTradingDay()
	{
		return tradingDay.get();
	}
	
	public SalesLocation getSalesLocation()
	{
		return salesLocation.get();
	}
	
	public void setSalesLocation(SalesLocation location)
	{
		salesLocation.set(location);
	}
	
	public InventoryGroup getInventoryGroup()
	{
		return inventoryGroup.get();
	}
	
	
	@Override
	public long getRecordID() 
	{
		// Taken from the shift reference, not from the report's own persistent ID.
		return this.shift.getID();
	}
	
	/**
	 * Handles null only on the left: a null running total takes amount2, and a null amount2 is
	 * still passed to add.
	 */
	private Price addPriceSafe(Price amount1, Price amount2)
	{
		if(amount1 == null) return amount2;
		return amount1.add(amount2);
	}
	
	/**
	 * Sales reports add discount, surcharge, nett and tax, and add account discount and surcharge
	 * only when they are non-zero. Nett is read through getNettSales, so a negative value the
	 * exporter cannot take arrives as null. A finance report lowers nett by its amount, or by its
	 * negative amount when the amount is null. Gross sales are never merged, and other report
	 * types are ignored.
	 */
	@Override
	public void addReport(AccountingReport reportToAdd) 
	{
		if (reportToAdd instanceof AccountingSalesReport)
		{	
			AccountingSalesReport salesReport = (AccountingSalesReport)reportToAdd;
			discount = addPriceSafe(discount, salesReport.getDiscount());
			surcharge = addPriceSafe(surcharge, salesReport.getSurcharge());	
			nettSales = addPriceSafe(nettSales, salesReport.getNettSales());
			taxAmount = addPriceSafe(taxAmount, salesReport.getTaxAmount());
			
			if (!salesReport.getAccountDiscount().isZero())
			{
				accountDiscount = getAccountDiscount().add(salesReport.getAccountDiscount());
			}
			if (!salesReport.getAccountSurcharge().isZero())
			{
				accountSurcharge = getAccountSurcharge().add(salesReport.getAccountSurcharge());
			}
		}
		else if (reportToAdd instanceof AccountingFinanceReport)
		{
			AccountingFinanceReport financeReport = (AccountingFinanceReport)reportToAdd;
			this.nettSales = this.nettSales.add(financeReport.getAmount() != null ? financeReport.getAmount().negate() : financeReport.getAmountNeg().negate());	
		}
	}

	@Override
	public String getAllocationMemoPrefix()
	{
		// A null prefix is reported as an empty string.
		return allocationMemoPrefix != null ? allocationMemoPrefix : "";
	}

	@Override
	public boolean isReconciliationEntry() {
		return reconciliationEntry;
	}

	@Override
	public void setReconciliationEntry(boolean reconciliation) {
		reconciliationEntry = reconciliation;
	}
}
