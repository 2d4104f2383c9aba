/*
 * One line of a debtor activity statement, built either from a DebtorSale or from a payment
 * FinanceTransaction. Sale lines carry the total and tax with nothing paid; payment lines carry
 * the paid amount with zero sale and tax. The balance starts at zero and is set afterwards by the
 * caller through setBalance. TimeOrderComparator sorts the lines by date.
 */
package melvefen.database.print;

import au.com.melvefen.util.Price;

import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

import melvefen.database.finance.debtors.transactions.DebtorPayment;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.transactions.FinanceTransaction;

public class ActivityStatementData implements InvoicePrintData {
	private Price balance = Price.ZERO_DOLLAR;
    private final String invoiceNumber;
    /**
     * Held as epoch milliseconds; getSaleDate returns a new Date on each call, so callers cannot
     * change this value.
     */
    private final long saleDate;
    private final Price saleAmount;
    private final Price paidAmount;
    private final String description;
    private final Price tax;

    public ActivityStatementData(final DebtorSale sale) {
        this.description = "Sales";
        // The number comes from the sale account ID, prefixed with "#".
        this.invoiceNumber = "#" + sale.getSaleAccount().getID();
        this.saleDate = sale.getSaleDate().getTime();
        this.saleAmount = sale.getTotal();
        tax = sale.getTax();
        this.paidAmount = Price.ZERO_DOLLAR;
    }

    public ActivityStatementData(final FinanceTransaction payment) {
        this.description = payment.getSubType().getLabel();
        StringBuilder sb = new StringBuilder();
        // More than three applied payments collapse to a count, e.g. five give "5 invoices". Three
        // or fewer list their sale invoice numbers joined by ", ", e.g. "#101, #102".
        if(payment.getDebtorPayments().size() > 3){
            sb.append(payment.getDebtorPayments().size());
            sb.append(" invoices");
        }else {
	        for(Iterator it = payment.getDebtorPayments().iterator();it.hasNext();){
	            if( sb.length() > 0)
	                sb.append(", ");
	            DebtorPayment dp = (DebtorPayment)it.next();
	            if(dp.getSale() != null){
	                sb.append("#");
	                sb.append(dp.getSale().getInvoiceNumber());
	            }
	        }
        }
		invoiceNumber = sb.toString();
        // Payments are dated by the transaction's creation time, not by any sale date.
        this.saleDate = payment.getCreationTime().getTime();
        this.saleAmount = Price.ZERO_DOLLAR;
        tax = Price.ZERO_DOLLAR;
        this.paidAmount = payment.getPaid();
    }

    
	public String getInvoiceNumber() {
		return invoiceNumber;
	}
	public Date getSaleDate() {
		return new Date(saleDate);
	}
	public double getSaleAmount() {
		return saleAmount.doubleValue();
	}
	public double getPaidAmount() {
		return paidAmount.doubleValue();
	}

	public void setBalance(double newBalance){
		// The running balance is supplied from outside; this object only wraps the figure in a
		// Price.
		this.balance = new Price(newBalance,0.01);
	}
	public double getBalance() {
		return balance.doubleValue();
	}
	public String getDescription() {
		return description;
	}


    public String toString() {
        return saleDate + "-" + description + saleAmount + "-" + paidAmount + " bal>"  + balance;
    }

    public Price getTax()
    {
        return tax;
    }

    public static class TimeOrderComparator implements Comparator<ActivityStatementData>{
        public int compare(final ActivityStatementData o1, final ActivityStatementData o2) {
            // Ascending by date; equal dates compare as 0, so a stable sort keeps their incoming
            // order.
            return o1.getSaleDate().compareTo(o2.getSaleDate());
        }
    }
}
