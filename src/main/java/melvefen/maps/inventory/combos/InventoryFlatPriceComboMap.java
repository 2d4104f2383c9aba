/*
 * Maps the flat-price combo subclass, adding only the price column flat_price to the columns of
 * the superclass map it is given. That superclass map has to exist before this constructor is
 * called.
 */
package melvefen.maps.inventory.combos;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;

import melvefen.database.inventory.combos.InventoryFlatPriceCombo;

public class InventoryFlatPriceComboMap extends AbstractSubClassMap {
    /**
     * This uses the same PriceMapping arguments, 0.01, as price_add in
     * InventoryComboGroupItemUnitLinkMap.
     */
    private ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]{
            new PriceMapping(InventoryFlatPriceCombo.Properties.FLAT_PRICE, "flat_price", 0.01)
    };

    public InventoryFlatPriceComboMap(AbstractSuperClassMap superClassMap) {
        super(superClassMap, "FlatPriceCombo", InventoryFlatPriceCombo.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return maps;
    }

}
