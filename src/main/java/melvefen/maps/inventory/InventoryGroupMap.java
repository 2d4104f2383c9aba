/*
 * Maps the inventory_group table onto InventoryGroup. An array of column mappings covers scalar
 * fields, colours, an enum and foreign-key references, and a separate static array describes child
 * collections that other tables reach through a foreign key back to a group. getRawMappings and
 * getListMappings hand both arrays to the superclass, which is built with the table name and
 * class. preload walks a group tree: after a configuration gate that can skip everything or clear
 * the whole cache, it recurses into subgroups and calls getters on items, units, option groups,
 * price levels and combo items only so their lazy data is fetched.
 */
package melvefen.maps.inventory;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.cache.CacheManager;
import au.com.melvefen.persistence.cache.CachedFKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColorMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import java.util.Iterator;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.config.ExperimentalFeature;
import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryGroupTriggerLink;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOptionGroupLink;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.inventory.triggers.activation.StrategyRegister;
import melvefen.database.stock.DecrementStockArea;
import melvefen.database.users.PermissionGroup;

public class InventoryGroupMap extends AbstractQueryableColumnClassMap {
    public static final String TABLE_NAME = "inventory_group";

    public InventoryGroupMap() {
        super(TABLE_NAME, InventoryGroup.class);
    }


    /**
     * Per-instance array; where no column name is passed, the one-argument InstanceVarMapping
     * constructor is used. Every reference except DEFAULT_CATEGORY sets collapseOnSerialize(true).
     */
    private final ColumnPropertyMapping[] maps = {
            new IDMapping(),

            new InstanceVarMapping(InventoryGroup.Properties.LABEL, "Name"),
            new InstanceVarMapping(InventoryGroup.Properties.ICON),

            new ColorMapping(InventoryGroup.Properties.BACKGROUND_COLOR,"RGB_background"),
            new ColorMapping(InventoryGroup.Properties.FOREGROUND_COLOR,"RGB_foreground"),

            new InstanceVarMapping(InventoryGroup.Properties.EXTERNAL_ID,"external_id"),

            new InstanceVarMapping(InventoryGroup.Properties.SEQUENCE),

            new InstanceVarMapping(InventoryGroup.Properties.SYSTEM_STATE,"system_state"),
            new InstanceVarMapping(InventoryGroup.Properties.MASTER_ID,"masterId"),

            new ReferenceMapping(InventoryGroup.Properties.DEFAULT_CATEGORY, "FK_inventory_category", new CachedFKReference(InventoryCategory.class)),
            new ReferenceMapping(InventoryGroup.Properties.PARENT_GROUP,"FK_inventory_group", new CachedFKReference(InventoryGroup.class).collapseOnSerialize(true)),
            new ReferenceMapping(InventoryGroup.Properties.PROFILE, "FK_inventory_profile", new CachedFKReference(InventoryProfile.class).collapseOnSerialize(true)),

            new EnumMapping(InventoryGroup.Properties.TRIGGER_ACTIVATION_STRATEGY, "trigger_activation_strategy", false, StrategyRegister.getRegister()),
            new ReferenceMapping(InventoryGroup.Properties.GL_ACCOUNT, "FK_config_integration_acc_gl_account", new CachedFKReference(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(InventoryGroup.Properties.PERMISSION_GROUP, "FK_config_permission_group", new CachedFKReference(PermissionGroup.class).collapseOnSerialize(true)),
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }

    /**
     * Static, so all InventoryGroupMap instances share these definitions. MENU_ITEMS and ALL_ITEMS
     * read the same MENU_GROUP key with the same ordering and differ only in checkActive versus
     * checkDeleted. SUB_GROUPS reverses PARENT_GROUP, ordered by SEQUENCE then ID. Only
     * DECREMENT_STOCK and TRIGGER_LINKS set deleteOnRemove(true), and only TRIGGER_LINKS uses
     * CachedFKList.
     */
    private static final ListMapping[] lists = {
            new ListMapping<InventoryGroup>(InventoryGroup.Properties.SUB_GROUPS, new FKList<InventoryGroup>(InventoryGroup.class, InventoryGroup.Properties.PARENT_GROUP).orderBy(InventoryGroup.Properties.SEQUENCE).orderBy(InventoryGroup.Properties.ID).checkActive(true).tearDownLinkBack(true)),
            new ListMapping<InventoryItem>(InventoryGroup.Properties.MENU_ITEMS, new FKList<InventoryItem>(InventoryItem.class, InventoryItem.Properties.MENU_GROUP).orderBy(InventoryItem.Properties.SEQUENCE).orderBy(InventoryItem.Properties.LABEL).checkActive(true)),
            new ListMapping<InventoryCombo>(InventoryGroup.Properties.COMBOS, new FKList<InventoryCombo>(InventoryCombo.class, InventoryCombo.Properties.MENU_GROUP).orderBy(InventoryCombo.Properties.SEQUENCE).orderBy(InventoryCombo.Properties.LABEL).checkActive(true)),
            new ListMapping<InventoryItem>(InventoryGroup.Properties.ALL_ITEMS, new FKList<InventoryItem>(InventoryItem.class, InventoryItem.Properties.MENU_GROUP).orderBy(InventoryItem.Properties.SEQUENCE).orderBy(InventoryItem.Properties.LABEL).checkDeleted(true)),

            new ListMapping<DecrementStockArea>(InventoryGroup.Properties.DECREMENT_STOCK, new FKList<DecrementStockArea>(DecrementStockArea.class, DecrementStockArea.Properties.INVENTORY_GROUP).deleteOnRemove(true)),
            new ListMapping<InventoryGroupTriggerLink>(InventoryGroup.Properties.TRIGGER_LINKS, new CachedFKList<InventoryGroupTriggerLink>(InventoryGroupTriggerLink.class, InventoryGroupTriggerLink.Properties.INVENTORY_GROUP).deleteOnRemove(true))
    };


    @Override
    public ListMapping[] getListMappings() {
        return lists;
    }

    @Override
    public void preload(PersistentObjectI toLoad) {
		// The flag is read only once Config is set up; when it is true the method returns before
		// both the cache clear and the tree walk.
		if (Config.isConfigSetup() && Config.getBooleanValue("no_preload_inventory_groups")) {
			MelveFen.LOG.info("Not preloading or clearing cache for inventoryItemGroup");
			return;
		} else {
            // The cache is cleared unless this feature exists and its boolean value, defaulting to
            // FALSE, is true, so a missing feature means clearing.
            ExperimentalFeature exp = ExperimentalFeature.find("Skip Section Preload Clear Cache");
            if (exp == null || !exp.getBooleanValue(Boolean.FALSE)) {
                CacheManager.getInstance().clearEntireCache();
            } else {
                MelveFen.LOG.info("Not clearing cache for inventoryItemGroup");
            }
		}

        // A toLoad of any other type throws ClassCastException here, after the cache may already
        // have been cleared.
        InventoryGroup group = (InventoryGroup)toLoad;
        // Each subgroup re-enters this public method, so the configuration check, and when enabled
        // the cache clear, runs again for every group in the tree.
        for (Iterator groupIterator = group.getSubGroups().iterator(); groupIterator.hasNext(); ) {
            InventoryGroup subGroup = (InventoryGroup) groupIterator.next();
            preload(subGroup);
        }
        preload(group.getItems());
        // The returned list is discarded; the call only forces the trigger links to load.
        group.getTriggerLinks();

        // Combo items are reached through each combo's groups and go through the same helper, so
        // those lists must hold InventoryItem objects as well.
        for (Iterator comboIterator = group.getCombos().iterator(); comboIterator.hasNext(); ) {
            InventoryCombo combo = (InventoryCombo) comboIterator.next();
            for (Iterator groupIt = combo.getGroups().iterator(); groupIt.hasNext(); ) {
                InventoryComboGroup comboGroup = (InventoryComboGroup) groupIt.next();
                preload(comboGroup.getItems());
            }
        }
    }

    // Touches the lazily loaded parts of each item so they are fetched now
    private void preload(List items) {
        // A list element that is not an InventoryItem throws ClassCastException partway through
        // the walk.
        for (Iterator itemIterator = items.iterator(); itemIterator.hasNext(); ) {
            InventoryItem item = (InventoryItem) itemIterator.next();
            // The getter results are ignored; calling them for every unit is the whole purpose.
            for (Iterator unitIterator = item.getUnits().iterator(); unitIterator.hasNext(); ) {
                InventoryItemUnit unit = (InventoryItemUnit) unitIterator.next();
                unit.getSize();
                unit.getPortion();
                unit.getIngredientCostExTax();
                unit.getLabel();
                // Goes one level past the link to the option group's options.
                for (InventoryOptionGroupLink link : unit.getOptionGroupLinks()) {
                    link.getOptionGroup().getOptions();
                }

                for (Iterator levelit = unit.getPrices().iterator(); levelit.hasNext(); ) {
                    UnitPriceLevel unitPriceLevel = (UnitPriceLevel) levelit.next();
                    // Only the side effect of size() on the triggers list is wanted; the count is
                    // discarded.
                    unitPriceLevel.getPriceLevel().getTriggers().size();

                }

            }

        }
    }
}
