/*
 * Flattens a rewindable Jasper data source into a table whose first row holds the column headers,
 * records per-column metadata, and can render that table as CSV text. tabulateDataSource derives
 * one field and one header for each property column, reads every record into an Object array, and
 * builds the column metadata from the first record. The grouped, totaled and locked flags come
 * from the report type's configured columns, matched by header text. convertToCsv then reads the
 * metadata back to choose a formatter for each column.
 */
package melvefen.database.reports.maker;

import ar.com.fdvs.dj.domain.CustomExpression;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.entities.columns.AbstractColumn;
import ar.com.fdvs.dj.domain.entities.columns.ExpressionColumn;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import au.com.bytecode.opencsv.CSVWriter;
import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.io.StringWriter;
import java.sql.Time;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.design.JRDesignField;

import melvefen.MelveFen;
import melvefen.database.config.Quantity;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.customexpressions.ArrayResolverExpression;
import melvefen.reports.dynamicjasper.reportbuilder.DataSourceProvider;

public class ReportMakerUtility {

    private ReportMakerUtility() {
    }

    /**
     * Writes the metadata headers as the first CSV line, then every data row from index 1, because
     * index 0 of the data already holds the header row. Each row is assumed to be no wider than
     * the metadata column list, which sizes the formatter array.
     */
    public static String convertToCsv(TabulatedReport report) {
        StringWriter writer = new StringWriter();
        CSVWriter csvWriter = new CSVWriter(writer);

        List<String[]> all = new ArrayList<>();
        List<ReportColumnMetaData> columnsMeta = report.getMetaData().getColumnMetaData();
        Format[] formatters = new Format[columnsMeta.size()];
        List newRow = new ArrayList(formatters.length);
        for (int i = 0; i < formatters.length; i++) {
            ReportColumnMetaData colMeta = columnsMeta.get(i);
            // Only columns that have both a pattern and a type of "number", "date" or "time" get a
            // formatter; any other column is written with String.valueOf.
            if (!StringUtils.isEmpty(colMeta.pattern)) {
                // The type strings are the lowercase simple class names that determineType
                // produces, such as "number" for Number.
                if (Number.class.getSimpleName().toLowerCase().equals(colMeta.type)) {
                    formatters[i] = new DecimalFormat(colMeta.pattern);
                } else if (Date.class.getSimpleName().toLowerCase().equals(colMeta.type)) {
                    formatters[i] = new SimpleDateFormat(colMeta.pattern);
                } else if (Time.class.getSimpleName().toLowerCase().equals(colMeta.type)) {
                    formatters[i] = new SimpleDateFormat(colMeta.pattern);
                }
            }

            newRow.add(colMeta.header);
        }
        all.add((String[]) newRow.toArray(new String[newRow.size()]));
        for (int row = 1; row < report.data.length; row++) {
            Object[] nextRow = report.data[row];
            newRow = new ArrayList();
            for (int i = 0; i < nextRow.length; i++) {
                // A null value stays null for both formatted and unformatted columns, rather than
                // becoming the text "null".
                if (formatters[i] != null) {
                    try {
                        newRow.add(nextRow[i] == null ? null : formatters[i].format(nextRow[i]));
                    } catch (Exception e) {
                        newRow.add(String.valueOf(nextRow[i]));
                    }
                } else {
                    newRow.add(nextRow[i] == null ? null : String.valueOf(nextRow[i]));
                }
            }
            all.add((String[]) newRow.toArray(new String[newRow.size()]));
        }

        csvWriter.writeAll(all);
        // Closing a StringWriter has no effect on its buffer, so toString still returns the
        // written CSV after close or after a logged close failure.
        try {
            csvWriter.close();
            writer.close();
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot close off CSV Writer for scheduled report ", ex);
        }
        return writer.toString();
    }

    /**
     * Returns null if the data source or a column's value class cannot be resolved. Only
     * PropertyColumn entries produce a field and a header, so other column kinds are left out of
     * the table. The source is rewound with moveFirst before reading, so a source that has already
     * been iterated can be passed in.
     */
    public static TabulatedReport tabulateDataSource(DataSourceProvider dataProvider, DynamicReport dr, ReportBuilder builder, ConfigurableReportMaker configurableReportMaker) {
        JRRewindableDataSource source = dataProvider.getDataSource();
        List<Object[]> rows = new ArrayList<>();

        try {
            List columns = dr.getColumns();
            List<JRDesignField> fields = new ArrayList<>();

            List<String> headers = new ArrayList<>();
            for (int i = 0; i < columns.size(); i++) {
                AbstractColumn column = (AbstractColumn) columns.get(i);
                if (column instanceof PropertyColumn) {
                    JRDesignField field = new JRDesignField();
                    field.setName(((PropertyColumn) column).getColumnProperty().getProperty());
                    field.setValueClassName(column.getValueClassNameForExpression());
                    field.setValueClass(Class.forName(column.getValueClassNameForExpression()));
                    if (column instanceof SimpleColumn) {
                        field.setDescription(((SimpleColumn) column).getFieldDescription());
                    }
                    String title = column.getTitle();
                    // generated field names are resolved through the builder or the column title
                    if (field.getName() == null || field.getName().startsWith("__") || field.getName().startsWith("customExpression")) {
                        PropertyColumn propertyColumn = (PropertyColumn) column;
                        PropertiedObject.Property property = builder.getPropertyForColumn(propertyColumn);
                        if (property != null) {
                            field.setName(property.getName());
                            field.setDescription(property.getName());
                        } else {
                            title = StringUtils.camelCaseToDisplayableAcronyms(StringUtils.firstCharToUpperCase(column.getTitle()));
                            field.setName(column.getTitle());
                            field.setDescription(column.getTitle());

                            // An ArrayResolverExpression column reads its own resolved field name,
                            // and its description is cleared so that the lookup goes by that name
                            // alone.
                            if (column instanceof ExpressionColumn) {
                                CustomExpression exp = ((ExpressionColumn) column).getExpression();
                                if (exp instanceof ArrayResolverExpression) {
                                    field.setName(((ArrayResolverExpression) exp).getResolvedFieldName());
                                    field.setDescription(null);
                                }
                            }
                        }
                    }

                    fields.add(field);

                    // With no title, the header is derived from the field name; for example,
                    // "orderDate" would become a header such as "Order Date".
                    if (StringUtils.isEmpty(title)) {
                        title = StringUtils.camelCaseToDisplayable(StringUtils.firstCharToUpperCase(field.getName()));
                    }
                    // Backslashes are stripped so that escaped characters in titles do not appear
                    // in the header text.
                    if (title.contains("\\")) {
                        title = title.replace("\\", "");
                    }
                    headers.add(title);
                }
            }

            // The header row is stored as a String array at index 0 of the result, ahead of every
            // data row.
            rows.add((String[]) headers.toArray(new String[headers.size()]));

            TabulatedReportMetaData meta = new TabulatedReportMetaData();

            // The three maps are keyed by the configured column name, so a flag applies only when
            // that name equals the header text exactly; each map is null when no maker or no
            // configured columns exist.
            Map<String, Integer> groupedColumnMap = getGroupedColumnMap(configurableReportMaker);
            Map<String, Boolean> totaledColumnMap = getTotaledColumnMap(configurableReportMaker);
            Map<String, Boolean> lockedColumnMap = getLockedColumnMap(configurableReportMaker);

            if (!columns.isEmpty()) {
                boolean metaLatch = false;

                source.moveFirst();
                while (source.next()) {
                    Object[] row = new Object[fields.size()];

                    for (int i = 0; i < row.length; i++) {
                        JRDesignField field = fields.get(i);

                        Object value = null;

                        // A value that fails to read is reported and left null, so one bad field
                        // does not drop the whole row.
                        try {
                            value = source.getFieldValue(field);
                        } catch (JRException e) {
                            e.printStackTrace();
                        }

                        String pattern = ((AbstractColumn) columns.get(i)).getPattern();

                        // Price and Quantity become BigDecimal so that they format and type as
                        // plain numbers; a persistent object is reduced to its string form.
                        if (value instanceof Number) {
                            if (value instanceof Price) {
                                value = ((Price) value).toBigDecimal();
                            } else if (value instanceof Quantity) {
                                value = ((Quantity) value).bigDecimalValue();
                            }
                        } else if (value instanceof PersistentObject) {
                            value = String.valueOf(value);
                        } else if (value instanceof Date && pattern == null) {
                            pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"; //ISO 8601
                        }

                        row[i] = value;

                        // Metadata is taken from the first record only, so each column's type
                        // reflects that record's value; if the source has no records, the metadata
                        // has no columns.
                        if (!metaLatch) {

                            // -1 means the header has no grouping entry.
                            int grouped = -1;
                            if (groupedColumnMap != null) {
                                grouped = groupedColumnMap.get(headers.get(i)) == null ? -1 : groupedColumnMap.get(headers.get(i)).intValue();
                            }

                            boolean totaled = false;
                            if (totaledColumnMap != null) {
                                totaled = totaledColumnMap.get(headers.get(i)) == null ? false : totaledColumnMap.get(headers.get(i)).booleanValue();
                            }

                            boolean locked = false;
                            if (lockedColumnMap != null) {
                                locked = lockedColumnMap.get(headers.get(i)) == null ? false : lockedColumnMap.get(headers.get(i)).booleanValue();
                            }

                            meta.columns.add(new ReportColumnMetaData(headers.get(i), determineType(value, pattern), pattern, grouped, totaled, locked));
                        }
                    }

                    rows.add(row);
                    metaLatch = true;
                }
            }

            // Each row is copied into a jagged array whose first element is the header row.
            Object[][] finalData = new Object[rows.size()][];
            for (int i = 0; i < rows.size(); i++) {
                finalData[i] = rows.get(i);
            }

            return new TabulatedReport(finalData, meta);
        } catch (JRException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Map<String, Integer> getGroupedColumnMap(ConfigurableReportMaker configurableReportMaker) {
        if (configurableReportMaker == null) {
            return null;
        }

        // Looks up the configuration for this maker's report type; the grouped value per column
        // name is stored as given.
        ReportMeta meta = OMReportMakerFactory.getInstance().getMeta(configurableReportMaker.getReportType());
        if (meta.columns == null || meta.columns.length == 0) {
            return null;
        }

        Map<String, Integer> groupedColumnMap = new HashMap<>();

        for (ReportConfigureColumnMetaData element : meta.columns) {
            groupedColumnMap.put(element.name(), element.grouped());
        }

        return groupedColumnMap;
    }

    /**
     * Same lookup as the grouped map, but keeps each configured column's totaled flag.
     */
    public static Map<String, Boolean> getTotaledColumnMap(ConfigurableReportMaker configurableReportMaker) {
        if (configurableReportMaker == null) {
            return null;
        }

        ReportMeta meta = OMReportMakerFactory.getInstance().getMeta(configurableReportMaker.getReportType());
        if (meta.columns == null || meta.columns.length == 0) {
            return null;
        }

        Map<String, Boolean> totaledColumnMap = new HashMap<>();

        for (ReportConfigureColumnMetaData element : meta.columns) {
            totaledColumnMap.put(element.name(), element.totaled());
        }

        return totaledColumnMap;
    }

    /**
     * Same lookup again, keeping each configured column's locked flag.
     */
    public static Map<String, Boolean> getLockedColumnMap(ConfigurableReportMaker configurableReportMaker) {
        if (configurableReportMaker == null) {
            return null;
        }

        ReportMeta meta = OMReportMakerFactory.getInstance().getMeta(configurableReportMaker.getReportType());
        if (meta.columns == null || meta.columns.length == 0) {
            return null;
        }

        Map<String, Boolean> lockedColumnMap = new HashMap<>();

        for (ReportConfigureColumnMetaData element : meta.columns) {
            lockedColumnMap.put(element.name(), element.locked());
        }

        return lockedColumnMap;
    }

    /**
     * Returns a lowercase simple class name: "string", "number", "enum", "time" or "date". String
     * is the default when nothing matches.
     */
    private static String determineType(Object value, String pattern) {
        Class clazz = String.class;
        if (value != null) {
            if (value instanceof Number) {
                clazz = Number.class;
            } else if (value instanceof PersistentEnumeration) {
                clazz = Enum.class;
            } else if (value instanceof Enum) {
                clazz = Enum.class;
            } else if (value instanceof Time) {
                clazz = Time.class;
            } else if (value instanceof Date) {
                clazz = Date.class;
            }
        } else {
            // With a null value the type is guessed from the pattern: "#,##0.00" contains "." and
            // gives "number", "dd/MM/yyyy" gives "date", and "HH:mm" has only "m" and gives
            // "time".
            if (!StringUtils.isEmpty(pattern)) {
                if (pattern.contains("$")) {
                    clazz = Number.class;
                } else if (pattern.contains(".")) {
                    clazz = Number.class;
                } else if (pattern.contains("0")) {
                    clazz = Number.class;
                } else if (pattern.contains("d") || pattern.contains("M") || pattern.contains("y")) {
                    clazz = Date.class;
                } else if (pattern.contains("m")) {
                    clazz = Time.class;
                }
            }
        }
        return clazz.getSimpleName().toLowerCase();
    }

    /**
     * Holds the tabulated rows and their metadata; the array is returned as is, so callers share
     * it.
     */
    public static class TabulatedReport {

        /**
         * Row 0 holds the header strings and later rows hold the data values.
         */
        private final Object[][] data;
        private final TabulatedReportMetaData metaData;

        public TabulatedReport(Object[][] data, TabulatedReportMetaData metaData) {
            this.data = data;
            this.metaData = metaData;
        }

        public Object[][] getData() {
            return data;
        }

        public TabulatedReportMetaData getMetaData() {
            return metaData;
        }
    }

    public static class TabulatedReportMetaData {

        /**
         * Set once, when the metadata object is constructed.
         */
        private final Date created = new Date();
        /**
         * Left empty at construction and filled in by tabulateDataSource; the getter returns this
         * same mutable list.
         */
        private final List<ReportColumnMetaData> columns = new ArrayList<>();

        public List<ReportColumnMetaData> getColumnMetaData() {
            return columns;
        }

        public Date getDateCreated() {
            return created;
        }
    }

    public static class ReportColumnMetaData {

        /**
         * type is one of the lowercase names from determineType; pattern may be null.
         */
        public final String header, type, pattern;
        /**
         * -1 when the report configuration gives no grouping for this header.
         */
        public final int grouped;
        public final boolean totaled;
        public final boolean locked;

        public ReportColumnMetaData(String header, String theType, String pattern, int grouped, boolean totaled, boolean locked) {
            this.header = header;
            this.type = theType;
            this.pattern = pattern;
            this.grouped = grouped;
            this.totaled = totaled;
            this.locked = locked;
        }
    }

}
