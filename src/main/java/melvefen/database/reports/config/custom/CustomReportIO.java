/*
 * Serializes a CustomReport tree to a positional binary stream and rebuilds it from one, with each
 * writeX method mirrored by a readX method that consumes the same fields in the same order. A
 * report is written as its scalar settings, then four font blocks, then size-prefixed lists of
 * series, columns, query parts and sub-reports. The sub-report list recurses into writeReport and
 * readReport, so nested reports appear depth-first. There are no field tags or version marker, so
 * adding, removing or reordering a field on one side without the other shifts every later read.
 * Nulls are carried by sentinels: Integer.MIN_VALUE for integers and colours, and a negative
 * length for strings.
 */
package melvefen.database.reports.config.custom;

import au.com.melvefen.oquery.search.QueryPart;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import melvefen.database.gui.FontAttributes;
import melvefen.database.reports.config.BaseReportGrouping;
import melvefen.database.reports.config.custom.column.CustomReportColumn;
import melvefen.database.reports.config.custom.column.derived.DerivedReportColumn;
import melvefen.database.reports.config.custom.column.direct.BaseReport;
import melvefen.database.reports.config.custom.column.direct.DirectReportColumn;

/**
 * Stores and reads a custom report as binary, not human readable.
 */
public class CustomReportIO {
    /**
     * Cap on a stored string length; readString rejects any length at or above it, so a corrupt or
     * foreign file cannot make it allocate a huge byte array.
     */
    private static final int ERROR_PREVENTION_THRESHOLD = 5000000;
    /**
     * The streams are held in fields so the private helpers can share them; each public call
     * replaces the one it uses.
     */
    private DataOutputStream out;
    private DataInputStream in;

    /**
     * Writes a custom report to the supplied output stream.
     * @param report the report to write.
     * @param output the stream to write it to.
     * @throws IOException if some problem writing the file occurs.
     */
    public void writeCustomReport(CustomReport report, OutputStream output) throws IOException {
        out = new DataOutputStream(output);
        writeReport(report);
        out.flush();
        // Closing the DataOutputStream also closes the caller's output stream, so that stream
        // cannot be written to after this returns.
        out.close();
    }

    /**
     * Reads in the report from the input stream.
     * @param input the input stream to read from.
     * @return the <code>CustomReport</code> read in.
     * @throws IOException if errors are detected whilst reading in the report.
     */
    public CustomReport readIn(InputStream input) throws IOException {
        in = new DataInputStream(input);
        // A null parent marks the top-level report; readReport passes the current report as the
        // parent when it recurses into sub-reports.
        CustomReport report = readReport(null);
        // Closing the wrapper closes the caller's input stream as well.
        in.close();
        return report;
    }

    /**
     * The field order here is the file format; readReport must read the same fields in the same
     * order.
     */
    private void writeReport(CustomReport report) throws IOException {
        writeString(report.getTitle());
        writeString(report.getSubTitle());
        writeString(report.getDefaultPeriod());
        writeString(report.getHeaderRotation());
        // Grouping is stored by enum constant name and restored with BaseReportGrouping.valueOf,
        // so renaming a constant makes older files unreadable.
        writeString(report.getGrouping().name());
        writeString(report.getColumnBorder());
        writeInteger(report.getTitleHeight());
        writeInteger(report.getHeaderHeight());
        writeInteger(report.getSequence());
        writeBoolean(report.isLandscape());
        writeBoolean(report.isShowTitle());
        writeBoolean(report.isShowBanner());
        writeBoolean(report.isPageBreak());
        // Font blocks go in the order title, subtitle, column header, column, and readReport fills
        // them in that same order.
        writeFontAttributes(report.getTitleFont());
        writeFontAttributes(report.getSubtitleFont());
        writeFontAttributes(report.getColumnHeaderFont());
        writeFontAttributes(report.getColumnFont());
        // Each collection is prefixed by its size so the reader knows how many items to consume;
        // an empty list writes 0 and nothing else.
        writeInteger(report.getSeries().size());
        for (CustomReportSeries series : report.getSeries()) {
            writeSeries(series);
        }
        writeInteger(report.getColumns().size());
        for (CustomReportColumn col : report.getColumns()) {
            writeColumn(col);
        }
        writeInteger(report.getQueryParts().size());
        for (CustomReportQueryPart part : report.getQueryParts()) {
            writeQueryPart(part);
        }
        // Sub-reports reuse this same layout recursively, so a whole subtree follows its size
        // count before the next sibling.
        writeInteger(report.getSubReports().size());
        for (CustomReport sub : report.getSubReports()) {
            writeReport(sub);
        }
    }

    /**
     * Writes three strings, four integers and three flags; readSeries reads them back in exactly
     * this order.
     */
    private void writeSeries(CustomReportSeries series) throws IOException {
        writeString(series.getLabel());
        writeString(series.getOrdering());
        writeString(series.getGrouping());
        writeInteger(series.getLimit());
        writeInteger(series.getTopMargin());
        writeInteger(series.getBottomMargin());
        writeInteger(series.getSequence());
        writeBoolean(series.isShowAverage());
        writeBoolean(series.isShowTotal());
        writeBoolean(series.isShowTitle());
    }

    private void readSeries(CustomReport parent) throws IOException {
        // The series is built against its parent, but it is added to the parent only after all of
        // its fields are set.
        CustomReportSeries series = new CustomReportSeries(parent);
        series.setLabel(readString());
        series.setOrdering(readString());
        series.setGrouping(readString());
        series.setLimit(readInteger());
        series.setTopMargin(readInteger());
        series.setBottomMargin(readInteger());
        series.setSequence(readInteger());
        series.setShowAverage(readBoolean());
        series.setShowTotal(readBoolean());
        series.setShowTitle(readBoolean());
        parent.addSeries(series);
    }

    private void writeColumn(CustomReportColumn col) throws IOException {
        // A leading flag records the concrete type: true for DirectReportColumn, false otherwise.
        // A false flag means a DerivedReportColumn, whose type-specific tail holds only the
        // operation.
        writeBoolean(col instanceof DirectReportColumn);
        writeString(col.getLabel());
        writeString(col.getUniqueKey());
        writeString(col.getFormat());
        writeString(col.getDefaultValue());
        writeInteger(col.getSequence());
        writeInteger(col.getWidth());
        writeBoolean(col.isVisible());
        writeBoolean(col.isInAverage());
        writeBoolean(col.isInTotal());
        writeColour(col.getBackground());
        writeColour(col.getHeaderBackground());
        // The type-specific tail follows the shared fields. A direct column stores its base report
        // by enum name, then its sub-type, its property and two flags.
        if (col instanceof DirectReportColumn) {
            writeString(((DirectReportColumn) col).getBaseReport().name());
            writeString(((DirectReportColumn) col).getSubType());
            writeString(((DirectReportColumn) col).getBaseReportProperty());
            writeBoolean(((DirectReportColumn) col).isRemoveIfNull());
            writeBoolean(((DirectReportColumn) col).isOmitGroup());
        } else {
            writeString(((DerivedReportColumn) col).getOperation());
        }
    }

    private void readColumn(CustomReport parent) throws IOException {
        // The type flag picks the subclass; the empty label passed to the constructor is
        // overwritten by the next read.
        CustomReportColumn col = readBoolean() ? new DirectReportColumn(parent, "") : new DerivedReportColumn(parent, "");
        col.setLabel(readString());
        col.setUniqueKey(readString());
        col.setFormat(readString());
        col.setDefaultValue(readString());
        col.setSequence(readInteger());
        col.setWidth(readInteger());
        col.setVisible(readBoolean());
        col.setInAverage(readBoolean());
        col.setInTotal(readBoolean());
        col.setBackground(readColour());
        col.setHeaderBackground(readColour());
        // This reads the tail for the type chosen by the flag, so it has to stay in step with
        // writeColumn.
        if (col instanceof DirectReportColumn) {
            ((DirectReportColumn) col).setBaseReport(BaseReport.valueOf(readString()));
            ((DirectReportColumn) col).setSubType(readString());
            ((DirectReportColumn) col).setBaseReportProperty(readString());
            ((DirectReportColumn) col).setRemoveIfNull(readBoolean());
            ((DirectReportColumn) col).setOmitGroup(readBoolean());
        } else {
            ((DerivedReportColumn) col).setOperation(readString());
        }
        parent.addColumn(col);
    }

    private void writeQueryPart(CustomReportQueryPart part) throws IOException {
        // A missing base report is stored as a null string and read back as null.
        writeString(part.getBaseReport() == null ? null : part.getBaseReport().name());
        writeString(part.getSubType());
        writeString(part.getPartType().name());
        writeString(part.getColName());
        writeString(part.getPartText());
        writeString(part.getExtra());
        writeInteger(part.getSequence());
    }

    private void readQueryPart(CustomReport report) throws IOException {
        // The first three strings are read up front because the constructor needs the part type;
        // base report and sub-type are applied after it is built.
        String base = readString();
        String subType = readString();
        String partType = readString();
        CustomReportQueryPart part = new CustomReportQueryPart(report, QueryPart.valueOf(partType));
        part.setBaseReport(base == null ? null : BaseReport.valueOf(base));
        part.setSubType(subType);
        part.setColName(readString());
        part.setPartText(readString());
        part.setExtra(readString());
        part.setSequence(readInteger());
        report.addQueryPart(part);
    }

    private CustomReport readReport(CustomReport parent) throws IOException {
        // The sub-report is attached to its parent before its own fields are read, so the parent's
        // list keeps file order.
        CustomReport report = new CustomReport(parent);
        if (parent != null) {
            parent.addSubReport(report);
        }
        report.setTitle(readString());
        report.setSubTitle(readString());
        report.setDefaultPeriod(readString());
        report.setHeaderRotation(readString());
        report.setGrouping(BaseReportGrouping.valueOf(readString()));
        report.setColumnBorder(readString());
        report.setTitleHeight(readInteger());
        report.setHeaderHeight(readInteger());
        report.setSequence(readInteger());
        report.setLandscape(readBoolean());
        report.setShowTitle(readBoolean());
        report.setShowBanner(readBoolean());
        report.setPageBreak(readBoolean());
        // Font settings are read into the objects that the new report's getters return, not into
        // new FontAttributes instances.
        readFontAttributes(report.getTitleFont());
        readFontAttributes(report.getSubtitleFont());
        readFontAttributes(report.getColumnHeaderFont());
        readFontAttributes(report.getColumnFont());
        // Counts come back through readInteger; an empty list was written as 0, so its loop does
        // not run.
        int numSeries = readInteger();
        for (int i = 0; i < numSeries; i++) {
            readSeries(report);
        }
        int numCols = readInteger();
        for (int i = 0; i < numCols; i++) {
            readColumn(report);
        }
        int parts = readInteger();
        for (int i = 0; i < parts; i++) {
            readQueryPart(report);
        }
        int numSubs = readInteger();
        for (int i = 0; i < numSubs; i++) {
            // Each recursive call attaches itself to this report, so its return value is not
            // needed here.
            readReport(report);
        }
        return report;
    }

    /**
     * Integer.MIN_VALUE is reserved as the null marker, and readInteger turns it back into null.
     */
    private void writeInteger(Integer value) throws IOException {
        if (value != null) {
            out.writeInt(value);
        } else {
            out.writeInt(Integer.MIN_VALUE);
        }
    }

    /**
     * Reverses writeInteger: the sentinel becomes null, and any other int is boxed unchanged.
     */
    private Integer readInteger() throws IOException {
        int value = in.readInt();
        if (value == Integer.MIN_VALUE) {
            return null;
        } else {
            return value;
        }
    }

    private void writeBoolean(boolean value) throws IOException {
        out.writeBoolean(value);
    }

    private boolean readBoolean() throws IOException {
        return in.readBoolean();
    }

    /**
     * Strings are stored as a four-byte length followed by the bytes. getBytes encodes with the
     * platform default charset and readString decodes with the default too, so the writer and the
     * reader must share that charset.
     */
    private void writeString(String toWrite) throws IOException {
        if (toWrite == null) {
            // Null uses the same MIN_VALUE marker, and readString treats any negative length as
            // null.
            out.writeInt(Integer.MIN_VALUE);
        } else {
            byte[] bytes = toWrite.getBytes();
            out.writeInt(bytes.length);
            out.write(bytes);
        }
    }

    private String readString() throws IOException {
        int length = in.readInt();
        // Example: a length of 12 reads 12 bytes, while a length of 5,000,000 or more throws
        // before any array is allocated.
        if (length < 0) {
            return null;
        } else if (length >= ERROR_PREVENTION_THRESHOLD) {
            throw new IOException("Invalid input file, error prevention threshold reached! Count your lucky stars you didn't get a heap space error.");
        }
        byte[] bytes = new byte[length];
        in.read(bytes);
        return new String(bytes);
    }

    private void writeColour(Color value) throws IOException {
        if (value != null) {
            // Stores the int from getRGB through writeInteger, so a null colour writes the integer
            // null marker.
            writeInteger(value.getRGB());
        } else {
            writeInteger(null);
        }
    }

    private Color readColour() throws IOException {
        Integer value = readInteger();
        if (value == null) {
            return null;
        } else {
            // Rebuilds the colour with Color(int) from the stored value; the null marker gives
            // null.
            return new Color(value);
        }
    }

    /**
     * Writes colour, family, point size, bold, italic, the order readFontAttributes expects.
     */
    private void writeFontAttributes(FontAttributes att) throws IOException {
        writeColour(att.getColour());
        writeString(att.getFontFamily());
        writeInteger(att.getPointSize());
        writeBoolean(att.isBold());
        writeBoolean(att.isItalic());
    }

    /**
     * Fills the passed object in place rather than returning a new one, so the argument must not
     * be null.
     */
    private void readFontAttributes(FontAttributes att) throws IOException {
        att.setColour(readColour());
        att.setFontFamily(readString());
        att.setPointSize(readInteger());
        att.setBold(readBoolean());
        att.setItalic(readBoolean());
    }
}
