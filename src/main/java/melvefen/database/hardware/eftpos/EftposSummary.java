package melvefen.database.hardware.eftpos;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;

/***
 * A summary object for electronic finance transactions, grouped by finance unit.
 */
public class EftposSummary extends PersistentSummaryObject
{
	public static final EftposSummary.Props Properties = new EftposSummary.Props();
	
	public static class Props extends PersistentSummaryObject.Props
	{
		public PropertiedObject.Property FINANCE_UNIT;
		public PropertiedObject.Property TOTAL_SALES;
		public PropertiedObject.Property NUMBER_OF_TRANSACTIONS;
		public PropertiedObject.Property TOTAL_CASHOUTS;
	}
	
	private String financeUnit;
	private Price totalSales;
	private Price totalCashouts;
	private int numberOfTransactions;
	
	/**
	 * @return the totalSales
	 */
	public final Price getTotalSales()
	{
		return totalSales;
	}

	public final Price getTotalCashouts()
	{
		return totalCashouts;
	}

	
	/**
	 * @return the finance unit label
	 */
	public final String getFinanceUnit()
	{
		return financeUnit;
	}
	
	/**
	 * @return the numberOfTransactions
	 */
	public final int getNumberOfTransactions()
	{
		return numberOfTransactions;
	}
	
	/**
	 * @param value the numberOfTransactions to set
	 */
	public final void setNumberOfTransactions(int value)
	{
		// The count of transactions summarised for one finance unit.
		this.numberOfTransactions = value;
	}
	
	/**
	 * One row per electronic finance unit: its label, its transaction count and the sum of PAID
	 * for the trading day bound as the query's parameter.
	 */
	protected ObjectQuery getSummaryQuery()
	{
		// SELECT l.label as 'FinanceUnit', count(txns.id) as 'NumberOfTxns', sum(txns.paid) as 'TotalAmount'
		// from financeTxn txns, financeUnit l where txns.subtype = l.id and subType in (list)
		// and tradingDay = ? group by l.id
		ObjectQuery query = Query.select(FinanceUnit.Properties.LABEL, "FinanceUnit").
				count(FinanceTransaction.class, "NumberOfTxns").
				sum(FinanceTransaction.Properties.PAID, "TotalAmount").
				linkUsing(FinanceTransaction.Properties.SUB_TYPE, FinanceUnit.Properties.ID).
				wherePropertyIn(FinanceTransaction.Properties.SUB_TYPE, FinanceUnit.getElectronicUnits()).
				equalsParam(FinanceTransaction.Properties.TRADING_DAY).
				groupBy(FinanceUnit.Properties.ID);
		return query;
	} 
}
