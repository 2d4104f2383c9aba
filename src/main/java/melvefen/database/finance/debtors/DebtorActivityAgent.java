/*
 * Rebuilds a debtor's position as at a date window. rollBack copies the window bounds and resets
 * every set and total. It then sets the 30- and 60-day boundaries, collects sales and payments
 * dated on or before the upper bound, and finally totals what is outstanding, spread over the
 * current, 30-day, 60-day and over-60-day ageing buckets. Each getter reports the result of the
 * last rollBack, and getDate throws before the first one, because currentDateTo is still null.
 */
package melvefen.database.finance.debtors;

import au.com.melvefen.util.Price;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import melvefen.database.finance.debtors.transactions.DebtorPayment;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.transactions.FinanceTransaction;

/*
 * This class represents the movement of a debtor over an arbitrary time span. It provides information on the state of the debtor
 * over that time span.
 */
public class DebtorActivityAgent implements Serializable {


    public DebtorActivityAgent(AbstractDebtor debtor) {
        this.debtor = debtor;
    }

    public void rollBack(Date revertToDateUpper, Date revertToDateLower) {
        // Both bounds are copied, so a caller changing its Date objects later cannot shift the
        // window.
        currentDateTo = new Date(revertToDateUpper.getTime());
        currentDateFrom = new Date(revertToDateLower.getTime());
        // Earlier results are cleared, so repeated rollBacks do not accumulate sales, payments or
        // totals.
        debtorPayments.clear();
        debtorSales.clear();
        financeTransactions.clear();
        outstanding = Price.ZERO_DOLLAR;
        current = Price.ZERO_DOLLAR;
        due30days = Price.ZERO_DOLLAR;
        due60days = Price.ZERO_DOLLAR;
        dueOver60days = Price.ZERO_DOLLAR;
        // setDates must run before processOutstanding, since the ageing buckets compare against
        // date30 and date60; processSales also adjusts sales before their outstanding amounts are
        // read.
        setDates();
        processSales();
        processPayments();
        processOutstanding();
    }

    public AbstractDebtor getDebtor() {
        return debtor;
    }

    public Date getDate() {
        return new Date(currentDateTo.getTime());
    }

    /**
     * The live sets are returned, and the next rollBack clears them.
     */
    public Set getDebtorPayments() {
        return debtorPayments;
    }

    public Set getDebtorSales() {
        return debtorSales;
    }

    public Set getFinanceTransactions() {
        return financeTransactions;
    }

    public Price getOutstanding() {
        return outstanding;
    }

    public Price getCurrent() {
        return current;
    }

    public Price getDue30Days() {
        return due30days;
    }

    public Price getDue60Days() {
        return due60days;
    }

    public Price getDueOver60Days() {
        return dueOver60days;
    }


    private final AbstractDebtor debtor;
    private final Set<DebtorSale> debtorSales = new HashSet<DebtorSale>();
    private final Set<DebtorPayment> debtorPayments = new HashSet<DebtorPayment>();
    private final Set<FinanceTransaction> financeTransactions = new HashSet<FinanceTransaction>();
    private Date currentDateTo;
    private Date currentDateFrom;
    private Date date30;
    private Date date60;

    private Price outstanding = Price.ZERO_DOLLAR;
    private Price current = Price.ZERO_DOLLAR;
    private Price due30days = Price.ZERO_DOLLAR;
    private Price due60days = Price.ZERO_DOLLAR;
    private Price dueOver60days = Price.ZERO_DOLLAR;

    private void addToAgeingBalance(Price amountOutstanding, Date dueDate) {
        // Zero amounts are skipped, so fully paid sales never touch the buckets.
        if (amountOutstanding.isZero()) {
            return;
        }

        // Due dates inside the window count as current. Otherwise, for example, a due date 10 days
        // before the window start falls in due30days, 45 days before falls in due60days, and 70
        // days before falls in dueOver60days.
        if (dueDate.compareTo(currentDateFrom) >= 0 && dueDate.compareTo(currentDateTo) <= 0) {
            current = current.add(amountOutstanding);
        } else if (dueDate.compareTo(date30) >= 0) {
            due30days = due30days.add(amountOutstanding);
        } else if (dueDate.compareTo(date60) >= 0) {
            due60days = due60days.add(amountOutstanding);
        } else {
            dueOver60days = dueOver60days.add(amountOutstanding);
        }
    }

    private void processOutstanding() {
        for (DebtorSale sale : debtorSales) {
            outstanding = outstanding.add(sale.getAmountOutstanding());
            addToAgeingBalance(sale.getAmountOutstanding(), sale.getDueDate());
        }
        // A payment whose sale was not collected, or that has no sale, counts as a credit: a 20.00
        // unallocated payment lowers outstanding by 20.00 in the bucket for its payment date.
        for (DebtorPayment payment : debtorPayments) {
            if (payment.getSale() == null || !debtorSales.contains(payment.getSale())) {
                Price amount = Price.ZERO_DOLLAR.subtract(payment.getAmount());
                outstanding = outstanding.add(amount);
                addToAgeingBalance(amount, payment.getDate());
            }
        }
    }

    /**
     * Collects every debtor payment up to the upper bound with its finance transaction; the sets
     * drop payments that processSales already added.
     */
    private void processPayments() {
        for (DebtorPayment payment : debtor.getAllPayments()) {
            if (payment.getDate().compareTo(currentDateTo) <= 0) {
                debtorPayments.add(payment);
                financeTransactions.add(payment.getFinanceTransaction());
            }
        }
    }

    private void processSales() {
        List<DebtorPayment> tooRecent = new ArrayList<DebtorPayment>();

        // Sales dated after the upper bound are left out entirely, along with their payments.
        for (final DebtorSale sale : debtor.getAllSales()) {
            if (sale.getSaleDate().compareTo(currentDateTo) <= 0) {
                debtorSales.add(sale);

                for (DebtorPayment payment : sale.getPayments()) {
                    if (payment.getDate().compareTo(currentDateTo) <= 0) {
                        debtorPayments.add(payment);
                    } else {
                        // Later payments are collected first and removed after the loop, so the
                        // sale's payment collection is not modified while it is being iterated.
                        tooRecent.add(payment);
                    }
                }

                for (DebtorPayment payment : tooRecent) {
                    // removePayment is called on the debtor's own sale object, so the change
                    // reaches beyond this agent's sets.
                    sale.removePayment(payment, debtor);
                }

                tooRecent.clear();
            }
        }
    }

    private void setDates() {
        Calendar cal = Calendar.getInstance();

        // Boundaries are counted back in calendar days from the lower bound, using the default
        // calendar: date30 is 30 days before it and date60 is 60 days before it.
        cal.setTime(currentDateFrom);
        cal.add(Calendar.DATE, -30);
        date30 = cal.getTime();
        cal.add(Calendar.DATE, -30);
        date60 = cal.getTime();
    }
}
