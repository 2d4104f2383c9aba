/*
 * Describes how DeliveryZone objects are stored in the config_delivery_zone table, which
 * StreetDirectoryReferenceMap points at through its fk_config_delivery_zone column.
 */
package melvefen.maps.database.delivery;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;

import melvefen.database.delivery.DeliveryZone;
import melvefen.database.delivery.Policy;

public class DeliveryZoneMap extends AbstractQueryableColumnClassMap {

    public DeliveryZoneMap() {
        super("config_delivery_zone", DeliveryZone.class);
    }

    /**
     * An instance field, so each DeliveryZoneMap builds its own array; the label mapping gives no
     * column name, and the delivery fee passes 0.01d exactly as PayrateMap does for pay_rate.
     */
    private ColumnPropertyMapping[] mapping = new ColumnPropertyMapping[] {
        new IDMapping(),
        new InstanceVarMapping(DeliveryZone.Properties.LABEL),
        new EnumMapping(DeliveryZone.Properties.POLICY, "policy", false, Policy.register),
        new PriceMapping(DeliveryZone.Properties.DELIVERY_FEE, "delivery_fee", 0.01d)
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return mapping;
    }

}
