/*
 * Builds the query for EFTPOS payment totals per trading day and cash drawer, summing the paid
 * amount of active credit or debit transactions whose unit name is one of the EftposUnitType
 * names, optionally split further by day part from the transaction timestamp.
 */
package melvefen.database.reports.sata;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;

import java.util.Arrays;

import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.misc.DayPartHelper;

class EftposPerCDSearcher extends PaymentByTypeSearcher {

	public EftposPerCDSearcher() {
	}

	@Override
	public ObjectQuery getBaseQuery() {
		ObjectQuery query = Query.sum(FinanceTransaction.Properties.PAID, "total")
				.select(FinanceTransaction.Properties.TRADING_DAY)
				.select(FinanceTransaction.Properties.SUB_TYPE)
				.select(FinanceTransaction.Properties.CASH_DRAWER)
				.active(FinanceTransaction.class)
				.wherePropertyIn(FinanceUnit.Properties.TYPE,
						Arrays.asList(new Object[] { FinanceUnit.CREDIT_TYPE, FinanceUnit.DEBIT_TYPE }))
				.whereFunction(" finance_unit.Name in (" + getEftposUnits() + ")")
				.linkUsing(FinanceTransaction.Properties.TRADING_DAY)
				.linkUsing(FinanceTransaction.Properties.SUB_TYPE)
				.linkUsing(FinanceTransaction.Properties.CASH_DRAWER)
				.groupBy(FinanceTransaction.Properties.TRADING_DAY)
				.groupBy(FinanceTransaction.Properties.CASH_DRAWER)
				.orderBy(FinanceTransaction.Properties.TRADING_DAY);

		if (groupByDayPart) {
			query.selectFunc(DayPartHelper.INSTANCE.getSelectDayPartAsIDQuery("finance_transaction.timestamp"));
			query.groupBy("fk_config_day_part");
		}
		else {
			// Keeps an fk_config_day_part column in the result even when not grouping.
			query.selectFunc("null as fk_config_day_part");
		}

		return query;
	}

	/**
	 * Quotes each name and joins with commas, then cuts the trailing comma, e.g. X and Y build
	 * 'X','Y', and return 'X','Y'; with no enum values substring(0, -1) throws
	 * StringIndexOutOfBoundsException.
	 */
	private String getEftposUnits() {
		StringBuilder eftposSB = new StringBuilder();

		for (FinanceUnit.EftposUnitType unit : FinanceUnit.EftposUnitType.values()) {
			eftposSB.append("'").append(unit.getUnitName()).append("'").append(",");
		}

		return eftposSB.toString().substring(0, eftposSB.length() - 1);
	}
}
