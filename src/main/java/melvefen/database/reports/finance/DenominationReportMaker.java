/*
 * Builds the Denominations report from a search compiler and an aggregate provider. Before the
 * first run it looks up completed shift reconciliations. When any exist, it presets the compiler's
 * shift filter to the shift of the first one returned, so the report opens on one reconciled shift
 * rather than on every shift.
 */
package melvefen.database.reports.finance;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import java.util.List;

import melvefen.database.finance.reconciliation.ShiftReconciliation;
import melvefen.database.reports.maker.ConfigurableReportMaker;

@MakesReport(
	value = "Denominations",
	description = "Cash takings recorded using the reconciliation feature broken down by denomination, usually used for banking",
	category = "Audit",
	columnMetaData =
	{
		@ReportConfigureColumnMetaData(name = "Cashdrawer", locked = true),
	},
	permission="Skims")
public class DenominationReportMaker extends ConfigurableReportMaker<DenominationReportCompiler, CashDrawerDenominationAggregateReportProvider>
{
	@Override
	protected DenominationReportCompiler createSearchFilter()
	{
		DenominationReportCompiler compiler = new DenominationReportCompiler();
		// Only reconciliations flagged completed are candidates, and the ordering flag on the ID
		// sort decides which of them comes first.
		List<ShiftReconciliation> recs = PersistenceManager.getObjectList(ShiftReconciliation.class, Query.select(ShiftReconciliation.class)
							.equals(ShiftReconciliation.Properties.COMPLETED, Boolean.TRUE)
							.orderBy(ShiftReconciliation.Properties.ID, true).toString());
		// With no completed reconciliation, the shift filter is left with no search value.
		if(!recs.isEmpty())
			compiler.getSearcher().getShiftFilter().setSearchValue(recs.get(0).getShift());
		return compiler;
	}
	@Override
	protected CashDrawerDenominationAggregateReportProvider createReportProvider(
			DenominationReportCompiler yourSearcher)
	{
		return new CashDrawerDenominationAggregateReportProvider(yourSearcher);
	}
}
