/*
 * Loads account totals reports for one shift or a range of shifts, and counts accounts whose sales
 * fall on a different shift from the account. The range query comes from AccountTotalsReportQuery
 * and is run through PersistenceManager. When the combos-as-discount system setting is on, a
 * second grouped query of combo adjustments is merged into the matching rows. The account count
 * runs two raw SQL counts joined by UNION ALL and adds them together.
 */
package melvefen.database.finance.reports;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.finance.Shift;
import melvefen.database.misc.SystemProperty;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesItem;

public class AccountTotalsReportHelper 
{

	public static List<AccountTotalsReport> getAccountTotalsReport(Shift shift)
	{
		// A single shift is treated as a range that starts and ends on it.
		return getAccountTotalsReport(shift, shift);
	}
	
	/**
	 * Get AccountTotalsReport for shift range
	 * 
	 * @param startShift ! not null
	 * @param endShift ! not null
	 * @return list of {@link AccountTotalsReport}
	 */
	public static List<AccountTotalsReport> getAccountTotalsReport(Shift startShift, Shift endShift)
	{
		if (startShift == null || endShift == null)
		{
			// A missing bound on either side returns an empty, modifiable list instead of running
			// the query.
			return new ArrayList<AccountTotalsReport>();
		}
		
		Long startShiftID = new Long(0);
		Long endShiftID = new Long(0);
		
		if (startShift != null)
		{
			startShiftID = startShift.getID();
		}
		if (endShift != null)
		{
			endShiftID = endShift.getID();
		}
		
		String query = AccountTotalsReportQuery.getAccountTotalQuery();
		
		// The array holds four values, start and end repeated, and they must line up with the
		// placeholders of getAccountTotalQuery.
		List<AccountTotalsReport> returnList = PersistenceManager.getObjectList(AccountTotalsReport.class, query, new Object[] {startShiftID, endShiftID, startShiftID, endShiftID});
		
		if (SystemProperty.getInstance().isCombosAsDiscount())
		{
			returnList = applyCombosAsDiscounts(returnList, startShift, endShift);
		}
		
		return returnList;
	}
	
	private static final List<AccountTotalsReport> applyCombosAsDiscounts(List<AccountTotalsReport> reportList, Shift startShift, Shift endShift)
	{
		//create new ObjectQuery to help get these values
		ObjectQuery query = AccountTotalsReportQuery.getOpenPriceComboDiscounts("total_adjustments");
		// Each select or selectFunc supplies a column that the AccountTotalsReport mapping reads.
		// The figures this query does not compute get fixed zero or null values, so only
		// adjustments, type, state and date carry data. Rows are grouped by account type and
		// state.
		query
			.select(Account.Properties.ACCOUNT_TYPE, "acc_type")
			.select(Account.Properties.ACCOUNT_STATE)
			.selectFunc("0 as total_patrons")
			.selectFunc("0 as total_tax")
			.selectFunc("0 as count")
			.selectFunc("0 as total")
			.selectFunc("null as fk_config_sales_location")
			.select(Account.Properties.CREATION_DATE_TIME, "total_date")
			.linkUsing(SalesItem.Properties.ACCOUNT)
			.wherePropertyBetween(Account.Properties.SHIFT, startShift, endShift)
			.groupBy(Account.Properties.ACCOUNT_TYPE)
			.groupBy(Account.Properties.ACCOUNT_STATE);
		
		List<AccountTotalsReport> adjs = PersistenceManager.getObjectList(AccountTotalsReport.class, query.toString());
		List<AccountTotalsReport> newReports = new ArrayList<AccountTotalsReport>(reportList.size());
		
		boolean added = false;
		for (AccountTotalsReport report : reportList)
		{
			for (AccountTotalsReport adj : adjs)
			{
				// A report matches an adjustment row on equal state and type, and only the first
				// match is merged through add. Unmatched reports pass through unchanged, so the
				// output has one row per input report, in the same order.
				if (report.getAccountState().equals(adj.getAccountState()) &&
						report.getAccountType().equals(adj.getAccountType()))
				{
					//assume combos are fired at the account
					AccountTotalsReport newReport = report.add(adj);
					newReports.add(newReport);
					added = true;
					break;
				}
			}
			
			if (!added)
			{
				newReports.add(report);
			}
			else
			{
				// Resetting the flag stops a match for one report from blocking the pass-through
				// of the next report.
				added = false;
			}
		}
		
		
		return newReports;
	}
	
	public static int getNumOfAccountsWithSalesNotOnShift(Shift shift){
		String query = "SELECT  count(distinct sales_account.ID) "+
						"FROM sales_account INNER JOIN sales_item ON sales_account.ID = sales_item.FK_sales_account "+
									"INNER JOIN sales_item_quantity ON sales_item.ID = sales_item_quantity.FK_sales_item "+
						"WHERE  sales_account.FK_finance_shift = ? "+
						"AND sales_item_quantity.FK_finance_shift != ? "+
						"UNION ALL "+
						"SELECT  count(distinct sales_account.ID) "+
						"FROM sales_account INNER JOIN sales_item ON sales_account.ID = sales_item.FK_sales_account "+
									"INNER JOIN sales_item_quantity ON sales_item.ID = sales_item_quantity.FK_sales_item "+
						"WHERE sales_item_quantity.FK_finance_shift = ?  "+
						"AND sales_account.FK_finance_shift != ?";
		
		// The shift ID fills all four placeholders. The first select counts accounts on this shift
		// with quantities on other shifts; the second counts accounts on other shifts with
		// quantities on this one.
		Object[][] resultSet = PersistenceManager.getPersistenceDelegate().executeQuery(query,new Object[]{shift.getID(),shift.getID(),shift.getID(),shift.getID()});
		int accountsTodayWithSalesOnAnotherDay = 0;
		int accountFromAnotherWithSalesFromToday = 0;
			if(resultSet != null){
				if(resultSet[0]!= null){
					Number intObj = (Number) resultSet[0][0];
					accountsTodayWithSalesOnAnotherDay = intObj != null?intObj.intValue():0;
				}
				// The second row is read only if it is present. Missing rows or null counts are
				// taken as zero, and the result is the sum of both counts.
				if(resultSet.length>1 && resultSet[1]!= null){
					Number intObj = (Number) resultSet[1][0];
					accountFromAnotherWithSalesFromToday = intObj != null?intObj.intValue():0;
				}
			}
		return accountFromAnotherWithSalesFromToday + accountsTodayWithSalesOnAnotherDay;
	}
}
