/*
 * Abstract persistent base for a group of sold line items; subclasses supply the items, voucher
 * transactions, customer, price adjustments and finance transactions. Money figures are derived
 * from those lists: getTotal(roundAmount) sums item prices, getPaid sums payments, and due is
 * getTotal() minus paid, which getPaidState then classifies. Price-adjustment queries and item tax
 * go through helper objects that are created on first use and kept per instance. Receipt printing
 * goes through the docket processor and is then logged, and event contexts are built from the
 * local or server terminal plus the group's user.
 */
package melvefen.database.sales;

import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.Price;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import melvefen.database.EventContext;
import melvefen.database.Lockable;
import melvefen.database.Payable;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustable;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.BarcodeUtils;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.users.User;
import melvefen.docketprocessor.DocketProcessor;

@MappedSuperclass
public abstract class ItemGroup extends PersistentObject implements Lockable, Saveable, Payable, PriceAdjustable, Displayable {

	/**
	 * Shared property-descriptor instance; Props adds nothing to the inherited
	 * PersistentObject.Props.
	 */
	public static final Props Properties = new Props();

	public static class Props extends PersistentObject.Props {

	}
	
	/**
	 * Note that when printing receipts you can specify a reason for the print.
	 */

	private String receiptPrintReason = null;

	public ItemGroup() {}

	/**
	 * Creates the group with the given ID already assigned through the persistence manager.
	 */
	public ItemGroup(long newID) {
	    PersistenceManager.setID(this, newID);
	}
	
	@Transient
	public abstract List<SalesLineItem> getItems();
	
	@Transient
	public abstract List<SalesLineItem> getActiveItemsModifiable();
	
	@Transient
	public abstract Account getAccount();

	@Transient
	public abstract String getType();

	@Transient
	public abstract boolean isAccount();

	@Transient
	public abstract int getOrderNumber();

	@Transient
	public abstract List<SalesLineItem> getAllItems();

	@Transient
	public abstract List getAllItemsModifiable();

	@Transient
	public abstract List<GiftVoucherTransaction> getVoucherTxns();
	
	@Transient
	public List<GiftVoucherTransaction> getActiveVoucherTxns() {
		// Builds a new list, so callers can change it without touching the voucher list, and keeps
		// the order of getVoucherTxns.
		List<GiftVoucherTransaction> activeVoucherTxns = new ArrayList<GiftVoucherTransaction>();
		for (GiftVoucherTransaction vTxn :  getVoucherTxns()) {
			if (vTxn.isActive()) {
				activeVoucherTxns.add(vTxn);
			}
		}
		
		return activeVoucherTxns;
	}
	
	public abstract void addFinanceTransaction(FinanceTransaction txn, List<SalesLineItem> items);

	/**
	 * Checks run in this order: a nonzero due within plus or minus Price.EQUIVALENT_THRESHOLD
	 * gives UNPAYABLE_BY_ROUNDING, a positive due gives NOT_PAID, and a negative due at the
	 * default round amount gives CREDIT. Only a due of exactly zero reaches the sellable scan.
	 */
	@Override
	@Transient
	public PaidState getPaidState() {
		// Nothing left due counts as paid only if some item or sold voucher actually carries value
		double due = getDue(0.01).doubleValue();
		//if there is a tiny bit still to be paid, it is UNPAYABLE_BY_ROUNDING
		if(due != 0 && due >= -Price.EQUIVALENT_THRESHOLD && due <= Price.EQUIVALENT_THRESHOLD)
			return UNPAYABLE_BY_ROUNDING;
		else if(due > 0)
			return NOT_PAID;
		else if(getDue(Price.DEFAULT_ROUND_AMOUNT).doubleValue() < 0)
			return CREDIT;
		else {

			// Returns PAID at the first sellable with value: a line item with a nonzero unadjusted
			// price, a zero-priced item whose positive account discount equals its item-level
			// price, or an active voucher transaction with a positive amount. Other sellable types
			// are skipped.
			for (Sellable sellable : new SellableWrapperFactory().getSellables(this)) {
				// TODO Clean all this code up.
				if(sellable instanceof SalesLineItemWrapper) {
					SalesLineItem item = (SalesLineItem) sellable.getSellingObject();
					if(item.getUnadjustedPrice().equals(Price.ZERO_DOLLAR)) {
						Price itemPrice = item.getItemLevelPrice();
						Price discount = item.getAccountDiscountTotal();
						if(discount.doubleValue() > 0 && itemPrice.equals(discount))
							return PAID;
					} else
						return PAID;
				} else if(sellable instanceof VoucherTransactionWrapper) {
					GiftVoucherTransaction voucherTxn = (GiftVoucherTransaction) sellable.getSellingObject();
					if (voucherTxn.isActive() && voucherTxn.getAmount().greaterThan(Price.ZERO_DOLLAR)) {
						return PAID;
					}
				}
			}

			// Reached when nothing is due or owed but no sellable carries value, including a group
			// with no sellables at all.
			return UNPAYABLE;
		}
	}

	@Override
	public void addFinanceTransaction(FinanceTransaction toAdd) {
		// The single-argument form applies the transaction to the full list from getItems().
		addFinanceTransaction(toAdd, getItems());
	}
	
	@Transient
	public abstract List<SalesPriceAdjustment> getPriceAdjustments();

	@Transient
	protected abstract boolean removeAdjustment(SalesPriceAdjustment toRemove, EventContext eventContext);

	// Helpers are created lazily and not persisted
	private transient PriceAdjustmentHelper priceAdjHelper = null;
	private transient ItemHelper itemHelper = null;

	/**
	 * Bound to this group; every price-adjustment query below goes through this one helper.
	 */
	@Transient
	public PriceAdjustmentHelper getPriceAdjHelper() {
		if (priceAdjHelper == null) {
			priceAdjHelper = new PriceAdjustmentHelper(this);
		}

		return priceAdjHelper;
	}
	
	@Transient
	public ItemHelper getItemHelper() {
		if(itemHelper == null) {
			itemHelper = new ItemHelper(this);
		}
		
		return itemHelper;
	}

	@Transient
	public boolean allowsAdvancedPriceAdjustments() {
		return true;
	}

	@Override
	@Transient
	public SalesPriceAdjustment getPriceAdjustment(
			InventoryPriceAdjustment adj) {
		return getPriceAdjHelper().getPriceAdjustment(adj);
	}

	@Override
	@Transient
	public final boolean hasPriceAdjustment(InventoryPriceAdjustment adjustment) {
		// Calls the helper directly, so this final check stays tied to the helper's lookup even if
		// a subclass overrides getPriceAdjustment.
		return getPriceAdjHelper().getPriceAdjustment(adjustment) != null;
	}

	@Override
	@Transient
	public boolean isDiscounted() {
		return getPriceAdjHelper().isDiscounted();
	}

	@Transient
	public Price getTotalRoundingAmt() {
		// Only active transactions count, starting from a zero with no rounding.
		Price total = Price.ZERO_NO_ROUND;
		List<FinanceTransaction> txns = getFinanceTransactions();
		for (FinanceTransaction transaction : txns) {
			if (transaction.isActive()) {
				total = total.add(transaction.getRoundingAmt());
			}
		}

		return total;
	}
	
	@Transient
	protected Price getSummaryTotal() {
		// Calculate the total
		Price total = getTotal(0.01).add(getTotalRoundingAmt());
		
		// Add active gift vouchers sold, skipping redemptions and their reversals
		for (GiftVoucherTransaction txn :  getVoucherTxns()) {
			if (!(txn.isRedeeming() || txn.isRedeemReversal()) && txn.isActive()) {
				total = total.add(txn.getAmount());
			}
		}
		
		return total;
	}

	protected Price getTotal(double roundAmount) {
		// Sums item prices as doubles and wraps the sum in a Price with the caller's round amount;
		// an empty item list gives zero.
		double total = 0;

		for (Iterator iterator = getItems().iterator(); iterator.hasNext();) {
			SalesLineItem item = (SalesLineItem) iterator.next();
			total += item.getPrice().doubleValue();
		}

		Price totalPrice = new Price(total, roundAmount);

		return totalPrice;
	}

	@Transient
	public Price getTax() {
		return getItemHelper().getItemTaxTotal();
	}

	@Transient
	public Price getCost() {
		// Starts from zero with a zero round amount and adds each item's ingredient cost excluding
		// tax.
		Price cost = new Price(0.0, 0.0);
		for (Iterator iterator = getItems().iterator(); iterator.hasNext();) {
			SalesLineItem item = (SalesLineItem) iterator.next();
			cost = cost.add(item.getIngredientCostExTax());
		}

		return cost;
	}

	
	@Override
	@Transient
	public synchronized Price getDue() {
		// Defaults to rounding at 0.01.
		return getDue(0.01);
	}

	@Override
	@Transient
	public synchronized Price getDue(double roundAmt) {
		// A negative result means the payments exceed the total, which getPaidState reports as
		// CREDIT.
		Price total = getTotal();
		Price paid = getPaid();
		return new Price(total.doubleValue() - paid.doubleValue(), roundAmt);
	}

	@Override
	@Transient
	public synchronized Price getPaid() {
		// Adds getPaid() from every finance transaction and returns the sum rounded at 0.01.
		double paid = 0;
		List payments = getFinanceTransactions();

		Iterator it = payments.iterator();

		while (it.hasNext()) {
			FinanceTransaction payment = (FinanceTransaction) it.next();
			paid += payment.getPaid().doubleValue();
		}

		return new Price(paid, 0.01);
	}
	
	@Override
	@Transient
	public synchronized Price getTendered() {
		// Accumulates each transaction's tendered amount on top of ZERO_DOLLAR.
		Price tendered = Price.ZERO_DOLLAR;
		List payments = getFinanceTransactions();
		
		Iterator it = payments.iterator();
		while (it.hasNext()) {
			FinanceTransaction payment = (FinanceTransaction) it.next();
			tendered = tendered.add(payment.getTendered());
		}
		
		return tendered;
	}
	
	@Transient
	public boolean isPaidWithMoney() {
		List payments = getFinanceTransactions();
		// No payments means not paid with money.
		if (payments.size() < 1) return false;
		// Only the first payment is checked
		FinanceTransaction payment = ((FinanceTransaction) payments.get(0));
		// True only when the first payment has a subtype and that subtype has an accounting group.
		if (payment.getSubType() == null || ((FinanceTransaction) payments.get(0)).getSubType().getAccountingGroup() == null) {
			return false;
		} else {
			return true;
		}
	}

	public abstract List setCustomer(Customer customer, EventContext eventContext);
	
	@Transient
	public abstract Customer getCustomer();
	
	public boolean hasCustomer() {
		return getCustomer() != null;
	}
	
	/**
	 * Defaults for groups without seating: no seat numbers and zero patrons.
	 */
	public boolean usesSeatNums() {
		return false;
	}

	@Transient
	public int getNumPatrons() {
		return 0;
	}


	@Transient
	public abstract boolean isOpen();

	public abstract void close(EventContext eventContext);

	/**
	 * Prints receipts on the receipt printers available to the given terminal.
	 * 
	 * @throws IOException if the terminal has no receipt printers
	 */
	public void printReceiptDockets(User user, Terminal printedFrom) throws Exception {
		List receiptPrinters = printedFrom.getAvailableReceiptPrinters();

		// An empty printer list fails with IOException before anything is printed or logged.
		if (receiptPrinters.isEmpty()) {
			String s = "No receipt printers defined for terminal " + printedFrom;
			throw new IOException(s);
		}

		printReceiptDockets(user, printedFrom, receiptPrinters);		
	}


	/**
	 * printedFrom is where the print request is being made. Receipts are printed on the given
	 * receipt printers.
	 */
	public void printReceiptDockets(User user, Terminal printedFrom, List receiptPrinters) throws Exception {
		// The print is logged only after the docket processor returns without throwing.
		DocketProcessor.printReceiptDocket(receiptPrinters, this, user, printedFrom);

		// Log the print
		TerminalEventLog.logPrintBill(user, printedFrom, this);
	}

	/***************************************************************************************
	 *
	 *                             PAYABLE METHODS
	 *
	 **************************************************************************************/

	@Override
	public void pay() {
		// Paying just saves the group's current state.
		save();
	}

	/***************************************************************************************
	 *
	 *                             VISUAL METHODS
	 *
	 **************************************************************************************/

	@Override
	@Transient
	public Color getBackgroundColor() {
		Color theColor = null;

		// Locked groups get the ACCOUNT_LOCKED background; otherwise null is returned.
		if (isLocked()) {
			theColor = ACCOUNT_LOCKED;
		}

		return theColor;
	}

	@Override
	@Transient
	public Color getForegroundColor() {
		return null;
	}

	@Override
	@Transient
	public String getIcon() {
		return "";
	}

	@Override
	@Transient
	public boolean isPaidModifiable() {
		// The paid amount can be edited unless the system is in single-payment mode.
		return !SystemProperty.getInstance().isSinglePaymentMode();
	}

	@Override
	public String toString() {
		return getLabel();
	}

	@Transient
	public String getBarcode() {
		// A group with no ID yet has no barcode; otherwise the ID is encoded with the Account
		// prefix group.
		if (getID() == null) {
			return null;
		}
		else {
			return BarcodeUtils.makeBarcodeString(getID(),
					BarcodeUtils.BarcodePrefixGroup.Account);
		}
	}
	
	public void setReceiptPrintReason(String value) {
		this.receiptPrintReason = value;
	}
	
	@Transient
	public String getReceiptPrintReason() {
		return this.receiptPrintReason;
	}
	
	@Transient
	public EventContext getEventContext() {
		// Uses the local terminal when this host is set up as one, otherwise the server terminal,
		// and the group's user or the system user if there is none.
		Terminal term = Terminal.isLocalHostSetup() ? Terminal.getLocalHost() : Terminal.getServerMateTerminal();
		User eventUser = getUser() != null ? getUser() : User.getSystemUser();
		return new EventContext(term, eventUser);
	}
	
	@Transient
	public Date getCreationDateTime() {
		// Taken from the account, so getAccount() must not return null here.
		return getAccount().getCreationDateTime();
	}

	public abstract void addOrderedItem(SalesLineItem itemToAdd);
	
	/**
	 * Hook for subclasses whose customer id is held by another object, to update that reference
	 * when the customer changes. Does nothing by default.
	 */
	@Transient
	public void updateCustomerReference() {
		
	}
	
}
