package melvefen.database.inventory.unorderable;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.hardware.PrinterGroup;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.queries.inventory.InventoryGroupQueries;
import melvefen.database.queries.inventory.InventoryItemQueries;
import melvefen.database.queries.inventory.InventoryItemUnitQueries;
import melvefen.database.queries.inventory.UnitPriceLevelQueries;

/**
 * <p>This class resolves the issue of an
 * item which is not orderable, yet since
 * it has no corresponding object, cannot
 * be modified.</p>
 */
public class UnorderableItemResolver implements UnorderableItemHandler
{
    /**
     * <p>All current available sizes.</p>
     */
    private final List<InventoryItemSize> allSizes;

    /**
     * <p>The default inventory group, which is used for the
     * unorderable item.</p>
     */
    private final InventoryGroup defaultGroup;

    /**
     * <p>The default InventoryItemSize, which is used for the
     * unorderable item.</p>
     */
    private final InventoryItemSize defaultSize;

    /**
     * <p>All current avilable groups.</p>
     */
    private final List<InventoryGroup> allGroups;

    /**
     * <p>Constructor, which does the essential required retrieving.</p>
     */
    public UnorderableItemResolver()
    {
        // May be null or empty; in that case defaultSize stays null and the unit built in
        // getUnorderableItemUnit gets a null size.
        allSizes = InventoryItemSize.getAllSizes();

        // grab one size for reference
        defaultSize = ((allSizes != null) && (!allSizes.isEmpty())) ? allSizes.get(0) : null;

        // get all groups, so we can choose a default group
        allGroups = InventoryGroupQueries.getAllGroups();
        // With no groups the default group is null, and the placeholder item is created without a
        // menu group.
        defaultGroup = ((allGroups != null) && (!allGroups.isEmpty())) ? allGroups.get(0) : null;
    }

    /**
     * <p>Grab the {@link UnorderableItem}, which is
     * not a real item, but is used to reference a
     * non-existing item.</p>
     * @return {@link UnorderableItem}
     */
    @Override
    public InventoryItem getUnorderableItem()
    {
        // Only deleted items are searched by this name, so the placeholder is found again on later
        // calls instead of being created once more.
        InventoryItem unorderableItem = InventoryItemQueries.getDeletedInventoryItemForName(UnorderableItemConstants.UNORDERABLE_ITEM);
        if(unorderableItem == null)
        {
            unorderableItem = new InventoryItem();
            // Must stay DELETED: the lookup above only finds deleted items, so any other state
            // would make a new placeholder on every call.
            unorderableItem.setSystemState("DELETED");
            unorderableItem.setCategory(InventoryCategory.getDefaultCategory());
            unorderableItem.setLabel(UnorderableItemConstants.UNORDERABLE_ITEM);
            unorderableItem.setShortName(UnorderableItemConstants.UNORDERABLE_ITEM);
            unorderableItem.setIsOpenPrice(true);
            unorderableItem.setMenuGroup(defaultGroup);

            // The first printer group is used, or null when there are none.
            PrinterGroup printerGp = (PrinterGroup.getPrinterGroups() != null &&
                    !PrinterGroup.getPrinterGroups().isEmpty()) ? (PrinterGroup) PrinterGroup.getPrinterGroups().get(0)
                    : null;
            unorderableItem.setPrinterGroup(printerGp);

            unorderableItem.save();
        }
        return unorderableItem;
    }

    /**
     * <p>Grab the default {@link InventoryItemUnit}
     * to serve as the representative of the {@link UnorderableItem}.</p>
     * @return Default {@link InventoryItemUnit}
     */
    @Override
    public InventoryItemUnit getUnorderableItemUnit()
    {
        InventoryItem unorderableItem = getUnorderableItem();
        // Looks only among deleted units of the placeholder item, matching the state set below.
        InventoryItemUnit unorderableUnit = InventoryItemUnitQueries.getInventoryUnitForItem(unorderableItem, SystemState.DELETED_STATE);

        if(unorderableUnit == null)
        {
            unorderableUnit = new InventoryItemUnit(defaultSize);
            unorderableUnit.setSystemState("DELETED");
            unorderableUnit.setItem(unorderableItem);

            // The unit carries exactly one tax code, the GST code.
            List<TaxCode> taxCodes = new ArrayList<TaxCode>();
            taxCodes.add(TaxCode.getGstCode());
            unorderableUnit.setTaxCodes(taxCodes);

            InventoryItemPortion wholePortion = InventoryItemPortion.findPortion("Whole");
            // If no "Whole" portion exists, the unit is saved with no portion set.
            if(wholePortion != null)
            {
                unorderableUnit.setPortion(wholePortion);
            }

            unorderableUnit.saveChild();
        }
        return unorderableUnit;
    }

    /**
     * @return The unique unit price level for the {@link InventoryItemUnit}
     * which is selected as representative of the {@link UnorderableItem}.
     */
    @Override
    public UnitPriceLevel getUnorderableUnitPriceLevel()
    {
        // Each call goes through getUnorderableItemUnit and getUnorderableItem, so item, unit and
        // price level may each be created and saved, in that order.
        InventoryItemUnit unorderableItemUnit = getUnorderableItemUnit();
        // toString() is called on the query result, so that result must not be null; only a null
        // from getObject leads to the creation below.
        UnitPriceLevel unorderableUnitPriceLevel = PersistenceManager.getObject(UnitPriceLevel.class,
                UnitPriceLevelQueries.getUnitPriceLevel(unorderableItemUnit, PriceLevel.getDefaultPriceLevel()).toString());
        if(unorderableUnitPriceLevel == null)
        {
            // Created with a price of 0, a loyalty add of 0 and a loyalty redeem of 99999.
            unorderableUnitPriceLevel = new UnitPriceLevel(unorderableItemUnit, PriceLevel.getDefaultPriceLevel());
            unorderableUnitPriceLevel.setLoyaltyAdd(UnorderableItemConstants.UNORDERABLE_LOYALTY_ADD);
            unorderableUnitPriceLevel.setLoyaltyRedeem(UnorderableItemConstants.UNORDERABLE_LOYALTY_REDEEM);
            unorderableUnitPriceLevel.setPrice(new Price(UnorderableItemConstants.UNORDERABLE_PRICE_0));
            unorderableUnitPriceLevel.save();
        }
        return unorderableUnitPriceLevel;
    }
}
