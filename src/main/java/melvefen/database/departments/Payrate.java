/*
 * Persists one pay rate in the config_payrate table, linking a user and a department through
 * foreign key columns and storing the rate as a Price. A pay rate is handled as a child record: it
 * saves and deletes through the child operations of PersistenceManager, and Department.delete
 * removes each of its pay rates that way. Both parents are held as references and can't be set to
 * null through the setters.
 */
package melvefen.database.departments;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.Price;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/**
 * Object for tracking user pay rates
 *
 */
@Entity
@Table(name="config_payrate")
@AccessType("property")
public class Payrate extends PersistentObject implements SaveableChild {

    /** Construct some properties for our access */
    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property<User>            USER;
        public PropertiedObject.Property<Department>      DEPARTMENT;
        public PropertiedObject.Property                  PAY_RATE;
    }
    
    private Reference<User>       user       = createReference(Properties.USER);
    private Reference<Department> department = createReference(Properties.DEPARTMENT);
    private Price                 payRate;
    
    /**
     * Construct an empty pay rate.  Deprecated;
     * a payrate exists as a child of a department and a user.
     */
    @Deprecated public Payrate() { }
    
    /**
     * Starts the rate at zero dollars and attaches both parents. The no-argument constructor above
     * instead leaves the rate null and sets neither reference.
     */
    public Payrate(User parentUser, Department dept) {
        if (user == null) throw new IllegalStateException("Cannot create a Payrate without a user!");
        if (dept == null) throw new IllegalStateException("Cannot create a Payrate without a department!");
        
        this.payRate = Price.ZERO_DOLLAR;

        this.user.set(parentUser);
        this.department.set(dept);
    }
    
    @ManyToOne
    @JoinColumn(name = "fk_config_user")
    public User getUser() {
        return user.get();
    }

    protected void setUser(User value) {
        // Rejects null with IllegalStateException rather than clearing the link.
        if (value == null) throw new IllegalStateException("Cannot set User to null");
        this.user.set(value);
    }

    @ManyToOne
    @JoinColumn(name = "fk_config_department")
    public Department getDepartment() {
        return department.get();
    }

    protected void setDepartment(Department value) {
        if (value == null) throw new IllegalStateException("Cannot set Department to null");
        this.department.set(value);
    }

    /**
     * The rate is stored through a custom Hibernate type that is given a rounding parameter of
     * 0.01.
     */
    @Column(name = "pay_rate")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {@Parameter(name = "rounding", value = "0.01")})
    public Price getPayRate() {
        return payRate;
    }

    public void setPayRate(Price thePayRate) {
        this.payRate = thePayRate;
    }

    @Override
    public void saveChild() {
        PersistenceManager.saveChild(this);
    }

    @Override
    public void deleteChild() {
        PersistenceManager.deleteChild(this);
    }

    @Override
    public boolean hasChildChanged() {
        // Always reports unchanged.
        return false;
    }

    /**
     * Nothing to prepare before a save.
     */
    @Override
    public void prepareForSave(SaveContext context) {
    }
}
