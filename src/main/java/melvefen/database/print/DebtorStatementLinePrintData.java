/*
 * One line per debtor sale on a statement, with a running balance carried from an opening balance.
 * The static factory is the only way to build lines, because the constructor is private. The
 * factory adds each sale's due amount in list order and passes the resulting balance to the line.
 * Each line also captures the sale's amounts, tax, a description with any invoice note, and a
 * payment status label.
 */
package melvefen.database.print;

import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import melvefen.database.finance.debtors.transactions.DebtorSale;

public class DebtorStatementLinePrintData implements InvoicePrintData
{
    private String invoiceNumber;
    private Date saleDate;
    private Price totalAmount;
    private Price due;
    private Price paidAmount;
    private Price balance = new Price(0.0,0.0);
    private Price tax;
    private String description;
    private String paymentStatus;

    private DebtorStatementLinePrintData(final DebtorSale newSale, final Price newBalance)
    {
        DebtorSale sale = newSale;
        this.balance = newBalance;
        invoiceNumber = "#" + newSale.getSaleAccount().getID();
        saleDate = sale.getSaleDate();
        totalAmount = sale.getTotal();
        tax = sale.getTax();
        due = sale.getDue();
        paidAmount = sale.getTotalPaid();
        // When the sale has a note it is appended after " -  ", e.g. "Catering -  Deliver Friday".
        description = newSale.getSaleAccount().getDescription();
        if(newSale.hasNote()){
            description += " -  " +newSale.getInvoiceNote();
        }
        // PAID takes precedence over OVERDUE; a sale that is neither gets an empty status.
        if(sale.isPaid()){
            paymentStatus = "PAID";
        }else if(sale.isOverdue()){
            paymentStatus = "OVERDUE";
        }else{
            paymentStatus = "";
        }
    }

    public String getInvoiceNumber() 
    {
        return invoiceNumber;
    }

    public Date getSaleDate() 
    {
        return saleDate;
    }

    public double getTotalAmount() 
    {
        return totalAmount.doubleValue();
    }

    public double getSaleAmount() {
        // Satisfies InvoicePrintData by returning the sale total.
        return getTotalAmount();
    }
    
	public double getDue() 
    {
        return due.doubleValue();
    }

	public double getPaidAmount() 
    {
        return paidAmount.doubleValue();
    }

	public double getBalance() 
    {
        return balance.doubleValue();
    }
	
	public String getPaymentStatus()
    {
    	return paymentStatus;
    }
	
	public String getDescription(){
		return description;
	}

	public static List getDebtorStatementLinePrintData(final List debtorSales, Price openingBalance) 
    {
        // A missing opening balance counts as zero.
        if(openingBalance == null){
            openingBalance = new Price(0.0,0.0);
        }
		
		Price balance = openingBalance;
		
        final List printData = new ArrayList();
        for (Iterator it = debtorSales.iterator(); it.hasNext();) 
        {
            final DebtorSale currentSale = (DebtorSale) it.next();
			// Each line shows the balance after its own sale. For example, an opening balance of
			// 100 with sales due 20 and 30 gives balances of 120 and then 150. The order of
			// debtorSales therefore decides the figures.
			balance = balance.add(currentSale.getDue());
            printData.add(new DebtorStatementLinePrintData(currentSale, balance));
        }
        return printData;
    }

    public Price getTax() {
        return tax;
    }
}
