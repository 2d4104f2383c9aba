/*
 * Persists a link from a sales line item to the finance or gift voucher transaction that paid it,
 * along with a paid-off-in-full flag and a state string. The three references are created as the
 * object is built, and their setters replace them whole. Deletion is soft: deleteChild marks the
 * state DELETED and saves the row again through the persistence manager instead of removing it.
 */
package melvefen.database.finance.transactions;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.sales.SalesLineItem;

/**
 * Represents an item associated with a finance transaction
 * This is used to audit the finance transactions against the sales transactions
 * and to work out if an item was paid or not
 * 
 *
 */
public class FinanceTransactionItem extends PersistentObject implements
        SaveableChild
{

	static public class Props extends PersistentObject.Props {
		Props() {
		}
		
		public PropertiedObject.Property<SalesLineItem> SALES_ITEM;
		public PropertiedObject.Property SYSTEM_STATE;
		public PropertiedObject.Property<FinanceTransaction> FINANCE_TRANSACTION;
		public PropertiedObject.Property<GiftVoucherTransaction> FINANCE_GIFT_VOUCHER_TRANSACTION;
		public PropertiedObject.Property PAID_OFF_IN_FULL;
	}
	
	static public final Props Properties = new Props();
	
	/**
	 * New items start as ACTIVE, and deleteChild switches them to DELETED.
	 */
	private String systemState = "ACTIVE";
	private boolean paidOffInFull;
	private Reference<SalesLineItem> salesItem = createReference(Properties.SALES_ITEM);
	private Reference<FinanceTransaction> financeTransaction = createReference(Properties.FINANCE_TRANSACTION);
	private Reference<GiftVoucherTransaction> financeGiftVoucherTransaction = createReference(Properties.FINANCE_GIFT_VOUCHER_TRANSACTION);
	
	public String getSystemState() {
		return systemState;
	}

	public boolean isPaidOffInFull() {
		return paidOffInFull;
	}

	public Reference<SalesLineItem> getSalesItem() {
		return salesItem;
	}

	public Reference<FinanceTransaction> getFinanceTransaction() {
		return financeTransaction;
	}

	public Reference<GiftVoucherTransaction> getFinanceGiftVoucherTransaction() {
		return financeGiftVoucherTransaction;
	}

	public void setSystemState(String systemState) {
		this.systemState = systemState;
	}

	public void setPaidOffInFull(boolean paidOffInFull) {
		this.paidOffInFull = paidOffInFull;
	}

	/**
	 * Replaces the reference object itself rather than calling set on it, so the reference built
	 * from Properties.SALES_ITEM is discarded.
	 */
	public void setSalesItem(Reference<SalesLineItem> salesItem) {
		this.salesItem = salesItem;
	}

	public void setFinanceTransaction(
			Reference<FinanceTransaction> financeTransaction) {
		this.financeTransaction = financeTransaction;
	}

	public void setFinanceGiftVoucherTransaction(
			Reference<GiftVoucherTransaction> financeGiftVoucherTransaction) {
		this.financeGiftVoucherTransaction = financeGiftVoucherTransaction;
	}

	@Override
	public void prepareForSave(SaveContext context) {
	}
	
	@Override
	public void saveChild() {
		PersistenceManager.saveChild(this);
	}

	@Override
	public void deleteChild() {
		// The state is set before saveChild so that the saved row carries DELETED.
		setSystemState("DELETED");
		saveChild();
		
	}

	@Override
	public boolean hasChildChanged() {
		return PersistenceManager.hasChanged(this);
	}

}
