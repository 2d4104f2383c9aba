/*
 * Maps WebPaymentLocation objects to config_integration_web_location. The columns hold identity
 * and labels, address, availability, nullable created and updated timestamps, coordinates, phone
 * and message, an extension URL and type, an update interval, a store id held as a long, and the
 * owning integration. These rows are what WebPaymentIntegrationMap loads into an integration's
 * LOCATIONS list, matched on the integration column.
 */
package melvefen.maps.integration.webpayment;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.LongMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.integration.webpayment.WebPaymentIntegration;
import melvefen.database.integration.webpayment.WebPaymentLocation;

public class WebPaymentLocationMap extends AbstractQueryableColumnClassMap {

    /**
     * om_store_id goes through LongMapping, and extension_type uses the register nested in
     * WebPaymentLocation.ExtensionType. The INTEGRATION reference, in column
     * fk_config_integration_web_payment, is the property the FKList in WebPaymentIntegrationMap
     * filters on, so the two must change together.
     */
    private static final ColumnPropertyMapping[] cols = {
            new IDMapping(), 
            new InstanceVarMapping(WebPaymentLocation.Properties.EXT_ID, "ext_id"),
            new InstanceVarMapping(WebPaymentLocation.Properties.LABEL, "label"),
            new InstanceVarMapping(WebPaymentLocation.Properties.INTERNAL_LABEL, "internal_label"),
            new InstanceVarMapping(WebPaymentLocation.Properties.ADDRESS, "address"),
            new InstanceVarMapping(WebPaymentLocation.Properties.AVAILABLE, "available"),
            new TimestampMapping(WebPaymentLocation.Properties.CREATED_DATE, "created_date").setAllowNulls(true),
            new TimestampMapping(WebPaymentLocation.Properties.UPDATED_DATE, "updated_date").setAllowNulls(true),
            new InstanceVarMapping(WebPaymentLocation.Properties.LATITUDE, "latitude"),
            new InstanceVarMapping(WebPaymentLocation.Properties.LONGITUDE, "longitude"),
            new InstanceVarMapping(WebPaymentLocation.Properties.PHONE, "phone"),
            new InstanceVarMapping(WebPaymentLocation.Properties.MESSAGE, "message"),
            new InstanceVarMapping(WebPaymentLocation.Properties.EXTENSION_URL, "extension_url"),
            new EnumMapping(WebPaymentLocation.Properties.EXTENSION_TYPE, "extension_type", false, WebPaymentLocation.ExtensionType.register),
            new InstanceVarMapping(WebPaymentLocation.Properties.UPDATE_INTERVAL, "update_interval"),
            new LongMapping(WebPaymentLocation.Properties.OM_STORE_ID, "om_store_id"),
            new ReferenceMapping(WebPaymentLocation.Properties.INTEGRATION,
                    "fk_config_integration_web_payment",
                    new FKReference(WebPaymentIntegration.class))
    };

    public WebPaymentLocationMap() {
        // The table name matches the fk_config_integration_web_location column name used by
        // WebPaymentCustomerMap.
        super("config_integration_web_location", WebPaymentLocation.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        // Returns the shared static array; callers must not modify it.
        return cols;
    }

}
