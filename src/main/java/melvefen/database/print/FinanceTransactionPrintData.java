/*
 * Turns finance transactions into printable rows of type, description, reference, java.sql.Date
 * and numeric value. One factory lists the payments applied to a single DebtorSale. The other
 * lists arbitrary transactions, adding card, surcharge and tip details to the description. Cash
 * transactions in both factories share a description that shows tendered and change amounts when
 * change was given.
 */
package melvefen.database.print;

import au.com.melvefen.reports.PrintData;
import au.com.melvefen.util.Price;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import melvefen.database.finance.debtors.transactions.DebtorPayment;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.transactions.CashTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;

import org.apache.commons.lang.StringUtils;

public class FinanceTransactionPrintData implements PrintData
{
	private String type;
	private String description;
	private double value;
	private Date date;
	private String reference;

	public String getType()
	{
		return type;
	}

	public String getDescription() 
	{
		return description;
	}

    public String getReference() 
    {
        return reference;
    }

	public double getValue() 
	{
		return value;
	}

	public Date getDate() 
	{
		return date;
	}

	public static List<FinanceTransactionPrintData> getFinanceTransactionPrintData(final DebtorSale sale)
	{
		final List<FinanceTransactionPrintData> allPrintData = new ArrayList<FinanceTransactionPrintData>();
		for (Iterator it = sale.getPayments().iterator(); it.hasNext();)
		{
			final DebtorPayment debtorPayment = (DebtorPayment) it.next();
			final FinanceTransactionPrintData printData = new FinanceTransactionPrintData();
			
			final String type = debtorPayment.getFinanceTransaction().getSubType().getLabel();
			// Normalises the subtype label's case, e.g. "CREDIT CARD" becomes "Credit card".
			printData.type = StringUtils.capitalize(StringUtils.lowerCase(type));
			FinanceTransaction transaction = debtorPayment.getFinanceTransaction();
			if(transaction instanceof CashTransaction){
	        	printData.description = getCashTransactionDesc((CashTransaction)transaction);
	        }else{
	        	printData.description = printData.type;
	        }
			printData.reference = transaction.getTransactionReference();
			printData.date = new Date(transaction.getCreationTime().getTime());
			// The value is this DebtorPayment's amount, not the whole transaction's paid total.
			printData.value = debtorPayment.getAmount().doubleValue();
			allPrintData.add(printData);
		}
		return allPrintData;
	}
	
	public static List<FinanceTransactionPrintData> getFinanceTransactionPrintData(final List transactions)
	{
		final List<FinanceTransactionPrintData> allPrintData = new ArrayList<FinanceTransactionPrintData>(transactions.size());
		for (Iterator it = transactions.iterator(); it.hasNext();)
		{
			FinanceTransaction transaction = (FinanceTransaction) it.next();
			final FinanceTransactionPrintData printData = new FinanceTransactionPrintData();
			
			final String type = transaction.getSubType().getLabel();
			printData.type = StringUtils.capitalize(StringUtils.lowerCase(type));
            // Tip and surcharge are read before the branch because the non-cash branch may clear
            // them, and the tip is used again for the value below.
            Price tip = transaction.getTip();
            Price surch = transaction.getSurcharge();
			if(transaction instanceof CashTransaction){
            	printData.description = getCashTransactionDesc((CashTransaction)transaction);
            }else{  
                StringBuilder SB = new StringBuilder(printData.type);
                // The masked card number is shown in brackets only when present and non-empty.
                if(transaction.getMaskedCardNumber() != null && !transaction.getMaskedCardNumber().isEmpty())
                    SB.append(" (").append(transaction.getMaskedCardNumber()).append(")");
                // Null or zero amounts are left out of the description and reset to null. Only a
                // non-zero tip changes the printed value.
                if(surch != null && !Price.ZERO_DOLLAR.equals(surch)){
                    SB.append(" Surch: ").append(surch);
                }else{
                    surch = null;
                }
                // Example: type "Card", a 2.00 surcharge and a 5.00 tip give "Card Surch: 2.00
                // (Tip: 5.00)", with the amounts written as Price prints them.
                if(tip != null && !Price.ZERO_DOLLAR.equals(tip)){
                    SB.append(" (Tip: ").append(tip).append(")");
                }else{
                    tip = null;
                }
				printData.description = SB.toString();
			}
            Price paid = transaction.getPaid();
            // The tip is added to the value but the surcharge is not, e.g. paid 50 plus tip 5
            // prints 55. In the cash branch the tip is never cleared, so any non-null tip is added
            // there too.
            if(tip != null)
                paid = paid.add(tip);
			printData.reference = transaction.getTransactionReference();
			printData.date = new Date(transaction.getCreationTime().getTime());
			printData.value = paid.doubleValue();
			allPrintData.add(printData);
		}
		return allPrintData;
	}
	
	private static String getCashTransactionDesc(CashTransaction cashTransaction){
		String cashDescription = "";
		// Plain "Cash" when no change was given; otherwise tendered and change are both shown,
		// e.g. "Cash (Tendered 50.00, Change 7.50)".
		if(cashTransaction.getChange().isZero()){
            cashDescription = "Cash";
        }else{
        	cashDescription  = "Cash (Tendered "+cashTransaction.getTendered()+", Change "+cashTransaction.getChange()+")";
        }
		return cashDescription;
	}
}
