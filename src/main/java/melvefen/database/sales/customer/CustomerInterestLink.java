/*
 * Links a customer to one customer interest, stored as a row of sales_customer_interest with a
 * foreign key to each. Because of the property access type, Hibernate reads and writes the link
 * through its getters and setters. The link saves, deletes and reports changes as a child through
 * PersistenceManager.
 */
package melvefen.database.sales.customer;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import melvefen.database.config.customer.CustomerInterest;
import melvefen.database.sales.Customer;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "sales_customer_interest")
@AccessType("property")
public class CustomerInterestLink extends PersistentObject implements SaveableChild
{
    public static final Props Properties = new Props();
    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property<Customer> CUSTOMER;
        public PropertiedObject.Property<CustomerInterest> INTEREST;
    }
    
    private Reference<Customer> customer = createReference(Properties.CUSTOMER);
    private Reference<CustomerInterest> interest = createReference(Properties.INTEREST);
    
    /**
     * JPA requires a no-argument constructor; code that creates links uses the two-argument
     * constructor.
     */
    @Deprecated
    public CustomerInterestLink() {}
    
    /**
     * Rejects a null customer with IllegalArgumentException before storing both references.
     */
    public CustomerInterestLink(Customer cust, CustomerInterest custInterest)
    {
        if (cust == null)
        {
            throw new IllegalArgumentException("Customer cannot be null!");
        }
        if (interest == null)
        {
            throw new IllegalArgumentException("Customer interest cannot be null");
        }
        
        this.customer.set(cust);
        this.interest.set(custInterest);
    }
    
    /**
     * With no fetch type given, ManyToOne relations are fetched eagerly, unlike the lazy relations
     * on coupon usages.
     */
    @ManyToOne
    @JoinColumn(name = "FK_sales_customer")
    public Customer getCustomer()
    {
        return this.customer.get();
    }
    
    /**
     * Public, unlike the setters of CustomerSeatLink, so the linked customer can be replaced after
     * creation.
     */
    public void setCustomer(Customer cust)
    {
        this.customer.set(cust);
    }
    
    @ManyToOne
    @JoinColumn(name = "FK_config_customer_interest")
    public CustomerInterest getInterest()
    {
        return this.interest.get();
    }
    
    public void setInterest(CustomerInterest custInterest)
    {
        this.interest.set(custInterest);
    }

    /**
     * There are no derived values to fill in before saving.
     */
    public void prepareForSave(SaveContext context)
    {
        
    }

    public void saveChild()
    {
        PersistenceManager.saveChild(this);
    }

    /**
     * A hard delete through PersistenceManager, unlike coupon usages, which only mark themselves
     * deleted.
     */
    public void deleteChild()
    {
        PersistenceManager.deleteChild(this);
    }

    public boolean hasChildChanged()
    {
        return PersistenceManager.hasChildChanged(this);
    }
}
