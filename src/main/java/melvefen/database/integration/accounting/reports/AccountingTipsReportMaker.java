/*
 * Builds tips entries for the accounting export. makeTipsReports loads the shifts whose IDs lie
 * between the two given shifts' IDs, in ID order, and maps each shift ID to the reports that
 * generateReport makes for it. generateReport sums the TIP field of active finance transactions in
 * the shift, grouped by sub type. Each non-zero sum becomes an untaxed tips line on the default
 * tips GL account.
 */
package melvefen.database.integration.accounting.reports;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.finance.Shift;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.integration.accounting.settings.BaseAccountingConfiguration;

public class AccountingTipsReportMaker
{
	public Map<Long, List<AccountingSalesReport>> makeTipsReports(Shift from, Shift to)
	{
		Map<Long, List<AccountingSalesReport>> reportMap = new HashMap<Long, List<AccountingSalesReport>>();
		List<Shift> shifts = (List<Shift>)PersistenceManager.getObjectList(Shift.class, new ObjectQuery().select(Shift.class).wherePropertyBetween(Shift.Properties.ID, from.getID(), to.getID()).orderBy(Shift.Properties.ID).toString(), null);
		for (Shift shift : shifts)
		{
			List<AccountingSalesReport> report = generateReport(shift);
			// Null means the query returned no rows; a shift whose sums are all zero still gets an
			// empty list.
			if (report != null)
				reportMap.put(shift.getID(), report);
		}
		return reportMap;
	}
	
	private List<AccountingSalesReport> generateReport(Shift shift) 
	{
		String memo = "Tips";
		
		// Each row reads as [tip sum, sub type, ID]; the loop looks up the second column, the sub
		// type, as a FinanceUnit ID for the memo label.
		ObjectQuery query = Query.sum(FinanceTransaction.Properties.TIP, "price").
   		 		   select(FinanceTransaction.Properties.SUB_TYPE).
   		 		   select(FinanceTransaction.Properties.ID).
   		 		   equals(FinanceTransaction.Properties.SYSTEM_STATE, "ACTIVE").
   		 		   equals(FinanceTransaction.Properties.SHIFT, shift).
  	 
   		 groupBy(FinanceTransaction.Properties.SUB_TYPE).
   		 orderBy(FinanceTransaction.Properties.SUB_TYPE);
		
		Object[][] vals = PersistenceManager.getPersistenceDelegate().executeQuery(query.toString(), new Object[]{});
		if (vals == null || vals.length == 0)
			return null;
		
		List<AccountingSalesReport> tips = new ArrayList<AccountingSalesReport>();
		
		for (Object[] val : vals)
		{
			// Rounded at 0.01, the same as the sales report rounding, and zero sums are skipped so
			// no empty tips lines are made.
			Price price = new Price(((Number)val[0]), 0.01);
			if (Price.ZERO_DOLLAR.equals(price))
				continue;

			// Nett and gross take the same sum, and the tax amount is zero, so the ex-tax figures
			// equal the tip sum.
			AccountingSalesReport report = AccountingSalesReport.generateBlankReport(shift);
			report.setNettSales(price);
			report.setGrossSales(price);
			report.setMemo("Tips for " + PersistenceManager.getByID(((Number)val[1]).longValue(), FinanceUnit.class).getLabel());
			report.setDiscount(Price.ZERO_DOLLAR);
			report.setSurcharge(Price.ZERO_DOLLAR);
			report.setGLAccount(BaseAccountingConfiguration.getInstance().getDefaultTipsGLCode());
			report.setAllocationMemoPrefix(memo);
			report.setTaxCode(TaxCode.getNotTaxable());
			report.setTaxAmount(Price.ZERO_DOLLAR);
			tips.add(report);
		}
		return tips;
	}
}
