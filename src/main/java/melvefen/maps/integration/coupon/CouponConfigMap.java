/*
 * Describes how CouponConfig objects are stored in the config_coupon table. The row holds the ID,
 * two enum properties (each resolved through its enum type's register), and last_seed and
 * remaining, which are mapped as plain instance variables.
 */
package melvefen.maps.integration.coupon;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.integration.coupon.CouponConfig;
import melvefen.database.integration.coupon.CouponIntegrationType;
import melvefen.database.integration.coupon.id.CouponIdGenerationStrategy;

public class CouponConfigMap extends AbstractQueryableColumnClassMap {

	/**
	 * Built once when the class loads and shared by every CouponConfigMap instance.
	 */
	private static final ColumnPropertyMapping[] cols = {
        new IDMapping(),
        new EnumMapping(CouponConfig.Properties.ID_GEN_STRATEGY, "id_generation_strategy", false, CouponIdGenerationStrategy.register),
        new EnumMapping(CouponConfig.Properties.INTEGRATION_TYPE, "integration_type", false, CouponIntegrationType.register),
        new InstanceVarMapping(CouponConfig.Properties.LAST_SEED, "last_seed"),
        new InstanceVarMapping(CouponConfig.Properties.REMAINING, "remaining")
    };

    public CouponConfigMap() {
        super("config_coupon", CouponConfig.class);
    }

    /**
     * Returns the shared static array itself, not a copy, so a change made by any caller would be
     * seen by every instance.
     */
    @Override public ColumnPropertyMapping[] getRawMappings() { return cols; }
	
}
