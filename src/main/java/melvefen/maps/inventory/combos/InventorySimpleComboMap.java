/*
 * Maps the simple combo subclass, which adds no columns of its own. Its rows use only the columns
 * defined by the superclass map passed in, under the subclass name "SimpleCombo".
 */
package melvefen.maps.inventory.combos;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;

import melvefen.database.inventory.combos.InventorySimpleCombo;

public class InventorySimpleComboMap extends AbstractSubClassMap {
    /**
     * The array is empty rather than null, so getSubClassMappings returns a zero-length array.
     */
    private ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]{
    };

    public InventorySimpleComboMap(AbstractSuperClassMap superClassMap) {
        super(superClassMap, "SimpleCombo", InventorySimpleCombo.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return maps;
    }
}
