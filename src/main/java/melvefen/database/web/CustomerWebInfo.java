/*
 * Maps a customer's web-portal password and last logon date to the web_customer_info table, joined
 * one-to-one to the customer through fk_sales_customer. Hibernate reads and writes through the
 * getters because of property access, while the customer itself is kept in a persistence
 * Reference. Static helpers derive a default password from the customer's id and print it on a
 * docket with the card number and a configurable message.
 */
package melvefen.database.web;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import java.util.Date;
import java.util.Random;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.misc.SystemProperty;
import melvefen.database.sales.Customer;
import melvefen.docketprocessor.DocketProcessor;

import org.apache.commons.lang.RandomStringUtils;
import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "web_customer_info")
@AccessType("property")
public class CustomerWebInfo extends PersistentObject {

    public static class Props extends PersistentObject.Props {

        public PropertiedObject.Property<Customer> CUSTOMER;
        public PropertiedObject.Property<String> PASSWORD;
        public PropertiedObject.Property<Date> LAST_LOGON_DATE;
    }
    public static final CustomerWebInfo.Props Properties = new CustomerWebInfo.Props();
    /**
     * The customer getter and setter go through this reference, so the mapped customer is whatever
     * it currently holds.
     */
    private Reference<Customer> customer = createReference(Properties.CUSTOMER);
    /**
     * Starts as an empty string rather than null until a password is set.
     */
    private String password = "";
    private Date lastLogonDate;
    public static final String UPDATE_CUSTOMER_URI="portal/customer/updateCustomer";
    /**
     * Length of each generated default password.
     */
    public static final int DEFAULT_PASSWORD_LENGTH = 6;

    public CustomerWebInfo() {
    }

    public CustomerWebInfo(Customer customer) {
        this.customer.set(customer);
    }

    @OneToOne
    @JoinColumn(name = "fk_sales_customer", referencedColumnName = "ID")
    public Customer getCustomer() {
        return customer.get();
    }

    public void setCustomer(Customer customer) {
        this.customer.set(customer);
    }

    @Column(name = "password")
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Column(name = "last_logon_date")
    public Date getLastLogonDate() {
        return lastLogonDate;
    }

    public void setLastLogonDate(Date lastLogonDate) {
        this.lastLogonDate = lastLogonDate;
    }

    /**
     * Generates a new password using a pseudo random number that is calculated
     * using the id as the seed value.
     *
     * @param id customer id
     * @return a new password
     */
    public static String generateDefaultCustomerPassword(Long id) {
        // Seeding Random with the id makes the output deterministic: the same id always gives the
        // same six characters, drawn only from letters and digits. Because of this,
        // printPasswordDocketText can rebuild the default password from the id alone. A null id
        // fails when it is unboxed for the seed.
        return RandomStringUtils.random(DEFAULT_PASSWORD_LENGTH, 0, 0, true, true, null, new Random(id));
    }

    @Transient
    private static String getPasswordDocketText(Customer customer, String password) {
        StringBuilder docketText = new StringBuilder();
        // Docket layout is the card number line, the password line, a blank line, then the portal
        // password message from the system properties.
        docketText.append("Card Number: " + customer.getCardID());
        docketText.append("\n");
        docketText.append("Password: " + password);
        docketText.append("\n\n");
        docketText.append(SystemProperty.getInstance().getCusPortalPasswordMsg());
        return docketText.toString();
    }

    /**
     * Prints the default password generated from the customer on a docket with header
     *
     * @param customer customer
     */
    public static void printPasswordDocketText(Customer customer) {
        // The id is the seed for the password, so a customer that isn't persisted is rejected
        // before any password is generated.
        if (!customer.isPersistent()) {
            throw new IllegalArgumentException("Customer must be persisted to generate default password.");
        }
        printPasswordDocketText(customer, generateDefaultCustomerPassword(customer.getID()));
    }

    /**
     * Print password docket
     *
     * @param customer customer
     * @param password plain text password
     */
    public static void printPasswordDocketText(Customer customer, String password) {
        // Printing failures are logged and swallowed, so callers get no signal that the docket
        // didn't print.
        try {
            DocketProcessor.printSimpleDocketWithHeader(getPasswordDocketText(customer, password));
        } catch (Exception ex) {
            MelveFen.LOG.error("Error occured printing reset password docket.", ex);
        }
    }
}
