/*
 * Binds driver manifest rows to DriverManifestReport. Four foreign-key columns become account,
 * driver, delivery and customer objects, each looked up through its own CachedFKReference, and the
 * due column is read as a timestamp.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.reports.driver.DriverManifestReport;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.Delivery;
import melvefen.database.users.User;

/**
 * Maps the driver manifest report columns to its properties.
 * @see melvefen.database.users.User
 * @see melvefen.database.sales.Account
 * @see melvefen.database.sales.Delivery
 * @see melvefen.database.sales.Customer
 */
public class DriverManifestReportMap extends AbstractColumnClassMap {

    public DriverManifestReportMap() {
        super(DriverManifestReport.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        // A new array is made on each call, so every caller gets its own mapping objects and its
        // own CachedFKReference instances.
        return new ColumnPropertyMapping[]{
                    new ReferenceMapping(DriverManifestReport.Properties.ACCOUNT, "FK_sales_account", new CachedFKReference(Account.class), null),
                    new ReferenceMapping(DriverManifestReport.Properties.DRIVER, "FK_config_user_driver", new CachedFKReference(User.class), null),
                    new ReferenceMapping(DriverManifestReport.Properties.DELIVERY, "FK_sales_delivery", new CachedFKReference(Delivery.class), null),
                    new ReferenceMapping(DriverManifestReport.Properties.CUSTOMER, "FK_sales_customer", new CachedFKReference(Customer.class), null),
                    new TimestampMapping(DriverManifestReport.Properties.DUE_DATE_TIME, "due_datetime", null),
                };
    }
}
