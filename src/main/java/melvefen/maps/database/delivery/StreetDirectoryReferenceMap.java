/*
 * Describes how StreetDirectoryReference rows in street_directory_ref are mapped: the street name
 * and type, suburb, postcode, page and grid position are plain instance-variable columns, and each
 * row links to one DeliveryZone through fk_config_delivery_zone. The zone reference goes through a
 * CachedFKReference on DeliveryZone, the same pattern the contest and payrate maps use for their
 * foreign keys.
 */
package melvefen.maps.database.delivery;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.delivery.DeliveryZone;
import melvefen.database.delivery.StreetDirectoryReference;

public class StreetDirectoryReferenceMap extends AbstractQueryableColumnClassMap {
    
    private static final String TABLE = "street_directory_ref";
    
    public StreetDirectoryReferenceMap() {
        super(TABLE, StreetDirectoryReference.class);
    }
    
    /**
     * System state goes through InstanceVarMapping here, not the EnumMapping with a register that
     * ContestMap uses for its own system_state column, so the two are handled differently.
     */
    private ColumnPropertyMapping[] mappings = new ColumnPropertyMapping[] {
        new IDMapping(),
        new InstanceVarMapping(StreetDirectoryReference.Properties.STREET_NAME, "street_name"),
        new InstanceVarMapping(StreetDirectoryReference.Properties.STREET_TYPE, "street_type"),
        new InstanceVarMapping(StreetDirectoryReference.Properties.SUBURB, "suburb"),
        new InstanceVarMapping(StreetDirectoryReference.Properties.POSTCODE, "postcode"),
        new InstanceVarMapping(StreetDirectoryReference.Properties.PAGE, "page"),
        new InstanceVarMapping(StreetDirectoryReference.Properties.GRID_POSITION, "grid_position"),
        new ReferenceMapping(StreetDirectoryReference.Properties.ZONE, "fk_config_delivery_zone", new CachedFKReference(DeliveryZone.class)),
        new InstanceVarMapping(StreetDirectoryReference.Properties.SYSTEM_STATE, "system_state")
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return mappings;
    }

}
