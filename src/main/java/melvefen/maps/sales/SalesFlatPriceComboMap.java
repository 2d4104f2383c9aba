/*
 * Registers SalesFlatPriceCombo as a subclass of the super-class map passed in, under the label
 * SalesFlatPriceCombo. It adds no columns or lists of its own, so every stored field comes from
 * the super-class map.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;

import melvefen.database.sales.SalesFlatPriceCombo;

public class SalesFlatPriceComboMap extends AbstractSubClassMap
{
    public SalesFlatPriceComboMap(AbstractSuperClassMap abstractSuperClassMap)
    {
        super(abstractSuperClassMap, "SalesFlatPriceCombo", SalesFlatPriceCombo.class);
    }


    /**
     * Both overrides return a new zero-length array on each call instead of null, so callers can
     * iterate them without a null check.
     */
    @Override
    protected ColumnPropertyMapping[] getSubClassMappings()
    {
        return new ColumnPropertyMapping[0];
    }

    @Override
    public ListMapping[] getSubClassListMappings()
    {
        return new ListMapping[0];
    }
}
