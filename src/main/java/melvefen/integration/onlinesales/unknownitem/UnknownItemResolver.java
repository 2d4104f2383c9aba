/*
 * Supplies placeholder inventory records for unknown online-sales data, one lookup-or-create
 * method per record kind. Each method first queries for a record with a fixed label from
 * UnknownItemsConstants in the deleted system state, and builds and saves a new one only when the
 * query returns null. Dependent records call their parent's handler, so asking for a child (unit,
 * price level, add, option, combo group, remove) first ensures the parent exists. The default size
 * and menu group are read once when the resolver is constructed and are shared by all methods.
 */
package melvefen.integration.onlinesales.unknownitem;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;

import java.util.List;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.hardware.PrinterGroup;
import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryAddGroup;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.inventory.InventoryProfileHelper;
import melvefen.database.inventory.InventoryRemove;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.inventory.combos.InventorySimpleCombo;
import melvefen.database.queries.inventory.InventoryAddQueries;
import melvefen.database.queries.inventory.InventoryComboQueries;
import melvefen.database.queries.inventory.InventoryGroupQueries;
import melvefen.database.queries.inventory.InventoryItemQueries;
import melvefen.database.queries.inventory.InventoryItemUnitQueries;
import melvefen.database.queries.inventory.InventoryOptionQueries;
import melvefen.database.queries.inventory.InventoryRemoveQueries;
import melvefen.database.queries.inventory.UnitPriceLevelQueries;

public class UnknownItemResolver implements UnknownItemHandler {

    /**
     * Holds every size; read once at construction, so sizes added later are not seen by this
     * instance.
     */
    private final List<InventoryItemSize> allSizes = InventoryItemSize.getAllSizes();
    /**
     * First size, or null when there are none; it is the size of new units, add groups and option
     * groups and a key in the add-group and option-group lookups.
     */
    private final InventoryItemSize defaultSize = allSizes != null && !allSizes.isEmpty() ? allSizes.get(0) : null;

    private final List<InventoryGroup> allGroups = InventoryGroupQueries.getAllGroups();
    /**
     * First menu group, or null when there are none; used as the menu group of the item and combo
     * and as a key in the combo lookup.
     */
    private final InventoryGroup defaultGroup = allGroups != null && !allGroups.isEmpty() ? allGroups.get(0) : null;

    /**
     * Nothing to do here; the field initialisers above already run their queries each time a
     * resolver is created.
     */
    public UnknownItemResolver() {
    }

    // UnknownItemHandler implementation

    @Override
    public InventoryItem handleUnknownItem() {
        // Searches deleted items only, by the fixed label, so a record created by an earlier call
        // is reused rather than duplicated.
        InventoryItem unknownItem = InventoryItemQueries.getDeletedInventoryItemForName(UnknownItemsConstants.UNKNOWN_ITEM);
        if (unknownItem == null) {
            unknownItem = new InventoryItem();
            // New placeholders are stored in the deleted system state, the same state the lookup
            // above filters on.
            unknownItem.setSystemState("DELETED");
            unknownItem.setCategory(InventoryCategory.getDefaultCategory());
            unknownItem.setLabel(UnknownItemsConstants.UNKNOWN_ITEM);
            unknownItem.setShortName(UnknownItemsConstants.UNKNOWN_ITEM);
            unknownItem.setIsOpenPrice(true);
            unknownItem.setMenuGroup(defaultGroup);

            // Takes the first printer group, or null when none exist, in which case the item is
            // saved without one; the list is fetched up to three times.
            final PrinterGroup printerGp = PrinterGroup.getPrinterGroups() != null && !PrinterGroup.getPrinterGroups().isEmpty() ? (PrinterGroup) PrinterGroup.getPrinterGroups().get(0) : null;
            unknownItem.setPrinterGroup(printerGp);

            unknownItem.save();
        }

        return unknownItem;
    }

    @Override
    public InventoryItemUnit handleUnknownItemUnit() {
        // Calling handleUnknownItem here creates the item if needed, so the unit always has a
        // parent to look up against.
        InventoryItemUnit unknownItemUnit = InventoryItemUnitQueries.getInventoryUnitForItem(handleUnknownItem(), SystemState.DELETED_STATE);
        if (unknownItemUnit == null) {
            unknownItemUnit = new InventoryItemUnit(defaultSize);
            unknownItemUnit.setSystemState("DELETED");
            // handleUnknownItem runs its lookup again here rather than reusing the value passed to
            // the query above.
            unknownItemUnit.setItem(handleUnknownItem());
            // Attaches every tax code flagged as a default code and not as an accounting code; the
            // list may be empty.
            final List<TaxCode> defaultTaxCodes = PersistenceManager.getObjectList(TaxCode.class, Query.select(TaxCode.class).equals(TaxCode.Properties.DEFAULT_CODE, Boolean.TRUE).equals(TaxCode.Properties.ACCOUNTING, Boolean.FALSE).toString());
            unknownItemUnit.setTaxCodes(defaultTaxCodes);
            // A portion labelled "Whole" is attached only if it exists; otherwise the unit is
            // saved with no portion set.
            final InventoryItemPortion wholePortion = InventoryItemPortion.findPortion("Whole");
            if (wholePortion != null) {
                unknownItemUnit.setPortion(wholePortion);
            }
            unknownItemUnit.saveChild();
        }

        return unknownItemUnit;
    }

    @Override
    public UnitPriceLevel handleUnknownUnitPriceLevel() {
        // Ensures the unit, and through it the item, exists before its price level is looked up.
        InventoryItemUnit unknownItemUnit = handleUnknownItemUnit();
        // The price level is keyed on the unknown unit together with the default price level.
        UnitPriceLevel unknownUnitPriceLevel = PersistenceManager.getObject(UnitPriceLevel.class, UnitPriceLevelQueries.getUnitPriceLevel(unknownItemUnit, PriceLevel.getDefaultPriceLevel()).toString());
        if (unknownUnitPriceLevel == null) {
            unknownUnitPriceLevel = new UnitPriceLevel(unknownItemUnit, PriceLevel.getDefaultPriceLevel());
            unknownUnitPriceLevel.setLoyaltyAdd(UnknownItemsConstants.UNKNOWN_LOYALTY_ADD);
            unknownUnitPriceLevel.setLoyaltyRedeem(UnknownItemsConstants.UNKNOWN_LOYALTY_REDEEM);
            // The price is built from the string "0", giving a zero price; the same value is used
            // for the add, option and remove.
            unknownUnitPriceLevel.setPrice(new Price(UnknownItemsConstants.UNKNOWN_PRICE_0));
            unknownUnitPriceLevel.save();
        }
        return unknownUnitPriceLevel;
    }

    @Override
    public InventoryAddGroup handleUnknownAddGroup() {
        // defaultSize may be null here if no sizes exist, and the same value is passed to the
        // lookup and stored on creation.
        InventoryAddGroup unknownAddGroup = InventoryAddQueries.getInventoryAddGroupForNameAndSize(UnknownItemsConstants.UNKNOWN_ADD_GROUP, defaultSize, SystemState.DELETED_STATE);
        if (unknownAddGroup == null) {
            unknownAddGroup = new InventoryAddGroup();
            unknownAddGroup.setSystemState("DELETED");
            unknownAddGroup.setLabel(UnknownItemsConstants.UNKNOWN_ADD_GROUP);
            unknownAddGroup.setSize(defaultSize);
            unknownAddGroup.save();
        }
        return unknownAddGroup;
    }

    @Override
    public InventoryAdd handleUnknownAdd() {
        // The add is looked up inside its group, so the group is created first if missing; it is
        // fetched again on the create path below.
        InventoryAdd unknownAdd = InventoryAddQueries.getInventoryAddForNameAndGroup(UnknownItemsConstants.UNKNOWN_ADD, handleUnknownAddGroup(), SystemState.DELETED_STATE);
        if (unknownAdd == null) {
            unknownAdd = new InventoryAdd();
            unknownAdd.setSystemState("DELETED");
            unknownAdd.setLabel(UnknownItemsConstants.UNKNOWN_ADD);
            unknownAdd.setAddGroup(handleUnknownAddGroup());
            unknownAdd.setPrice(new Price(UnknownItemsConstants.UNKNOWN_PRICE_0));
            unknownAdd.saveChild();
        }
        return unknownAdd;
    }

    @Override
    public InventoryComboGroup handleUnknownComboGroup() {
        // Looked up by name and state only, with no size or menu group key.
        InventoryComboGroup unknownComboGroup = InventoryComboQueries.getInventoryComboGroupForName(UnknownItemsConstants.UNKNOWN_COMBO_GROUP, SystemState.DELETED_STATE);
        if (unknownComboGroup == null) {
            // The constructor takes the combo, so handleUnknownCombo runs, and may create and save
            // the combo, before this group is saved.
            unknownComboGroup = new InventoryComboGroup(handleUnknownCombo());
            unknownComboGroup.setSystemState("DELETED");
            unknownComboGroup.setName(UnknownItemsConstants.UNKNOWN_COMBO_GROUP);
            unknownComboGroup.setApportionable(false);
            // Minimum and maximum are both one, so the group's allowed quantity range is exactly
            // one.
            unknownComboGroup.setMinQuantity(new SalesQuantity(UnknownItemsConstants.UNKNOWN_QUANTITY_1));
            unknownComboGroup.setMaxQuantity(new SalesQuantity(UnknownItemsConstants.UNKNOWN_QUANTITY_1));
            unknownComboGroup.saveChild();
        }
        return unknownComboGroup;
    }

    @Override
    public InventoryCombo handleUnknownCombo() {
        // The lookup includes defaultGroup, matching the menu group set when the combo is created
        // below.
        InventoryCombo unknownCombo = InventoryComboQueries.getInventoryComboForNameAndGroup(UnknownItemsConstants.UNKNOWN_COMBO, defaultGroup, SystemState.DELETED_STATE);
        if (unknownCombo == null) {
            unknownCombo = new InventorySimpleCombo(UnknownItemsConstants.UNKNOWN_COMBO, UnknownItemsConstants.UNKNOWN_COMBO, false);
            unknownCombo.setSystemState(SystemState.DELETED_STATE);
            unknownCombo.setMenuGroup(defaultGroup);
            // Uses the first inventory profile from the shared profile helper.
            unknownCombo.setProfile(InventoryProfileHelper.getInstance().getFirstProfile());
            unknownCombo.setUpgradeable(false);
            unknownCombo.save();
        }
        return unknownCombo;
    }

    @Override
    public InventoryOptionGroup handleUnknownOptionGroup() {
        InventoryOptionGroup unknownOptionGroup = InventoryOptionQueries.getInventoryOptionGroupForNameAndSize(UnknownItemsConstants.UNKNOWN_OPTION_GROUP, defaultSize, SystemState.DELETED_STATE);
        if (unknownOptionGroup == null) {
            unknownOptionGroup = new InventoryOptionGroup();
            unknownOptionGroup.setSystemState("DELETED");
            unknownOptionGroup.setLabel(UnknownItemsConstants.UNKNOWN_OPTION_GROUP);
            unknownOptionGroup.setSize(defaultSize);
            unknownOptionGroup.save();
        }
        return unknownOptionGroup;
    }

    @Override
    public InventoryOption handleUnknownOption() {
        // The option is looked up inside its group, so the group is created first if missing; it
        // is fetched again on the create path below.
        InventoryOption unknownOption = InventoryOptionQueries.getInventoryOptionForNameAndGroup(UnknownItemsConstants.UNKNOWN_OPTION, handleUnknownOptionGroup(), SystemState.DELETED_STATE);
        if (unknownOption == null) {
            unknownOption = new InventoryOption();
            unknownOption.setSystemState("DELETED");
            unknownOption.setLabel(UnknownItemsConstants.UNKNOWN_OPTION);
            unknownOption.setOptionGroup(handleUnknownOptionGroup());
            unknownOption.setPrice(new Price(UnknownItemsConstants.UNKNOWN_PRICE_0));
            unknownOption.saveChild();
        }
        return unknownOption;
    }

    @Override
    public InventoryRemove handleUnknownRemove() {
        // Unlike the add and option lookups, no parent record is passed here, only the label and
        // the deleted state.
        InventoryRemove unknownRemove = InventoryRemoveQueries.getInventoryRemoveForNameAndItem(UnknownItemsConstants.UNKNOWN_REMOVE, null, SystemState.DELETED_STATE);
        if (unknownRemove == null) {
            unknownRemove = new InventoryRemove();
            unknownRemove.setSystemState("DELETED");
            unknownRemove.setLabel(UnknownItemsConstants.UNKNOWN_REMOVE);
            // Creating the remove also ensures the unknown item exists, since handleUnknownItem is
            // called to attach it.
            unknownRemove.setItem(handleUnknownItem());
            unknownRemove.setPrice(new Price(UnknownItemsConstants.UNKNOWN_PRICE_0));
            unknownRemove.saveChild();
        }
        return unknownRemove;
    }

}
