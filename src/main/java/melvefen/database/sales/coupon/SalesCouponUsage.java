/*
 * Records one use of a sales coupon: which coupon, when, and at which terminal, account, user and
 * customer it was used. The class is abstract and shares the sales_coupon_usage table with its
 * subclasses, which are told apart by the coupon_type discriminator column. Subclasses add their
 * own link through the protected salesRef field. Each reference is held in a Reference created
 * from the matching Props entry, and the getters expose them to the mapping annotations. Deleting
 * is a soft delete: the row stays, its state becomes DELETED, and it is saved again through
 * PersistenceManager.
 */
package melvefen.database.sales.coupon;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.hardware.Terminal;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.users.User;

import org.hibernate.annotations.Type;

/**
 *  Represents the usage of a {@link SalesCoupon}.
 *
 */

@Entity
@Table(name="sales_coupon_usage")
@DiscriminatorColumn(name="coupon_type")
public abstract class SalesCouponUsage extends PersistentObject implements SaveableChild
{    
    public static final Props Properties = new Props();
    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property<SystemState> SYSTEM_STATE;
        public PropertiedObject.Property<SalesCoupon> COUPON;
        public PropertiedObject.Property<Account> ACCOUNT;
        public PropertiedObject.Property<Terminal> TERMINAL;
        public PropertiedObject.Property<Customer> CUSTOMER;
        public PropertiedObject.Property<User> USER;
        public PropertiedObject.Property<Date> DATE_USED;
    }
    
    /**
     * New usages start active, and setSystemState only allows moves between ACTIVE and DELETED.
     */
    private SystemState systemState = SystemState.ACTIVE_STATE;

    private Date dateUsed;

    private Reference<SalesCoupon> coupon = createReference(Properties.COUPON);
    private Reference<Terminal> terminal = createReference(Properties.TERMINAL);
    private Reference<Account> account = createReference(Properties.ACCOUNT);
    private Reference<User> user = createReference(Properties.USER);
    private Reference<Customer> customer = createReference(Properties.CUSTOMER);
    
    /**
     * Stored copy of the account ID, mapped through getAccountId because getAccount itself is
     * transient.
     */
    protected Long accountRef;
    /**
     * Left unmapped here; subclasses map it to their own foreign key column, as the price
     * adjustment usage does.
     */
    protected Long salesRef;
    
    /**
     * JPA needs a no-argument constructor for entities; application code builds usages through the
     * full constructor.
     */
    @Deprecated
    public SalesCouponUsage() {}

    public SalesCouponUsage(SalesCoupon yourCoupon, Terminal yourTerminal, Account yourAccount,
            User yourUser, Customer yourCustomer, Date theDate) {
        setCoupon(yourCoupon);
        setDateUsed(theDate);
        setTerminal(yourTerminal);
        setUser(yourUser);
        setAccount(yourAccount);
        setCustomer(yourCustomer);
        systemState = SystemState.ACTIVE_STATE;
    }
    
    @Type(type="au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping")
    @Column(name="system_state")
    public SystemState getSystemState()
    {
        return systemState;
    }

    /**
     * Accepts only ACTIVE or DELETED and throws IllegalStateException for any other value, null
     * included, so a usage can never enter another state.
     */
    public void setSystemState(SystemState value)
    {
        if(!SystemState.ACTIVE_STATE.equals(value) && !SystemState.DELETED_STATE.equals(value))
            throw new IllegalStateException("Cannot set the SalesCouponUsage state to " + value);

        this.systemState = value;
    }
    
    @Column(name = "date_of_use")
    @Temporal(value = TemporalType.TIMESTAMP)
    public Date getDateUsed()
    {
        return dateUsed;
    }
    
    protected void setDateUsed(Date used)
    {
        this.dateUsed = used;
    }
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "fk_sales_coupon")
    public SalesCoupon getCoupon()
    {
        return coupon.get();
    }
    
    protected void setCoupon(SalesCoupon value)
    {
        this.coupon.set(value);
    }
    
    @Transient
    public Account getAccount()
    {
        return account.get();
    }

    /**
     * Keeps accountRef in step with the reference. A null account clears the reference but leaves
     * the previous accountRef in place, so the stored column still holds the earlier ID.
     */
    protected void setAccount(Account value)
    {
        account.set(value);
        if(value != null) accountRef = value.getID();
    }

    @Column(name = "fk_sales_account")
    public Long getAccountId()
    {
        return accountRef;
    }

    /**
     * Used when the ID is loaded from the column; it does not touch the account reference.
     */
    protected void setAccountId(Long value)
    {
        accountRef = value;
    }
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "fk_config_terminal")
    public Terminal getTerminal()
    {
        return terminal.get();
    }
    
    protected void setTerminal(Terminal value)
    {
        this.terminal.set(value);
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "fk_config_user")
    public User getUser()
    {
        return user.get();
    }

    protected void setUser(User value)
    {
        this.user.set(value);
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "fk_sales_customer")
    public Customer getCustomer()
    {
        return customer.get();
    }

    protected void setCustomer(Customer value)
    {
        this.customer.set(value);
    }

    /**
     * Nothing to prepare, since all state is set through the constructor and setters.
     */
    public void prepareForSave(SaveContext context) {}
    
    public void saveChild()
    {
        PersistenceManager.saveChild(this);
    }
    
    /**
     * Marks the usage DELETED and saves it instead of removing the row, so deleted usages stay in
     * the table.
     */
    public void deleteChild()
    {
        setSystemState(SystemState.DELETED_STATE);
        saveChild();
    }
    
    public boolean hasChildChanged()
    {
        return PersistenceManager.hasChildChanged(this);
    }
}
