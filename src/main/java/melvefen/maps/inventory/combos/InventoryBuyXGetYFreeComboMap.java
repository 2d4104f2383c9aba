/*
 * Maps the buy-X-get-Y-free combo subclass by adding one enum-valued column, combo_strategy, to
 * the columns of the superclass map passed in. The superclass map must be built first, because the
 * constructor needs it, and "BuyXGetYFreeCombo" is the subclass name handed to that superclass
 * map.
 */
package melvefen.maps.inventory.combos;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;

import melvefen.database.inventory.combos.ComboStrategy;
import melvefen.database.inventory.combos.InventoryBuyXGetYFreeCombo;

public class InventoryBuyXGetYFreeComboMap extends AbstractSubClassMap {
    /**
     * The values in combo_strategy are read and written through the register that
     * ComboStrategy.getRegister() returns.
     */
    private ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]{
            new EnumMapping(InventoryBuyXGetYFreeCombo.Properties.COMBO_STRATEGY, "combo_strategy", false, ComboStrategy.getRegister())
    };

    public InventoryBuyXGetYFreeComboMap(AbstractSuperClassMap superClassMap) {
        super(superClassMap, "BuyXGetYFreeCombo", InventoryBuyXGetYFreeCombo.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return maps;
    }
}
