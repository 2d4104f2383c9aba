package melvefen.reports.table;

import javax.swing.table.TableCellRenderer;

/**
 * Provides a way of configuring tabular representations of java objects, and exposing ways to access object data and
 * support code in turning it into tabular data.
 */
public interface ColumnFormat extends Cloneable {
    /**
     * Returns the name of the column
     */
    public String getName();

    /**
     * Get the value for this column for this base object.
     */
    public Object getValue(Object baseObject);

    /**
     * Similar to getValue() but returns the string value for this object
     */
    public String getStringValue(Object baseObject);

    /**
     * Returns the class of object that represents the values in this column.
     */
    public Class getColumnClass();

    /**
     * Gets an identifier for this column
     */
    public Object getIdentifier();

    /**
     * Get a custom renderer for this column
     */
    public TableCellRenderer getCustomRenderer();

    public Object clone() throws CloneNotSupportedException;
}
