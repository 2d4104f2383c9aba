package melvefen.database.inventory.unorderable;

import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.UnitPriceLevel;

/**
 * <p>Use this interface to get any
 * requested information on items, units, and
 * unitpricelevels which have to do with
 * {@link Unorderable Items}.</p>
 */
public interface UnorderableItemHandler
{
    /**
     * <p>Grab the {@link InventoryItem}
     * which is {@link Unorderable}.<p/>
     * @return The {@link Unorderable} item.
     */
    public InventoryItem getUnorderableItem();

    /**
     * <p>Grab the {@link InventoryItemUnit}
     * which is representative of the
     * {@link Unorderable} item.</p>
     * @return The {@link InventoryItemUnit}
     * which is representative of the
     * {@link Unorderable} item.
     */
    public InventoryItemUnit getUnorderableItemUnit();

    /**
     * <p>Grab the {@link UnitPriceLevel}
     * which is representative of the
     * {@link Unorderable} item.</p>
     * @return The {@link UnitPriceLevel}
     * which is representative of the
     * {@link Unorderable} item.
     */
    public UnitPriceLevel getUnorderableUnitPriceLevel();
}
