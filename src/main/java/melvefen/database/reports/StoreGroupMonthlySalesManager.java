/*
 * Builds one month's store-group sales record and can append it to a CSV file. The constructor
 * does all the work in order: it loads the previous month and any existing record, and resets an
 * existing record's figures. It then derives the month's date range and fills sales, stock on hand
 * (new records only), cost of goods, wastage and last stock take. getMonthlySales hands back the
 * record, which is not saved here, and publishResult appends one line. Each step catches and logs
 * its own exceptions, leaving that figure at its reset or default value.
 */
package melvefen.database.reports;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.misc.StoreGroup;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TradingDay;
import melvefen.database.queries.stock.StockOnHandQueries;
import melvefen.database.sales.Account;
import melvefen.database.stock.StockInvoice;
import melvefen.database.stock.StockTake;
import melvefen.database.stock.usage.StockWastage;

public class StoreGroupMonthlySalesManager {

	public static final String					FILE_NAME	= "/store_group_monthly.csv";

	/**
	 * Multiplier applied to stock and wastage values flagged as tax-inclusive.
	 */
	private final double						taxCoef;

	private final int							month;
	private final int							year;

	private final StoreGroupMonthlySales		current;
	private final Date							start;
	private final Date							end;
	private final StoreGroupMonthlySales		previous;

	/**
	 * Construct the monthly sales process object with the given month and year.
	 * 
	 * @param month
	 *            The month for the data including this object.
	 * @param year
	 *            The year for the data including this object.
	 */
	public StoreGroupMonthlySalesManager(int month, int year) {

		this.month = month;
		this.year = year;
		this.taxCoef = SystemProperty.getInstance().getBaseTaxFactor();
		// Needed by getCOGS; when no previous record exists, cost of goods is not computed.
		this.previous = StoreGroupMonthlySales.findPreviousMonth(month, year);
		boolean isNew = true;
		StoreGroupMonthlySales existing = StoreGroupMonthlySales.findByMonth(month, year);

		if (existing == null) {
			this.current = new StoreGroupMonthlySales();
		} else {
			this.current = existing;

			// Reset the result of this month's analysis so we accurately update the whole record.
			this.current.setCashCustomersNumber(0);
			// Stock on hand and last stock take are not reset, so an existing record keeps its
			// earlier values for them.
			this.current.setCashGrossProfitPercent(0);
			this.current.setCashSales(0);
			this.current.setCostOfGoods(0);
			this.current.setDebtors(0);
			this.current.setWastage(0);
			// Clears the sent date so the record is treated as not yet sent.
			this.current.setSent(null);
			isNew = false;
		}

		// Months here run 1-12, while the range helper takes the Calendar-style index; for example
		// March (3) is passed as 2.
		final Date[] dateRange = DateTimeUtils.getMonthlyDateRange(year, month - 1);
		this.start = dateRange[0];
		this.end = dateRange[1];

		// setMonth throws IllegalArgumentException for a month outside 1-12.
		this.current.setMonth(month);
		this.current.setYear(year);

		getSales();

		// We do not back date the stock on hand so only calculate if we are creating a new monthly summary.
		if (isNew)
			getStockOnHand();

		// Must run after getStockOnHand, since cost of goods reads the current stock on hand.
		getCOGS();
		getWastage();

		if (isNew)
			getLastStockTake();
	}

	/**
	 * Return the result of the monthly sales process
	 * 
	 * @return The result of the monthly sales process
	 */
	public StoreGroupMonthlySales getMonthlySales() {

		return this.current;
	}

	/**
	 * Publish the results to file.
	 */
	public void publishResult() {

		// Line layout: label with month-year, cash sales, gross profit percent, cost of goods,
		// debtors, cash customers, wastage, stock on hand.
		final StringBuilder sb = new StringBuilder("Monthly results for ");
		sb.append(this.month);
		sb.append("-");
		sb.append(this.year);
		sb.append(",");
		sb.append(this.current.getCashSales());
		sb.append(",");
		sb.append(this.current.getCashGrossProfitPercent());
		sb.append("%,");
		sb.append(this.current.getCostOfGoods());
		sb.append(",");
		sb.append(this.current.getDebtors());
		sb.append(",");
		sb.append(this.current.getCashCustomersNumber());
		sb.append(",");
		sb.append(this.current.getWastage());
		sb.append(",");
		sb.append(this.current.getStockOnHand());
		sb.append("\n");

		MelveFen.LOG.info("Publish monthly store group report " + FILE_NAME + " with " + sb.toString());
		final String outputDir = StoreGroup.getExistingOutputDir();
		final File file = new File(outputDir + FILE_NAME);
		BufferedWriter out = null;
		try {
			// A failure to create the file is only logged; the write is still attempted.
			if (!file.exists() && !file.createNewFile()) {
				MelveFen.LOG.error("Could not create the file " + file);
			}

			// Opened in append mode, so each publish adds one more line.
			out = new BufferedWriter(new FileWriter(file, true));
			out.write(sb.toString());

		} catch (IOException e) {
			MelveFen.LOG.error("Error writing to file " + file, e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				// A failure on close is logged only at debug level.
				MelveFen.LOG.debug("Error closing file " + file, e);
			}
		}
	}

	private void getLastStockTake() {

		try {
			final StockTake lastSavedStockTake = StockTake.getLastSavedStockTake();

			if (lastSavedStockTake != null) {
				this.current.setLastStockTake(lastSavedStockTake.getDate());
			}

		} catch (Exception e) {
			MelveFen.LOG.error(e);
		}
	}

	private void getSales() {

		try {

			final TradingDay startDay = TradingDay.ReportDates.getFirstTradingDayForDate(this.start);

			// If the month's first trading day falls after the month end, there are no sales and
			// the figures stay at zero.
			if (startDay == null || startDay.getDate().compareTo(this.end) > 0) {
				return;
			}
			final TradingDay endDay = TradingDay.ReportDates.getLastTradingDayForDate(this.end);

			// Likewise, a last trading day before the month start leaves sales at zero.
			if (endDay == null || endDay.getDate().compareTo(this.start) < 0) {
				return;
			}
			final List accounts = retrieveAccounts(startDay, endDay);
			getAccountValue(accounts);
		} catch (Exception e) {
			MelveFen.LOG.error(e);
		}
	}

	private void getAccountValue(List accounts) {

		try {
			Price sumCash = Price.ZERO_DOLLAR;
			Price sumDebtor = Price.ZERO_DOLLAR;
			Price cashCost = Price.ZERO_DOLLAR;
			int cashCustomer = 0;

			for (Iterator it = accounts.iterator(); it.hasNext();) {
				final Account account = (Account) it.next();
				Price total = Price.ZERO_DOLLAR;
				// An IllegalStateException from getSavedTotal is logged, and the account continues
				// with zero as its total.
				try {
					total = account.getSavedTotal();
				} catch (IllegalStateException ise) {
					MelveFen.LOG.error(ise);
				}
				// Tax is removed so that sales are reported net of tax.
				total = total.subtract(account.getTax());

				// Accounts paid with money count toward cash sales, customer count and cash cost;
				// all others count as debtors.
				if (account.isPaidWithMoney()) {
					sumCash = sumCash.add(total);
					cashCustomer++;
					cashCost = cashCost.add(account.getCost());
				} else {
					sumDebtor = sumDebtor.add(total);
				}

				it.remove();
			}

			this.current.setCashSales(round(sumCash.doubleValue()));
			this.current.setDebtors(round(sumDebtor.doubleValue()));
			this.current.setCashCustomersNumber(cashCustomer);

			// Guards against dividing by a cash total that rounds to zero.
			if ((round(sumCash.doubleValue())) != 0) {

				int margin = round(sumCash.subtract(cashCost).doubleValue());
				// Example: cash 1000 and cost 667 give a margin of 333, and 33.3 is truncated to
				// 33 percent.
				this.current.setCashGrossProfitPercent((int) (margin * 100d / round(sumCash.doubleValue())));
			}

		} catch (Exception e) {
			MelveFen.LOG.error(e);
		}

	}

	private void getStockOnHand() {

		try {

			// Each row holds a value in column 0 and a tax-inclusive flag in column 1; flagged
			// values are scaled by taxCoef before summing.
			Object[][] closingStockOnHandData = PersistenceManager.getPersistenceDelegate().executeQuery(
					StockOnHandQueries.Reports.GetStockOnHandByTax.getQuery().getSQL(), null);
			double sum = 0;

			for (int i = 0; i < closingStockOnHandData.length; i++) {
				double value = ((Number) closingStockOnHandData[i][0]).doubleValue();
				Boolean incTax = (Boolean) closingStockOnHandData[i][1];

				if (incTax) {
					value *= this.taxCoef;
				}

				sum += value;

			}

			this.current.setStockOnHand(round(sum));
		} catch (Exception e) {
			MelveFen.LOG.error(e);
		}
	}

	private List retrieveAccounts(TradingDay startDay, TradingDay endDay) {

		// Selects accounts whose trading-day ID lies between the two days' IDs, inclusive.
		ObjectQuery select = Query.select(Account.class).wherePropertyBetween(Account.Properties.TRADING_DAY,
				startDay.getID(), endDay.getID());
		return PersistenceManager.getObjectList(Account.class, select.toString(), null);
	}

	private void getCOGS() {

		if (this.previous == null)
			return;

		try {
			int cogs = 0;
			// Cost of goods = previous stock on hand - current stock on hand + purchases; for
			// example 5000 - 4000 + 2500 = 3500.
			cogs = previous.getStockOnHand() - this.current.getStockOnHand();
			cogs = cogs + getPurchase();
			this.current.setCostOfGoods(cogs);
		} catch (Exception e) {
			MelveFen.LOG.error(e);
		}
	}

	private int getPurchase() {
		Price cost = new Price(0d, 0d);
		List invoices = StockInvoice.getStockInvoicesForDates(this.start, this.end);

		for (Iterator it = invoices.iterator(); it.hasNext();) {
			StockInvoice invoice = (StockInvoice) it.next();
			cost = cost.add(invoice.getTotalCostExTax());
		}

		// Invoice costs are ex-tax and summed, then rounded to a whole number.
		return round(cost.doubleValue());
	}

	private void getWastage() {
		try {

			double cost = 0;

			List wastages = StockWastage.getWastages(start, end);

			for (Iterator it = wastages.iterator(); it.hasNext();) {

				StockWastage wastage = (StockWastage) it.next();
				double itemCost = wastage.getHistoricalCost().doubleValue();

				// As with stock on hand, tax-inclusive items are scaled by taxCoef.
				if (wastage.getStockItem().isTaxIncluded()) {
					itemCost = itemCost * this.taxCoef;
				}

				cost += itemCost;
			}

			this.current.setWastage(round(cost));

		} catch (Exception e) {
			MelveFen.LOG.error(e);
		}
	}

	private int round(double n) {

		// Rounds half up before narrowing to int: 2.5 gives 3 and -2.5 gives -2.
		return (int) Math.round(n);
	}
}
