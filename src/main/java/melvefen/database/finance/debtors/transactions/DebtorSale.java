/*
 * A debtor sale records a sale account charged to a debtor, with its total, outstanding balance,
 * payments, sale/due/paid dates, export and refund state, and the terminal, shift and cash drawer
 * it was taken on. The constructor locks and links the account, copies its due amount into total
 * and outstanding, and derives the due date from the debtor's terms. Payment changes go through
 * setPayments, addPayment, removePayment and removeAllPayments, and each of them ends by calling
 * updatePaid. updatePaid recomputes outstanding as total minus the payment sum and sets paid and
 * paidDate from it. saveChild repeats that recomputation before persisting the sale and then its
 * payment list, while the label, colour and icon methods render the resulting state.
 */
package melvefen.database.finance.debtors.transactions;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.finance.Shift;
import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.DebtorPaymentAgent;
import melvefen.database.finance.transactions.FinanceTransactionContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.sales.Account;
import melvefen.database.sales.ItemGroup;
import melvefen.database.sales.RefundAccount;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemList;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "debtor_sale")
@AccessType("property")
public class DebtorSale extends PersistentObject implements SaveableChild, Displayable {

    /**
     * Shared property descriptors; the reference and list fields below are created from them, and
     * TAX alone is built here as a derived property over "tax".
     */
    public final static Props Properties = new Props();
    private Date saleDate;
	private Date dueDate;
    private Date paidDate;

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<Account> SALE_ACCOUNT;
		public PropertiedObject.Property SALE_DATE;
		public PropertiedObject.Property DUE_DATE;
		public PropertiedObject.Property PAID_DATE;
		public PropertiedObject.Property<DebtorPayment> PAYMENTS;
		public PropertiedObject.Property<AbstractDebtor> DEBTOR;
        public PropertiedObject.Property PAID;
        public PropertiedObject.Property AMOUNT_OUTSTANDING;
        public PropertiedObject.Property TIP;
		public PropertiedObject.Property TOTAL;
        public PropertiedObject.Property TAX = new PersistentObject.DerivedProperty<>(DebtorSale.class, "tax");
		public PropertiedObject.Property EXPORTED;
		public PropertiedObject.Property<Terminal> TERMINAL;
		public PropertiedObject.Property<Shift> SHIFT;
		public PropertiedObject.Property<CashDrawer> CASHDRAWER;
        public PropertiedObject.Property REFUND_STATUS;
		public PropertiedObject.Property INVOICE_NOTE;
	}

	/**
	 * Defaults for a fresh sale: unpaid, not exported, zero amounts and refund status NONE, stored
	 * as its string label.
	 */
	private boolean paid = false;
    private Boolean exported = Boolean.FALSE;
	private Price amountOutstanding = Price.ZERO_DOLLAR;
    private Price tip = Price.ZERO_DOLLAR;
	private Price total = Price.ZERO_DOLLAR;
    private Price tax = Price.ZERO_DOLLAR;
    private String refundStatus = RefundStatus.NONE.toString();
	private Reference<Account> saleAccount = createReference(Properties.SALE_ACCOUNT);
	private Reference<AbstractDebtor> debtor = createReference(Properties.DEBTOR);
	private Reference<Terminal> terminal = createReference(Properties.TERMINAL);
	private Reference<Shift> shift = createReference(Properties.SHIFT);
	private Reference<CashDrawer> cashDrawer = createReference(Properties.CASHDRAWER);
	private PersistentWriteableList<DebtorPayment> payments = (PersistentWriteableList) createList(Properties.PAYMENTS);
    private String invoiceNote;

	public DebtorSale() {
	}

	/**
	 * The order of steps matters. setSaleAccount runs while total is still zero, so its updatePaid
	 * briefly marks the sale paid. Total must be set before getTax, which scales it. The debtor
	 * must be set before setDates reads its terms. setPayments then recomputes, so a due of 40.00
	 * with no payments ends unpaid, with outstanding 40.00 and no paid date.
	 */
	public DebtorSale(final Account newSaleAccount, final AbstractDebtor newDebtor, final FinanceTransactionContext context) {
		setSaleAccount(newSaleAccount, newDebtor.getUser());
		amountOutstanding = new Price(newSaleAccount.getDue(),0.01);
		total = new Price(newSaleAccount.getDue(),0.01);
        tax = getTax();
		setDebtor(newDebtor);
		setDates(new Date(), getDebtor().getTermsValue());
		setExported(false);
		setPayments(new ArrayList<DebtorPayment>());
		setCashDrawer(context.getCashDrawer());
		setTerminal(context.getTerminal());
		setShift(context.getShift());
		updatePaid();
	}

    @Transient
    public int getInvoiceNumber() {
        // Uses the ID stored in the reference when present, and only loads the account for its ID
        // when none is stored.
        if (saleAccount.getObjectID() == null)
            return getSaleAccount().getID().intValue();
        else
            return saleAccount.getObjectID().intValue();
    }

	@Column(name = "paid")
	public boolean isPaid() {
		return paid;
	}

	/**
	 * The paid flag is read before it changes, so paidDate is stamped only on the transition from
	 * unpaid to paid and is kept on later calls. Example: total 50.00 with payments 20.00 and
	 * 30.00 gives outstanding zero and paid. Only an exact zero counts, so an overpayment giving
	 * -5.00 leaves the sale unpaid.
	 */
	public void updatePaid() {
        boolean updatePaidDate = !isPaid();
		amountOutstanding = new Price(total.subtract(getTotalPaid()),0.01);
		if (!this.amountOutstanding.isZero()) {
			paid = false;
			paidDate = null;
		} else {
            if (updatePaidDate)
                paidDate = new Date();
			paid = true;
		}
	}

	@OneToMany(mappedBy = "sale", targetEntity = DebtorPayment.class)
	public List<DebtorPayment> getPayments() {
		// Callers get a read-only view; changes must go through the payment methods so that
		// updatePaid runs.
		return payments.getUnmodifiable();
	}

	public void setDebtor(final AbstractDebtor newDebtor) {
		debtor.set(newDebtor);
	}

	@ManyToOne
	@JoinColumn(name = "FK_debtor")
	public AbstractDebtor getDebtor() {
		return debtor.get();
	}

    @Column(name = "sale_date")
    @Temporal(TemporalType.DATE)
	public Date getSaleDate() {
		return saleDate;
	}

    @Column(name = "due_date")
   	@Temporal(TemporalType.DATE)
    public Date getDueDate() {
        return dueDate;
    }

    @Column(name = "paid_date")
   	@Temporal(TemporalType.DATE)
    public Date getPaidDate() {
        return paidDate;
    }

    @Transient
    public Price getTip() {
        return tip;
    }

	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = @Parameter(name = "rounding", value = "0.01"))
	@Column(name = "amount_outstanding")
	public Price getAmountOutstanding() {
		// Reports zero once paid, whatever the stored field holds; getDue below returns the stored
		// field unchanged.
		if (paid)
			return new Price(0.0, 0.0);
		if (this.amountOutstanding != null)
			return amountOutstanding;
		else
			throw new IllegalArgumentException("Amount outstanding should never be null");
	}

    @Transient
	public Price getDue() {
		return amountOutstanding;
	}

    @Column(name = "total")
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = @Parameter(name = "rounding", value = "0.01"))
	public Price getTotal() {
		return total;
	}

    @Transient
	public Price getAmount() {
		return total;
	}

    @Transient
	public Price getTotalPaid() {
		// Sums payment amounts onto a zero price rounded to 0.01; with no payments the result is
		// that zero.
		Iterator paymentIt = payments.iterator();
		Price totalPaid = new Price(0.0, 0.01);
		while (paymentIt.hasNext()) {
			DebtorPayment payment = (DebtorPayment) paymentIt.next();
			totalPaid = totalPaid.add(payment.getAmount());
		}
		return totalPaid;
	}

	/**
	 * Guarantees the account is locked: it locks with the given user, or with the system user when
	 * none is given, and throws if the account is still unlocked. Any debtor sale already linked
	 * to the account is deleted before this sale takes its place. The account is saved before the
	 * reference and back-link are set.
	 */
	public void setSaleAccount(final Account newSaleAccount, final User lockingUser) {
        if (Config.isDebuging()) {
            MelveFen.LOG.info("Account "+newSaleAccount+" locked to "+newSaleAccount.getUser()+".");
            MelveFen.LOG.info("Locking user is "+lockingUser+".");
        }
        if (!newSaleAccount.isLocked()) {
            if (lockingUser != null) {
                MelveFen.LOG.warn("Account is not locked, locking with:"+lockingUser);
                newSaleAccount.lock(lockingUser);
            } else {
                MelveFen.LOG.warn("Account is not locked, locking with the system user");
                newSaleAccount.lock(User.getSystemUser());
            }
            if (!newSaleAccount.isLocked()) {
                throw new IllegalArgumentException("cannot set sale to debtor when sale is not locked.");
            }
        }
		if (newSaleAccount.isDebtorSale()) {
			final DebtorSale oldSale = newSaleAccount.getUniqueDebtorSale();
			oldSale.deleteChild();
		}
		newSaleAccount.save();
		saleAccount.set(newSaleAccount);
		newSaleAccount.setDebtorSale(this);
		updatePaid();
	}

	@ManyToOne
	@JoinColumn(name = "FK_sales_account")
	public Account getSaleAccount() {
		return saleAccount.get();
	}

	public void collapseSalesAccount() {
		saleAccount.setObjectID(saleAccount.getObjectID());
	}

	public void setPayments(final List<DebtorPayment> debtorPayments) {
		// Replaces the list's contents on payments.clone() rather than on the existing list
		// object, then recomputes paid state.
		payments = payments.clone();
		payments.set(debtorPayments);
		updatePaid();
	}

	public void removeAllPayments() {
		// Iterates a copy because removePayment removes each entry from the list being walked;
		// each payment is handed back to its own debtor.
		final List<DebtorPayment> listCopy = new ArrayList<DebtorPayment>(getPayments());
		for (final Iterator iterator = listCopy.iterator(); iterator.hasNext();) {
			final DebtorPayment payment = (DebtorPayment) iterator.next();
			removePayment(payment, payment.getDebtor());
		}
		payments.clear();
		updatePaid();
	}

	public void removePayment(final DebtorPayment payment, final AbstractDebtor debtorToRemove) {
		// The payment returns to the given debtor as unsettled and is unlinked from this sale
		// before it leaves the list.
		debtorToRemove.addUnsettlePayment(payment);
		payment.setDebtorSale(null);
		payments.remove(payment);
		updatePaid();
	}

	protected void addPayment(final DebtorPayment payment) {
		// A payment added here is reassigned to this sale's debtor.
		payment.setDebtor(getDebtor());
		payments.add(payment);
		updatePaid();
	}

	public void setExported(final boolean isExported) {
		this.exported = isExported;
	}

	@Column(name = "exported")
	public boolean isExported() {
		return exported;
	}

	@Transient
	public boolean isOverdue() {
		// Compares year, then month, then day of month using local calendar fields, so time of day
		// is ignored and a sale is overdue only from the day after its due date. Example: due 10
		// March gives not overdue on 10 March at 23:00 and overdue on 11 March. Paid sales are
		// never overdue, and a due date is required.
		if (isPaid())
			return false;
		final Date now = new Date();
		if (now.getYear() > getDueDate().getYear())
			return true;
		else if (now.getYear() == getDueDate().getYear()) {
			if (now.getMonth() > getDueDate().getMonth())
				return true;
			else if (now.getMonth() == getDueDate().getMonth()) {
				if (now.getDate() > (getDueDate().getDate()))
					return true;
			}
		}
		return false;
	}

	/**
	 * The long literal keeps the arithmetic in long; with int, 30 days * 86400000 = 2,592,000,000
	 * would overflow.
	 */
	public void setDates(final Date newSaleDate, final AbstractDebtor.Terms terms) {
		saleDate = newSaleDate;
		// 86400000 ms per day
		dueDate = new Date(saleDate.getTime() + terms.getDays() * 86400000L);
	}

	private void setCashDrawer(final CashDrawer newDrawer) {
		cashDrawer.set(newDrawer);
	}

	private void setTerminal(final Terminal newTerminal) {
		terminal.set(newTerminal);
	}

	@ManyToOne
	@JoinColumn(name = "FK_config_terminal")
	public Terminal getTerminal() {
		return terminal.get();
	}

	private void setShift(final Shift newShift) {
		shift.set(newShift);
	}

	@ManyToOne
	@JoinColumn(name = "FK_finance_shift")
	public Shift getShift() {
		return shift.get();
	}

	@ManyToOne
	@JoinColumn(name = "FK_config_cashdrawer")
	protected CashDrawer getCashDrawer() {
		return cashDrawer.get();
	}

    @Transient
	public String getLabel() {
		return toString();
	}

    @Override
	public String toString() {
		// HTML label with the sale account ID, the shift's trading day, the total, the outstanding
		// amount (in a larger font when unpaid) and the due date when set; placeholders stand in
		// for a missing account or shift.
		final StringBuilder label = new StringBuilder();
		Long saleID = null;
		if (getSaleAccount() != null)
			saleID = getSaleAccount().getID();
		label.append("<HTML><CENTER>#");
		label.append(saleID == null ? "-SaleID N/A-" : saleID.toString());
		label.append("&nbsp;&nbsp;");
		label.append(getShift() == null ? "-Shift N/A-" : getShift().getTradingDay().getLabel());
		label.append("&nbsp;&nbsp;&nbsp;Total:");
		label.append(getAmount());
		label.append("<BR>");
		if (isPaid()) {
			label.append("Due: ");
			label.append(getAmountOutstanding().toString());
		} else {
			label.append("<FONT size='+1'>Due: ");
			label.append(getAmountOutstanding().toString());
			label.append("</FONT>");
		}
		if (getDueDate()!=null) {
			label.append("&nbsp;&nbsp;&nbsp; ");
			label.append(DateTimeUtils.getMediumDateFormat().format(getDueDate()));
		}
		label.append("</CENTER></HTML>");
		return label.toString();
	}

	@Override
    @Transient
	public Color getBackgroundColor() {
		// Precedence is exported, then paid, then overdue, so an exported sale shows the exported
		// colour even when it is unpaid.
		if (isExported())
			return EXPORTED_COLOR;
		else if (isPaid())
			return PAID_COLOR;
		else if (isOverdue())
			return OVERDUE_COLOR;
		else
			return PRINTED_COLOR;
	}

	@Override
    @Transient
	public Color getForegroundColor() {
		return null;
	}

    @Transient
	public String getIcon() {
		// Exported takes priority over the refund icons; a sale with some or all items refunded
		// shows undo before a refund-account sale shows redo.
		if (isExported())
			return "/waitermate/images/lock_small.png";
        else if (hasRefunded())
            return "/waitermate/images/undo.png";
        else if (isRefund())
            return "/waitermate/images/redo.png";
		return null;
	}

	public void deleteChild() {
		PersistenceManager.deleteChild(this);
	}

	public boolean hasChildChanged() {
		return PersistenceManager.hasChildChanged(this);
	}

	public void prepareForSave(final SaveContext context) {
	}

	public void saveChild() {
		// Recomputes paid state first so the stored paid flag and outstanding amount match the
		// payments, and rounds amounts to 0.01 before the sale row is saved ahead of its payments.
		updatePaid();
		amountOutstanding = new Price(amountOutstanding,0.01);
		total = new Price(total,0.01);
		PersistenceManager.saveChild(this);
		payments.saveChild();
	}

	public static void sortListForPayment(final List<DebtorSale> debtorSales) {
		// Orders sales for payment allocation. A negative outstanding amount (a credit) sorts
		// before a positive one regardless of dates; otherwise sales go by due date, then sale
		// date, then ID when both are saved, with a saved sale placed before an unsaved one. Paid
		// sales report zero outstanding and so skip the credit rule. Example: a -5.00 credit due
		// in May precedes a 20.00 sale due in April.
		Collections.sort(debtorSales, new Comparator<DebtorSale>() {
			public int compare(final DebtorSale d1, final DebtorSale d2) {
				if (d1.getAmountOutstanding().lessThan(Price.ZERO) && d2.getAmountOutstanding().greaterThan(Price.ZERO)) {
					return -1;
				}
				if (d1.getAmountOutstanding().greaterThan(Price.ZERO) && d2.getAmountOutstanding().lessThan(Price.ZERO)) {
					return 1;
				}
				int comparison = d1.getDueDate().compareTo(d2.getDueDate());
				if (comparison == 0) {
					comparison = d1.getSaleDate().compareTo(d2.getSaleDate());
				}
				if (comparison == 0) {
					if (d1.isPersistent() && d2.isPersistent())
						return d1.getID().compareTo(d2.getID());
					else if (d2.isPersistent())
						return 1;
					else
						return -1;
				} else
					return comparison;
			}
		});
	}

	/**
	 * Refund state is held and stored as one of these labels in the refund_status column, not as
	 * the object.
	 */
	private static class RefundStatus {
		public static RefundStatus ALL = new RefundStatus("ALL");
		public static RefundStatus SOME = new RefundStatus("SOME");
		public static RefundStatus NONE = new RefundStatus("NONE");
		private String label;

		private RefundStatus(String desc) {
			this.label = desc;
		}

		public String toString() {
			return label;
		}
	}

	public void markAllRefunded() {
		setRefundStatus(RefundStatus.ALL);
	}

	public void markSomeRefunded() {
		setRefundStatus(RefundStatus.SOME);
	}

	public void setRefundStatus(RefundStatus status) {
		this.refundStatus = status.toString();
	}

	void setRefundStatus(String status) {
		this.refundStatus = status;
	}

    @Column(name = "refund_status")
	public String getRefundStatus() {
		return refundStatus;
	}

	public boolean hasAllRefunded() {
		// Matches the stored string against the label, so only exact "ALL" or "SOME" values count.
		return refundStatus.equals(RefundStatus.ALL.toString());
	}

	public boolean hasSomeRefunded() {
		return refundStatus.equals(RefundStatus.SOME.toString());
	}

	protected boolean hasRefunded() {
        return hasSomeRefunded() || hasAllRefunded();
	}

    @Transient
    protected boolean isRefund() {
        // A sale counts as a refund when its account's type equals RefundAccount.TYPE; with no
        // account it is not one.
        return getSaleAccount() != null && RefundAccount.TYPE.equals(getSaleAccount().getAccountType());
    }

	/**
	 * Gathers the sales items of lines belonging to this sale's account, then requires every item
	 * on the account to have the same equivalent quantity in that set. Example: an account with 2
	 * coffees matches lines giving 2 coffees but not lines giving 1. An account with no items
	 * matches only when no lines belong to it.
	 */
	public boolean itemsAreASubSetOfTheseItems(List<SalesLineItem> items){
		SalesItemList filteredItems = new SalesItemList();
		for (SalesLineItem currentItem : items) {
			if (currentItem.getAccount().equals(getSaleAccount())){
				filteredItems.addAll(currentItem.getSalesItems());
			}
		}

		SalesItemList accountItems = new SalesItemList(getSaleAccount().getItemHelper().getSalesItems());

		if (accountItems.size() == 0){
			if (filteredItems.size() != 0){
				return false;
			}
		}

		for (SalesItem item : accountItems) {
			if (filteredItems.getEquivalentItemQuantity(item).notEquals(accountItems.getEquivalentItemQuantity(item))){
				return false;
			}
		}
		return true;
	}

	public boolean hasAnItemInList(List<SalesLineItem> items){
		final Account account = getSaleAccount();
		for (SalesLineItem item : items) {
			// True on the first line for this sale's account with a nonzero quantity.
			if (item.getAccount().equals(account) && item.getQuantity().notEquals(0)){
				return true;
			}
		}
		return false;
	}

	public static List<ItemGroup> getSalesAccounts(List<DebtorSale> debtorSales) {
		List<ItemGroup> accounts = new ArrayList<ItemGroup>();
		for (DebtorSale currentSale : debtorSales) {
			// One entry per sale, in list order, with duplicates kept.
			accounts.add(currentSale.getSaleAccount());
		}
		return accounts;
	}

	public static List<DebtorPayment> getDebtorPayments(List<DebtorSale> debtorSales) {
		List<DebtorPayment> payments = new ArrayList<DebtorPayment>();
		for (DebtorSale currentSale : debtorSales) {
			payments.addAll(currentSale.getPayments());
		}
		return payments;
	}

	public void nukeSale() {
		// Works directly in SQL. Payment rows are unlinked from this sale before its row is
		// deleted, so no payment still references it. The debtor is captured first, reloaded after
		// the delete, and then handed to a DebtorPaymentAgent to pay. The in-memory payment list
		// and updatePaid are not touched.
		PersistenceManager.getPersistenceDelegate().executeUpdate("UPDATE debtor_payment SET debtor_payment.FK_debtor_sale = NULL WHERE debtor_payment.FK_debtor_sale = ?", new Object[] { getID() });
		AbstractDebtor debtorToUpdate = getDebtor();
		PersistenceManager.getPersistenceDelegate().executeUpdate("DELETE FROM debtor_sale WHERE debtor_sale.ID = ?", new Object[] { getID() });
		debtorToUpdate = (AbstractDebtor) PersistenceManager.reacquire(debtorToUpdate);
		DebtorPaymentAgent agent = new DebtorPaymentAgent(debtorToUpdate);
		agent.pay();
	}

    /**
     * Setter used by the hibernate property mapping of the debtor sale.
     *
     * @param newDueDate the due date to set
     */
    protected void setDueDate(final Date newDueDate) {
        this.dueDate = newDueDate;
    }

    /**
     * Like the other protected setters here, this assigns the field without calling updatePaid.
     * Paid state and outstanding amount can therefore disagree with the payments until the next
     * updatePaid or saveChild.
     */
    protected void setPaid(boolean newPaid) {
        this.paid = newPaid;
    }

    protected void setTotal(Price newTotal) {
        total = newTotal;
    }

    protected void setAmountOutstanding(Price newAmountOutstanding) {
        amountOutstanding = newAmountOutstanding;
    }

    /**
     * The tip is transient and is not stored with the sale.
     */
    public void setTip(Price newTip) {
        tip = newTip;
    }

    protected void setSaleDate(Date newSaleDate) {
        saleDate = newSaleDate;
    }

    protected void setSaleAccount(Account newSaleAccount) {
        saleAccount.set(newSaleAccount);
    }

    protected void setPaidDate(Date newPaidDate) {
        paidDate = newPaidDate;
    }

	public void setInvoiceNote(String invoiceNote) {
		this.invoiceNote = invoiceNote;
	}

	@Column(name ="invoice_note")
	public String getInvoiceNote() {
		return invoiceNote;
	}

	public boolean hasNote() {
		// An empty note counts as no note.
		return invoiceNote != null && !invoiceNote.isEmpty();
	}

    @Transient
    public Price getTax(){
        // Tax for the current total, derived from the linked account's saved figures.
        return calculateTAX(total);
    }

	/**
	 * Scales the given total by the account's saved tax share, taking ratio = savedTotal /
	 * savedTax and then total / ratio. Example: saved 110.00 with tax 10.00 gives a ratio of 11,
	 * so a total of 55.00 yields 5.00. A zero saved tax returns an unrounded zero, and a sale
	 * account must be linked.
	 */
	public Price calculateTAX(Price total){
		Price savedTotal = this.saleAccount.get().getSavedTotal();
		Price savedTax = this.saleAccount.get().getTax();
		if (savedTax != null && savedTax.doubleValue() == 0) {
			return Price.ZERO_NO_ROUND;
		}
		Price ratio = savedTotal.divide(savedTax);
		return total.divide(ratio);
	}
}
