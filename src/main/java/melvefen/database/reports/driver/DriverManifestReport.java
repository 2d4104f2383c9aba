/*
 * Represents one driver manifest row: a delivery linked to a driver, a customer and a phone
 * account, plus a due date and time. Four references hold the linked objects, and the derived
 * getters read names, address, receipt number, totals, delivery times and item quantity straight
 * from them. A row therefore needs all four set before those getters are used. Each derived
 * property in Props names one of these getters by its bean property name.
 */
package melvefen.database.reports.driver;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import melvefen.database.sales.Customer;
import melvefen.database.sales.Delivery;
import melvefen.database.sales.PhoneAccount;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.users.User;

public class DriverManifestReport extends PersistentSummaryObject
{

    /**
     * Static and shared by every row, so it is initialised before any instance. The instance
     * references below are created from its entries.
     */
    public static final Props Properties = new Props();

    public static class Props extends PersistentSummaryObject.Props
    {

        public PropertiedObject.Property<User> DRIVER;
        public PropertiedObject.Property<Customer> CUSTOMER;
        public PropertiedObject.Property<PhoneAccount> ACCOUNT;
        public PropertiedObject.Property<Delivery> DELIVERY;
        public PropertiedObject.Property<Date> DUE_DATE_TIME;
        /**
         * Each derived name matches a getter below by JavaBeans naming: for example,
         * "customerName" maps to getCustomerName.
         */
        public PersistentObject.DerivedProperty<String> DRIVER_NAME = new PersistentObject.DerivedProperty<String>(DriverManifestReport.class, "driverName");
        public PersistentObject.DerivedProperty<String> CUSTOMER_NAME = new PersistentObject.DerivedProperty<String>(DriverManifestReport.class, "customerName");
        public PersistentObject.DerivedProperty<String> CUSTOMER_ADDRESS = new PersistentObject.DerivedProperty<String>(
                DriverManifestReport.class, "customerAddress");
        public PersistentObject.DerivedProperty<String> CUSTOMER_SUBURB = new PersistentObject.DerivedProperty<String>(
                DriverManifestReport.class, "customerSuburb");
        public PersistentObject.DerivedProperty<String> CUSTOMER_POSTCODE = new PersistentObject.DerivedProperty<String>(
                DriverManifestReport.class, "customerPostcode");
        public PersistentObject.DerivedProperty<Integer> RECEIPT_NUMBER = new PersistentObject.DerivedProperty<Integer>(DriverManifestReport.class,
                "receiptNumber");
        public PersistentObject.DerivedProperty<Double> ACCOUNT_TOTAL = new PersistentObject.DerivedProperty<Double>(DriverManifestReport.class, "accountTotal");
        public PersistentObject.DerivedProperty<Integer> DELIVERY_ID = new PersistentObject.DerivedProperty<Integer>(DriverManifestReport.class, "deliveryID");
        public PersistentObject.DerivedProperty<Date> DELIVERY_CREATED = new PersistentObject.DerivedProperty<Date>(DriverManifestReport.class,
                "deliveryCreated");
        public PersistentObject.DerivedProperty<Date> DELIVERY_COMPLETED = new PersistentObject.DerivedProperty<Date>(DriverManifestReport.class,
                "deliveryCompleted");
        public PersistentObject.DerivedProperty<Integer> ITEMS_QUANTITY_TOTAL = new PersistentObject.DerivedProperty<Integer>(
                DriverManifestReport.class, "itemsQuantityTotal");
        public PersistentObject.DerivedProperty<String> TIME_DUE = new PersistentObject.DerivedProperty<String>(DriverManifestReport.class, "timeDue");
    }
    /**
     * Each reference is created for its matching property. The setters and getters below go
     * through these references rather than holding the objects directly.
     */
    private Reference<User> driver = createReference(Properties.DRIVER);
    private Reference<Customer> customer = createReference(Properties.CUSTOMER);
    private Reference<PhoneAccount> account = createReference(Properties.ACCOUNT);
    private Reference<Delivery> delivery = createReference(Properties.DELIVERY);
    /**
     * Kept as a plain field rather than a Reference, so setting it does not go through the
     * DUE_DATE_TIME property.
     */
    private Date dueDateTime;

    public void setDriver(final User newDriver)
    {
        driver.set(newDriver);
    }

    public User getDriver()
    {
        return driver.get();
    }

    public void setCustomer(final Customer newCustomer)
    {
        customer.set(newCustomer);
    }

    public Customer getCustomer()
    {
        return customer.get();
    }

    public void setAccount(final PhoneAccount phoneAccount)
    {
        account.set(phoneAccount);
    }

    public PhoneAccount getAccount()
    {
        return account.get();
    }

    public void setDelivery(final Delivery newDelivery)
    {
        delivery.set(newDelivery);
    }

    public Delivery getDelivery()
    {
        return delivery.get();
    }

    /**
     * There is no null check here: if getDriver yields null, this throws NullPointerException. The
     * customer, account and delivery getters below dereference their objects the same way.
     */
    public String getDriverName()
    {
        return getDriver().getName();
    }

    public String getCustomerName()
    {
        return getCustomer().getName();
    }

    public String getCustomerAddress()
    {
        return getCustomer().getAddressNoSuburbPostCode();
    }

    /**
     * The receipt number shown is the phone account's own ID.
     */
    public Long getReceiptNumber()
    {
        return getAccount().getID();
    }

    /**
     * Uses the account's saved total instead of summing its line items.
     */
    public Price getAccountTotal()
    {
        return getAccount().getSavedTotal();
    }

    public Long getDeliveryID()
    {
        return getDelivery().getID();
    }

    public Date getDeliveryCreated()
    {
        return getDelivery().getTimeCreated();
    }

    public Date getDeliveryCompleted()
    {
        return getDelivery().getTimeCompleted();
    }

    /**
     * Sums item quantities starting from zero. For example, items of quantity 2 and 1.5 give 3.5,
     * and an account with no items gives the value of ZERO. The running total is reassigned on
     * each add, so the result depends on add returning the new sum.
     */
    public BigDecimal getItemsQuantityTotal()
    {
        SalesQuantity salesItems = SalesQuantity.ZERO;
        List<SalesLineItem> items = getAccount().getItems();
        for (SalesLineItem item : items)
        {
            salesItems = salesItems.add(item.getQuantity());
        }

        return salesItems.getValue();
    }

    public String getCustomerSuburb()
    {
        return getCustomer().getSuburb();
    }

    public String getCustomerPostcode()
    {
        return getCustomer().getPostcode();
    }

    public void setDueDateTime(final Date dateTime)
    {
        dueDateTime = dateTime;
    }

    public Date getDueDateTime()
    {
        return dueDateTime;
    }

    /**
     * Formats dueDateTime with the shared date-time format. The TIME_DUE column reads this string
     * rather than the raw Date.
     */
    public String getTimeDue()
    {
        return DateTimeUtils.getDateTimeFormat().format(dueDateTime);
    }
}
