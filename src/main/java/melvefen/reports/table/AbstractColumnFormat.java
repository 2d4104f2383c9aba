/*
 * Holds a column's name, value class, optional Format and optional renderer, while subclasses
 * supply resolveColumnValue to extract the cell value from a row object. getStringValue turns that
 * value into text, preferring the Format, then a Displayable label, then toString, with null shown
 * as an empty string. getCustomRenderer returns an explicit renderer first, otherwise a formatting
 * renderer when a Format is set, otherwise null. Setters return this so that configuration calls
 * can be chained.
 */
package melvefen.reports.table;

import au.com.melvefen.persistence.Displayable;

import java.awt.Component;
import java.text.Format;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Abstract base class for column formatting objects.
 */
public abstract class AbstractColumnFormat implements ColumnFormat {
    /**
     * The name also serves as the column identifier unless a subclass overrides getIdentifier.
     */
    private String name;
    private Class colClass;
    private Format format;
    private TableCellRenderer customRenderer;

    /**
     * Leaves the format null, so values render as labels or via toString unless a format is set
     * later.
     */
    public AbstractColumnFormat(String newName, Class newColClass) {
        name = newName;
        colClass = newColClass;
    }

    public AbstractColumnFormat(String newName, Class newColClass, Format newFormat) {
        name = newName;
        colClass = newColClass;
        format = newFormat;
    }

    public abstract Object resolveColumnValue(Object baseObject);

    public AbstractColumnFormat setFormatter(Format newFormat) {
        format = newFormat;
        return this;
    }

    public Format getFormatter() {
        return format;
    }

    @Override
    public Class getColumnClass() {
        return colClass;
    }

    public AbstractColumnFormat setName(String newName) {
        name = newName;
        return this;
    }

    @Override
    public Object getIdentifier() {
        return name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public TableCellRenderer getCustomRenderer() {
        if (customRenderer != null) {
            return customRenderer;
        }
        if (format != null) {
            // A new renderer is built on every call while no explicit renderer has been set.
            return new DefaultTableCellRenderer() {
                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                    DefaultTableCellRenderer comp = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                    // The renderer reads the enclosing format field at render time, so a later
                    // setFormatter call changes its output; null values keep the default text.
                    if (value != null && format != null) {
                        comp.setText(format.format(value));
                    }
                    return comp;
                }
            };
        }
        return null;
    }

    public AbstractColumnFormat setCustomRenderer(TableCellRenderer renderer) {
        customRenderer = renderer;
        return this;
    }

    @Override
    public Object getValue(Object baseObject) {
        Object value = resolveColumnValue(baseObject);
        return value;
    }

    @Override
    public String getStringValue(Object baseObject) {
        Object value = getValue(baseObject);

        if (value == null) {
            return "";
        } else {
            // For example, a value of 12.5 with a "0.00" DecimalFormat gives "12.50".
            if (format != null) {
                return format.format(value);
            } else {
                if (value instanceof Displayable) {
                    return ((Displayable) value).getLabel();
                } else {
                    return value.toString();
                }
            }
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone is shallow, so the copy shares the format and renderer instances with the
        // original.
        return super.clone();
    }
}
