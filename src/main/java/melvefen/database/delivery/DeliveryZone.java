package melvefen.database.delivery;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.Price;

import java.util.List;

/**
 * A delivery zone, with a delivery policy and a delivery fee.
 *
 */
public class DeliveryZone extends PersistentDisplayableObject implements Saveable {

    /** Construct some properties for our access */
    public static final Props Properties = new Props();

    /**
     * Property handles for querying and binding this class's persisted fields.
     */
    public static class Props extends PersistentDisplayableObject.Props 
    {
        public PropertiedObject.Property POLICY;
        public PropertiedObject.Property<Price> DELIVERY_FEE;
    }

    private Policy policy;
    /**
     * A new zone charges no fee until one is set. The policy starts as null.
     */
    private Price deliveryFee     = Price.ZERO_DOLLAR;

    public void setPolicy(Policy policy) {
        this.policy = policy;
    }

    public Policy getPolicy() {
        return this.policy;
    }

    @Override
    public void prepareForSave(SaveContext context) {
    }

    @Override
    public void save() {
        PersistenceManager.save(this);
    }

    @Override
    public void delete() {
        PersistenceManager.delete(this);
    }

    @Override
    public boolean hasChanged() {
        return PersistenceManager.hasChanged(this);
    }

    /**
     * Get an instance of a zone by ID
     *
     * @param id database id to load
     * @return zone
     */
    public static DeliveryZone findByID(long id) {
        // Loads a single zone by its database id.
        return PersistenceManager.getByID(id, DeliveryZone.class);
    }
    
    /**
     * Return all the delivery zones known to the system.
     *
     * @return list of delivery zones
     */
    public static List<? extends DeliveryZone> findAll() {
        // The query has no conditions, so every stored zone is returned.
        return PersistenceManager.getObjectList(DeliveryZone.class, Query.select(DeliveryZone.class).toString());
    }

    @Override
    public String toString() {
        // Never returns null. A zone without a label shows as an empty string.
        return getLabel() == null ? "" : getLabel(); 
    }

    /**
     * @return the deliveryFee
     */
    public Price getDeliveryFee() {
        return deliveryFee;
    }

    /**
     * @param deliveryFee the deliveryFee to set
     */
    public void setDeliveryFee(Price deliveryFee) {
        this.deliveryFee = deliveryFee;
    }
}
