/*
 * Places a customer at a numbered seat on a table account. Two links are equal when account,
 * customer and seat all match, and hashCode combines those same three values. Links can therefore
 * be kept in hash sets and maps and found by value, but changing any of the three after insertion
 * would break those lookups. Saving and deletion go through PersistenceManager as a child object.
 */
package melvefen.database.sales.customer;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import java.util.Objects;

import melvefen.database.sales.Customer;
import melvefen.database.sales.TableAccount;

/**
 * 
 * Links a {@link Customer} to a {@link TableAccount} at a specific seat
 * number.
 *
 */
public class CustomerSeatLink extends PersistentObject implements SaveableChild
{
    public static final Props Properties = new Props();
    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property<Integer> SEAT;
        public PropertiedObject.Property<Customer> CUSTOMER;
        public PropertiedObject.Property<TableAccount> ACCOUNT;
    }

    /**
     * A primitive int, so a link made with the no-argument constructor has seat 0.
     */
    private int seat;
    private Reference<Customer> customer = createReference(Properties.CUSTOMER);
    private Reference<TableAccount> account = createReference(Properties.ACCOUNT);
    
    /**
     * Leaves seat at 0 and both references empty until the protected setters fill them.
     */
    @Deprecated
    public CustomerSeatLink() {}
    
    /**
     * Creates a new link between a {@link TableAccount} and {@link Customer} at
     * a chosen seat.
     * @param aSeat The seat number.
     * @param aCustomer The Customer.
     * @param anAccount The TableAccount.
     */
    public CustomerSeatLink(int aSeat, Customer aCustomer, TableAccount anAccount)
    {
        this.seat = aSeat;
        this.customer.set(aCustomer);
        this.account.set(anAccount);
    }
    
    /**
     * Returns the seat number for the customer
     * @return The seat number
     */
    public int getSeat()
    {
        return seat;
    }

    protected void setSeat(int seat)
    {
        this.seat = seat;
    }
    
    public Customer getCustomer()
    {
        return customer.get();
    }

    protected void setCustomer(Customer customer)
    {
        this.customer.set(customer);
    }

    public TableAccount getAccount()
    {
        return account.get();
    }

    protected void setAccount(TableAccount account)
    {
        this.account.set(account);
    }

    public void prepareForSave(SaveContext context)
    {
        
    }

    public void saveChild()
    {
        PersistenceManager.saveChild(this);
    }

    public void deleteChild()
    {
        PersistenceManager.deleteChild(this);
    }

    public boolean hasChildChanged()
    {
        return PersistenceManager.hasChildChanged(this);
    }
    
    /**
     * Falls back to the inherited text while either reference is empty. Otherwise it gives the
     * account, a colon, the customer, then "at seat" and the number.
     */
    public String toString()
    {
        if(getAccount() == null || getCustomer() == null)
        {
            return super.toString();
        }
        return getAccount().toString() + ": " + getCustomer().toString() + " at seat " + getSeat();
    }

    
    /**
     * Any other type is handed to the inherited equals. Two empty references compare as equal
     * through Objects.equals.
     */
    public boolean equals(Object other)
    {
        if(!(other instanceof CustomerSeatLink))
        {
            return super.equals(other);
        }
        
        CustomerSeatLink otherLink = (CustomerSeatLink) other;
        
        return Objects.equals(getAccount(), otherLink.getAccount()) && Objects.equals(getCustomer(), otherLink.getCustomer()) && getSeat() == otherLink.getSeat();
    }
    
    /**
     * Uses the same three fields as equals, so equal links hash alike, and a missing reference
     * counts as 0. Seat 3 with no customer or account gives 31 + 3 = 34, then 31 × 34 = 1054, then
     * 31 × 1054 = 32674.
     */
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + getSeat();
        result = prime * result + ((getCustomer() == null) ? 0 : getCustomer().hashCode());
        result = prime * result + ((getAccount() == null) ? 0 : getAccount().hashCode());
        return result;
    }
}
