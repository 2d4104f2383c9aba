/*
 * Builds the debtor transaction summary report. Rows are the searcher's search results, wrapped as
 * beans. The layout is A4 portrait, with debtor group and name columns, six money columns, a sub
 * total for each debtor group and grand totals. The searcher feeds the data source, the subtitle
 * and the footer text, so the filters it shows describe the rows it returns. initBuilder fills the
 * builder field: getReport runs it on every call, while getBuilder runs it only when the field is
 * still null.
 */
package melvefen.database.reports.debtor;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DJGroupLabel;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.ColumnBuilderException;
import ar.com.fdvs.dj.domain.constants.GroupLayout;
import ar.com.fdvs.dj.domain.constants.LabelPosition;
import ar.com.fdvs.dj.domain.entities.DJGroup;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;

import au.com.melvefen.util.DateTimeUtils;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.database.reports.DebtorTransactionSummaryReport;
import melvefen.database.reports.ReportProviderHelper;
import melvefen.database.searchers.reports.DebtorTransactionSummaryReportSearcher;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.MelveFenOmorphosReportStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.customexpressions.TimerExpressionBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

public class DebtorTransactionSummaryReportProvider extends AbstractReportProvider
{

    private DebtorTransactionSummaryReportSearcher searcher;
    private static final String DATA_PATH = "DTS_REPORT_DATA_PATH";
    /**
     * Assigned at the start of initBuilder and returned by getBuilder. generateMainReport relies
     * on it already being set when it asks getBuilder for it.
     */
    private ReportBuilder builder;

    public DebtorTransactionSummaryReportProvider(final DebtorTransactionSummaryReportSearcher searchStateSearcher)
    {
        this.searcher = searchStateSearcher;
    }

    @Override
    public JRRewindableDataSource getDataSource()
    {
        // Each call runs the search again. JRBeanCollectionDataSource reads each column value from
        // the returned beans by property name.
        return new JRBeanCollectionDataSource(searcher.search());
    }

    @Override
    protected DynamicReport getReport() throws BuilderException
    {
        // A fresh builder is made on every call, so the layout always reflects the searcher's
        // current filters. The template parameters are merged into getParameters again each time.
        initBuilder();

        return builder.buildJasperReport();
    }

    private void initBuilder() throws BuilderException, ColumnBuilderException
    {
        builder = new ReportBuilder(new MelveFenOmorphosReportStyle(), ReportBuilder.TemplateFormat.A4Portrait);

        // The parameters that the logo, header and footer template returns are merged into this
        // provider's own parameter map.
        getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());

        builder.setTitle("Debtor Transaction Summary Report");

        final StringBuilder subTitle = new StringBuilder();
        // The subtitle starts with the trading day range, the formatted start and end joined by "
        // - ", and the helper appends any group, name and transaction date filters after it. The
        // adapter's start and end are cast to Date, so they must hold Date values here or a
        // ClassCastException follows.
        subTitle.append(DateTimeUtils.formatDateForDisplay((Date) searcher.getTradingDayDateRangeAdapter().getStart())).append(" - ").
                append(DateTimeUtils.formatDateForDisplay((Date) searcher.getTradingDayDateRangeAdapter().getEnd()));
        getHelper().appendSearchFilter(subTitle, "Group", searcher.getDebtorGroupSearchFilter());
        getHelper().appendSearchFilter(subTitle, "Name", searcher.getDebtorNameSearchFilter());
      // Transaction dates use the JVM default locale's date-time format, not DateTimeUtils as the
      // range above does.
      getHelper().appendRangeSearchFilter(subTitle, "Transaction Date", searcher.getDebtorTransactionDateRangeSearch(), DateFormat.getDateTimeInstance());

        builder.setSubtitle(subTitle.toString());

        // Must run after builder is assigned above. generateMainReport reaches the builder through
        // getBuilder, which would call initBuilder again if the field were still null.
        generateMainReport();


    }

    private DynamicReport generateMainReport() throws BuilderException, ColumnBuilderException
    {
        // dataSubReportBuilder and builder are the same object here, so the columns, group and
        // totals below all go into one report.
        ReportBuilder dataSubReportBuilder = getBuilder();
        // Registers TimerExpressionBuilder for Integer-valued columns.
        dataSubReportBuilder.getCustomExpressionRegister().put(Integer.class, new TimerExpressionBuilder());

        // The group and name columns take no pattern. The six money columns below all use the
        // localized PRICE_PATTERN literal.
        dataSubReportBuilder.addReportColumn(DebtorTransactionSummaryReport.Properties.DEBTOR_GROUP, null);

        dataSubReportBuilder.addReportColumn(DebtorTransactionSummaryReport.Properties.DEBTOR_NAME, null);

        dataSubReportBuilder.addReportColumn(DebtorTransactionSummaryReport.Properties.BALANCE, Internationalization.getLiteralFor("PRICE_PATTERN"));

        dataSubReportBuilder.addReportColumn(DebtorTransactionSummaryReport.Properties.COST_TOTAL, Internationalization.getLiteralFor("PRICE_PATTERN"));

        dataSubReportBuilder.addReportColumn(DebtorTransactionSummaryReport.Properties.SALES_EX_TAX, Internationalization.getLiteralFor("PRICE_PATTERN"));

        dataSubReportBuilder.addReportColumn(DebtorTransactionSummaryReport.Properties.TAX, Internationalization.getLiteralFor("PRICE_PATTERN"));

        dataSubReportBuilder.addReportColumn(DebtorTransactionSummaryReport.Properties.SALES_INC_TAX, Internationalization.getLiteralFor("PRICE_PATTERN"));

        dataSubReportBuilder.addReportColumn(DebtorTransactionSummaryReport.Properties.PAYMENTS, Internationalization.getLiteralFor("PRICE_PATTERN"));



        // Each calculation sums one money column within a debtor group, listed in the same order
        // as the columns were added.
        ReportBuilder.PropertyCalculation sumBalance = new ReportBuilder.PropertyCalculation(DebtorTransactionSummaryReport.Properties.BALANCE, DJCalculation.SUM);
        ReportBuilder.PropertyCalculation sumCostTotal = new ReportBuilder.PropertyCalculation(DebtorTransactionSummaryReport.Properties.COST_TOTAL, DJCalculation.SUM);
        ReportBuilder.PropertyCalculation sumSalesExTax = new ReportBuilder.PropertyCalculation(DebtorTransactionSummaryReport.Properties.SALES_EX_TAX, DJCalculation.SUM);
        ReportBuilder.PropertyCalculation sumTax = new ReportBuilder.PropertyCalculation(DebtorTransactionSummaryReport.Properties.TAX, DJCalculation.SUM);
        ReportBuilder.PropertyCalculation sumSalesIncTax = new ReportBuilder.PropertyCalculation(DebtorTransactionSummaryReport.Properties.SALES_INC_TAX, DJCalculation.SUM);
        ReportBuilder.PropertyCalculation sumPayments = new ReportBuilder.PropertyCalculation(DebtorTransactionSummaryReport.Properties.PAYMENTS, DJCalculation.SUM);

        // Groups rows by debtor group and puts the six sums in the group footer. JasperReports
        // starts a new group whenever the value changes between consecutive rows, so a debtor
        // group gets a single sub total only if its rows arrive together.
        DJGroup group = builder.addGroupBy(DebtorTransactionSummaryReport.Properties.DEBTOR_GROUP, Arrays.asList(sumBalance, sumCostTotal, sumSalesExTax, sumTax, sumSalesIncTax,sumPayments));
        // The group value is printed in a 25-high header with column headings. The header is
        // reprinted on every page, and neither header nor footer may split across a page break.
        group.setLayout(GroupLayout.VALUE_IN_HEADER_WITH_HEADERS_AND_COLUMN_NAME);
        group.setReprintHeaderOnEachPage(Boolean.TRUE);
        group.setAllowHeaederSplit(false);
        group.setAllowFooterSplit(false);
        group.setHeaderHeight(25);
        // The group column gets the grouped detail style and its column name is hidden, since the
        // group value already appears in the group header.
        Style groupedColumnStyle = dataSubReportBuilder.getStyles().getGroupedDetailStyle();
        PropertyColumn groupCol = dataSubReportBuilder.getPropertyColumn(DebtorTransactionSummaryReport.Properties.DEBTOR_GROUP);
        groupCol.setHeaderStyle(groupedColumnStyle);
        groupCol.setStyle(groupedColumnStyle);
        hideColumnName(groupCol);
        // Labels the sums in each debtor group's footer.
        DJGroupLabel footerLabel = new DJGroupLabel("Sub Total: ", builder.getStyles().getFooterVariableStyle(), LabelPosition.LEFT);
        group.setFooterLabel(footerLabel);

        // Detail rows are kept whole across pages. Each global footer variable sums one money
        // column over every row, with no style of its own.
        dataSubReportBuilder.getReportBuilder().setAllowDetailSplit(false);
        dataSubReportBuilder.getReportBuilder().addGlobalFooterVariable(dataSubReportBuilder.getPropertyColumn(DebtorTransactionSummaryReport.Properties.BALANCE), DJCalculation.SUM, null);
        dataSubReportBuilder.getReportBuilder().addGlobalFooterVariable(dataSubReportBuilder.getPropertyColumn(DebtorTransactionSummaryReport.Properties.COST_TOTAL), DJCalculation.SUM, null);
        dataSubReportBuilder.getReportBuilder().addGlobalFooterVariable(dataSubReportBuilder.getPropertyColumn(DebtorTransactionSummaryReport.Properties.SALES_EX_TAX), DJCalculation.SUM, null);
        dataSubReportBuilder.getReportBuilder().addGlobalFooterVariable(dataSubReportBuilder.getPropertyColumn(DebtorTransactionSummaryReport.Properties.TAX), DJCalculation.SUM, null);
        dataSubReportBuilder.getReportBuilder().addGlobalFooterVariable(dataSubReportBuilder.getPropertyColumn(DebtorTransactionSummaryReport.Properties.SALES_INC_TAX), DJCalculation.SUM, null);
        dataSubReportBuilder.getReportBuilder().addGlobalFooterVariable(dataSubReportBuilder.getPropertyColumn(DebtorTransactionSummaryReport.Properties.PAYMENTS), DJCalculation.SUM, null);

        dataSubReportBuilder.setUseGrandTotal(true);
        return dataSubReportBuilder.buildJasperReport();


    }

    @Override
    public ReportBuilder getBuilder() throws BuilderException
    {
        // Builds only when nothing has been built yet, so repeated calls return the same builder
        // until getReport replaces it. This check also stops the nested getBuilder call inside
        // initBuilder from recursing.
        if (builder == null)
        {
            initBuilder();
        }

        return builder;
    }

    @Override
    protected String getAdditionalFooterText()
    {
        // The footer text is derived from the searcher's SQL, so it follows whatever query the
        // searcher currently holds.
        return "Sales in this report are being filtered based on " + ReportProviderHelper.describeQueryLink(searcher.getSQLString());
    }
}
