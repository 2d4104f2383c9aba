/*
 * Maps WebPaymentIntegration objects to config_integration_web_payment and, besides the plain
 * columns, declares a list property holding the integration's locations. The columns cover
 * merchant and app identifiers, an auth code stored through EncryptedMapping, token values with a
 * nullable expiry, an integration type and a system state. They also link to a webservice config
 * and a default customer category. The base class reads columns from getRawMappings and the
 * locations list from getListMappings, and both return static arrays shared by every instance.
 */
package melvefen.maps.integration.webpayment;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EncryptedMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.integration.webpayment.WebPaymentIntegration;
import melvefen.database.integration.webpayment.WebPaymentLocation;
import melvefen.database.integration.webpayment.WebPaymentType;
import melvefen.database.integration.webservice.WebserviceIntegrationConfig;
import melvefen.database.sales.CustomerCategory;

public class WebPaymentIntegrationMap extends AbstractQueryableColumnClassMap {

    /**
     * LOCATIONS is filled from WebPaymentLocation rows whose INTEGRATION property refers to this
     * integration. WebPaymentLocationMap stores that property in
     * fk_config_integration_web_payment, so the list and that column must change together.
     * deleteOnRemove is switched on for this list.
     */
    private static final ListMapping[] lists = {
            new ListMapping<>(
                    WebPaymentIntegration.Properties.LOCATIONS,
                    new FKList<>(WebPaymentLocation.class, WebPaymentLocation.Properties.INTEGRATION)
                            .deleteOnRemove(true))
    };

    /**
     * The TYPE property is stored in integration_type, not type. system_state takes
     * SystemState.defaultEditableSystemStates as its register. Both references use plain
     * FKReference, not the cached variant.
     */
    private static final ColumnPropertyMapping[] cols = {
            new IDMapping(),
            new InstanceVarMapping(WebPaymentIntegration.Properties.LABEL, "label"),
            new InstanceVarMapping(WebPaymentIntegration.Properties.MERCHANT_ID, "merchant_id"),
            new InstanceVarMapping(WebPaymentIntegration.Properties.MERCHANT_EMAIL, "merchant_email"),
            new InstanceVarMapping(WebPaymentIntegration.Properties.APP_ID, "app_id"),
            new EncryptedMapping(WebPaymentIntegration.Properties.AUTH_CODE, "auth_code"),
            new InstanceVarMapping(WebPaymentIntegration.Properties.ACCESS_TOKEN, "access_token"),
            new InstanceVarMapping(WebPaymentIntegration.Properties.REFRESH_TOKEN, "refresh_token"),
            new TimestampMapping(WebPaymentIntegration.Properties.EXPIRY_DATE, "expiry_date").setAllowNulls(true),
            new EnumMapping(WebPaymentIntegration.Properties.TYPE, "integration_type", false, WebPaymentType.register),
            
            new EnumMapping(WebPaymentIntegration.Properties.SYSTEM_STATE, "system_state", false, SystemState.defaultEditableSystemStates),
            new ReferenceMapping(WebPaymentIntegration.Properties.WEBSERVICE_CONFIG,
                                "fk_config_integration_webservice",
                                new FKReference(WebserviceIntegrationConfig.class)),
            new ReferenceMapping(WebPaymentIntegration.Properties.DEFAULT_CUSTOMER_CATEGORY,
                                "fk_sales_customer_category",
                                new FKReference(CustomerCategory.class))    
    };

    public WebPaymentIntegrationMap() {
        super("config_integration_web_payment", WebPaymentIntegration.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return cols;
    }

    @Override
    public ListMapping[] getListMappings() {
        // Overrides the base class to supply the locations list alongside the column mappings.
        return lists;
    }

}
