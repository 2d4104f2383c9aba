/*
 * Maps the columns shared by every combo in inventory_combo. The subclass maps for buy-X-get-Y,
 * flat price, free item and simple combos take this map in their constructors and add their own
 * columns; getDiscriminatorColumn names "type" as the discriminator column. Besides scalar
 * columns, a combo references a menu group and a profile and owns two foreign-key lists: its combo
 * groups and its trigger links. AllCombos separately builds a raw query for the combos whose
 * system_state is not DELETED.
 */
package melvefen.maps.inventory.combos;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColorMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.sql.SQL;
import au.com.melvefen.sql.queries.Literal;
import au.com.melvefen.sql.queries.Operator;
import au.com.melvefen.sql.queries.SQLColumn;
import au.com.melvefen.sql.queries.SelectQuery;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.inventory.triggers.InventoryComboTriggerLink;
import melvefen.database.inventory.triggers.activation.TriggerActivationStrategy;

public class InventoryComboMap extends AbstractSuperClassMap {

    public InventoryComboMap() {
        super("inventory_combo", InventoryCombo.class);
    }

    /**
     * getRawSuperClassMappings returns this array. The LABEL property is stored in the column
     * "name", not in a column named after the property.
     */
    private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]{
            new IDMapping(),
            new EnumMapping(InventoryCombo.Properties.SYSTEM_STATE, "system_state", false, SystemState.register),
            new InstanceVarMapping(InventoryCombo.Properties.LABEL, "name"),
            new BooleanMapping(InventoryCombo.Properties.AUTO_CREATE, "auto_create"),
            new InstanceVarMapping(InventoryCombo.Properties.SHORT_NAME),
            new InstanceVarMapping(InventoryCombo.Properties.SEQUENCE),
            new ColorMapping(InventoryCombo.Properties.BACKGROUND_COLOR, "RGB_background"),
            new ColorMapping(InventoryCombo.Properties.FOREGROUND_COLOR, "RGB_foreground"),
            new BooleanMapping(InventoryCombo.Properties.UPGRADEABLE, "upgradeable"),
            new InstanceVarMapping(InventoryCombo.Properties.MASTER_ID, "masterId"),
            new InstanceVarMapping(InventoryCombo.Properties.EXT_ID, "ext_id"),
            new ReferenceMapping(InventoryCombo.Properties.MENU_GROUP, "FK_inventory_group", new CachedFKReference(InventoryGroup.class).collapseOnSerialize(true)),
            new ReferenceMapping(InventoryCombo.Properties.PROFILE, "FK_inventory_profile", new CachedFKReference(InventoryProfile.class).collapseOnSerialize(true)),
            new EnumMapping(InventoryCombo.Properties.TRIGGER_ACTIVATION_STRATEGY, "active_on", false, TriggerActivationStrategy.register)

    };

    @Override
    protected ColumnPropertyMapping[] getRawSuperClassMappings() {
        return maps;
    }

    @Override
    public String getDiscriminatorColumn() {
        return "type";
    }

    /**
     * Groups are found through each InventoryComboGroup's COMBO value and ordered by SEQUENCE,
     * then NAME. This is the only list that sets checkActive(true) and tearDownLinkBack(false).
     * Trigger links are found through InventoryComboTriggerLink's COMBO value and set only
     * deleteOnRemove(true).
     */
    private ListMapping[] lists = {
            new ListMapping(InventoryCombo.Properties.GROUPS, new FKList<InventoryComboGroup>(InventoryComboGroup.class, InventoryComboGroup.Properties.COMBO).orderBy(InventoryComboGroup.Properties.SEQUENCE).orderBy(InventoryComboGroup.Properties.NAME).checkActive(true).deleteOnRemove(true).tearDownLinkBack(false)),
            new ListMapping(InventoryCombo.Properties.TRIGGER_LINKS, new FKList<InventoryComboTriggerLink>(InventoryComboTriggerLink.class, InventoryComboTriggerLink.Properties.COMBO).deleteOnRemove(true))
    };

    @Override
    protected ListMapping[] getSuperClassListMappings() {
        return lists;
    }

    public static final class AllCombos {
        /**
         * Builds a new query on each call, selecting every column of inventory_combo, so callers
         * never share or modify one query object.
         */
        public static SelectQuery createQuery() {
            SelectQuery query = SQL.createQuery("inventory_combo");
            query.addSelectValue("*");
            // A row with system_state DELETED is left out, and rows with any other value are kept.
            // Under SQL comparison rules, a row whose system_state is NULL also fails the
            // not-equals test and is left out.
            query.addWhere(new SQLColumn("inventory_combo", "system_state"), Operator.NOT_EQUALS, Literal.getAddQuotes("DELETED"));
            return query;
        }
    }

}
