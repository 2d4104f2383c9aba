/*
 * Carries one voucher amount for the accounting export, with its GL account, memo, top-up and
 * reversal flags and shift fixed at construction. The amount starts at zero and changes through
 * setAmount or addReport. The tax code is always not-taxable and the record ID always 0. The
 * allocation memo equals the memo, the allocation prefix is ignored on set and read back as null,
 * and the report never marks itself a reconciliation entry.
 */
package melvefen.database.integration.accounting.reports;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.util.Price;

import melvefen.database.finance.Shift;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.integration.accounting.settings.GLAccount;

public class AccountingVoucherReport implements AccountingReport
{
	private Price amount = Price.ZERO_DOLLAR;
	private final FKReference<Shift> shift = new FKReference<Shift>(Shift.class);
	private final GLAccount glAccount;
	private final String memo;
	private final boolean topup;
	private final boolean reversal;

	public AccountingVoucherReport(GLAccount voucherGLAccount, String theMemo, boolean isTopup, boolean isReversal, Shift theShift)
	{
		this.glAccount = voucherGLAccount;
		this.memo = theMemo;
		this.topup = isTopup;
		this.reversal = isReversal;
		this.shift.set(theShift);
	}
	
	public boolean isTopup()
	{
		return topup;
	}
	
	public boolean isReversal()
	{
		return reversal;
	}
	
	public Price getAmount()
	{
		return amount;
	}

	public void setAmount(Price value)
	{
		this.amount = value;
	}

	@Override
	public TaxCode getTaxCode()
	{
		return TaxCode.getNotTaxable();
	}

	@Override
	public String getGlAccountCode()
	{
		// glAccount is dereferenced, so a voucher built with a null account fails here.
		return glAccount.getGlCode();
	}

	@Override
	public String getMemo()
	{
		return memo;
	}

	@Override
	public String getAllocationMemo()
	{
		return memo;
	}

	@Override
	public void setAllocationMemoPrefix(String prefix)
	{
	}
	
	@Override
	public String getAllocationMemoPrefix()
	{
		return null;
	}
	
	@Override
	public Price getTotal()
	{
		return amount;
	}

	@Override
	public long getRecordID()
	{
		return 0;
	}

	@Override
	public GLAccount getGlAccount() {
		return glAccount;
	}

	@Override
	public GLAccount getGlAccountOrDefault() {
		return glAccount;
	}

	@Override
	public Shift getShift() {
		return shift.get();
	}

	@Override
	public void addReport(AccountingReport reportToAdd) {
		if(reportToAdd instanceof AccountingVoucherReport) {
			AccountingVoucherReport report = (AccountingVoucherReport) reportToAdd;
			// Only the amount is merged; the flags, memo and account of the added report are
			// neither compared nor kept, and non-voucher reports are ignored.
			this.amount = this.amount.add(report.amount);
		}
	}

	@Override
	public boolean isReconciliationEntry() {
		return false;
	}

	@Override
	public void setReconciliationEntry(boolean reconciliation) {

	}
	
}
