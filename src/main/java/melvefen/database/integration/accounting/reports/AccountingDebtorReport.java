/*
 * Holds one shift's debtor figures (sales added, payments, discounts, surcharges and amounts
 * applied to earlier transactions) as Prices rounded to 0.01, and reports them as a single
 * not-taxable entry against the accounting settings' default debtor GL account. The constructor
 * turns each null amount into a shared zero, so the has-methods can tell an absent or zero figure
 * from a real one. addReport sums another debtor report's amounts into this one, which lets
 * several shifts' figures be rolled into one entry.
 */
package melvefen.database.integration.accounting.reports;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.util.Price;

import melvefen.database.finance.Shift;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.integration.finance.AccountingExportManager;

public class AccountingDebtorReport implements AccountingReport {
	private static final double DEFAULT_ROUNDING = 0.01D;
	private static final Price DEF_ZERO = new Price(0D, DEFAULT_ROUNDING);
	private Price amountAdded;
	private Price amountPaid;
	private Price amountDiscounted;
	private Price amountSurcharged;
	private Price amountPreviousTxn;
	private FKReference<Shift> financeShift = new FKReference<Shift>(Shift.class);
	private boolean reconciliationEntry = false;

	@Override
	public Price getTotal() {
		// Net debtor movement: added plus surcharged, less paid and discounted; for example 100 +
		// 5 - 60 - 10 gives 35. The previous-transaction amount is not part of this total.
		return getAmountAdded().add(getAmountSurcharged()).subtract(getAmountPaid()).subtract(getAmountDiscounted());
	}

	/**
	 * Returns the shift reference's object ID, the shiftID given to the constructor; getRecordID
	 * reads the reference's getID instead.
	 */
	public Long getID() {
		return financeShift.getObjectID();
	}

	/**
	 * Each null amount becomes DEF_ZERO and each other amount is wrapped at 0.01 rounding, so
	 * after construction no amount field is null.
	 */
	public AccountingDebtorReport(Long shiftID, Double added, Double paid, Double discounted, Double surcharged, Double previousTxn) {
		if (added == null) {
			amountAdded = DEF_ZERO;
		} else
			amountAdded = new Price(added, DEFAULT_ROUNDING);

		if (paid == null) {
			amountPaid = DEF_ZERO;
		} else
			amountPaid = new Price(paid, DEFAULT_ROUNDING);

		if (discounted == null) {
			amountDiscounted = DEF_ZERO;
		} else
			amountDiscounted = new Price(discounted, DEFAULT_ROUNDING);

		if (surcharged == null) {
			amountSurcharged = DEF_ZERO;
		} else
			amountSurcharged = new Price(surcharged, DEFAULT_ROUNDING);

		if (previousTxn == null) {
			amountPreviousTxn = DEF_ZERO;
		} else
			amountPreviousTxn = new Price(previousTxn, DEFAULT_ROUNDING);

		financeShift.setObjectID(shiftID);
	}

	public boolean isPersistent() {
		// Built on the fly from aggregate figures rather than loaded as a stored record.
		return false;
	}

	public Price getAmountAdded() {
		return amountAdded;
	}

	public boolean hasAmountAdded() {
		return hasPrice(amountAdded);
	}

	public Price getAmountPaid() {
		return amountPaid;
	}

	public boolean hasAmountPaid() {
		return hasPrice(amountPaid);
	}

	public Price getAmountDiscounted() {
		return amountDiscounted;
	}

	public boolean hasAmountDiscounted() {
		return hasPrice(amountDiscounted);
	}

	public Price getAmountSurcharged() {
		return amountSurcharged;
	}

	public boolean hasAmountSurcharged() {
		return hasPrice(amountSurcharged);
	}

	public Price getAmountPreviousTxn() {
		return amountPreviousTxn;
	}

	public boolean hasAmountPreviousTxn() {
		return hasPrice(amountPreviousTxn);
	}

	private boolean hasPrice(Price toCheck) {
		// True only for a non-null Price that does not equal the shared zero, so a zero passed to
		// the constructor reads as absent just like a null.
		if (toCheck != null && !toCheck.equals(DEF_ZERO))
			return true;
		else
			return false;
	}

	/**
	 * Get the associated shift
	 */
	@Override
	public Shift getShift() {
		// Resolves the Shift through the FK reference built from the constructor's shiftID.
		return financeShift.get();
	}

	@Override
	public void setAllocationMemoPrefix(String prefix) {
		// No action.
	}

	@Override
	public String getAllocationMemo() {
		return "";
	}

	@Override
	public String getMemo() {
		return "";
	}

	@Override
	public TaxCode getTaxCode() {
		return TaxCode.getNotTaxable();
	}

	@Override
	public GLAccount getGlAccount() {
		// Both GL account getters return the export settings' default debtor code, with no
		// per-report override.
		return AccountingExportManager.getInstance().getAccountingSettings().getDefaultDebtorGLCode();
	}

	@Override
	public GLAccount getGlAccountOrDefault() {
		return AccountingExportManager.getInstance().getAccountingSettings().getDefaultDebtorGLCode();
	}

	@Override
	public String getGlAccountCode() {
		// Falls back to an empty code when no default debtor GL account is configured.
		if (AccountingExportManager.getInstance().getAccountingSettings().getDefaultDebtorGLCode() != null) {
			return AccountingExportManager.getInstance().getAccountingSettings().getDefaultDebtorGLCode().getGlCode();
		}
		return "";
	}

	@SuppressWarnings("unchecked")
	public Class<? extends AccountingDebtorReport> getObjectType() {
		return (Class<? extends AccountingDebtorReport>) getClass();
	}

	@Override
	public long getRecordID() {
		return financeShift.getID();
	}

	@Override
	public void addReport(AccountingReport reportToAdd) {
		// Reports of any other type are ignored; the shift and the reconciliation flag stay as
		// they were. Null amounts on either side count as zero, so after a merge all five amount
		// fields are non-null.
		if (reportToAdd instanceof AccountingDebtorReport) {
			amountAdded = getSafeNonNullPrice(amountAdded).add(getSafeNonNullPrice(((AccountingDebtorReport) reportToAdd).amountAdded));
			amountPaid = getSafeNonNullPrice(amountPaid).add(getSafeNonNullPrice(((AccountingDebtorReport) reportToAdd).amountPaid));
			amountDiscounted = getSafeNonNullPrice(amountDiscounted).add(getSafeNonNullPrice(((AccountingDebtorReport) reportToAdd).amountDiscounted));
			amountSurcharged = getSafeNonNullPrice(amountSurcharged).add(getSafeNonNullPrice(((AccountingDebtorReport) reportToAdd).amountSurcharged));
			amountPreviousTxn = getSafeNonNullPrice(amountPreviousTxn).add(getSafeNonNullPrice(((AccountingDebtorReport) reportToAdd).amountPreviousTxn));
		}
	}

	@Override
	public String getAllocationMemoPrefix() {
		return "";
	}

	/**
	 * Used only by addReport, which can meet null amounts that the constructor would never
	 * produce.
	 */
	private Price getSafeNonNullPrice(Price price) {
		if (price != null)
			return price;
		else
			return Price.ZERO_DOLLAR;
	}

	@Override
	public boolean isReconciliationEntry() {
		return reconciliationEntry;
	}

	@Override
	public void setReconciliationEntry(boolean reconciliation) {
		this.reconciliationEntry = reconciliation;
	}
}
