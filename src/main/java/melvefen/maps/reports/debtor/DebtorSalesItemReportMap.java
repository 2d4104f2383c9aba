/*
 * Binds DebtorSalesItemReport to two reference columns, fk_debtor and fk_sales_item_quantity, each
 * handled by a CachedFKReference typed to the class it points at. The constructor passes the
 * report class to the superclass, and getRawMappings supplies the columns.
 */
package melvefen.maps.reports.debtor;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.reports.debtor.DebtorSalesItemReport;
import melvefen.database.sales.SalesItemQuantity;

public class DebtorSalesItemReportMap extends AbstractColumnClassMap
{
    /**
     * Static, so every instance shares one array; the debtor reference is typed to AbstractDebtor
     * rather than to a concrete debtor class.
     */
    private static final ColumnPropertyMapping[] cols =
    {
        new ReferenceMapping(DebtorSalesItemReport.Properties.DEBTOR, "fk_debtor", new CachedFKReference<AbstractDebtor>(AbstractDebtor.class), null),
        new ReferenceMapping(DebtorSalesItemReport.Properties.SALES_ITEM_QUANTITY, "fk_sales_item_quantity", new CachedFKReference<SalesItemQuantity>(SalesItemQuantity.class), null)
    };
    
    public DebtorSalesItemReportMap()
    {
        super(DebtorSalesItemReport.class);
    }
    
    /**
     * Hands out the shared static array itself, so a caller's change to it is seen through every
     * instance.
     */
    @Override
    public ColumnPropertyMapping[] getRawMappings() 
    {
        return cols;
    }
    
}
