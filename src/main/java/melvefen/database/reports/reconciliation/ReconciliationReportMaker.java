/*
 * Is annotated as the Reconciliation audit report and turns the compiler's per-drawer results into
 * one table. createSearchFilter builds the compiler and seeds it with the first completed shift
 * reconciliation in ID order. tabulateResults runs compileReport and lays out each report as a
 * row: header text goes in row zero, and each entry gets three money columns, or one if its label
 * is listed as actual-only. createReportProvider wraps the compiler, so tabulateResults reaches it
 * through the provider.
 */
package melvefen.database.reports.reconciliation;

import ar.com.fdvs.dj.domain.builders.BuilderException;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melvefen.database.finance.reconciliation.ShiftReconciliation;
import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.reports.maker.ReportMakerUtility;

@MakesReport(value ="Reconciliation", description = "Totals of each tender type and variance, per cashdrawer for each day as entered in to the reconciliation feature", category = "Audit")
public class ReconciliationReportMaker extends ConfigurableReportMaker<ReconciliationReportCompiler, ReconciliationReportProvider>
{

    @Override
    protected ReconciliationReportCompiler createSearchFilter()
    {
        ReconciliationReportCompiler compiler = new ReconciliationReportCompiler();
        
        // Only completed reconciliations are considered; the first in ID order becomes the
        // compiler's starting reconciliation, used whenever the trading-day and shift filters do
        // not resolve to one.
        List<ShiftReconciliation> recs = PersistenceManager.getObjectList(
                ShiftReconciliation.class, 
                Query.select(ShiftReconciliation.class)
                        .equals(ShiftReconciliation.Properties.COMPLETED, true) // only completed shifts
                        .orderBy(ShiftReconciliation.Properties.ID, true)
                        .toString()
                );
        
        if(!recs.isEmpty())
        {
            compiler.setReconciliation(recs.get(0));
        }
        return compiler;
    }

    @Override
    public List<Pair<String, ReportMakerUtility.TabulatedReport>> tabulateResults(ReconciliationReportProvider provider) throws BuilderException
    {
        List<ReconciliationReport> listReports = provider.getCompiler().compileReport();
        // When there are no reports, no tabs are returned at all.
        if(listReports == null || listReports.isEmpty())
            return Collections.EMPTY_LIST;
        else
        {
            List<String> headers = new ArrayList<>();
            ReportMakerUtility.TabulatedReportMetaData metaData = new ReportMakerUtility.TabulatedReportMetaData();
            metaData.getColumnMetaData().add(new ReportMakerUtility.ReportColumnMetaData("location", String.class.getSimpleName().toLowerCase(), null, -1, false, false));
            headers.add("location");
            metaData.getColumnMetaData().add(new ReportMakerUtility.ReportColumnMetaData("cashDrawer", String.class.getSimpleName().toLowerCase(), null, -1, false, false));
            headers.add("cashDrawer");
            
            // Add Columns for each type
            for(int i=0; i<listReports.get(0).getEntries().size(); i++)
            {
                // Add Actual for every type
                String actual = listReports.get(0).getEntries().get(i).getLabel() + " Actual";
                // Columns come from the first report's entry labels. Each label gets an Actual
                // column, followed by System and Variance columns unless the label is in
                // actualOnly. For entries Cash and Float, with only Float actual-only, the columns
                // are location, cashDrawer, Cash Actual, Cash System, Cash Variance, Float Actual.
                metaData.getColumnMetaData().add(new ReportMakerUtility.ReportColumnMetaData(actual, Number.class.getSimpleName().toLowerCase(), "$#,##0.00", -1, false, false));
                headers.add(actual);
                
                if(ReconciliationReportProvider.actualOnly.contains(listReports.get(0).getEntries().get(i).getLabel()))
                    continue;
                    
                String system = listReports.get(0).getEntries().get(i).getLabel() + " System";
                metaData.getColumnMetaData().add(new ReportMakerUtility.ReportColumnMetaData(system, Number.class.getSimpleName().toLowerCase(), "$#,##0.00", -1, false, false));
                headers.add(system);
                
                String variance = listReports.get(0).getEntries().get(i).getLabel() + " Variance";
                metaData.getColumnMetaData().add(new ReportMakerUtility.ReportColumnMetaData(listReports.get(0).getEntries().get(i).getLabel() + " Variance", Number.class.getSimpleName().toLowerCase(), "$#,##0.00", -1, false, false));
                headers.add(variance);
            }
            
            // One extra row holds the headers as row zero, so report i is written to row i+1.
            Object[][] data = new Object[listReports.size()+1][metaData.getColumnMetaData().size()];
            data[0] = headers.toArray();
            
            for(int row=0; row<listReports.size(); row++)
            {
                // getLocation falls back to the drawer's own location when none is set.
                data[row+1][0] = listReports.get(row).getLocation();
                data[row+1][1] = listReports.get(row).getCashDrawer();
                // offset tracks the next free column: an actual-only entry advances it by one and
                // any other entry by three. This matches the header loop only if this report's
                // labels line up with the first report's; in the example above, Float Actual lands
                // in column 5.
                int offset = 2;
                for(int col=0; col<listReports.get(row).getEntries().size(); col++)
                {
                    // Actual only values
                    if(ReconciliationReportProvider.actualOnly.contains(listReports.get(row).getEntries().get(col).getLabel()))
                    {
                        // Add Actual
                        data[row + 1][offset] = listReports.get(row).getEntries().get(col).getActual().toString(false);
                        offset = offset + 1;
                    }
                    else 
                    {
                        // Add Actual, System & Variance
                        data[row + 1][offset] = listReports.get(row).getEntries().get(col).getActual().toString(false);
                        data[row + 1][offset + 1] = listReports.get(row).getEntries().get(col).getSystem().toString(false);
                        data[row + 1][offset + 2] = listReports.get(row).getEntries().get(col).getVariance().toString(false);
                        offset = offset + 3;
                    }
                }
            }

            ReportMakerUtility.TabulatedReport report = new ReportMakerUtility.TabulatedReport(data, metaData);
            // The single table is returned as one tab named "Reconciliation".
            return Collections.singletonList(new Pair<>("Reconciliation", report));
        }
    }

    @Override
    protected ReconciliationReportProvider createReportProvider(ReconciliationReportCompiler yourSearcher)
    {
        return new ReconciliationReportProvider(yourSearcher);
    }
    
}
