/*
 * Filters debtor sales with three tests applied in order: payment status, a date range checked by
 * the chosen date strategy, and an optional list of invoice numbers. Callers configure the filter
 * through the setters, then call applyFilter. It returns a new list holding, in input order, only
 * the sales that pass all three tests. With no date strategy set, the date test passes every sale.
 * An empty invoice list turns the invoice test off.
 */
package melvefen.services.finance.debtors;

import au.com.melvefen.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.database.finance.debtors.transactions.DebtorSale;

/**
 * filters debtor sales by payment status (paid, overdue, outstanding, all),
 * date range and invoice numbers
 */
public class StatusDebtorSalesFilter implements DebtorSalesFilter {

    /**
     * A null status, DEFAULT or any unrecognised value applies no status test, exactly like ALL.
     */
    private String paymentStatus = STATUS_DEFAULT;
    public static final String STATUS_DEFAULT = "DEFAULT";
    public static final String STATUS_PAID = "PAID";
    public static final String STATUS_OUTSTANDING = "OUTSTANDING";
    public static final String STATUS_OVERDUE = "OVERDUE";
    public static final String STATUS_ALL = "ALL";
    /**
     * Both bounds are inclusive. Once a strategy is set, a null bound rejects every sale.
     */
    private Date startDate, endDate;
    private DebtorDateFilterStrategy filterStrategy;

    /**
     * An empty list means no invoice restriction; entries are matched against Integer values.
     */
    private List invoiceNumbers = new ArrayList();

    public void setPaymentStatus(String status) {
        this.paymentStatus = status;
    }

    /**
     * Sets the inclusive lower bound of the date range.
     */
    public void setDate(Date date) {
        this.startDate = date;
    }

    public void setEndDate(Date date) {
        this.endDate = date;
    }

    public void setDateFilterStrategy(DebtorDateFilterStrategy strategy) {
        this.filterStrategy = strategy;
    }

    public void setInvoiceNumbers(List numbers) {
        this.invoiceNumbers = numbers;
    }

    @Override
    public List<DebtorSale> applyFilter(List<DebtorSale> debtorSales) {
        List<DebtorSale> filteredList = new ArrayList<DebtorSale>();
        for (DebtorSale sale : debtorSales) {
            if (checkFilter(sale)) {
                filteredList.add(sale);
            }
        }
        return filteredList;
    }

    private boolean checkDateFilter(DebtorSale sale) {
        Date invDate = sale.getSaleDate();
        Date paidDate = sale.getPaidDate();

        // Sale dates lose their time part, so a sale at 15:30 on the end day compares equal to an
        // end date set at midnight of that day.
        if (paidDate != null) {
            paidDate = DateTimeUtils.clearTimePart(paidDate);
        }

        if (invDate != null) {
            invDate = DateTimeUtils.clearTimePart(invDate);
        }

        if (filterStrategy == null) {
            return true;
        } else if (DebtorDateFilterStrategy.InvoiceDate.equals(filterStrategy)) {
            // Example: with start 1 March and end 31 March, an invoice dated 31 March passes
            // through the equals check, while one dated 1 April fails. A sale with no invoice date
            // never passes.
            return (startDate != null && invDate != null && (invDate.after(startDate) || invDate.equals(startDate)))
                    && (endDate != null && (invDate.before(endDate) || invDate.equals(endDate)));
        } else if (DebtorDateFilterStrategy.PaidDate.equals(filterStrategy)) {
            return (startDate != null && paidDate != null && (paidDate.after(startDate) || paidDate.equals(startDate)))
                    && (endDate != null && (paidDate.before(endDate) || paidDate.equals(endDate)));
        } else if (DebtorDateFilterStrategy.PaidAndInvoiceDate.equals(filterStrategy)) {
            // The paid date and the invoice date must both exist and lie within the range, so an
            // unpaid sale never passes this mode.
            return (startDate != null && paidDate != null && invDate != null && (paidDate.after(startDate) || paidDate.equals(startDate)) && (invDate.after(startDate) || invDate
                    .equals(startDate)))
                    && (endDate != null && (paidDate.before(endDate) || paidDate.equals(endDate)) && (invDate.before(endDate) || invDate.equals(endDate)));
        }
        // Reached only by a strategy value not handled above, and it rejects the sale.
        return false;
    }

    private boolean checkInvoiceNumbers(DebtorSale sale) {
        // Wraps the invoice number in an Integer so that contains matches list entries by Integer
        // equality.
        return invoiceNumbers.contains(new Integer(sale.getInvoiceNumber()));
    }

    private boolean checkFilter(DebtorSale sale) {
        // Status test: OUTSTANDING keeps unpaid sales, OVERDUE keeps overdue ones and PAID keeps
        // paid ones, with each status matched case-insensitively.
        if (paymentStatus != null && !paymentStatus.equalsIgnoreCase(STATUS_ALL)) {
            if (paymentStatus.equalsIgnoreCase(STATUS_OUTSTANDING)) {
                if (sale.isPaid())
                    return false;
            }
            else if (paymentStatus.equalsIgnoreCase(STATUS_OVERDUE)) {
                if (!sale.isOverdue())
                    return false;
            }
            else if (paymentStatus.equalsIgnoreCase(STATUS_PAID)) {
                if (!sale.isPaid())
                    return false;
            }
        }

        // The date test runs after the status test and before the invoice test. Any failing test
        // rejects the sale at once.
        if (!checkDateFilter(sale)) {
            return false;
        }

        if (!invoiceNumbers.isEmpty()) {
            if (!checkInvoiceNumbers(sale)) {
                return false;
            }
        }
        return true;
    }
}
