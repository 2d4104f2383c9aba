/*
 * A kiosk ordering page laid out as a grid, adding row and column counts to the ordering fields
 * and reporting its page type as GridOrdering.
 */
package melvefen.database.kiosk.pages;

import au.com.melvefen.persistence.PropertiedObject;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.kiosk.KioskPath;

/**
 * Stored in the shared kiosk_page table, with the "GridOrdering" value in the page_type
 * discriminator column marking these rows.
 */
@Entity
@DiscriminatorValue("GridOrdering")
public class GridOrderingKioskPage extends AbstractOrderingKioskPage
{
    // ========================================================================================================================
    //  Properties
    // ========================================================================================================================
    public static final Props Properties = new Props();

    public static class Props extends AbstractOrderingKioskPage.Props
    {
        /**
         * ROWS and COLUMNS are declared as raw Property types, unlike the typed keys in the parent
         * Props classes.
         */
        public PropertiedObject.Property ROWS;
        public PropertiedObject.Property COLUMNS;
    }

    // ========================================================================================================================
    //  Fields
    // ========================================================================================================================
    private int rows;
    private int columns;

    // ========================================================================================================================
    //  Construction
    // ========================================================================================================================
    public GridOrderingKioskPage(KioskPath parentPath)
    {
        super(parentPath);
        // Only the path constructor sets the default 3 by 4 grid. The no-argument constructor
        // leaves both counts at 0 until they are set.
        rows = 3;
        columns = 4;
    }

    public GridOrderingKioskPage()
    {
    }

    // ========================================================================================================================
    //  Methods
    // ========================================================================================================================
    @Column(name = "rows")
    public int getRows()
    {
        // Mapped to the rows column.
        return (rows);
    }

    public void setRows(int value)
    {
        rows = value;
    }

    @Column(name = "columns")
    public int getColumns()
    {
        // Mapped to the columns column.
        return (columns);
    }

    public void setColumns(int value)
    {
        columns = value;
    }

    @Override
    @Transient
    public KioskPageType getKioskPageType()
    {
        // Returns a constant. The base constructor calls this method before this class's fields
        // are initialised, so it can rely on no field. A new page therefore gets the label "Page:
        // GridOrdering".
        return (KioskPageType.GridOrdering);
    }
}
