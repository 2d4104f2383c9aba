/*
 * Static helpers for building DynamicJasper reports. Two methods create a simple column whose
 * property name, column name and title are all the given name. The style helpers change alignment
 * or boldness on a clone of a style, and a resolver turns text prefixed with QUERY_MARKER into the
 * first value of a database query. Each style helper relies on cloneStyle, which returns the
 * original object if cloning fails, and in that case the passed style itself is modified.
 */
package melvefen.database.reports.config.custom;

import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import au.com.melvefen.persistence.PersistenceDelegate;

import melvefen.MelveFen;

public class JasperReportHelper
{
    /**
     * Prefix marking text that runMaskedDBQuery runs as a query instead of returning it.
     */
    public static final String QUERY_MARKER = "~~";

    public static SimpleColumn makeColumn(String name, Class clazz)
    {
        ColumnProperty prop         = new ColumnProperty(name, clazz);
        SimpleColumn   column       = new SimpleColumn();

        column.setColumnProperty(prop);
        column.setName(name);
        column.setTitle(name);

        return column;
    }
    public static Style centerAlignStyle(Style style)
    {
        // work on a copy so the passed style is left unchanged
        Style centerAlign = style;
        centerAlign = cloneStyle(centerAlign);
        centerAlign.setHorizontalAlign(HorizontalAlign.CENTER);

        return centerAlign;
    }

    public static Style rightAlignStyle(Style style)
    {
        // work on a copy so the passed style is left unchanged
        Style rightAlign = style;
        rightAlign = cloneStyle(rightAlign);
        rightAlign.setHorizontalAlign(HorizontalAlign.RIGHT);

        return rightAlign;
    }

    public static Style leftAlignStyle(Style style)
    {
        // work on a copy so the passed style is left unchanged
        Style leftAlign = style;
        leftAlign = cloneStyle(leftAlign);
        leftAlign.setHorizontalAlign(HorizontalAlign.LEFT);

        return leftAlign;
    }

    public static Style enableBoldFont(Style style, boolean enable)
    {
        // work on a copy so the passed style is left unchanged
        Style currentFontStyle = style;
        currentFontStyle = cloneStyle(currentFontStyle);
        currentFontStyle.getFont().setBold(enable);
        
        return currentFontStyle;
    }

    public static Style cloneStyle(Style style) 
    {
        // falls back to the original style if it cannot be cloned
        Style clonedStyle = style;
        try
        {
            clonedStyle = (Style)style.clone();
        }
        catch (CloneNotSupportedException cExp)
        {
            MelveFen.LOG.error("Unable to clone Style", cExp);
        }
        
        return clonedStyle;
    }
    
    public static String runMaskedDBQuery(PersistenceDelegate delegate, String text)
    {
        // Example: ~~select name from t runs select name from t and returns the first cell of the
        // first row, which must be a String or the cast fails. No rows gives an empty string,
        // while null or unmarked text comes back unchanged.
        if ((text != null) && text.startsWith(QUERY_MARKER))
        {
            String      query   = text.substring(QUERY_MARKER.length());
            Object[][]  results = delegate.executeQuery(query, null);

            if ((results != null) && (results.length > 0))
                return (String)results[0][0];

            return "";
        }
        else
        {
            return text;
        }
    }

    /**
     * Builds the same column as makeColumn.
     */
    public static SimpleColumn createSimpleColumn(String name, Class clazzType)
    {
        ColumnProperty  prop    = new ColumnProperty(name, clazzType);
        SimpleColumn    column  = new SimpleColumn();

        column.setColumnProperty(prop);
        column.setName(name);
        column.setTitle(name);
        
        return column;
    }
}
