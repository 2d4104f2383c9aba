/*
 * Records loyalty points a customer gains from a sales component, stored in the parent's table
 * under the direction value "Earn". The package constructor passes customer, points, context and
 * permit number to the parent, links the component and then copies the component's total price
 * into the dollar value. Linking the component also writes its ID into the inherited salesRef
 * field, which this class maps to its own column; Hibernate uses the no-argument constructor and
 * the salesRef accessors instead.
 */
package melvefen.database.sales.loyalty;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.EventContext;
import melvefen.database.HOMimic;
import melvefen.database.sales.Customer;
import melvefen.database.sales.SalesComponent;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("Earn")
@AccessType("property")
public class EarningLoyaltyPointTransaction extends LoyaltyPointTransaction {

    public final static Props Properties = new Props();

    public final static class Props extends LoyaltyPointTransaction.Props {
        public PropertiedObject.Property<SalesComponent> SALES_COMPONENT;
    }

    @HOMimic(mimic = "salesRef", clazz = LoyaltyPointTransaction.class)
    private Reference<SalesComponent> salesComponent = createReference(EarningLoyaltyPointTransaction.Properties.SALES_COMPONENT);

    /**
     * This constructor is to be called mainly by hibernate when reading from the database.
     */
    public EarningLoyaltyPointTransaction() {

    }

    /**
     * Constructor to be used when creating a new earning loyalty point transaction
     * @param customer
     * @param pointsEarnt
     * @param context
     * @param component
     */
    EarningLoyaltyPointTransaction(Customer customer, int pointsEarnt, EventContext context, SalesComponent component, Long permitNumber) {
        super(customer, pointsEarnt, context, permitNumber);
        
        // Must come before updateDollarValue, which reads the price from the linked component; in
        // the other order the dollar value would be set to null.
        setSalesComponent(component);

        updateDollarValue();
    }
  
    @Transient
    public SalesComponent getSalesComponent() {
        return salesComponent.get();
    }

    protected void setSalesComponent(SalesComponent newComponent) {
        salesComponent.set(newComponent);

        // A null component leaves salesRef as it was, so with no earlier ID it stays null and
        // isManualAdjustment reports true.
        if(newComponent != null) {
            salesRef = newComponent.getID();
        }
    }

    /**
     * Maps the inherited salesRef to fk_sales_component; the redeeming subclass maps the same
     * field to a different column.
     */
    @Column(name = "fk_sales_component")
    public Long getSalesRef() {
        return salesRef;
    }

    protected void setSalesRef(Long value) {
        salesRef = value;
    }

    @Override
    public void updateDollarValue() {
        // For example, a component whose total price is 12.50 gives a dollar value of 12.50;
        // without a component the value becomes null, not zero.
        if(!salesComponent.isNull()) {
            setDollarValue(getSalesComponent().getTotalPrice());
        } else {
            setDollarValue(null);
        }
    }

    @Override
    @Transient
    public LoyTransDirectionType getDirection() {
        return LoyaltyPointTransaction.LoyTransDirectionType.EARN;
    }

}
