/*
 * Maps OpaySettingsConfig objects to the table named by TABLE_NAME: an ID, links to a virtual
 * EFTPOS and a cash drawer, and four enabled-flag columns for item split, patron split, split bill
 * and tipping. The constructor binds table and class, and getRawMappings supplies the columns.
 */
package melvefen.maps.integration.opay;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.integration.opay.OpaySettingsConfig;

public class OpaySettingsConfigMap extends AbstractQueryableColumnClassMap {

    /**
     * Public constant, also passed to the base class by the constructor, so the table name is held
     * in one place.
     */
    public static final String TABLE_NAME = "config_integration_opay_settings";
    
    /**
     * An instance field, unlike the static arrays in the labour maps, so each
     * OpaySettingsConfigMap builds its own array. Both foreign keys use CachedFKReference.
     */
    private ColumnPropertyMapping[] maps = {
        new IDMapping(),
        new ReferenceMapping(OpaySettingsConfig.Properties.EFTPOS, "fk_config_virtual_eftpos", new CachedFKReference(VirtualEftpos.class)),
        new InstanceVarMapping(OpaySettingsConfig.Properties.ITEM_SPLIT_ENABLED, "item_split_enabled"),
        new InstanceVarMapping(OpaySettingsConfig.Properties.PATRON_SPLIT_ENABLED, "patron_split_enabled"),
        new InstanceVarMapping(OpaySettingsConfig.Properties.SPLIT_BILL_ENABLED, "split_bill_enabled"),
        new InstanceVarMapping(OpaySettingsConfig.Properties.TIPPING_ENABLED, "tipping_enabled"),
        new ReferenceMapping(OpaySettingsConfig.Properties.CASHDRAWER, "fk_config_cashdrawer", new CachedFKReference(CashDrawer.class))
        
    };

    public OpaySettingsConfigMap() {
        super(TABLE_NAME, OpaySettingsConfig.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        // Returns this instance's array itself, not a copy.
        return maps;
    }

}
