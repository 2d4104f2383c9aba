/*
 * Plugs custom reports into the configurable report framework: it chooses which stored
 * CustomReport to run, wraps it in search parameters, and turns those into a provider backed by a
 * compiled report. createSearchFilter produces the parameters, and createReportProvider receives
 * them, reads the Period property, compiles and returns the provider. The two property keys listed
 * by getReportProperties are the same keys read during resolution and compilation.
 */
package melvefen.database.reports.config.custom;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.reports.MakesReport;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.config.report.ReportProperty;
import melvefen.database.reports.config.custom.compiler.CustomReportCompiler;
import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

@MakesReport(value = "Custom", description = "Your custom built report", category = "Custom")
public class CustomReportMaker extends ConfigurableReportMaker<CustomReportSearchParams, CustomReportProvider> {
    private static final String REPORT = "Custom Report";
    private static final String PERIOD = "Period";

    @Override
    protected CustomReportSearchParams createSearchFilter() {
        CustomReport report = resolveCustomReport();
        if(report == null) {
            // When no report is resolved, a placeholder titled "No Report" keeps the search
            // parameters non-null.
            report = new CustomReport("No Report", null);
        }
        return new CustomReportSearchParams(report);
    }

    /**
     * Tries three sources in turn and keeps the first hit: the Custom Report property as a stored
     * object, then a top-level report whose title equals the property value, then a top-level
     * report titled with the config's label. Returns null when there is no config or no match, and
     * logs a warning for each failed title lookup.
     */
    private CustomReport resolveCustomReport() {
        if(getReportConfig() == null) {
            return null;
        }
        ReportProperty prop = getReportConfig().getReportProperty(REPORT);
        CustomReport report = prop.getAsObject(CustomReport.class, null);
        // Falls back to looking up a top-level report by title.
        if(report == null) {
            report = PersistenceManager.getObject(CustomReport.class, Query.select(CustomReport.class).equals(CustomReport.Properties.TITLE, prop.getValue()).isNull(CustomReport.Properties.PARENT).toString());

            if(report == null) {
                MelveFen.LOG.warn("Cannot find CustomReport for " + prop.getValue());
            }
        }
        if(report == null) {
            report = PersistenceManager.getObject(CustomReport.class, Query.select(CustomReport.class).equals(CustomReport.Properties.TITLE, getReportConfig().getLabel()).isNull(CustomReport.Properties.PARENT).toString());

            if(report == null) {
                MelveFen.LOG.warn("Cannot find CustomReport for " + getReportConfig().getLabel());
            }
        }
        return report;
    }

    @Override
    protected CustomReportProvider createReportProvider(CustomReportSearchParams yourSearcher) {
        if(yourSearcher == null) {
            return null;
        }
        CustomReportCompiler compiler = new CustomReportCompiler(yourSearcher);
        ReportProperty property = getReportConfig().getReportProperty(PERIOD);
        // "WEEK_ENDING" is passed as the default value. If no standard period has the resulting
        // label, the WEEK_ENDING adapter stays selected; if several do, the last match wins.
        String period = property.getStringValue("WEEK_ENDING");
        PeriodReportAdapter thePeriod = PeriodReportAdapter.WEEK_ENDING;
        for(PeriodReportAdapter nextPeriod : PeriodReportAdapter.getStandardPeriods()) {
            if(nextPeriod.getLabel().equals(period)) {
                thePeriod = nextPeriod;
            }
        }
        compiler.setPeriodReportAdapter(thePeriod);
        // The report date comes from the date filter's search value, which
        // CustomReportSearchParams initialises to the current date.
        compiler.setReportDate((Date) yourSearcher.getDateFilter().getSearchValue());
        CustomReportProvider provider = new CustomReportProvider(compiler);
        // A compile failure is only logged; the provider is still returned, built around the same
        // compiler.
        try {
            compiler.compileReport();
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot create report from custom compiler", ex);
        }
        return provider;
    }

    @Override
    public List<ReportProperty> getReportProperties() {
        List<ReportProperty> props = new ArrayList<ReportProperty>();
        props.add(ReportProperty.makeConfigReportProperty(REPORT, getReportConfig()));
        props.add(ReportProperty.makeConfigReportProperty(PERIOD, getReportConfig()));
        return props;
    }
}
