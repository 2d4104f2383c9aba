/*
 * A kiosk ordering page presented as tabs, adding row and column counts to the ordering fields and
 * reporting its page type as TabbedOrdering.
 */
package melvefen.database.kiosk.pages;

import au.com.melvefen.persistence.PropertiedObject;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.kiosk.KioskPath;

/**
 * Stored in the kiosk_page table, with "TabbedOrdering" in the page_type discriminator column.
 */
@Entity
@DiscriminatorValue("TabbedOrdering")
public class TabbedOrderingKioskPage extends AbstractOrderingKioskPage
{
    // ========================================================================================================================
    //  Properties
    // ========================================================================================================================
    public static final Props Properties = new Props();

    public static class Props extends AbstractOrderingKioskPage.Props
    {
        /**
         * ROWS and COLUMNS are raw Property keys, the same as on the grid page.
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
    public TabbedOrderingKioskPage()
    {
        // Here the 3 by 4 defaults are set by the no-argument constructor, the reverse of the grid
        // page.
        rows = 3;
        columns = 4;
    }

    public TabbedOrderingKioskPage(KioskPath parentPath)
    {
        // The path constructor does not set rows or columns, so a page built by
        // KioskPageType.createKioskPage starts with both at 0.
        super(parentPath);
    }

    // ========================================================================================================================
    //  Methods
    // ========================================================================================================================
    @Override
    @Transient
    public KioskPageType getKioskPageType()
    {
        // Returns a constant, so it is safe to call from the base constructor's label setup.
        return (KioskPageType.TabbedOrdering);
    }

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
}
