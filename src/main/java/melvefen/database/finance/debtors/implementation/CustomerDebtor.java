/*
 * Persists a debtor linked to one sales customer, stored in the shared debtor table under the
 * CUSTOMER discriminator with property access, so the annotated getters define the columns. The
 * customer link is a Reference built from the CUSTOMER property descriptor, and every constructor
 * creates it before setCustomer runs. Payment terms are held as a plain day count and wrapped in a
 * Terms object only when asked for. Saving calls saveChild on the customer reference before the
 * inherited save, and removeCustomer turns the debtor into a SimpleDebtor copy.
 */
package melvefen.database.finance.debtors.implementation;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.CustomerDebtorInterface;
import melvefen.database.sales.Customer;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("CUSTOMER")
@AccessType("property")
public class CustomerDebtor extends AbstractDebtor implements CustomerDebtorInterface {
    
    public static final String TYPE = "CUSTOMER"; 

    private Reference<Customer> customer;
    private int terms;


    /**
     * Returns Customer's REQUIRE_FIRST_NAME list as the customer fields this debtor type requires.
     */
    public static final List getRequiredCustomerFields() {
        return Customer.REQUIRE_FIRST_NAME;
    }

    public CustomerDebtor(){
        customer = createReference(Properties.CUSTOMER);
        terms = 0;
    }

    public CustomerDebtor(Customer newCustomer) {
        // The debtor name comes from the customer's last name, so a null customer throws a
        // NullPointerException here.
        super(newCustomer.getLastName());
        customer = createReference(Properties.CUSTOMER);
        terms = 0;
        
        setCustomer(newCustomer);
    }

    public CustomerDebtor(Customer newCustomer, AbstractDebtor existingDebtor) {
        super(existingDebtor);
        
        customer = createReference(Properties.CUSTOMER);
        terms = 0;

        // Only simple or customer debtors may be converted; this check runs after the superclass
        // copy, and any other type ends in IllegalArgumentException.
        if (!(existingDebtor instanceof SimpleDebtor)
                && !(existingDebtor instanceof CustomerDebtor)) {
            throw new IllegalArgumentException("cannot cast from debtor type: " + existingDebtor.getClass() + " to customer debtor");
        }

        setCustomer(newCustomer);
    }

    @Override
    @Transient
    public String getType() {
        return TYPE;
    }
    
    @Override
    @ManyToOne
    @JoinColumn(name="FK_sales_customer")
    public Customer getCustomer() {
        return customer.get();
    }

    @Override
    public void setCustomer(Customer newUser) {
        customer.set(newUser);        
    }

    @Override
    public AbstractDebtor removeCustomer(){
        // The reference is cleared before copying, so the returned SimpleDebtor holds no customer;
        // this object itself is neither deleted nor saved here.
        customer.set(null);
        
        AbstractDebtor simple = new SimpleDebtor(this);
        
        return simple;
    }

    @Override
    public boolean hasCustomer() {
        // Answers by type rather than by checking the reference, so it stays true even when the
        // customer is null.
        return true;
    }

    @Override
    @Transient
    public AbstractDebtor getDebtor() {
        return this;
    }

    /********
     *terms*
     *******/
    @Override
    public boolean hasTerms() {
        return true;
    }

    @Override
    public void setTermsValue(AbstractDebtor.Terms newTerms) {
        // Only the day count is kept: Terms for 30 days are stored as 30, and getTermsValue later
        // returns a new Terms(30).
        this.terms = newTerms.getDays();
    }

    @Override
    @Transient
    public AbstractDebtor.Terms getTermsValue(){
        return new Terms(terms);
    }

    /**
     * Protected accessor pair that persistence uses to map the day count to the terms column.
     */
    @Column(name="terms")
    protected int getTerms(){
        return terms;
    }

    protected void setTerms(int terms){
        this.terms = terms;
    }

    /****
    *UI*
    ****/
    @Override
    @Transient
    public String getIcon(){
        return "/waitermate/images/customerSingle.png";
    }

    public static class Props extends AbstractDebtor.Props {
        public PropertiedObject.Property CUSTOMER;
        public PropertiedObject.Property TERMS;
    }

    /**
     * Shared descriptor instance; the constructors pass its CUSTOMER entry to createReference.
     */
    public static final Props Properties = new Props();

    @Override
    public void save(){
        // The referenced customer is saved first, so it is persisted before the debtor row that
        // points to it.
        customer.saveChild();
        
        super.save();
    }
}
