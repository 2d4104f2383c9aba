/*
 * Builds DynamicJasper report definitions from the application's Property objects and adds charts,
 * footers, logos, business details and page templates. Every method writes into one
 * SafeReportBuilder that the constructor sets up with the supplied ReportStyles. Each column made
 * from a Property is recorded in two maps, and groups, footer calculations, percentage columns and
 * invisible-field lookups later read those maps. So a property's column must be added before
 * anything that refers to it. buildJasperReport builds the report once and then returns that same
 * cached result.
 */
package melvefen.reports.dynamicjasper;

import ar.com.fdvs.dj.core.DynamicJasperHelper;
import ar.com.fdvs.dj.domain.AutoText;
import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.CustomExpression;
import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DJValueFormatter;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.ChartBuilderException;
import ar.com.fdvs.dj.domain.builders.ColumnBuilder;
import ar.com.fdvs.dj.domain.builders.ColumnBuilderException;
import ar.com.fdvs.dj.domain.builders.DynamicReportBuilder;
import ar.com.fdvs.dj.domain.builders.GroupBuilder;
import ar.com.fdvs.dj.domain.builders.StyleBuilder;
import ar.com.fdvs.dj.domain.chart.DJChart;
import ar.com.fdvs.dj.domain.chart.builder.DJBar3DChartBuilder;
import ar.com.fdvs.dj.domain.chart.builder.DJPie3DChartBuilder;
import ar.com.fdvs.dj.domain.chart.builder.DJTimeSeriesChartBuilder;
import ar.com.fdvs.dj.domain.chart.plot.DJAxisFormat;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.GroupLayout;
import ar.com.fdvs.dj.domain.constants.ImageScaleMode;
import ar.com.fdvs.dj.domain.constants.VerticalAlign;
import ar.com.fdvs.dj.domain.entities.DJGroup;
import ar.com.fdvs.dj.domain.entities.columns.AbstractColumn;
import ar.com.fdvs.dj.domain.entities.columns.PercentageColumn;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PropertiedObject.Property;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.image.IconLoader;
import au.com.melvefen.util.image.ImageHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import melvefen.MelveFen;
import melvefen.database.misc.BusinessInfo;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.customexpressions.CustomExpressionRegister;
import melvefen.reports.printing.HeaderSubReport;

import org.apache.commons.lang.StringUtils;

public class ReportBuilder {

    /**
     * Passed to the plot's setLabelRotation for every chart made by the five-argument
     * createBarChart.
     */
    public static final Double BAR_LABEL_ROTATION = -45d;
    public final static String FOOTER_LEGEND = "* = Excludes Tax, ^ = Excludes Discounts & Surcharges";

    /**
     * The one builder that every add method writes into; its build result is cached, so changes
     * must be made before buildJasperReport.
     */
    private final SafeReportBuilder builder;
    /**
     * Supplies the default title, subtitle, header and detail styles in the constructor, the
     * footer-variable style and the grand-total legend style.
     */
    private final ReportStyles styles;
    /**
     * Filled by addReportColumn and addInvisibleField(Property) and read by group specs, footer
     * calculations and percentage columns. Adding the same property again replaces its entry here,
     * but the earlier column stays in the report.
     */
    protected final Map<Property, PropertyColumn> propertiesToColumns = new HashMap<Property, PropertyColumn>();
    /**
     * Reverse lookup for getPropertyForColumn; entries are never removed, so a replaced column
     * still maps back to its property.
     */
    protected final Map<PropertyColumn, Property> columnToProperties = new HashMap<PropertyColumn, Property>();
    /**
     * Counts only columns added through createColumn. Percentage columns, invisible fields and
     * chart series columns are not counted.
     */
    private int columnCount = 0;
    /**
     * Read only by getTemplateFilePath, so it must be set before
     * addBusinessLogoDetailHeaderAndFooterTemplate is called.
     */
    private TemplateFormat reportTemplateFormat = TemplateFormat.A4Portrait;

    /**
     * Caps used with Math.min in addLogoToFirstPage; for example, a 600x100 image is placed at
     * 240x100.
     */
    public static final int MAX_LOGO_HEIGHT = 110;
    public static final int MAX_LOGO_WIDTH = 240;

    /**
     * Classpath-relative resource paths; DynamicJasperHelper's class loader is used to check them
     * in debug logging.
     */
    private static final String PORTRAIT_TEMPLATE_PATH = "melvefen/reports/dynamicjasper/BlankA4Portrait.jrxml";
    private static final String LANDSCAPE_TEMPLATE_PATH = "melvefen/reports/dynamicjasper/BlankA4Landscape.jrxml";
    private static final String PORTRAIT_NO_HEADER_TEMPLATE_PATH = "melvefen/reports/dynamicjasper/BlankA4PortraitNoHeader.jrxml";
    private static final String LANDSCAPE_NO_HEADER_TEMPLATE_PATH = "melvefen/reports/dynamicjasper/BlankA4LandscapeNoHeader.jrxml";

    /**
     * Each constant selects one of the four template paths in getTemplateFilePath.
     */
    public static enum TemplateFormat {

        A4Portrait,
        A4Landscape,
        A4PortraitNoHeader,
        A4LandscapeNoHeader
    }

    public static enum ChartCalculation {

        SUM,
        COUNT;

        /**
         * Gives the byte code that the DynamicJasper chart builders take in setOperation: SUM
         * gives 2 and COUNT gives 1. The exception can be reached only if a constant is added
         * without a mapping here.
         */
        public byte convertToDJChartCalculation() {
            if (this == SUM) {
                return 2;
            } else if (this == COUNT) {
                return 1;
            } else {
                throw new IllegalArgumentException("must be one of " + SUM + " or " + COUNT);
            }
        }
    }
    /**
     * Looked up when each column or footer variable is created, so whatever the register holds at
     * that moment decides the custom expressions and formatters used.
     */
    private final CustomExpressionRegister customExpressionRegister = new CustomExpressionRegister();

    public ReportBuilder() {
        this(new MelveFenDefaultReportStyle());
    }

    public ReportBuilder(TemplateFormat tpf) {
        this(new MelveFenDefaultReportStyle());
        this.setReportFormat(tpf);
    }

    public ReportBuilder(ReportStyles reportStyles, TemplateFormat tpf) {
        this(reportStyles);
        this.setReportFormat(tpf);
    }

    /**
     * Gives every report the same base layout: one column per page, fixed margins and detail
     * height, shaded odd rows, full page width and the no-data mode. reportStyles must be
     * non-null, because its getters are called here.
     */
    public ReportBuilder(ReportStyles reportStyles) {

        this.styles = reportStyles;

        this.builder = new SafeReportBuilder();
        this.builder.setColumnsPerPage(1).setMargins(2, 2, 20, 20).
                setDetailHeight(10).setPrintBackgroundOnOddRows(true).setDefaultStyles(
                styles.getTitleStyle(),
                styles.getSubtitleStyle(),
                styles.getColumnHeaderStyle(),
                styles.getColumnDetailStyle()).setUseFullPageWidth(true).
                setWhenNoDataAllSectionNoDetail();
    }

    public CustomExpressionRegister getCustomExpressionRegister() {
        return customExpressionRegister;
    }

    /**
     * Changes only which template file is chosen later; it has no effect once the template has
     * been set on the builder.
     */
    protected void setReportFormat(TemplateFormat tpf) {
        this.reportTemplateFormat = tpf;
    }

    /**
     * Creates a Bar Chart from any column
     *
     * @param columnGroup - if the group of rows to calculate the calculation on
     * @param chartCalculation - the calculation type
     * @param reportColumns - the alphanumeric column
     * @throws ChartBuilderException
     */
    public DJChart createBarChart(DJGroup columnGroup, ChartCalculation chartCalculation, Collection<? extends AbstractColumn> reportColumns) throws ChartBuilderException {
        // Uses position byte 2 and no axis format, so the value axis keeps the chart builder's
        // default format.
        return createBarChart(columnGroup, chartCalculation, reportColumns, (byte) 2, null);
    }

    /**
     * Creates a Bar Chart from any column
     *
     * @param columnGroup - if the group of rows to calculate the calculation on
     * @param chartCalculation - the calculation type
     * @param reportColumns - the alphanumeric column
     * @param position - the position in the report to place the chart
     * @throws ChartBuilderException
     */
    public DJChart createBarChart(DJGroup columnGroup, ChartCalculation chartCalculation,
                                  Collection<? extends AbstractColumn> reportColumns,
                                  byte position, DJAxisFormat axisFormat) throws ChartBuilderException {

        // Checked first because the chart's category comes from the group's grouping column; the
        // result is one bar category per group value.
        if (columnGroup == null) {
            throw new NullPointerException("Column group must be specified.");
        }

        DJBar3DChartBuilder cb = new DJBar3DChartBuilder();
        cb.setOperation(chartCalculation.convertToDJChartCalculation()).
                setCategory(columnGroup.getColumnToGroupBy()).setPosition(position);

        if (axisFormat != null) {
            cb.setValueAxisFormat(axisFormat);
        }

        // Each column becomes one series, in the collection's iteration order.
        for (AbstractColumn col : reportColumns) {
            cb.addSerie(col);
        }
        // The chart is already added to the report here; the returned reference is for further
        // changes to the same object.
        final DJChart chart = cb.build();
        chart.getPlot().setLabelRotation(BAR_LABEL_ROTATION);
        addChart(chart);
        return chart;
    }

    /**
     * The chart-creating methods in this class call this themselves.
     */
    public ReportBuilder addChart(DJChart chart) {
        builder.addChart(chart);
        return this;
    }

    /**
     *
     * Creates the report columns for all the properties we want to show.
     *
     * @param propsToShow
     * @throws ColumnBuilderException
     */
    public ReportBuilder addReportColumns(Collection<Property> propsToShow) throws ColumnBuilderException {
        // Passes an empty pattern, so each column gets its type's default pattern and its
        // property's label as title.
        for (Property propToShow : propsToShow) {
            this.addReportColumn(propToShow, "");
        }
        return this;
    }

    /**
     * The elements are cast to Property, so any other element type fails with ClassCastException.
     * Titles are matched by position and fall back to the label. For example, three properties
     * with titles "A" and "B" give A, B and the third property's label; extra titles are ignored.
     */
    public ReportBuilder addReportColumns(Collection propsToShow, String... titles) throws ColumnBuilderException {
        int index = 0;
        for (Iterator it = propsToShow.iterator(); it.hasNext();) {
            Property property = (Property) it.next();
            String title = property.getUserVisibleLabel();
            if (index < titles.length) {
                title = titles[index];
            }
            this.addReportColumn(property, title, "");
            index++;
        }
        return this;
    }

    public ReportBuilder addReportColumn(Property propToShow, String pattern) throws ColumnBuilderException {
        addReportColumn(propToShow, propToShow.getUserVisibleLabel(), pattern);
        return this;
    }

    /**
     * Derives the column class from the property's Java type, picks a default pattern when none is
     * given, creates and registers the column, and then records it in both maps.
     */
    public ReportBuilder addReportColumn(Property propToShow, String title, String pattern) throws ColumnBuilderException {
        Class columnClass = determineColumnClass(propToShow.getObjectTypeFromMethod());

        String thePattern = pattern;
        // For example, an Integer property with "" gets "0.##", a Date gets the application's
        // date-time pattern, and a String gets null, so createColumn sets no pattern.
        if (pattern == null || pattern.isEmpty()) {
            thePattern = determineDefaultPattern(columnClass);
        }

        PropertyColumn column = createColumn(new ColumnSpec().setClass(columnClass).setTitle(title).
                setName(propToShow.getName()).setPattern(thePattern));

        propertiesToColumns.put(propToShow, column);
        columnToProperties.put(column, propToShow);
        return this;
    }

    /**
     * Returns null for columns not made from a Property, such as percentage columns or fields
     * added by name.
     */
    public Property getPropertyForColumn(PropertyColumn column) {
        return columnToProperties.get(column);
    }

    /**
     * The branches are tested in order, so the SalesQuantity branch applies only to types that are
     * not also Numbers.
     */
    private String determineDefaultPattern(Class columnClass) {
        if (Number.class.isAssignableFrom(columnClass)) {
            return "0.##";
        } else if (SalesQuantity.class.isAssignableFrom(columnClass)) {
            return "0.##";
        } else if (Date.class.isAssignableFrom(columnClass)) {
            // Assumes DateTimeUtils returns a SimpleDateFormat; any other DateFormat subclass
            // fails this cast with ClassCastException.
            return ((SimpleDateFormat) DateTimeUtils.getDateTimeFormat()).toPattern();
        }
        return null;
    }

    /**
     * When the register has a custom expression for the class and property name, the column shows
     * that expression, uses the matching calculation expression for totals, and declares the field
     * explicitly so the expression can read it. In every case the column property, the optional
     * pattern and registration follow.
     */
    protected PropertyColumn createColumn(ColumnSpec col) throws ColumnBuilderException {
        final ColumnBuilder colBuilder = ColumnBuilder.getNew().setTitle(col.title);

        CustomExpression expression = customExpressionRegister.getCustomExpressionForType(col.clazz, col.name);
        if (expression != null) {
            colBuilder.setCustomExpression(expression);
            colBuilder.setCustomExpressionForCalculation(customExpressionRegister.getCustomCalcExpressionForType(col.clazz, col.name));
            builder.addField(col.name, col.clazz.getName());
        }

        colBuilder.setColumnProperty(col.name, col.clazz.getName());
        if (col.pattern != null && !col.pattern.isEmpty()) {
            colBuilder.setPattern(col.pattern);
        }
        final PropertyColumn column = (PropertyColumn) colBuilder.build();
        addColumnToBuilder(column);
        return column;
    }

    /**
     * The only place columnCount changes; keep both statements together so getColumnCount matches
     * the columns added this way.
     */
    private void addColumnToBuilder(AbstractColumn column) {
        columnCount++;
        builder.addColumn(column);
    }

    public int getColumnCount() {
        return this.columnCount;
    }

    /**
     * Only String subtypes, Displayable and Price implementers, Date itself and arrays change the
     * class; every other branch returns clazz unchanged. Order matters: a type that is both
     * Displayable and a Price becomes Displayable. Boolean and Date use equals, so
     * java.sql.Timestamp keeps its own class, and int[] becomes int.
     */
    protected Class determineColumnClass(Class clazz) {
        Class columnClass;

        if (String.class.isAssignableFrom(clazz)) {
            columnClass = String.class;
        } else if (Displayable.class.isAssignableFrom(clazz)) {
            columnClass = Displayable.class;
        } else if (Price.class.isAssignableFrom(clazz)) {
            columnClass = Price.class;
        } else if (Number.class.isAssignableFrom(clazz)) {
            columnClass = clazz;
        } else if (clazz.equals(Boolean.class)) {
            columnClass = clazz;
        } else if (clazz.equals(Date.class)) {
            columnClass = Date.class;
        } else if (clazz.isPrimitive()) {
            columnClass = clazz;
        } else if (clazz.isArray()) {
            columnClass = clazz.getComponentType();
        } else {
            columnClass = clazz;
        }
        return columnClass;
    }

    /**
     * Adds the groups to the sales order report builder
     *
     * @param groupByProp - get the group by object
     * @param propertyCalculations - calculations to perform on group
     */
    public DJGroup addGroupBy(Property groupByProp, Collection<PropertyCalculation> propertyCalculations) {
        // PropertyGroupSpec looks up the property's column, so the property must already have one,
        // or GroupSpec throws NullPointerException.
        return addGroupBy(new PropertyGroupSpec(groupByProp), propertyCalculations);
    }

    /**
     * Returns an unbuilt GroupBuilder so callers can adjust it before addGroupBuilderToReport. A
     * null calculation collection is treated as empty. The grouping column's detail and header
     * styles are replaced on the shared column object, so this affects its appearance everywhere
     * in the report.
     */
    public GroupBuilder addGroupByToBuilder(GroupSpec groupSpec, Collection<PropertyCalculation> propertyCalculations) {
        final Collection<PropertyCalculation> propCalculations = propertyCalculations != null ? propertyCalculations
                : Collections.<PropertyCalculation>emptyList();
        final PropertyColumn groupByColumn = groupSpec.groupColumn;

        if (groupByColumn == null) {
            return null;
        }

        GroupBuilder groupBuilder = new GroupBuilder();
        groupBuilder.setGroupLayout(groupSpec.layout);
        groupBuilder.setCriteriaColumn(groupByColumn);

        // Calculations whose property has no column are skipped without error.
        for (PropertyCalculation calc : propCalculations) {
            addFooterCalculation(calc, groupBuilder);
        }

        groupByColumn.setStyle(groupSpec.groupedColumnStyle);
        groupByColumn.setHeaderStyle(groupSpec.groupedColumnStyle);
        return groupBuilder;
    }

    public DJGroup addGroupBy(GroupSpec groupSpec, Collection<PropertyCalculation> propertyCalculations) {
        final GroupBuilder groupBuilder = addGroupByToBuilder(groupSpec, propertyCalculations);
        return addGroupBuilderToReport(groupBuilder, groupSpec);
    }

    /**
     * setPrintColumnNames is a report-wide setting, so the last group added decides it; for
     * example, a first spec with true followed by one with false leaves it false.
     */
    public DJGroup addGroupBuilderToReport(GroupBuilder groupBuilder, GroupSpec groupSpec) {
        final DJGroup group = groupBuilder.build();
        builder.addGroup(group);
        builder.setPrintColumnNames(groupSpec.showColumnNamesInPageHeader);
        return group;
    }

    /**
     * Group footer variables always use the detail style, with a formatter chosen by the
     * property's column class.
     */
    private void addFooterCalculation(PropertyCalculation calculation, GroupBuilder groupBuilder) {
        final PropertyColumn column = propertiesToColumns.get(calculation.property);
        if (column != null) {
            final DJValueFormatter formatter = customExpressionRegister.getValueFormatterForType(determineColumnClass(calculation.property.getObjectTypeFromMethod()));
            groupBuilder.addFooterVariable(column, calculation.calculation, styles.getColumnDetailStyle(), formatter);
        }
    }

    public static class PropertyCalculation {

        public final Property property;
        public final DJCalculation calculation;

        public PropertyCalculation(Property prop, DJCalculation calc) {
            this.calculation = calc;
            this.property = prop;
        }
    }

    /**
     * Adds a report-wide (global) footer variable; a property without a column is ignored.
     */
    public void addFooterCalculation(PropertyCalculation calculation) {
        final AbstractColumn column = propertiesToColumns.get(calculation.property);
        if (column == null) {
            return;
        }
        addFooterCalculation(column, determineColumnClass(calculation.property.getObjectTypeFromMethod()), calculation.calculation);
    }

    /**
     * Uses the column's own style so the total lines up with its values, and falls back to the
     * detail style when the column has none.
     */
    public void addFooterCalculation(AbstractColumn column, Class colClass, DJCalculation calculation) {
        final DJValueFormatter formatter = customExpressionRegister.getValueFormatterForType(colClass);
        Style style = column.getStyle();
        if (style == null) {
            style = getStyles().getColumnDetailStyle();
        }
        getReportBuilder().addGlobalFooterVariable(column, calculation, style, formatter);
    }

    /**
     * Uses the given style as is, with no fallback.
     */
    public void addFooterCalculation(AbstractColumn column, Class colClass, DJCalculation calculation, Style style) {
        final DJValueFormatter formatter = getCustomExpressionRegister().getValueFormatterForType(colClass);
        getReportBuilder().addGlobalFooterVariable(column, calculation, style, formatter);
    }

    /**
     * Declares a data field and records a SimpleColumn in both maps so groups and calculations can
     * find the property, but the column is never passed to addColumn. The pattern is always the
     * localized dollar sign plus "0.00", whatever the type. The field type goes through
     * determineColumnClass while the column property keeps the raw type, so for a Displayable
     * subtype the two class names differ.
     */
    public ReportBuilder addInvisibleField(Property prop) {

        SimpleColumn column = new SimpleColumn();
        column.setColumnProperty(new ColumnProperty(prop.getName(), prop.getObjectTypeFromMethod().getName()));
        column.setName(prop.getUserVisibleLabel());
        column.setPattern(Internationalization.getLiteralFor("DOLLAR_SIGN") + " 0.00");
        propertiesToColumns.put(prop, column);
        columnToProperties.put(column, prop);
        builder.addField(prop.getName(), determineColumnClass(prop.getObjectTypeFromMethod()).getName());
        return this;

    }

    /**
     * Not recorded in the property maps, so property-based lookups cannot reach this field.
     */
    public ReportBuilder addInvisibleField(String propertyName, Class clazzType) {
        SimpleColumn column = new SimpleColumn();
        String clazzName = clazzType.getName();
        column.setColumnProperty(new ColumnProperty(propertyName, clazzName));
        column.setName(propertyName);
        builder.addField(propertyName, clazzName);
        return this;
    }

    /**
     * Throws instead of returning null; use isPropertyColumnPresent to test first.
     */
    public PropertyColumn getPropertyColumn(Property prop) {
        PropertyColumn column = propertiesToColumns.get(prop);
        if (column == null) {
            throw new NullPointerException("Could not get column for property : " + prop);
        }
        return column;
    }

    public boolean isPropertyColumnPresent(Property prop) {
        return (propertiesToColumns.get(prop) != null);
    }

    public ReportBuilder setTitle(String title) {

        builder.setTitle(title);
        return this;
    }

    public ReportBuilder setSubtitle(String subtitle) {

        builder.setSubtitle(subtitle);
        return this;
    }

    /**
     * Repeated calls return the same cached DynamicReport, and changes made to the builder after
     * the first call do not appear in it.
     */
    public final DynamicReport buildJasperReport() {
        return builder.build();
    }

    public final SafeReportBuilder getReportBuilder() {
        return builder;
    }

    /**
     * Caches the first build result; synchronized with a volatile field, so concurrent callers
     * share a single build.
     */
    public static class SafeReportBuilder extends DynamicReportBuilder {

        private volatile DynamicReport report;

        @Override
        public synchronized DynamicReport build() {
            if (report == null) {
                this.report = super.build();
            }
            return this.report;
        }

        /**
         * Exposes the concatenatedReports list that DynamicReportBuilder holds.
         */
        public List getConcatenatedReports() {
            return this.concatenatedReports;
        }
    }

    /**
     * The legend style is set in both cases; true shows "Total", and false clears the legend to
     * null.
     */
    public ReportBuilder setUseGrandTotal(boolean useGrandTotal) {
        builder.setGrandTotalLegendStyle(styles.getGroupedDetailStyle());
        if (useGrandTotal) {
            builder.setGrandTotalLegend("Total");
        } else {
            builder.setGrandTotalLegend(null);
        }
        return this;
    }

    /**
     * A mutable fluent holder whose fields createColumn reads directly; a null or empty pattern
     * means no pattern is set.
     */
    protected static class ColumnSpec {

        protected Class clazz;
        protected String title;
        protected String name;
        protected String pattern;

        public ColumnSpec() {
        }

        public ColumnSpec setClass(Class colClass) {
            this.clazz = colClass;
            return this;
        }

        public ColumnSpec setTitle(String colTitle) {
            this.title = colTitle;
            return this;
        }

        public ColumnSpec setName(String colName) {
            this.name = colName;
            return this;
        }

        public ColumnSpec setPattern(String colPattern) {
            this.pattern = colPattern;
            return this;
        }
    }

    public ReportStyles getStyles() {
        return styles;
    }

    /**
     * An inner class because it reads this builder's propertiesToColumns. It must be created after
     * the property's column exists, through an instance, as in reportBuilder.new
     * PropertyGroupSpec(prop).
     */
    public class PropertyGroupSpec extends GroupSpec {

        protected final Property groupByProp;

        public PropertyGroupSpec(Property groupByProperty) {
            super(propertiesToColumns.get(groupByProperty));
            this.groupByProp = groupByProperty;
        }
    }

    /**
     * Defaults: a layout with a header, column names not printed, and the grouped style of a fresh
     * default style set.
     */
    public static class GroupSpec {

        protected GroupLayout layout = GroupLayout.DEFAULT_WITH_HEADER;
        protected boolean showColumnNamesInPageHeader = false;
        protected final PropertyColumn groupColumn;
        /**
         * Created anew for each spec and not taken from the ReportStyles given to ReportBuilder;
         * use setGroupedColumnStyle to match custom styles.
         */
        protected Style groupedColumnStyle = new MelveFenDefaultReportStyle().getGroupedDetailStyle();

        public GroupSpec(PropertyColumn groupCol) {
            if (groupCol == null) {
                throw new NullPointerException("Column to group on should not be null");
            }
            groupColumn = groupCol;
        }

        public GroupSpec setLayout(GroupLayout newLayout) {
            this.layout = newLayout;
            return this;
        }

        public GroupSpec setShowColumnNames(boolean showColumnNames) {
            this.showColumnNamesInPageHeader = showColumnNames;
            return this;
        }

        public GroupSpec setGroupedColumnStyle(Style groupedStyle) {
            this.groupedColumnStyle = groupedStyle;
            return this;
        }

        public GroupLayout getLayout() {
            return layout;
        }

        public Style getGroupedColumnStyle() {
            return groupedColumnStyle;
        }
    }

    /**
     * @param title - The title of the column
     * @param percentageOf - element we calculate the percentage of
     */
    public ReportBuilder addPercentageColumn(String title, Property percentageOf) throws ColumnBuilderException {
        // The base column must already exist, or getPropertyColumn throws. With the "0.0%"
        // pattern, a share of 0.256 shows as 25.6%. Added straight to the builder, so it is
        // neither counted nor recorded in the maps.
        final PercentageColumn percColumn = (PercentageColumn) ColumnBuilder.getNew().
                setTitle(title).
                setPercentageColumn(getPropertyColumn(percentageOf)).
                setPattern("0.0%").
                build();
        getReportBuilder().addColumn(percColumn);
        return this;
    }

    public void addGroupStaticText(String text, DJGroup group, AbstractColumn column) {
    }

    /**
     * The byte arguments are DynamicJasper auto-text settings passed as they stand. The "Printed
     * by" line is added only when userName is not null, empty or whitespace.
     */
    public void addFooter(String userName) {
        builder.addAutoText((byte) 0, (byte) 0, (byte) 1, 50, 100);
        if (StringUtils.isNotBlank(userName)) {
            builder.addAutoText("Printed by " + userName, (byte) 0, (byte) 2);
        }
        builder.addAutoText((byte) 3, (byte) 0, (byte) 3, (byte) 3, 150, 30);
    }

    /**
     * Starts from the label logo resource. When a business logo is configured, it tries that logo
     * as a classpath resource and then as the working directory plus IconLoader's result, and
     * keeps the candidate only if that file exists. The image is then read to size the banner, and
     * any failure while reading keeps the 40x40 default size while the banner is still added.
     */
    public void addLogoToFirstPage() {
        String location = IconLoader.class.getResource(BusinessInfo.getInstance().getLabelLogo()).getFile();
        final String logoLocation = BusinessInfo.getInstance().getLogo();
        if (logoLocation != null && !logoLocation.isEmpty()) {
            String otherLocation = null;
            try {
                otherLocation = IconLoader.class.getResource(logoLocation).getFile();
            } catch (Exception ex) {
                MelveFen.LOG.warn("Cannot resolve Business Logo from jar, trying from file:" + otherLocation);
                try {
                    otherLocation = System.getProperty("user.dir")
                            + IconLoader.get(logoLocation);
                } catch (Exception ex2) {
                    MelveFen.LOG.error("Still can't find business logo, using melvefen logo", ex2);
                }
            }
            // A resolved path that is missing on disk is ignored, so the label logo stays in use.
            if (otherLocation != null && new File(otherLocation).exists()) {
                location = otherLocation;
            }
        }
        Dimension dim = new Dimension(40, 40);
        try {
            BufferedImage image = ImageIO.read(new URL(location));
            if (image != null) {
                // Passed to ImageHelper.removeAlpha with white.
                new ImageHelper().removeAlpha(image, Color.WHITE);
            }
            dim = new Dimension(image.getWidth(), image.getHeight());
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot read in file, not adding to header:" + location, ex);
        }
        getReportBuilder().addFirstPageImageBanner(location, Math.min(dim.width, MAX_LOGO_WIDTH), Math.min(dim.height, MAX_LOGO_HEIGHT), (byte) 1, ImageScaleMode.FILL_PROPORTIONALLY);
    }

    /**
     * Uses only the label logo, on every page, capped at 120 wide and 55 high.
     */
    public void addLogoToAllPages() {
        String labelPath = IconLoader.class.getResource(BusinessInfo.getInstance().getLabelLogo()).getFile();
        getReportBuilder().addImageBanner(labelPath, Math.min(IconLoader.getWidth(labelPath), 120), Math.min(IconLoader.getHeight(labelPath), 55), (byte) 0);
    }

    /**
     * Writes two auto-text lines at a fixed width of 800: the business name, then both address
     * lines joined by a space when the second is not blank.
     */
    public void addMinimalistBusinessDetails() {

        Style busNameStyle = new StyleBuilder(true).setFont(new Font(13, "Verdana", true)).
                setVerticalAlign(VerticalAlign.TOP).build();
        Style busDetailsStyle = new StyleBuilder(true).setFont(new Font(10, "Verdana", false)).
                setVerticalAlign(VerticalAlign.TOP).build();

        final BusinessInfo busInfo = BusinessInfo.getInstance();
        final String name = busInfo.getName();
        final String address1 = busInfo.getAddress1();
        final String address2 = busInfo.getAddress2();
        String address;
        if (StringUtils.isNotBlank(address2)) {
            address = address1 + " " + address2;
        } else {
            address = address1;
        }

        final int WIDTH = 800;
        builder.addAutoText(name, (byte) 1, (byte) 3, WIDTH, busNameStyle);
        builder.addAutoText(address, (byte) 1, (byte) 3, WIDTH, busDetailsStyle);
    }

    /**
     * Writes the name, a "type: number" business line, the address lines and the phone number,
     * each as its own auto-text at unset width. The second address line is added only when it is
     * not blank.
     */
    public void addBusinessDetailsToAutoTextHeader() {
        Style busNameStyle = new StyleBuilder(true).setFont(new Font(18, "Verdana", true)).
                setVerticalAlign(VerticalAlign.BOTTOM).build();
        Style busDetailsStyle = new StyleBuilder(true).setFont(new Font(10, "Verdana", false)).
                setVerticalAlign(VerticalAlign.TOP).build();

        final BusinessInfo busInfo = BusinessInfo.getInstance();
        final String name = busInfo.getName();
        final String abn = busInfo.getBusinessNumberType() + ": " + busInfo.getAbn();
        final String address1 = busInfo.getAddress1();
        final String address2 = busInfo.getAddress2();
        final String phone = "Ph " + busInfo.getPhone();

        builder.addAutoText(name, (byte) 1, (byte) 3, AutoText.WIDTH_NOT_SET, busNameStyle);
        builder.addAutoText(abn, (byte) 1, (byte) 3, AutoText.WIDTH_NOT_SET, busDetailsStyle);
        builder.addAutoText(address1, (byte) 1, (byte) 3, AutoText.WIDTH_NOT_SET, busDetailsStyle);
        if (StringUtils.isNotBlank(address2)) {
            builder.addAutoText(address2, (byte) 1, (byte) 3, AutoText.WIDTH_NOT_SET, busDetailsStyle);
        }
        builder.addAutoText(phone, (byte) 1, (byte) 3, AutoText.WIDTH_NOT_SET, busDetailsStyle);
    }

    /**
     * Chooses the template from reportTemplateFormat, sets it on the builder and returns the
     * header subreport's parameter map for the caller to supply. The resource lookup is done only
     * for debug logging.
     */
    public Map<String, ?> addBusinessLogoDetailHeaderAndFooterTemplate() {
        String path = getTemplateFilePath();
        if (MelveFen.LOG.isDebugEnabled()) {
            MelveFen.LOG.debug("Trying " + path);
            URL resource = DynamicJasperHelper.class.getClassLoader().getResource(path);
            MelveFen.LOG.debug("resource = " + resource);
        }
        builder.setTemplateFile(path);
        return new HeaderSubReport().getParamsMap();
    }

    /**
     * A null reportTemplateFormat throws NullPointerException at the switch, so the default branch
     * is reached only by a constant added without its own case.
     */
    private String getTemplateFilePath() {
        String path = "";
        switch (reportTemplateFormat) {
            case A4Landscape:
                path = LANDSCAPE_TEMPLATE_PATH;
                break;
            case A4LandscapeNoHeader:
                path = LANDSCAPE_NO_HEADER_TEMPLATE_PATH;
                break;
            case A4Portrait:
                path = PORTRAIT_TEMPLATE_PATH;
                break;
            case A4PortraitNoHeader:
                path = PORTRAIT_NO_HEADER_TEMPLATE_PATH;
                break;
            default:
                path = PORTRAIT_TEMPLATE_PATH;
                break;
        }
        return path;
    }

    /**
     * Uses the group's grouping column as the pie key.
     */
    public void createPieChart(byte operation, DJGroup columnKey, AbstractColumn... seriesColumn) throws ChartBuilderException {
        createPieChart(operation, columnKey.getColumnToGroupBy(), seriesColumn);
    }

    /**
     * Uses a fixed 500x500 layout at x 20 and y 10, with legend and title settings set here. The
     * operation byte is passed through unchanged, and the chart is added to the report
     * immediately.
     */
    public void createPieChart(byte operation, PropertyColumn columnKey, AbstractColumn... seriesColumns) throws ChartBuilderException {
        DJPie3DChartBuilder chartBuilder = new DJPie3DChartBuilder();
        chartBuilder.setX(20).setOperation(operation).setWidth(500).setHeight(500).setY(10).setCentered(false).
                setBackColor(Color.LIGHT_GRAY).setShowLegend(true).setPosition((byte) 1).
                setTitleColor(Color.DARK_GRAY).setTitleFont(Font.ARIAL_BIG_BOLD).
                setSubtitleColor(Color.DARK_GRAY).
                setLegendColor(Color.DARK_GRAY).setLegendBackgroundColor(Color.WHITE).
                setLegendPosition((byte) 2).setTitlePosition((byte) 1).
                setLineStyle((byte) 2).setLineWidth(1f).setLineColor(Color.DARK_GRAY).
                setPadding(5).setKey(columnKey).setDepthFactor(0.05).setCircular(true);
        for (AbstractColumn series : seriesColumns) {
            chartBuilder.addSerie(series);
        }
        addChart(chartBuilder.build());
    }

    /**
     * Creates a line plot for one axis and groups of points for the other axis
     * Good for when we have one group for y values
     *
     * @param groupProperty - the group
     * @param names - the names to plot the x values
     * @param calculation - the type of calculation to show
     *
     * @throws ChartBuilderException
     */
    public void createTimeSeriesChart(ColumnProperty groupProperty,
                                      List<String> names, DJTimeSeriesChartBuilder chartBuilder,
                                      byte calculation) throws ChartBuilderException {

        // The same builder under another name, so the fields and chart go into the main report.
        final SafeReportBuilder subBuilder = builder;
        // Each name becomes a Double field plus a SimpleColumn that is used only as a chart
        // series, never as a visible report column.
        subBuilder.addField(groupProperty);

        SimpleColumn groupColumn = new SimpleColumn();
        groupColumn.setName(groupProperty.getProperty());
        groupColumn.setColumnProperty(groupProperty);

        List<AbstractColumn> reportableColumns = new ArrayList<AbstractColumn>();
        for (String name : names) {
            ColumnProperty prop = new ColumnProperty(name, Double.class);
            subBuilder.addField(prop);
            SimpleColumn column = new SimpleColumn();
            column.setName(name);
            column.setColumnProperty(prop);
            reportableColumns.add(column);
        }

        // This DJGroup only carries the grouping column for the time period and is never added to
        // the report.
        DJGroup group = new DJGroup();
        group.setColumnToGroupBy(groupColumn);

        // The caller's chartBuilder keeps its other settings; only the time period, the operation
        // and the series are set here.
        chartBuilder.setTimePeriod(group.getColumnToGroupBy());

        chartBuilder.setOperation(calculation);
        for (AbstractColumn column : reportableColumns) {
            // Each series is labelled with its field name.
            chartBuilder.addSerie(column, column.getName());
        }

        DJChart chart = chartBuilder.build();
        subBuilder.addChart(chart);
    }

    /**
     * Returns a new style named "ghost" on each call: gray, small Arial text with a top padding of
     * 3.
     */
    public Style createGhostTextStyle() {
        Style style = Style.createBlankStyle("ghost");
        style.setTextColor(Color.GRAY);
        style.setFont(Font.ARIAL_SMALL);
        style.setPaddingTop(3);
        return style;
    }
}
