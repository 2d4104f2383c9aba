/*
 * Supplies a customer's CustomerPoints as a property's synchronised value. It ignores the incoming
 * value and property and reads the points from the owner, which must be a Customer.
 */
package melvefen.hom.synchronisation.customer;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.synchronisation.Converter;

import melvefen.database.sales.Customer;
import melvefen.database.sales.CustomerPoints;

/**
 * We need to send the customer points with the customer.
 */
public class CustomerPointsConverter implements Converter {
    public CustomerPointsConverter() {
    }

    @Override
    public Object convert(Object value, PropertiedObject.Property property, PersistentObjectI owner) {
        return ((Customer)owner).getCustomerPoints();
    }

    @Override
    public Class getType() {
        return CustomerPoints.class;
    }
}
