/*
 * Builds one DynamicJasper report from a compiled custom report definition by adding one
 * concatenated sub-report per series. The constructor picks the page template from the root
 * report's landscape and banner flags. initReport walks the compiler tree depth-first through
 * addReport; report-wide settings such as the title are applied only at the root. Each series gets
 * its own ReportBuilder, configured in a fixed order (fonts and sizes, title, then either an
 * inverted table or regular columns with averages, totals and groups, then margins), with a
 * ReportMeta carrying the shared state between these steps.
 */
package melvefen.database.reports.config.custom;

import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.CustomExpression;
import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.DJBuilderException;
import ar.com.fdvs.dj.domain.builders.GroupBuilder;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.GroupLayout;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;
import ar.com.fdvs.dj.domain.constants.Page;
import ar.com.fdvs.dj.domain.constants.Rotation;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import au.com.melvefen.glazedlists.PropertyComparator;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

import melvefen.MelveFen;
import melvefen.database.reports.config.custom.column.CustomReportColumn;
import melvefen.database.reports.config.custom.compiler.CustomReportCompiler;
import melvefen.reports.dynamicjasper.ArbitraryPeriodReportAdapter;
import melvefen.reports.dynamicjasper.MelveFenMinimalistStyle;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;
import melvefen.reports.dynamicjasper.ReportBuilder;

public class CustomReportBuilder extends ReportBuilder {

    /**
     * Footer variable height, applied only when a series sums columns without grouping.
     */
    private final int GLOBAL_FOOTER_VAR_HEIGHT = 30;

    /**
     * Top of the compiler tree; addReport compares against it by identity to decide which settings
     * belong to the whole report.
     */
    private final CustomReportCompiler rootCompiler;

    public CustomReportBuilder(CustomReportCompiler compiler) {
        // Four templates from two flags: landscape with banner gives A4Landscape, landscape
        // without banner gives A4LandscapeNoHeader, and portrait maps the same way.
        setReportFormat(compiler.getReport().isLandscape() ?
                compiler.getReport().isShowBanner() ? ReportBuilder.TemplateFormat.A4Landscape : ReportBuilder.TemplateFormat.A4LandscapeNoHeader :
                compiler.getReport().isShowBanner() ? ReportBuilder.TemplateFormat.A4Portrait : ReportBuilder.TemplateFormat.A4PortraitNoHeader);
        this.rootCompiler = compiler;
    }

    /**
     * Entry point that starts the recursive walk at the root compiler.
     */
    public void initReport() throws DJBuilderException {
        addReport(rootCompiler);
    }

    /**
     * Handles one compiler: its own series first, sorted by sequence, then each sub-report
     * compiler recursively, so a child's series follow all of its parent's series. A nested
     * compiler's page-break flag becomes the newPage argument.
     */
    private void addReport(CustomReportCompiler theCompiler) throws DJBuilderException {

        boolean newPage = false;

        if (theCompiler == rootCompiler) {
            if (theCompiler.getReport().isLandscape())
                this.getReportBuilder().setPageSizeAndOrientation(Page.Page_A4_Landscape());
            if (theCompiler.getReport().isShowTitle()) {
                this.setTitle(makeTitle());
                this.setSubtitle(theCompiler.getReport().getSubTitle());
                this.getReportBuilder().setTitleHeight(theCompiler.getReport().getTitleHeight());
                CustomReportHelper.adjustFont(getStyles().getTitleStyle(), theCompiler.getReport().getTitleFont());
                CustomReportHelper.adjustFont(getStyles().getSubtitleStyle(), theCompiler.getReport().getSubtitleFont());
            } else {
                // Heights of 1 collapse the title and subtitle bands when the root report shows no
                // title.
                this.getReportBuilder().setTitleHeight(1);
                this.getReportBuilder().setSubtitleHeight(1);
            }

        } else {
            newPage = theCompiler.getReport().isPageBreak();
        }

        // Sorting a new list leaves the report's own series collection in its original order.
        List<CustomReportSeries> series = new ArrayList<>(theCompiler.getReport().getSeries());
        PropertyComparator comparator = new PropertyComparator(CustomReportSeries.Properties.SEQUENCE);
        Collections.sort(series, comparator);

        for (CustomReportSeries nextSeries : series) {
            addSeriesSubReport(nextSeries, createSeriesReport(theCompiler, nextSeries), newPage);
            // Only the first series of a nested report can start a new page; the rest of its
            // series continue after it.
            newPage = false;
        }

        for (CustomReportCompiler nextSubReportCompiler : theCompiler.getSubReportCompilers()) {
            addReport(nextSubReportCompiler);
        }

    }


    /**
     * Builds the title text plus a space plus a date description chosen by adapter. For example, a
     * week-ending adapter gives "<title> for week ending <medium date of the report date>", and an
     * arbitrary period gives "<start> to <end>".
     */
    private String makeTitle() {
        PeriodReportAdapter adapter = this.rootCompiler.getPeriodAdapter();
        StringBuilder SB = new StringBuilder(this.rootCompiler.getReport().getTitle()).append(" ");
        // The instanceof test comes first, so an arbitrary-period adapter always uses its own
        // start and end dates rather than the report date.
        if (adapter instanceof ArbitraryPeriodReportAdapter) {
            ArbitraryPeriodReportAdapter arbAdapter = (ArbitraryPeriodReportAdapter) adapter;
            SB.append(DateTimeUtils.getMediumDateFormat().format(arbAdapter.getStart())).append(" to ").append(DateTimeUtils.getMediumDateFormat().format(arbAdapter.getEnd()));
        } else if (PeriodReportAdapter.DAILY.equals(adapter)) {
            SB.append(DateTimeUtils.getMediumDateFormat().format(rootCompiler.getReportDate()));
        } else if (PeriodReportAdapter.WEEK_ENDING.equals(adapter)) {
            SB.append("for week ending ").append(DateTimeUtils.getMediumDateFormat().format(rootCompiler.getReportDate()));
        } else if ("Custom".equals(adapter.getLabel())) {
            SB.append(adapter.getFormatter().format(adapter.getDateOffset().calcStart(rootCompiler.getReportDate())));
            SB.append(" to ").append(adapter.getFormatter().format(adapter.getDateOffset().calcEnd(rootCompiler.getReportDate())));
        } else {
            // Any other adapter formats the report date itself.
            SB.append(this.rootCompiler.getPeriodAdapter().formatDateForDisplay(this.rootCompiler.getReportDate()));
        }

        return SB.toString();
    }


    /**
     * Orientation follows the root report, not the compiler passed in, so every series shares the
     * page shape of the whole report.
     */
    private DynamicReport createSeriesReport(CustomReportCompiler theCompiler, CustomReportSeries series) {

        ReportBuilder subBuilder;
        if (this.rootCompiler.getReport().isLandscape()) {
            subBuilder = new ReportBuilder(new MelveFenMinimalistStyle(), ReportBuilder.TemplateFormat.A4Landscape);
            Page page = Page.Page_A4_Landscape();
            // The landscape page is also marked non-portrait explicitly before it is applied.
            page.setOrientationPortrait(false);
            subBuilder.getReportBuilder().setPageSizeAndOrientation(page);
        } else {
            subBuilder = new ReportBuilder(new MelveFenMinimalistStyle(), ReportBuilder.TemplateFormat.A4Portrait);
            Page page = Page.Page_A4_Portrait();
            subBuilder.getReportBuilder().setPageSizeAndOrientation(page);
        }

        ReportMeta meta = new ReportMeta(subBuilder, series, theCompiler);
        // Must run before doColumns, because it stores meta.numberStyle, which the footer
        // variables use. doTitle runs after it and may overwrite the title height set here with 1.
        adjustFontsAndSizes(meta);
        doTitle(meta);
        if (series.isInvertedTable())
            doInvertedTable(meta);
        else
            doColumns(meta);
        doMargins(meta);

        return subBuilder.buildJasperReport();

    }

    /**
     * Only "Left" and "Right" change header rotation; any other value, including null, leaves the
     * style's rotation as it was.
     */
    private void adjustFontsAndSizes(ReportMeta meta) {

        CustomReportSeries series = meta.series;
        ReportBuilder subBuilder = meta.subBuilder;

        String rotation = series.getReport().getHeaderRotation();
        if ("Left".equals(rotation)) {
            subBuilder.getStyles().getColumnHeaderStyle().setRotation(Rotation.LEFT);
        } else if ("Right".equals(rotation)) {
            subBuilder.getStyles().getColumnHeaderStyle().setRotation(Rotation.RIGHT);
        }

        CustomReportHelper.adjustFont(subBuilder.getStyles().getColumnHeaderStyle(), series.getReport().getColumnHeaderFont());
        CustomReportHelper.adjustFont(subBuilder.getStyles().getColumnDetailStyle(), series.getReport().getColumnFont());
        CustomReportHelper.adjustFont(subBuilder.getStyles().getGroupedDetailStyle(), series.getReport().getColumnFont());
        subBuilder.getReportBuilder().setHeaderHeight(series.getReport().getHeaderHeight());

        // totalStyle is the grouped detail style itself, so bolding its font when totals are shown
        // also bolds that style wherever it is used.
        Style totalStyle = subBuilder.getStyles().getGroupedDetailStyle();

        // Without totals, averages use the unmodified grouped detail style. With totals, they use
        // a right-aligned clone. If cloning fails, the shared style is kept without right
        // alignment.
        Style numberStyle = totalStyle;
        if (series.isShowTotal()) {
            subBuilder.setUseGrandTotal(true);
            Font font = totalStyle.getFont();
            font.setBold(true);
            totalStyle.setFont(font);
            try {
                numberStyle = (Style) subBuilder.getStyles().getGroupedDetailStyle().clone();
                numberStyle.setHorizontalAlign(HorizontalAlign.RIGHT);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        Style titleStyle = subBuilder.getStyles().getTitleStyle();
        CustomReportHelper.adjustFont(titleStyle, series.getReport().getTitleFont());
        // Title height comes from the series' report; doTitle reduces it to 1 when the series
        // hides its title.
        subBuilder.getReportBuilder().setTitleHeight(series.getReport().getTitleHeight());
        meta.numberStyle = numberStyle;
    }

    /**
     * A shown title is the series label.
     */
    private void doTitle(ReportMeta meta) {
        if (meta.series.isShowTitle()) {
            meta.subBuilder.setTitle(meta.series.getLabel());
        } else {
            meta.subBuilder.getReportBuilder().setTitleHeight(1);
            meta.subBuilder.getReportBuilder().setSubtitleHeight(1);
        }
    }

    /**
     * The data type is read from the master table model at the column's position in the report's
     * sequenced column list. A null type falls back to Double, which also makes styleColumn
     * right-align the column. The name is set to the unique key, which doColumns uses to find the
     * grouping column.
     */
    private SimpleColumn createColumn(ReportMeta meta, CustomReportColumn column) {
        Class dataType = meta.compiler.getMasterTableModel().getColumnClass(meta.compiler.getReport().getSequencedColumns().indexOf(column));
        if (dataType == null) {
            MelveFen.LOG.warn("Data type was null for column :" + column.getDataString());
            dataType = Double.class;
        }
        ColumnProperty prop = new ColumnProperty(column.getLabel(), dataType);

        SimpleColumn jasperCol = new SimpleColumn();
        jasperCol.setColumnProperty(prop);
        jasperCol.setName(column.getUniqueKey());
        jasperCol.setTitle(getColumnTitle(column.getLabel()));
        jasperCol.setPattern(column.getFormat());
        styleColumn(meta, column, jasperCol, dataType);
        return jasperCol;
    }

    /**
     * The header text is the result of running the label through runMaskedDBQuery with the current
     * persistence delegate.
     */
    private String getColumnTitle(String columnLabel) {
        return JasperReportHelper.runMaskedDBQuery(PersistenceManager.getPersistenceDelegate(), columnLabel);
    }

    /**
     * Adds every visible sequenced column to the series builder. x counts hidden columns too, so
     * AverageCustomCalculation reads the data model at the column's full sequenced position.
     * Averages use the zero-ignoring custom calculation or DJCalculation.AVERAGE. Totals become
     * global SUM footers directly when there is no grouping; otherwise they are gathered for
     * addGroups.
     */
    private void doColumns(ReportMeta meta) {
        CustomReportSeries series = meta.series;
        ReportBuilder subBuilder = meta.subBuilder;
        Map<String, SimpleColumn> columnMap = null;
        // The key-to-column map is only needed, and only created, when the series has a group
        // list.
        if (!series.getGroupList().isEmpty()) {
            columnMap = new HashMap<>();
        }
        List<CustomReportColumn> columns = meta.compiler.getReport().getSequencedColumns();
        Style colStyle = subBuilder.getStyles().getColumnDetailStyle();
        CustomReportHelper.adjustFont(colStyle, series.getReport().getColumnFont());

        List<String> groupList = series.getGroupList();

        List<SimpleColumn> columnsToSum = new ArrayList<>();
        for (int x = 0; x < columns.size(); x++) {
            CustomReportColumn column = columns.get(x);
            if (column.isVisible()) {
                SimpleColumn jasperCol = createColumn(meta, column);
                subBuilder.getReportBuilder().addColumn(jasperCol);
                if (columnMap != null) {
                    columnMap.put(column.getUniqueKey(), jasperCol);
                }
                if (series.isShowAverage() && column.isInAverage()) {
                    if (column.isIgnoreZerosInAverage()) {
                        subBuilder.getReportBuilder().addGlobalFooterVariable(
                                jasperCol,
                                new AverageCustomCalculation(x, meta.compiler.getData(series)),
                                meta.numberStyle);
                    } else
                        subBuilder.getReportBuilder().addGlobalFooterVariable(
                                jasperCol,
                                DJCalculation.AVERAGE,
                                meta.numberStyle);
                }
                if (series.isShowTotal() && column.isInTotal()) {
                    if (groupList != null && !groupList.isEmpty()) {
                        columnsToSum.add(jasperCol);
                    } else {
                        subBuilder.getReportBuilder().setGlobalFooterVariableHeight(GLOBAL_FOOTER_VAR_HEIGHT);
                        subBuilder.getReportBuilder().addGlobalFooterVariable(
                                jasperCol,
                                DJCalculation.SUM,
                                meta.numberStyle);
                    }
                }
            }
        }

        if (groupList != null && !groupList.isEmpty() && !columnsToSum.isEmpty()) {
            // Only the first group key is used, matched against the unique keys of visible
            // columns.
            SimpleColumn groupByColumn = columnMap != null ? columnMap.get(groupList.get(0)) : null;
            if (groupByColumn != null) {
                addGroups(subBuilder, groupByColumn, columnsToSum);
            }
        }
    }

    /**
     * Each summed column gets both a per-group SUM footer and a global SUM footer. The footer
     * style comes from this outer builder's styles and is changed in place. The grouping column
     * takes GroupSpec's grouped style and a fixed width of 125.
     */
    private void addGroups(ReportBuilder reportBuilder, SimpleColumn groupByColumn, List<SimpleColumn> columnsToSum) {
        GroupSpec groupSpec = new GroupSpec(groupByColumn);
        groupSpec.setLayout(GroupLayout.DEFAULT);
        GroupBuilder groupBuilder = new GroupBuilder();
        groupBuilder.setGroupLayout(groupSpec.getLayout());
        groupBuilder.setCriteriaColumn(groupByColumn);

        Style totalStyle = getStyles().getFooterVariableStyle();
        totalStyle.getFont().setBold(true);
        totalStyle.setHorizontalAlign(HorizontalAlign.RIGHT);
        for (SimpleColumn column : columnsToSum) {
            groupBuilder.addFooterVariable(column, DJCalculation.SUM, totalStyle);
            reportBuilder.getReportBuilder().addGlobalFooterVariable(column, DJCalculation.SUM, totalStyle);
        }

        groupByColumn.setStyle(groupSpec.getGroupedColumnStyle());
        groupByColumn.setHeaderStyle(groupSpec.getGroupedColumnStyle());
        groupByColumn.setWidth(125);
        reportBuilder.getReportBuilder().addGroup(groupBuilder.build());
    }

    private void doMargins(ReportMeta meta) {
        meta.subBuilder.getReportBuilder().setBottomMargin(meta.series.getBottomMargin());
        meta.subBuilder.getReportBuilder().setTopMargin(meta.series.getTopMargin());
    }

    private void addSeriesSubReport(CustomReportSeries series, DynamicReport report, boolean newPage) throws DJBuilderException {
        // Each sub-report is fed from its series' own data source, and newPage decides whether it
        // starts on a fresh page.
        this.getReportBuilder().addConcatenatedReport(report, new ClassicLayoutManager(), series.getDataSource(), 0, 10, newPage);
    }

    //
    //  Handle inverted tables
    //
    private void doInvertedTable(ReportMeta meta) {
        // The columns come from the series' data model rather than from report columns. Each model
        // column i becomes a column named "A"+i, titled by the model's column name, or "A"+i when
        // that name is empty (an unnamed model column 2 is titled "A2"). The report's first column
        // serves as the style template for every generated column.
        TableModel model = meta.compiler.getData(meta.series);
        ReportBuilder subBuilder = meta.subBuilder;

        CustomReportColumn firstColumn = (CustomReportColumn) meta.series.getReport().getColumns().get(0);
        firstColumn.getBackground();

        for (int i = 0; i < model.getColumnCount(); i++) {
            SimpleColumn column = new SimpleColumn();
            column.setTitle(model.getColumnName(i).isEmpty() ? "A" + i : model.getColumnName(i));
            column.setName("A" + i);
            String title = column.getTitle();
            ColumnProperty prop = new ColumnProperty(title, String.class);
            column.setColumnProperty(prop);
            subBuilder.getReportBuilder().addColumn(column);
            // Passing String for column 0 and Double for the rest left-aligns the first column and
            // right-aligns all the others.
            styleColumn(meta, firstColumn, column, i == 0 ? String.class : Double.class);
        }
    }

    /**
     * When the column has a header background, the header style is first copied from the outer
     * builder's header style if it is missing, so the colour is applied to that column's own
     * style. The border name maps to a JasperBorder, with null or an unrecognised name giving
     * Thin. A background also makes the cell opaque. Any non-String type is right-aligned, and the
     * width is set only when one is given.
     */
    private void styleColumn(ReportMeta meta, CustomReportColumn column, SimpleColumn jasperCol, Class dataType) {
        if (column.getHeaderBackground() != null) {
            if (jasperCol.getHeaderStyle() == null) {
                Style newStyle = CustomReportHelper.copyStyle(getStyles().getColumnHeaderStyle());
                jasperCol.setHeaderStyle(newStyle);
            }
            jasperCol.getHeaderStyle().setBackgroundColor(column.getHeaderBackground());
            CustomReportHelper.adjustFont(jasperCol.getHeaderStyle(), meta.series.getReport().getColumnHeaderFont());
        }
        Style colStyle = jasperCol.getStyle();
        String border = meta.series.getReport().getColumnBorder();
        JasperBorder jBorder = JasperBorder.Thin;
        if (border == null)
            jBorder = JasperBorder.Thin;
        else if (border.equals("Dotted"))
            jBorder = JasperBorder.Dotted;
        else if (border.equals("Pen1"))
            jBorder = JasperBorder.Pen1;
        else if (border.equals("Pen2"))
            jBorder = JasperBorder.Pen2;
        else if (border.equals("Pen4"))
            jBorder = JasperBorder.Pen4;
        else if (border.equals("None"))
            jBorder = JasperBorder.None;
        colStyle.setBorder(jBorder.getBorder());

        if (column.getBackground() != null) {
            colStyle.setBackgroundColor(column.getBackground());
            colStyle.setTransparent(false);
        }
        if (dataType != String.class)
            colStyle.setHorizontalAlign(HorizontalAlign.RIGHT);

        if (column.getWidth() != null)
            jasperCol.setWidth(column.getWidth());
        CustomReportHelper.adjustFont(colStyle, meta.series.getReport().getColumnFont());
    }

    /**
     * Averages one column of a table model while skipping zeros. The Jasper fields, variables and
     * parameters are ignored; every evaluation rescans all rows. A cell that is null or not a
     * number counts as 0. Zeros add nothing and are not counted. Example: 4, 0, "x", 8 gives sum
     * 12 and count 2, so 6.0. A column that is all zeros or blank gives 0.0.
     */
    class AverageCustomCalculation implements CustomExpression {
        private final int columnIndex;
        private final TableModel model;

        public AverageCustomCalculation(int index, TableModel tableModel) {
            columnIndex = index;
            model = tableModel;
        }

        public Object evaluate(Map fields, Map variables, Map parameters) {
            double sumValues = 0d;
            int countValues = 0;

            double currentValue = 0d;
            for (int i = 0; i < model.getRowCount(); i++) {
                try {
                    currentValue = Double.parseDouble(model.getValueAt(i, columnIndex).toString());
                } catch (Exception ex) {
                    currentValue = 0d;
                }
                sumValues += currentValue;
                if (currentValue != 0d) countValues++;
            }
            if (countValues == 0)
                return 0d;
            else
                return sumValues / countValues;

        }

        /**
         * Declares the result type as Double to match the values evaluate returns.
         */
        public String getClassName() {
            return Double.class.getName();
        }
    }

    /**
     * Per-series state passed through the build steps; numberStyle is the only mutable field,
     * written by adjustFontsAndSizes and read by doColumns.
     */
    class ReportMeta {
        final ReportBuilder subBuilder;
        final CustomReportSeries series;
        final CustomReportCompiler compiler;
        Style numberStyle;

        ReportMeta(ReportBuilder subBuilder, CustomReportSeries series, CustomReportCompiler theCompiler) {
            this.subBuilder = subBuilder;
            this.series = series;
            compiler = theCompiler;
        }

    }
}
