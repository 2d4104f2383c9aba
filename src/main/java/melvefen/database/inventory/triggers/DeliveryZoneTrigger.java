/*
 * A trigger that is active when the context account's customer lives in one referenced delivery
 * zone. The zone is held in a Reference built from the DELIVERY_ZONE property. active resolves the
 * customer's address through the street directory and compares zone IDs. Two static helpers look
 * triggers up: one finds the active trigger for a given zone, and one lists every trigger of this
 * type.
 */
package melvefen.database.inventory.triggers;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import java.util.List;

import melvefen.database.delivery.DeliveryZone;
import melvefen.database.delivery.StreetDirectoryReference;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.queries.inventory.TriggerQueries;
import melvefen.database.sales.Customer;
import melvefen.database.sales.CustomerSearch;

public class DeliveryZoneTrigger
extends AbstractTrigger {
    public static final Types TYPE = AbstractTrigger.Types.DELIVERY_ZONE_TYPE;
    public static final Props Properties = new Props();
    private final Reference<DeliveryZone> deliveryZone = this.createReference(DeliveryZoneTrigger.Properties.DELIVERY_ZONE);

    public DeliveryZoneTrigger() {
        super(TYPE);
    }

    public DeliveryZone getDeliveryZone() {
        return this.deliveryZone.get();
    }

    public void setDeliveryZone(DeliveryZone newZone) {
        this.deliveryZone.set(newZone);
    }

    /**
     * context.getAccount() must be non-null. A missing customer, a non-deliverable account, an
     * unknown street, an unset zone or a street without a zone all give false.
     */
    protected boolean active(TriggerActivationContext context) {
        Customer activeCustomer = context.getAccount().getCustomer();
        if (activeCustomer != null && context.getAccount().isDeliverable()) {
            // The street type is converted to its abbreviation before the lookup, together with
            // street name and suburb.
            StreetDirectoryReference dirRef = StreetDirectoryReference.findStreetDir(activeCustomer.getStreetName(), CustomerSearch.convertStreetTypeToAbbreviation(activeCustomer.getStreetType()), activeCustomer.getSuburb());
            if (dirRef != null && this.deliveryZone.getID() != null && dirRef.getZone() != null) {
                // Zones are matched by ID rather than by object identity.
                return this.deliveryZone.getID().equals(dirRef.getZone().getID());
            }
        }
        return false;
    }

    /**
     * zone must be non-null; the query keeps only active triggers whose DELIVERY_ZONE equals the
     * zone's ID.
     */
    public static DeliveryZoneTrigger getDeliveryZoneTrigger(DeliveryZone zone) {
        return PersistenceManager.getObject(DeliveryZoneTrigger.class, Query.select(DeliveryZoneTrigger.class).active(DeliveryZoneTrigger.class).equals(Properties.DELIVERY_ZONE, zone.getID()).toString());
    }

    public static List<DeliveryZoneTrigger> getDeliveryZoneTriggers() {
        return TriggerQueries.getAllTriggersOfType(DeliveryZoneTrigger.class);
    }

    public static class Props
    extends AbstractTrigger.Props {
        public PropertiedObject.Property<DeliveryZone> DELIVERY_ZONE;
    }

}
