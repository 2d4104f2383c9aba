/*
 * Presents a gift voucher transaction as a sellable line so it can appear among an account's
 * items. Price, account, customer, persistence and refund status are read from the wrapped
 * transaction on each call. Every other answer is fixed, so the line cannot be modified, split or
 * held and has no quantity, sub-items or price adjustments.
 */
package melvefen.database.sales;

import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;

public class VoucherTransactionWrapper extends SellableWrapper{
	private final GiftVoucherTransaction voucherTxn;
	public final static String labelPrefix = "VOUCHER: ";
	
	public VoucherTransactionWrapper(GiftVoucherTransaction voucherTxn) {
		this.voucherTxn = voucherTxn;
	}

	@Override
	public int getCourse() {
		return 0;
	}

	@Override
	public int getSeat() {
		return 0;
	}

	@Override
	public boolean isModifiable(EventContext context) {
		return false;
	}

	@Override
	public Price getChargeablePrice() {
		return voucherTxn.getAmount();
	}

	@Override
	public Account getAccount() {
		return voucherTxn.getAccount();
	}

	@Override
	public SalesQuantity getQuantity() {
		// Returns null rather than a quantity, so callers must handle a missing quantity;
		// getSavedQuantity and getPriceAdjustments also return null.
		return null;
	}

	@Override
	public boolean hasFinanceTransactions() {
		// Counts as having finance transactions only once the voucher transaction is authorised
		// and a finance transaction is attached.
		return voucherTxn.isAuthorised() && voucherTxn.getFinanceTransaction() != null;
	}

	@Override
	public boolean canHaveItemsWithin() {
		return false;
	}

	@Override
	public List<SalesItem> getSalesItems() {
		return new ArrayList<SalesItem>();
	}

	@Override
	public Customer getCustomer() {
		return voucherTxn.getGiftVoucher().getCustomer();
	}

	@Override
	public SalesQuantity getSavedQuantity(boolean unexported) {
		return null;
	}

	@Override
	public boolean hasDisplayablePriceLevels() {
		return false;
	}

	@Override
	public String getDisplayablePriceLevels() {
		return "";
	}

	@Override
	public Price getPrice() {
		return voucherTxn.getAmount();
	}

	@Override
	public Price getItemLevelPrice() {
		return voucherTxn.getAmount();
	}

	@Override
	public boolean isQuantifiable() {
		return false;
	}
	
	@Override
	public boolean isSplittable() {
		return false;
	}

	@Override
	public boolean isPriceAdjustable() {
		return false;
	}

	@Override
	public boolean isPersistent() {
		return voucherTxn.isPersistent();
	}

	@Override
	public boolean isUpgradeable() {
		return false;
	}

	@Override
	public boolean isPriceEdited() {
		return false;
	}

	@Override
	public boolean isPrintable() {
		return true;
	}

	@Override
	public boolean isPrinted() {
		// A voucher line is treated as printed as soon as its transaction has been persisted.
		return voucherTxn.isPersistent();
	}

	@Override
	public Collection<SalesPriceAdjustment> getPriceAdjustments() {		
		return null;
	}

	@Override
	public boolean isRefund() {
		// A refund is an inactive transaction that carries a non-empty authorisation id; an
		// inactive transaction with a null or empty id is not a refund.
		return !voucherTxn.isActive() && voucherTxn.getAuthId() != null && !voucherTxn.getAuthId().isEmpty();
	}

	@Override
	public GiftVoucherTransaction getSellingObject() {
		return voucherTxn;
	}

	@Override
	public boolean canBeHeld() {
		return false;
	}

	@Override
	public boolean isWastageCheckNeeded() {
		return false;
	}

	@Override
	public boolean hasGenericIcon() {
		return true;
	}

	@Override
	public String getGenericIcon() {	
		return "/waitermate/images/voucher.png";
	}

	@Override
	public Color getBackgroundColor() {
		// Lines with payments get the shared paid colour; null leaves the default background.
		return voucherTxn.hasPayments()?PAID_COLOR:null;
	}

	@Override
	public Color getForegroundColor() {
		return null;
	}

	@Override
	public String getIcon() {
		return null;
	}

	@Override
	public String getLabel() {
		// Joins the prefix and the voucher's unique id, so id 1234 gives "VOUCHER: 1234".
		return labelPrefix+voucherTxn.getGiftVoucher().getUniqueId();
	}
}
