/*
 * Summarises one trading day's electronic-payment transactions per finance unit and writes them as
 * CSV. The constructor runs two grouped queries straight away. One covers active transactions,
 * with counts and summed paid and cash-out amounts. The other covers inactive transactions, with
 * counts only. It then folds the inactive counts into the active rows, so the data is fixed at
 * construction and writeReport only formats it. Every output row repeats the trading day's date
 * and the store number and name captured when the report was built.
 */
package melvefen.integration.eftpos.report;

import au.com.bytecode.opencsv.CSVWriter;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.eftpos.EftposSummary;
import melvefen.database.misc.StoreGroup;
import melvefen.database.misc.TradingDay;

public class EftposSummaryReport implements WriteableReport {
	/**
	 * Column order of the output; the index constants below must match the positions in this
	 * array.
	 */
	private static final String[] HEADER = { "Date", "Store ID", "Store", "Type", "Number", "Amount", "Cashout" };
	private static final int DATE_INDEX = 0;
	private static final int ID_INDEX = 1;
	private static final int STORE_INDEX = 2;
	private static final int TYPE_INDEX = 3;
	private static final int NUMBER_INDEX = 4;
	private static final int AMOUNT_INDEX = 5;
	private static final int CASHOUT_INDEX = 6;

	/**
	 * Used only for the Date column: day/month/four-digit year.
	 */
	public final DateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");

	/**
	 * Holds the active-transaction rows after the reversal counts are merged in; a unit that has
	 * only inactive transactions on the day gets no row.
	 */
	private List<EftposSummary> summaries;
	private final TradingDay tradingDay;
	private final String storeName;
	private final String storeNumber;

	public EftposSummaryReport(TradingDay tradingDay){
		this.tradingDay = tradingDay;

		final List<EftposSummary> normalSummaries = getNormalSummaries();
		final List<EftposSummary> reversedSummaries = getReversedSummaries();
		this.summaries = aggregateLists(normalSummaries, reversedSummaries);

		this.storeName = StoreGroup.getInstance().getStoreName();
		this.storeNumber = StoreGroup.getInstance().getStoreNumber();
	}

	/**
	 * Resolves the date to its first trading day, so the report covers that trading day rather
	 * than a calendar range.
	 */
	public EftposSummaryReport(Date date) {
		this(TradingDay.ReportDates.getFirstTradingDayForDate(date));
	}

	/**
	 * One row per electronic finance unit with active transactions on the trading day, ordered by
	 * unit label, with count, total paid and total cash-out per unit.
	 */
	private List<EftposSummary> getNormalSummaries(){
		final ObjectQuery normalTxnQuery = Query
				.select(FinanceUnit.Properties.LABEL, "FinanceUnit")
				.count(FinanceTransaction.class, "NumberOfTxns")
				.sum(FinanceTransaction.Properties.PAID, "TotalAmount")
				.sum(FinanceTransaction.Properties.CASH_OUT, "TotalCashouts")
				.linkUsing(FinanceTransaction.Properties.SUB_TYPE, FinanceUnit.Properties.ID)
				.wherePropertyIn(FinanceTransaction.Properties.SUB_TYPE, FinanceUnit.getElectronicUnits())
				.equals(FinanceTransaction.Properties.TRADING_DAY, tradingDay)
				.active(FinanceTransaction.class)
				.groupBy(FinanceUnit.Properties.ID)
				.orderBy(FinanceUnit.Properties.LABEL);

		return PersistenceManager.getObjectList(EftposSummary.class, normalTxnQuery.toString());
	}

	/**
	 * Same grouping and ordering as getNormalSummaries, but the not() call negates the active
	 * filter that follows it, and both amounts are fixed at zero so only the count matters.
	 */
	private List<EftposSummary> getReversedSummaries(){
		final ObjectQuery reverseTxnQuery = Query
				.select(FinanceUnit.Properties.LABEL, "FinanceUnit")
				.count(FinanceTransaction.class, "NumberOfTxns")
				.select("0", "TotalAmount")
				.select("0", "TotalCashouts")
				.linkUsing(FinanceTransaction.Properties.SUB_TYPE, FinanceUnit.Properties.ID)
				.wherePropertyIn(FinanceTransaction.Properties.SUB_TYPE, FinanceUnit.getElectronicUnits())
				.not()
				.active(FinanceTransaction.class)
				.equals(FinanceTransaction.Properties.TRADING_DAY, tradingDay)
				.groupBy(FinanceUnit.Properties.ID)
				.orderBy(FinanceUnit.Properties.LABEL);

		return PersistenceManager.getObjectList(EftposSummary.class, reverseTxnQuery.toString());
	}

	/**
	 * For each active row, adds the count of every inactive row whose unit label matches, leaving
	 * the amounts alone. For example, 5 active plus 2 inactive gives 7 transactions with the
	 * active totals. It changes and returns normalTxns itself.
	 */
	private List<EftposSummary> aggregateLists(List<EftposSummary> normalTxns, List<EftposSummary> reversedTxns){
		final Iterator<EftposSummary> fors = normalTxns.iterator();
		while(fors.hasNext()){
			final EftposSummary nextForward = fors.next();
			final Iterator<EftposSummary> revs = reversedTxns.iterator();
			while(revs.hasNext()){
				final EftposSummary nextReversal = revs.next();
				if(nextForward.getFinanceUnit().equals(nextReversal.getFinanceUnit())){
					nextForward.setNumberOfTransactions(nextForward.getNumberOfTransactions() + nextReversal.getNumberOfTransactions());
				}
			}
		}

		return normalTxns;
	}

	@Override
	public void writeReport(Writer output){
		// Comma-separated, unquoted fields with CRLF line endings.
		final CSVWriter writer = new CSVWriter(output, ',', CSVWriter.NO_QUOTE_CHARACTER, "\r\n");
		//Stop allocating while writing
		final String[] toWrite = new String[HEADER.length];
		// The first three columns are the same for every row, so they are filled once; each
		// summary only overwrites the last four before the same array is written again.
		toWrite[DATE_INDEX] = dateFormatter.format(tradingDay.getDate());
		toWrite[ID_INDEX] = storeNumber;
		toWrite[STORE_INDEX] = storeName;
		//Write the header
		writer.writeNext(HEADER);
		//Write to file
		final Iterator<EftposSummary> it = summaries.iterator();
		while(it.hasNext()){
			final EftposSummary nextSummary = it.next();
			toWrite[TYPE_INDEX] = nextSummary.getFinanceUnit();
			toWrite[NUMBER_INDEX] = Integer.toString(nextSummary.getNumberOfTransactions());
			toWrite[AMOUNT_INDEX] = nextSummary.getTotalSales().toString(true);
			toWrite[CASHOUT_INDEX] = nextSummary.getTotalCashouts().toString(true);
			writer.writeNext(toWrite);
		}
	}
}
