/*
 * Maps PriceLevel objects to the inventory_price_level table. The mapping includes a reference to
 * another price level and two child lists, one of trigger links and one of per-unit price levels.
 * The list entries are mapped by TriggerPriceLevelLinkMap and UnitPriceLevelMap, and each list
 * finds its entries through that entry's PRICE_LEVEL property.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.cache.CachedFKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.PriceLevelRule;
import melvefen.database.inventory.TriggerPriceLevelLink;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.inventory.triggers.activation.StrategyRegister;

public class PriceLevelMap extends AbstractQueryableColumnClassMap {

    /**
     * Public so other code can name the table and the state column. SYSTEM_STATE is also the
     * column name passed to the mapping below, so changing it changes both.
     */
    public static final String TABLE_NAME = "inventory_price_level";
    public static final String SYSTEM_STATE = "system_state";

    public PriceLevelMap() {
        super(TABLE_NAME, PriceLevel.class);
    }


    /**
     * The rule enum's register is built from PriceLevelRule.values() each time this array is
     * created, while the trigger strategy uses StrategyRegister's register. REFERENCE_PRICE_LEVEL
     * points back at PriceLevel itself. Its CachedFKReference is set with both checkActive and
     * collapseOnSerialize true, which no other reference in this package sets.
     */
    private ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
        new IDMapping(),
        new InstanceVarMapping(PriceLevel.Properties.LABEL, "name"),
        new BooleanMapping(PriceLevel.Properties.SHOW_ON_RECEIPT, "show_on_receipt"),
        new EnumMapping(PriceLevel.Properties.TRIGGER_ACTIVATION_STRATEGY, "trigger_activation", false, StrategyRegister.getRegister()),
        new InstanceVarMapping(PriceLevel.Properties.SYSTEM_STATE, SYSTEM_STATE),

        new IntegerMapping(PriceLevel.Properties.SEQUENCE, "Sequence"),
        new PriceMapping(PriceLevel.Properties.DOLLAR_TO_APPLY, "dollar_to_apply", 0.01),
        new InstanceVarMapping(PriceLevel.Properties.PERCENTAGE_TO_APPLY, "percentage_to_apply"),
        new EnumMapping(PriceLevel.Properties.RULE_TO_APPLY, "rule_to_apply", false, PersistentEnumeration.buildRegister(PriceLevelRule.values())),
        new InstanceVarMapping(PriceLevel.Properties.MASTER_ID, "masterId"),

        new ReferenceMapping(PriceLevel.Properties.REFERENCE_PRICE_LEVEL, "FK_reference_price_level", new CachedFKReference(PriceLevel.class).checkActive(true).collapseOnSerialize(true)),
        new BooleanMapping(PriceLevel.Properties.DEFAULT_LEVEL, "default_level"),
        new InstanceVarMapping(PriceLevel.Properties.LOYALTY_EARN_FACTOR, "loyalty_earn_factor"),
        new InstanceVarMapping(PriceLevel.Properties.LOYALTY_REDEEM_FACTOR, "loyalty_redeem_factor"),
        new BooleanMapping(PriceLevel.Properties.FORCE_LOYALTY_FACTOR, "force_loyalty_factor")


    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }

    /**
     * Both lists are keyed on each child's PRICE_LEVEL property. The trigger links use a
     * CachedFKList with deleteOnRemove set. The unit price levels use a plain FKList without it,
     * so the two lists are configured differently for removal.
     */
    private ListMapping[] listMaps = new ListMapping[] {
        new ListMapping<>(PriceLevel.Properties.TRIGGER_LINKS, new CachedFKList<>(TriggerPriceLevelLink.class, TriggerPriceLevelLink.Properties.PRICE_LEVEL).deleteOnRemove(true)),
        new ListMapping<>(PriceLevel.Properties.UNIT_PRICE_LEVELS, new FKList<>(UnitPriceLevel.class, UnitPriceLevel.Properties.PRICE_LEVEL))
    };

    @Override
    public ListMapping[] getListMappings() {
        return listMaps;
    }

}
