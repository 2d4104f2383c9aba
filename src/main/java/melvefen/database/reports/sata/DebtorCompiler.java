/*
 * Adds debtor payments and debtor sales, per trading day or per trading day and day part, onto the
 * reports already in the map. Payments come from one summed SQL query that leaves out transactions
 * whose sub type is the finance unit labelled Debtor Adjustment. Sales are summed in SQL per
 * trading day, but with day parts each sale is loaded as an object and placed by its account's
 * closing time.
 */
package melvefen.database.reports.sata;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.Price;

import java.util.List;
import java.util.Map;

import melvefen.database.finance.Shift;
import melvefen.database.finance.debtors.transactions.DebtorPayment;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.misc.DayPart;
import melvefen.database.misc.DayPartHelper;
import melvefen.database.reports.general.PriceReport;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;

public class DebtorCompiler extends AbstractSATACompiler {
	@Override
	public void populateMap(Map<Long, SATAReport> reportMap) {
		populateDebtorPayments(reportMap);
		populateDebtorSales(reportMap);
	}

	private void populateDebtorPayments(Map<Long, SATAReport> reportMap) {
		// Looks up the unit by label so the query below can exclude transactions of that sub type.
		FinanceUnit accountSubType = PersistenceManager.getObject(
			FinanceUnit.class,
			Query.select(FinanceUnit.class).equals(FinanceUnit.Properties.LABEL, "Debtor Adjustment").toString());

		ObjectQuery query = Query.select(Shift.Properties.TRADING_DAY, "id")
				.sum(DebtorPayment.Properties.AMOUNT, "price")
				.linkUsing(DebtorPayment.Properties.SHIFT)
				.linkUsing(DebtorPayment.Properties.FINANCE_TRANSACTION)
				.linkUsing(Shift.Properties.TRADING_DAY)
				.groupBy(Shift.Properties.TRADING_DAY)
				.not()
				.equals(FinanceTransaction.Properties.SUB_TYPE, accountSubType);

		getTDFilter().addQueryRestriction(query);

		if (!salesLocations.isEmpty()) {
			query.wherePropertyIn(FinanceTransaction.Properties.SALES_LOCATION, salesLocations);
		}
		
		if (groupByDayParts) {
			query.selectFunc(DayPartHelper.INSTANCE.getSelectDayPartAsIDQuery("finance_transaction.timestamp"));
			query.groupBy("fk_config_day_part");

			// Read as raw rows: column 0 is the trading day id, 1 the summed amount and 2 the day
			// part id, matching the select order above.
			Object[][] results = PersistenceManager.getPersistenceDelegate().executeQuery(query.toString());

			for (Object[] nextResult : results) {
				// The day-part column must come back as a String for the cast and parseInt; the
				// pair of ids has to match the key SATAReport.createId gave the same day and part.
				Long id = MathsUtils.cantorPair(((Number) nextResult[0]).intValue(), Integer.parseInt((String)nextResult[2]));

				SATAReport bkReport = reportMap.get(id);
				bkReport.setDebtorPayments(bkReport.getDebtorPayments().add(new Price(((Number) nextResult[1]).doubleValue(), 0.01)));
			}
		}
		else {
			List<PriceReport> reports = PersistenceManager.getObjectList(PriceReport.class, query.toString());

			for (PriceReport nextReport : reports) {
				SATAReport bkReport = reportMap.get(nextReport.getID());

				bkReport.setDebtorPayments(bkReport.getDebtorPayments().add(nextReport.getPrice()));
			}
		}
	}

	private void populateDebtorSales(Map<Long, SATAReport> reportMap) {
		if (groupByDayParts) {
			ObjectQuery query = Query.select(DebtorSale.class)
					.linkUsing(DebtorSale.Properties.SHIFT)
					.linkUsing(Shift.Properties.TRADING_DAY);

			getTDFilter().addQueryRestriction(query);

			List<DebtorSale> sales = PersistenceManager.getObjectList(DebtorSale.class, query.toString());

			for (DebtorSale sale : sales) {
				// Takes the sales location from the first quantity of the account's first item, so
				// every sale needs at least one of each or get(0) throws.
				SalesItemQuantity qty = (SalesItemQuantity) ((SalesLineItem) sale.getSaleAccount().getAllItems().get(0))
						.getSalesItemQuantities().get(0);

				// Location filtering is done here in Java, since the rows are loaded as objects;
				// an empty list keeps every sale.
				if (!salesLocations.isEmpty() && !salesLocations.contains(qty.getSalesLocation())) {
					continue;
				}

				// The day part comes from the account's closing time, not the transaction
				// timestamp used for payments.
				Long id = SATAReport.createId(sale.getShift().getTradingDay(), DayPart.getDayPart(sale.getSaleAccount()
						.getClosedDateTime()));

				SATAReport bkReport = reportMap.get(id);

				bkReport.setDebtorSales(bkReport.getDebtorSales().add(sale.getTotal()));
			}

		}
		else {
			ObjectQuery query = Query.select(Shift.Properties.TRADING_DAY, "id")
					.sum(DebtorSale.Properties.TOTAL, "price")
					.linkUsing(DebtorSale.Properties.SHIFT)
					.linkUsing(Shift.Properties.TRADING_DAY)
					.groupBy(Shift.Properties.TRADING_DAY);

			getTDFilter().addQueryRestriction(query);

			List<PriceReport> reports = PersistenceManager.getObjectList(PriceReport.class, query.toString());

			for (PriceReport nextReport : reports) {
				SATAReport bkReport = reportMap.get(nextReport.getID());

				bkReport.setDebtorSales(bkReport.getDebtorSales().add(nextReport.getPrice()));
			}
		}
	}

}
