/*
 * Registers SalesSimpleCombo as a subclass of a SalesComboMap under the value "SalesSimpleCombo",
 * with no columns or list mappings of its own.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;

import melvefen.database.sales.SalesSimpleCombo;

public class SalesSimpleComboMap extends AbstractSubClassMap
{
    public SalesSimpleComboMap(SalesComboMap superClassMap)
    {
        super(superClassMap, "SalesSimpleCombo", SalesSimpleCombo.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return new ColumnPropertyMapping[0];
    }

    /**
     * Returns a new empty array without calling super, so this subclass reports no list mappings,
     * unlike TableAccountMap, which extends the base list.
     */
    @Override
    public ListMapping[] getSubClassListMappings()
    {
        return new ListMapping[0];
    }

}
