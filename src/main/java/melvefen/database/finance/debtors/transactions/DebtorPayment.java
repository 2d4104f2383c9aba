package melvefen.database.finance.debtors.transactions;

import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.finance.Shift;
import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/**
 * With property access, Hibernate reads and writes through the getters and setters. The protected
 * setters below fill the references when rows are loaded.
 */
@Entity
@Table(name = "debtor_payment")
@AccessType("property")
public class DebtorPayment extends PersistentObject implements SaveableChild, Displayable {

    /** Used to format the date of a debtor payment */
    private static final DateTimeUtils.ThreadLocalDateFormat format = new DateTimeUtils.ThreadLocalDateFormat(new SimpleDateFormat("dd/MM/yy hh:mm"));

    /**
     * This class is used to define fields and relationships to other classes.
     */
    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property<Price> AMOUNT;
        public PropertiedObject.Property<Date> DATE;
        public PropertiedObject.Property<DebtorSale> SALE;
        public PropertiedObject.Property<FinanceTransaction> FINANCE_TRANSACTION;
        public PropertiedObject.Property<AbstractDebtor> DEBTOR;
        public PropertiedObject.Property<Shift> SHIFT;
        public PropertiedObject.Property<Terminal> TERMINAL;
        public PropertiedObject.Property<CashDrawer> CASHDRAWER;
        @SuppressWarnings("rawtypes")
        public PropertiedObject.Property REFUNDED;
    }

    /**
     * Price that has been paid
     */
    private Price amount = new Price(0D, 0.01);

    /**
     * Date on which the payment took place
     */
    private Date date = new Date();

    /** Whether or not this debtor payment has been refunded in some form */
    private boolean refunded = false;

    /**
     * Debtor to whom this payment belongs
     */
    private Reference<AbstractDebtor> debtor = createReference(Properties.DEBTOR);

    /**
     * Sale to which this payment was applied if this is a debt repayment
     */
    private Reference<DebtorSale> sale = createReference(Properties.SALE);

    /**
     * Financial transaction linking this payment to a real transaction object
     */
    private Reference<FinanceTransaction> financeTransaction = createReference(Properties.FINANCE_TRANSACTION);

    // Shift, Terminal and CashDrawer are copied from the finance transaction when it is set
    private Reference<Shift> shift = createReference(Properties.SHIFT);
    private Reference<Terminal> terminal = createReference(Properties.TERMINAL);
    private Reference<CashDrawer> cashDrawer = createReference(Properties.CASHDRAWER);

    /**
     * Properties is static, so it is set up when the class loads, before any instance exists. The
     * createReference calls in the field initialisers above can therefore use it, even though it
     * is declared below them.
     */
    public static final DebtorPayment.Props Properties = new DebtorPayment.Props();

    /**
     * No-argument constructor for persistence
     */
    public DebtorPayment() {

    }

    /**
     * Constructor used to load DebtorPayment object from a required transaction object
     * 
     * @param newDebtor
     *            Debtor to whom this payment applies
     * @param tran
     *            Associated FinanceTransaction
     * @param available
     *            Amount that has been paid
     */
    public DebtorPayment(final AbstractDebtor newDebtor, final FinanceTransaction tran, final Price available) {
        super();
        // This throws IllegalArgumentException on a null transaction before the debtor is touched.
        // The null check on the debtor is only an assert, which runs only when assertions are
        // enabled.
        setFinanceTransaction(tran, available);
        setDebtor(newDebtor);
    }

    /**
     * Gets the amount paid in this debtor payment
     * 
     * @return The amount paid
     */
    @Column(name = "amount")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = { @Parameter(name = "rounding", value = "0.01") })
    public Price getAmount() {
        return amount;
    }

    /**
     * Sets the Amount
     * 
     * @param newAmount
     *            The amount to set
     */
    public void setAmount(final Price newAmount) {
        // Amounts are held to a rounding of 0.01 whichever way they are set, matching the column
        // mapping.
        this.amount = new Price(newAmount, 0.01);
    }

    /**
     * Gets the Debtor sale to which this debtor payment was applied, if any
     * 
     * @return DebtorSale debtorSale object, null if no DebtorSale applied
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "FK_debtor_sale")
    public DebtorSale getSale() {
        return this.sale.get();
    }

    /**
     * Gets the FinanceTransaction related to this paymet
     * 
     * @return Associated FinanceTransaction
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "FK_finance_transaction")
    public FinanceTransaction getFinanceTransaction() {
        return this.financeTransaction.get();
    }

    /**
     * Compares a provided transaction to one sored in the debtor payment
     * 
     * When both are persistent only the IDs are compared, so the reference is not loaded
     * 
     * @param payment
     * @return Whether or not the payment has the same transaction as the one provided
     */
    public boolean hasFinanceTransaction(final FinanceTransaction payment) {
        if (payment == null) {
            return false;
        } else if (isPersistent() && payment.isPersistent()) {
            // This compares IDs so the lazy transaction reference is not loaded. It is used only
            // when both objects have been saved, because unsaved objects have no ID to compare.
            return payment.getID().equals(this.financeTransaction.getObjectID());
        } else {
            // If this payment has no transaction, the loaded value is null and the result is
            // false.
            return payment.equals(this.getFinanceTransaction());
        }
    }

    /**
     * Gets the debtor to whom the payment belongs
     * 
     * @return Associated Debtor
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "FK_debtor")
    public AbstractDebtor getDebtor() {
        return this.debtor.get();
    }

    /**
     * Sets the debtor to whom this payment belongs
     * 
     * @param newDebtor
     *            New debtor to whom this payment belongs
     */
    public void setDebtor(final AbstractDebtor newDebtor) {
        // When assertions are disabled, a null debtor is stored without complaint.
        assert newDebtor != null : "Cannot set debtor to null in debtor payment";
        this.debtor.set(newDebtor);
    }

    /**
     * Gets the date upon which the payment took place
     * 
     * @return Date of the payment
     */
    @Column(name = "date")
    @Temporal(TemporalType.DATE)
    public Date getDate() {
        // TemporalType.DATE keeps only the calendar day, so the time of day is lost after a
        // reload. formatPayment and the settlement sort use the transaction's creation time
        // instead.
        return date;
    }

    /**
     * Sets the financial transaction and stores details from the relevant objects
     * 
     * @param tran
     *            FinanceTransaction
     * @param available
     *            Value that has been paid
     */
    private void setFinanceTransaction(final FinanceTransaction tran, final Price available) {
        if (tran == null) {
            throw new IllegalArgumentException("Cannot set finance transaction to null in debtor payment");
        }
        // Set attributes
        tran.registerDebtorPayment(this);
        this.amount = new Price(available, 0.01);
        this.shift.set(tran.getShift());
        this.terminal.set(tran.getTerminal());
        this.cashDrawer.set(tran.getCashDrawer());
        // This replaces the creation-time default with the moment the transaction is attached.
        // Note that this method does not store tran in the financeTransaction reference.
        this.date = new Date();
    }

    /**
     * Gets the shift during which the payment took place
     * 
     * @return Associated Shift
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "FK_finance_shift")
    protected Shift getShift() {
        return this.shift.get();
    }

    /**
     * Gets the terminal which was used to process the payment
     * 
     * @return Associated Terminal
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "FK_config_terminal")
    protected Terminal getTerminal() {
        return this.terminal.get();
    }

    /**
     * Gets the CashDrawer where the payment was recived into
     * 
     * @return Associated CashDrawer
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "FK_config_cashdrawer")
    protected CashDrawer getCashDrawer() {
        return this.cashDrawer.get();
    }

    /**
     * Sets the sale to which this payment is applied (if it is applied at all i.e. for debt repayment)
     * 
     * @param debtorSale
     *            DebtorSale to set
     */
    public void setDebtorSale(final DebtorSale debtorSale) {
        // A null sale clears the reference and nothing else changes.
        this.sale.set(debtorSale);
        if (debtorSale != null) {
            // Make sure we use the debtor from the sale
            if (debtorSale.getDebtor() != null) {
                // The debtor is taken from the sale before the sale records the payment. A sale
                // without a debtor leaves the current debtor unchanged.
                setDebtor(debtorSale.getDebtor());
            }
            debtorSale.addPayment(this);
        }
    }

    /**
     * Obtains a list of FinanceTransaction objects relating to the provided list of debtor sales
     * 
     * @param debtorSales
     *            List of DebtorSale objects
     * @return Collection of FinanceTransaction objects relevant to provided debtor sales
     */
    public static Collection<FinanceTransaction> getFinanceTransactionsForDebtorSales(final List<DebtorSale> debtorSales) {
        final Set<FinanceTransaction> financeTransactionSet = new HashSet<FinanceTransaction>();
        // A null list throws. Each sale's payments are merged into one set, so a transaction
        // shared by several sales appears once.
        for (Iterator it = debtorSales.iterator(); it.hasNext();) {
            final DebtorSale currentSale = (DebtorSale) it.next();
            financeTransactionSet.addAll(getFinanceTransactionsForDebtorPayments(currentSale.getPayments()));
        }
        return financeTransactionSet;
    }

    /**
     * Obtains a list of FinanceTransaction objects for the provided list of debtor payments
     * 
     * @param debtorPayments
     *            List of DebtorPayment objects
     * @return Collection of FinanceTransaction objects relevant to provided debtor payments
     */
    public static Collection<FinanceTransaction> getFinanceTransactionsForDebtorPayments(final List<DebtorPayment> debtorPayments) {
        final Set<FinanceTransaction> financeTransactionSet = new HashSet<FinanceTransaction>();
        for (DebtorPayment payment : debtorPayments) {
            // A payment without a transaction adds null. The HashSet keeps at most one null.
            financeTransactionSet.add(payment.getFinanceTransaction());
        }
        return financeTransactionSet;
    }

    /**
     * Removes the debtor sale from the debtor payment
     * 
     * @param aDebtor
     *            Debtor that owns the payment
     * @return Sale that has been removed from the payment
     */
    public DebtorSale removeSale(final AbstractDebtor aDebtor) {
        DebtorSale localSale = getSale();
        if (localSale != null) {
            // The sale drops this payment before the reference is cleared, so the sale can still
            // see the link while removing it. The returned value is the sale that was removed, or
            // null if there was none.
            getSale().removePayment(this, aDebtor);
            this.sale.set(null);
        }
        return localSale;
    }

    /**
     * Checks if this payment is for a sale
     * 
     * @return Whether or not if a DebtorSale is set for this payment
     */
    public boolean hasDebtorSale() {
        return ! this.sale.isNull();
    }

    /**
     * Mark this debtor payment as having been refunded in some form
     */
    public void markAsRefunded() {
        // This is one-way. Only setRefunded, used when loading, can set the flag back to false.
        this.refunded = true;
    }

    /**
     * Indicates if this debtor payment has been refunded in some form
     * 
     * @return Whether or not this debtor payment has been refunded
     */
    @Column(name = "refunded")
    public boolean isRefunded() {
        return this.refunded;
    }

    /**
     * Used by hibernate to set setRefunded
     */
    void setRefunded(final boolean isRefunded) {
        this.refunded = isRefunded;
    }

    /**
     * Sorts debtor payments such that those with a non-positive amount come before those with a positive amount, each group ordered oldest first
     * 
     * @param debtorPayments
     *            List of DebtorPayment objects to sort
     */
    public static void sortPaymentsForSettlement(final List<DebtorPayment> debtorPayments) {
        Collections.sort(debtorPayments, new Comparator<DebtorPayment>() {
            @Override
            public int compare(DebtorPayment obj1, DebtorPayment obj2) {
                // Zero counts as non-positive. For example, amounts -5, 10, 0, 3 sort as -5 and 0
                // (oldest first), then 10 and 3 (oldest first).
                if (obj1.getAmount().greaterThan(Price.ZERO_DOLLAR)) {
                    if (obj2.getAmount().greaterThan(Price.ZERO_DOLLAR)) {
                        // They both are > 0, so we need to make sure the oldest one will get paid off first i.e. put the smaller one first
                        return compareByDate(obj1, obj2);
                    } else {
                        // obj2 is not positive, so obj2 goes before obj1
                        return 1;
                    }
                } else {
                    if (obj2.getAmount().greaterThan(Price.ZERO_DOLLAR)) {
                        // obj1 is not positive, obj2 is positive so we put obj1 first
                        return -1;
                    } else {
                        // Neither positive, so we sort by date
                        return compareByDate(obj1, obj2);
                    }
                }
            }

            private final int compareByDate(final DebtorPayment pay1, final DebtorPayment pay2) {
                // This orders by the transaction's creation time, not by this payment's date.
                // Every payment in the list must have a transaction.
                return pay1.getFinanceTransaction().getCreationTime().compareTo(pay2.getFinanceTransaction().getCreationTime());
            }
        });
    }

    @Override
    public void deleteChild() {
        // The payment is detached from its sale and its transaction before the row is deleted. A
        // transaction must be set, or line 412 throws.
        if (hasDebtorSale()) {
            getSale().removePayment(this, getDebtor());
        }
        getFinanceTransaction().deregisterDebtorPayment(this);
        PersistenceManager.deleteChild(this);
    }

    @Override
    public boolean hasChildChanged() {
        return PersistenceManager.hasChildChanged(this);
    }

    @Override
    public void prepareForSave(SaveContext context) {

    }

    @Override
    public void saveChild() {
        // The referenced transaction is saved before this payment, which refers to it through
        // FK_finance_transaction.
        this.financeTransaction.saveChild();
        // Force the price's rounding value before saving
        this.amount = new Price(this.amount, 0.01);
        PersistenceManager.saveChild(this);
    }

    /**
     * Sets the cashdrawer property
     * 
     * @param cashDrawer
     */
    protected void setCashDrawer(CashDrawer cashDrawer) {
        this.cashDrawer.set(cashDrawer);
    }

    /**
     * Sets the terminal property
     * 
     * @param terminal
     */
    protected void setTerminal(Terminal terminal) {
        this.terminal.set(terminal);
    }

    /**
     * Sets the shift property
     * 
     * @param shift
     */
    protected void setShift(Shift shift) {
        this.shift.set(shift);
    }

    /**
     * Sets the finance transaction reference
     * 
     * @param financeTransaction
     *            FinanceTransaction to set
     */
    protected void setFinanceTransaction(FinanceTransaction financeTransaction) {
        // Unlike the private overload, this only sets the reference. It does not register with the
        // transaction or copy shift, terminal, cash drawer or amount.
        this.financeTransaction.set(financeTransaction);
    }

    /**
     * Sets the date value
     * 
     * @param date
     */
    protected void setDate(Date date) {
        this.date = date;
    }

    /**
     * Sets the sale that this payment is applied to
     * 
     * @param sale
     *            DebtorSale object to set
     */
    public void setSale(DebtorSale sale) {
        // Unlike setDebtorSale, this only sets the reference. It neither syncs the debtor nor adds
        // the payment to the sale.
        this.sale.set(sale);
    }

    /**
     * The shared format is per thread because SimpleDateFormat is not thread-safe. "hh" is a
     * 12-hour clock with no AM/PM marker, so 2 am and 2 pm both print as 02.
     */
    public String formatPayment() {
        final StringBuilder SB = new StringBuilder();
        // This method requires a finance transaction; without one it throws.
        SB.append(format.get().format(getFinanceTransaction().getCreationTime()));
        SB.append(" " + getAmount().toString(true));
        // The total is shown only when this payment covers part of the transaction. For example,
        // 20 paid out of 50 reads "... 20 of 50 ...".
        if (! getAmount().equals(getFinanceTransaction().getPaid())) {
            SB.append(" of " + getFinanceTransaction().getPaid().toString(true));
        }
        SB.append(" " + getFinanceTransaction().getType());
        return SB.toString();
    }

    @Override
    @Transient
    public Color getBackgroundColor() {
        return getFinanceTransaction().getBackgroundColor();
    }

    @Override
    @Transient
    public Color getForegroundColor() {
        return getFinanceTransaction().getForegroundColor();
    }

    @Override
    @Transient
    public String getIcon() {
        return getFinanceTransaction().getIcon();
    }

    @Override
    @Transient
    public String getLabel() {
        // Only the label tolerates a missing transaction. The colour and icon getters above
        // require one.
        return getFinanceTransaction() == null ? "<No Transaction>" : getFinanceTransaction().getLabel();
    }
}
