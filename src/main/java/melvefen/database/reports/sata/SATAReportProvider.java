/*
 * Builds a landscape sales-and-takings report from the results cached by a SATAReportCompiler,
 * with one row per cached result followed by a totals row and a percentage row. getBuilder reads
 * the report properties and lays out one styled column per name from getColumnNames.
 * createTableModel runs the compiler when nothing is cached, then fills the rows through
 * getColumnData, add and doTotals. Column names and row cells are produced in the same order under
 * the same flags (day parts, tax count, petty cash, reconciliation, covers), so the two sequences
 * must be changed together.
 */
package melvefen.database.reports.sata;

import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.constants.Page;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Pair;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.awt.Color;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.database.finance.tax.TaxCode;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.reports.config.custom.JasperReportHelper;
import melvefen.reports.dynamicjasper.MelveFenMinimalistStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.GenericBiListTableModel;

public class SATAReportProvider extends AbstractReportProvider {
    /**
     * Suffix added to a column name when its values exclude tax; the footer text explains it.
     */
    static final String EX_TAX = "*";
    /**
     * Suffix added to a column name when its values exclude discounts and surcharges.
     */
    static final String EX_ADJ = "^";
    /**
     * Static name of the category total column, including its suffixes; doTotals uses it with
     * indexOf to find that column. getColNameOfTotal appends to it, and getColumnNames resets it
     * first so the suffixes are added only once.
     */
    private static String TOTAL_EX_MATCHER = SATAReportColumns.TOTAL_EX.getName();
    /**
     * Columns drawn in bold; in getBuilder, each bold column also flips which header style the
     * following columns get.
     */
    private Set<String> boldNames;
    private List<String> colNames;
    private DateFormat format = DateTimeUtils.getDateMonthYearFormat();
    private SATAReportCompiler compiler;
    private boolean useSystemPayment;
    private boolean includePettyCashInOther;
    /**
     * Comma-separated hidden column names as read from the properties; the Covers checks test it
     * as a substring.
     */
    private String hiddenCols = "";
    /**
     * Adds a Day Part column after Date. It is set only in createTableModel, and only when the
     * compiler is a SATAReportBySIQCompiler with day parts enabled.
     */
    private boolean groupByDayParts = false;



    public SATAReportProvider(SATAReportCompiler compiler) {
        this.compiler = compiler;
        boldNames = new HashSet<String>();
        // The suffixed names are computed from the properties as they are at construction time, so
        // the bold matching uses those suffixes.
        boldNames.add(getColNameOfTotal());
        boldNames.add(getColNameOfNetSales());
        boldNames.add(SATAReportColumns.GROSS_SALES.getName());
        boldNames.add(SATAReportColumns.DEBTORS.getName());
        boldNames.add(SATAReportColumns.SYSTEM_TAKINGS.getName());
    }

    @Override
    public JRRewindableDataSource getDataSource() {
        JRTableModelDataSource dataSource = new JRTableModelDataSource(createTableModel());
        return dataSource;
    }

    @Override
    protected DynamicReport getReport() throws BuilderException {
        return getBuilder().buildJasperReport();
    }

    @Override
    public ReportBuilder getBuilder() throws BuilderException {
        useSystemPayment = SATAReportProperties.isUseSystemPayments();
        includePettyCashInOther = SATAReportProperties.isOtherInclPettyCash();
        hiddenCols = SATAReportProperties.getHiddenColumns();
        // Clears the cached names so that they are rebuilt with the flags just read.
        colNames = null;
        ReportBuilder builder = new ReportBuilder(
                new MelveFenMinimalistStyle(),
                ReportBuilder.TemplateFormat.A4Landscape);
        getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());

        builder.setTitle(compiler.getTitle() + format.format(compiler.getFrom()) + " - "
                + format.format(compiler.getTo()));
        String subtitle = compiler.getSubTitle();
        if (subtitle != null) {
            builder.setSubtitle(subtitle);
        }

        Page page = Page.Page_Letter_Landscape();
        builder.getReportBuilder().setPageSizeAndOrientation(page);
        builder.getReportBuilder().setPrintBackgroundOnOddRows(false);
        builder.getReportBuilder().setDetailHeight(10);
        builder.getReportBuilder().setHeaderHeight(20);

        Style greyHeader = null;
        Style boldStyle = null;
        Style normalStyle = null;
        // Clones the shared styles so that the bold and grey changes do not alter the template's
        // own styles; if cloning fails, the styles stay null.
        try {
            normalStyle = (Style) builder.getStyles().getColumnDetailStyle().clone();
            boldStyle = (Style) builder.getStyles().getColumnDetailStyle().clone();
            boldStyle.getFont().setBold(true);
            greyHeader = (Style) builder.getStyles().getColumnHeaderStyle().clone();
            greyHeader.setBackgroundColor(Color.DARK_GRAY);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // Fills colNames. This reads the first cached result, so the compiler must already have
        // produced at least one.
        getColumnNames();
        SimpleColumn column = makeColumn("Date", String.class);
        column.setWidth(30);
        column.setFixedWidth(Boolean.TRUE);
        column.setStyle(boldStyle);
        builder.getReportBuilder().addColumn(column);
        // Header shading alternates at each bold column. For example, the categories and the total
        // get grey headers, then discounts through net sales do not, and tax free through gross
        // sales do.
        boolean doGrey = true;
        Set<String> hiddenColumnsSet = new HashSet<String>(StringUtils.splitToList(SATAReportProperties.getHiddenColumns(), ","));
        // Starts at 1 because Date was added above with a fixed width. Hidden names get no report
        // column, although their cells remain in the table model.
        for (int i = 1; i < colNames.size(); i++) {
            String name = colNames.get(i);
            if (!hiddenColumnsSet.contains(name)) {
                column = makeColumn(name, String.class);
                if (doGrey) {
                    column.setHeaderStyle(greyHeader);
                }
                if (boldNames.contains(name)) {
                    column.setStyle(boldStyle);
                    doGrey = !doGrey;
                } else {
                    column.setStyle(normalStyle);
                }
                if ("Covers".equals(name)) {
                    column.setWidth(20);
                }
                builder.getReportBuilder().addColumn(column);
            }
        }
        return builder;
    }

    private SimpleColumn makeColumn(String name, Class clazz) {
        return JasperReportHelper.makeColumn(name, clazz);
    }

    public TableModel createTableModel() {
        // The compiler runs only when nothing is cached yet.
        if (getCachedResults() == null || getCachedResults().isEmpty()) {
            compiler.performReport();
        }
        groupByDayParts = compiler instanceof SATAReportBySIQCompiler && ((SATAReportBySIQCompiler) compiler).isGroupByDayParts();
        // Resets the names and rereads the flags so that the names and the row data are built
        // under the same settings; hiddenCols keeps the value from the last getBuilder call.
        colNames = null;
        useSystemPayment = SATAReportProperties.isUseSystemPayments();
        includePettyCashInOther = SATAReportProperties.isOtherInclPettyCash();
        List<List<Object>> colData = getColumnData();
        GenericBiListTableModel<Object> model = new GenericBiListTableModel<Object>(getColumnNames(), colData);
        return model;
    }

    /**
     * Builds the names from the first cached result, so every later result is assumed to have the
     * same categories, taxes and payments.
     */
    private List<String> getColumnNames() {
        if (colNames != null) {
            return colNames;
        }
        TOTAL_EX_MATCHER = SATAReportColumns.TOTAL_EX.getName();
        SATAReport report = getCachedResults().get(0);
        List<String> names = new ArrayList<String>();
        names.add(SATAReportColumns.DATE.getName());
        if (groupByDayParts) {
            names.add(SATAReportColumns.DAY_PART.getName());
        }
        for (Pair<InventoryCategory, Price> cat : report.getCatSales()) {
            names.add(getColNameOfCategory(cat.getKey().getLabel()));
        }
        names.add(getColNameOfTotal());
        names.add(getColNameOfAdjustment(SATAReportColumns.DISCOUNTS.getName()));
        names.add(getColNameOfAdjustment(SATAReportColumns.SURCHARGES.getName()));
        names.add(getColNameOfNetSales());
        names.add(SATAReportColumns.TAX_FREE.getName());
        // Per-code tax columns appear only when there is more than one tax code; a single code
        // shows only under Total Tax.
        if (report.getTaxes().size() > 1) {
            for (Pair<TaxCode, Price> tax : report.getTaxes()) {
                names.add(tax.getKey().getCode());
            }
        }
        names.add(SATAReportColumns.TOTAL_TAX.getName());
        names.add(SATAReportColumns.GROSS_SALES.getName());
        names.add(SATAReportColumns.DEBTORS.getName());
        names.add(SATAReportColumns.VOUCHER_TOPUP.getName());
        for (Pair<String, Price> payment : report.getFinancePayments()) {
            String label = payment.getKey();
            // A payment with an empty label gets no column name.
            if (StringUtils.isEmpty(label)) {
                continue;
            }
            // Shortens long payment labels by their prefix only: any label starting with "Master"
            // becomes "M/Card".
            if (label.startsWith("Master")) {
                label = "M/Card";
            } else if (label.startsWith("Internet")) {
                label = "Internet Payment";
            }
            names.add(label);
        }
        if (!includePettyCashInOther) {
            names.add(SATAReportColumns.PETTY_CASH.getName());
        }
        names.add(SATAReportColumns.VOUCHER_REDEEM.getName());
        // Without reconciliation only system takings are shown. With it, the flag sets whether
        // system or actual takings come first, and Variance follows either way.
        if (!compiler.canUseReconciliation()) {
            names.add(SATAReportColumns.SYSTEM_TAKINGS.getName());
        } else {
            if (useSystemPayment) {
                names.add(SATAReportColumns.SYSTEM_TAKINGS.getName());
                names.add(SATAReportColumns.ACTUAL_TAKINGS.getName());
            } else {
                names.add(SATAReportColumns.ACTUAL_TAKINGS.getName());
                names.add(SATAReportColumns.SYSTEM_TAKINGS.getName());
            }
            names.add(SATAReportColumns.VARIANCE.getName());
        }
        if (!hiddenCols.contains(SATAReportColumns.COVERS.getName())) {
            names.add(SATAReportColumns.COVERS.getName());
        }
        colNames = names;
        return colNames;
    }

    /**
     * For example, "Drinks" with both tax and adjustments excluded gives "Drinks*^"; double quotes
     * are then removed from the result.
     */
    String getColNameOfCategory(String categoryLabel) {
        StringBuilder sb = new StringBuilder(categoryLabel);
        if (!SATAReportProperties.isCatSalesInclTax()) {
            sb.append(EX_TAX);
        }
        if (!SATAReportProperties.isCatSalesAfterAdjustments()) {
            sb.append(EX_ADJ);
        }
        return sb.toString().replace("\"", "");
    }

    /**
     * Also appends the same suffixes to TOTAL_EX_MATCHER, keeping it equal to the returned name as
     * long as it was reset just before.
     */
    String getColNameOfTotal() {
        StringBuilder sb = new StringBuilder(SATAReportColumns.TOTAL_EX.getName());
        if (!SATAReportProperties.isCatSalesInclTax()) {
            sb.append(EX_TAX);
            TOTAL_EX_MATCHER = TOTAL_EX_MATCHER.concat(EX_TAX);
        }
        if (!SATAReportProperties.isCatSalesAfterAdjustments()) {
            sb.append(EX_ADJ);
            TOTAL_EX_MATCHER = TOTAL_EX_MATCHER.concat(EX_ADJ);
        }
        return sb.toString();
    }

    String getColNameOfNetSales() {
        StringBuilder sb = new StringBuilder(SATAReportColumns.NET_SALES.getName());
        if (!SATAReportProperties.isNetSalesInclTax()) {
            sb.append(EX_TAX);
        }
        return sb.toString();
    }

    String getColNameOfAdjustment(String adjustmentName) {
        StringBuilder sb = new StringBuilder(adjustmentName);
        if (!SATAReportProperties.isAdjustmentInclTax()) {
            sb.append(EX_TAX);
        }
        return sb.toString();
    }

    public List<SATAReport> getCachedResults() {
        return compiler.getCachedResults();
    }

    /**
     * Returns every row as text cells in the order of getColumnNames, followed by the totals row
     * and the percentage row; it returns an empty matrix when there are no results.
     */
    private List<List<Object>> getColumnData() {
        List<List<Object>> matrix = new ArrayList<List<Object>>();
        if (getCachedResults().isEmpty()) {
            return matrix;
        }
        // totals has exactly expectedSize cells; add drops any value at or beyond that position.
        int expectedSize = calculateExpectedSize(getCachedResults().get(0));
        List<Object> totals = new ArrayList<Object>(expectedSize);
        List<Object> percs = new ArrayList<Object>(expectedSize);
        Double ZERO = 0D;
        // Every total starts as a Double zero except the last, Covers, which is an Integer so that
        // it is summed as a count.
        for (int i = 0; i < expectedSize - 1; i++) {
            totals.add(ZERO);
            percs.add(null);
        }
        totals.add(new Integer(0));
        percs.add(null);
        totals.set(0, "Total");
        percs.set(0, "Gross %");
        int col = 0;
        // Decided once from the first result, matching the names built by getColumnNames.
        boolean multiTax = getCachedResults().get(0).getTaxes().size() > 1;
        for (SATAReport report : getCachedResults()) {
            col = 0;
            List<Object> dataList = new ArrayList<Object>(expectedSize);
            dataList.add(format.format(report.getDate()));
            col++;
            if (groupByDayParts) {
                dataList.add(report.getDayPart().getLabel());
                col++;
            }
            List<Pair<InventoryCategory, Price>> catSales = report.getCatSales();
            for (int i = 0; i < catSales.size(); i++) {
                col = add(dataList, totals, col, catSales.get(i).getValue());
            }
            col = add(dataList, totals, col, report.getCategoriesTotal());
            col = add(dataList, totals, col, report.getDiscounts());
            col = add(dataList, totals, col, report.getSurcharges());
            col = add(dataList, totals, col, report.getNet());
            col = add(dataList, totals, col, report.getTaxFreeSales());
            if (multiTax) {
                List<Pair<TaxCode, Price>> taxes = report.getTaxes();
                for (int i = 0; i < taxes.size(); i++) {
                    col = add(dataList, totals, col, taxes.get(i).getValue());
                }
            }
            col = add(dataList, totals, col, report.getTotalTax());
            col = add(dataList, totals, col, report.getGross());
            col = add(dataList, totals, col, report.getDebtors());
            // Top-ups are shown with their reversals added, while redeems below have their
            // reversals subtracted.
            col = add(dataList, totals, col, report.getTotalVoucherTopup().add(report.getTotalVoucherTopupReversal()));
            List<Pair<String, Price>> payments = report.getFinancePayments();
            for (int i = 0; i < payments.size(); i++) {
                col = add(dataList, totals, col, payments.get(i).getValue());
            }
            if (!includePettyCashInOther) {
                col = add(dataList, totals, col, report.getPettyCash());
            }
            col = add(dataList, totals, col, report.getTotalVoucherRedeem().subtract(report.getTotalVoucherRedeemReversal()));
            if (!compiler.canUseReconciliation()) {
                col = add(dataList, totals, col, report.getSystemTakings());
            } else {
                if (useSystemPayment) {
                    col = add(dataList, totals, col, report.getSystemTakings());
                    col = add(dataList, totals, col, report.getActualTakings());
                } else {
                    col = add(dataList, totals, col, report.getActualTakings());
                    col = add(dataList, totals, col, report.getSystemTakings());
                }
                col = add(dataList, totals, col, report.getVariance());
            }
            if (!hiddenCols.contains(SATAReportColumns.COVERS.getName())) {
                col = add(dataList, totals, col, report.getCovers());
            }
            matrix.add(dataList);
        }
        doTotals(totals, percs);
        matrix.add(totals);
        matrix.add(percs);
        return matrix;
    }

    /**
     * Appends the value as text and adds it to the running total at the same position. Integers
     * are summed as int and any other value is cast to Price. The next position is returned even
     * when the value was dropped.
     */
    private int add(List<Object> dataList, List<Object> totals, int column, Object value) {
        if (column < totals.size()) {
            dataList.add(value.toString());
            if (value instanceof Integer) {
                totals.set(column, ((Number) totals.get(column)).intValue() + ((Integer) value).intValue());
            } else {
                totals.set(column, ((Number) totals.get(column)).doubleValue() + ((Price) value).doubleValue());
            }
        }
        return column + 1;
    }

    /**
     * Counts the cells per row from the first result. For example, 3 categories, 4 payments, one
     * tax code, petty cash shown separately and covers shown give 12+3+4+2+1+1 = 23.
     */
    private int calculateExpectedSize(SATAReport bookKeepingReport) {
        int size = 12;
        if (groupByDayParts) {
            size = 11;
        }
        size += bookKeepingReport.getCatSales().size();
        size += bookKeepingReport.getFinancePayments().size();
        size += 2;
        if (!includePettyCashInOther) {
            size++;
        }
        if (!hiddenCols.contains(SATAReportColumns.COVERS.getName())) {
            size++;
        }
        if (bookKeepingReport.getTaxes().size() > 1) {
            size += bookKeepingReport.getTaxes().size();
        }
        return size;
    }

    /**
     * Turns the summed totals into text and fills the percentage row with shares of the category
     * total.
     */
    private void doTotals(List<Object> totals, List<Object> percs) {
        int skipIndex = 1;
        if (groupByDayParts) {
            skipIndex = 2;
            // A day-part total has no meaning, so that cell is blanked.
            totals.set(1, "");
        }
        NumberFormat percFormat = new DecimalFormat("0.0%");
        int catTotalIndex = getColumnNames().indexOf(TOTAL_EX_MATCHER);
        double totalEx = (Double) totals.get(catTotalIndex);
        for (int i = skipIndex; i < catTotalIndex; i++) {
            double value = (Double) totals.get(i);
            // For example, a category summing to 250 against a total of 1000 gives "25.0%"; when
            // the total is zero the cell stays empty.
            percs.set(i, totalEx == 0 ? null : percFormat.format(value / totalEx));
        }
        // Discounts and surcharges sit directly after the total in the column order.
        int discIndex = catTotalIndex + 1;
        int surIndex = catTotalIndex + 2;
        percs.set(discIndex, totalEx == 0 ? null : percFormat.format(((Double) totals.get(discIndex)) / totalEx));
        percs.set(surIndex, totalEx == 0 ? null : percFormat.format(((Double) totals.get(surIndex)) / totalEx));
        // Stops before the last cell, so the Covers count stays an Integer rather than being
        // formatted as a Price.
        for (int i = skipIndex; i < totals.size() - 1; i++) {
            totals.set(i, new Price((Double) totals.get(i), 0D).toString());
        }
        if (!hiddenCols.contains(SATAReportColumns.COVERS.getName())) {
            totals.set(totals.size() - 1, totals.get(totals.size() - 1));
        }
    }

    /**
     * The column names are rebuilt on the next getBuilder or createTableModel call.
     */
    public void setCompiler(SATAReportCompiler value) {
        this.compiler = value;
    }

    @Override
    protected String getAdditionalFooterText() {
        return "* = Excludes Tax, ^ = Excludes Discounts & Surcharges";
    }
}
