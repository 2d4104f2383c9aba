/*
 * Maps delivery zone triggers as a subclass of the trigger super map, storing a reference to one
 * delivery zone.
 */
package melvefen.maps.inventory.triggers;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.delivery.DeliveryZone;
import melvefen.database.inventory.triggers.DeliveryZoneTrigger;

public class DeliveryZoneTriggerMap extends AbstractSubClassMap
{

    /**
     * The zone is stored as a foreign key in FK_config_delivery_zone and resolved to a
     * DeliveryZone through a cached reference.
     */
    private ColumnPropertyMapping[] maps = { new ReferenceMapping(DeliveryZoneTrigger.Properties.DELIVERY_ZONE,
            "FK_config_delivery_zone", new CachedFKReference(DeliveryZone.class)) };

    public DeliveryZoneTriggerMap(AbstractSuperClassMap superClassMap)
    {
        // Registers this kind under DeliveryZoneTrigger.TYPE in the shared trigger table.
        super(superClassMap, DeliveryZoneTrigger.TYPE, DeliveryZoneTrigger.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings()
    {
        return maps;
    }
}
