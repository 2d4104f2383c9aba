/*
 * Registers the category sales report and supplies its two building blocks: a fresh category
 * searcher as the filter, and a provider built on that searcher. The annotation marks quantity and
 * sales value as totaled columns and the user column as locked.
 */
package melvefen.database.reports.keycategory;

import ar.com.fdvs.dj.domain.builders.ColumnBuilderException;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.MelveFen;
import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.CategoryReportSearcher;

@MakesReport(
        value = "Category Sales",
        description = "Category sales for a date range",
        category = "Sales & Takings",
        subcategory = "Sales",
        columnMetaData
                = {
                    @ReportConfigureColumnMetaData(name = "Quantity Sold", totaled = true),
                    @ReportConfigureColumnMetaData(name = "User", locked = true),
                    @ReportConfigureColumnMetaData(name = "Sales Value", totaled = true)})
public class CategoryReportMaker extends ConfigurableReportMaker<CategoryReportSearcher, CategoryReportProvider> {

    @Override
    protected CategoryReportSearcher createSearchFilter() {
        return new CategoryReportSearcher();
    }

    @Override
     protected CategoryReportProvider createReportProvider(CategoryReportSearcher yourSearcher){
        try {
            // Building the provider's columns can throw ColumnBuilderException, which is logged as
            // a warning, and null is returned in place of a provider.
            return new CategoryReportProvider(yourSearcher);
        } catch (ColumnBuilderException ex) {
            MelveFen.LOG.warn("Cannot make a category report provider", ex);
            return null;
        }
    }
}
