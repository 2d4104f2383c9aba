/*
 * Maps OpayTippingConfig objects to the table in TABLE_NAME: an ID, a link to a virtual EFTPOS,
 * and three default tip values, each paired with a matching _line column. The columns are listed
 * once in maps and reached through getRawMappings after the constructor binds table and class.
 */
package melvefen.maps.integration.opay;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.integration.opay.OpayTippingConfig;

public class OpayTippingConfigMap extends AbstractQueryableColumnClassMap {

    public static final String TABLE_NAME = "config_integration_opay_tipping";
    
    /**
     * Per-instance array. The TIPPING_DEFAULT_* properties map to columns spelt tip_default_*, so
     * trace the schema by column name. The EFTPOS link uses the same fk_config_virtual_eftpos
     * column name as OpaySettingsConfigMap.
     */
    private ColumnPropertyMapping[] maps = {
        new IDMapping(),
        new ReferenceMapping(OpayTippingConfig.Properties.EFTPOS, "fk_config_virtual_eftpos", new CachedFKReference(VirtualEftpos.class)),
        new InstanceVarMapping(OpayTippingConfig.Properties.TIPPING_DEFAULT_FIRST, "tip_default_first"),
        new InstanceVarMapping(OpayTippingConfig.Properties.TIPPING_DEFAULT_SECOND, "tip_default_second"),
        new InstanceVarMapping(OpayTippingConfig.Properties.TIPPING_DEFAULT_THIRD, "tip_default_third"),
        new InstanceVarMapping(OpayTippingConfig.Properties.TIPPING_DEFAULT_FIRST_LINE, "tip_default_first_line"),
        new InstanceVarMapping(OpayTippingConfig.Properties.TIPPING_DEFAULT_SECOND_LINE, "tip_default_second_line"),
        new InstanceVarMapping(OpayTippingConfig.Properties.TIPPING_DEFAULT_THIRD_LINE, "tip_default_third_line")
        
    };
    
    public OpayTippingConfigMap() {
        super(TABLE_NAME, OpayTippingConfig.class);
    }
    
    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        // Returns this instance's array directly; the base class gets no copy.
        return maps;
    }

}
