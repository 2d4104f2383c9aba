/*
 * Maps WebPaymentCustomer objects to config_integration_web_customer. The columns hold a label,
 * external IDs, an image URL, a check-in value and three nullable timestamps, plus links to a
 * small image, a sales customer and a web payment location. The constructor binds table and class,
 * and getRawMappings hands the base class the column list.
 */
package melvefen.maps.integration.webpayment;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.integration.webpayment.WebPaymentCustomer;
import melvefen.database.integration.webpayment.WebPaymentLocation;
import melvefen.database.misc.resource.ConfigSmallImage;
import melvefen.database.sales.Customer;

public class WebPaymentCustomerMap extends AbstractQueryableColumnClassMap {

    /**
     * Per-instance final array. create_date, update_date and expire_date may be null. The image
     * link uses FKReference, while the customer and location links use CachedFKReference.
     * fk_config_integration_web_location points at the table that WebPaymentLocationMap maps.
     */
    private final ColumnPropertyMapping[] cols = {
            new IDMapping(), 
            new InstanceVarMapping(WebPaymentCustomer.Properties.LABEL, "label"),
            new InstanceVarMapping(WebPaymentCustomer.Properties.EXT_ID, "ext_id"),
            new InstanceVarMapping(WebPaymentCustomer.Properties.EXT_CUST_ID, "ext_cust_id"),
            new InstanceVarMapping(WebPaymentCustomer.Properties.IMAGE_URL, "image_url"),
            new InstanceVarMapping(WebPaymentCustomer.Properties.CHECKED_IN, "checked_in"),
            new TimestampMapping(WebPaymentCustomer.Properties.CREATE_DATE, "create_date").setAllowNulls(true),
            new TimestampMapping(WebPaymentCustomer.Properties.UPDATE_DATE, "update_date").setAllowNulls(true),
            new TimestampMapping(WebPaymentCustomer.Properties.EXPIRE_DATE, "expire_date").setAllowNulls(true),
            new ReferenceMapping(WebPaymentCustomer.Properties.IMAGE, "fk_config_image_small", 
                    new FKReference(ConfigSmallImage.class)),            
            new ReferenceMapping(WebPaymentCustomer.Properties.CUSTOMER, "fk_sales_customer",
                    new CachedFKReference(Customer.class)),
            new ReferenceMapping(WebPaymentCustomer.Properties.LOCATION, "fk_config_integration_web_location",
                    new CachedFKReference(WebPaymentLocation.class))
    };
    
    public WebPaymentCustomerMap() {
        super("config_integration_web_customer", WebPaymentCustomer.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        // Returns the instance's array without copying.
        return cols;
    }
}
