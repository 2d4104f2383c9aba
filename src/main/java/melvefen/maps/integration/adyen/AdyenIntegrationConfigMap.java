/*
 * Describes how an Adyen integration config is stored as one row of the config_integration_adyen
 * table, with one ColumnPropertyMapping per persisted property. The constructor hands the table
 * name and entity class to AbstractQueryableColumnClassMap, and getRawMappings exposes the mapping
 * array that the base class works from. Both enum-typed properties use the register of their own
 * enum type, and the cash drawer is kept as a foreign key column.
 */
package melvefen.maps.integration.adyen;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EncryptedMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.integration.adyen.AdyenCurrencyCode;
import melvefen.database.integration.adyen.AdyenIntegrationConfig;
import melvefen.database.integration.adyen.AdyenManagementUrlType;

public class AdyenIntegrationConfigMap extends AbstractQueryableColumnClassMap
{
    public AdyenIntegrationConfigMap()
    {
        super("config_integration_adyen", AdyenIntegrationConfig.class);
    }

    /**
     * Built once per instance, with the IDMapping first and each other entry tying an
     * AdyenIntegrationConfig property constant to its column name; both EnumMapping entries pass
     * false together with their type's register.
     */
    private final ColumnPropertyMapping[] maps =
            {
                    new IDMapping(),
                    new EnumMapping(AdyenIntegrationConfig.Properties.MANAGEMENT_URL, "management_url", false, AdyenManagementUrlType.register),
                    new InstanceVarMapping(AdyenIntegrationConfig.Properties.STORE_IDENTIFIER, "store_identifier"),
                    new EncryptedMapping(AdyenIntegrationConfig.Properties.API_CREDENTIAL, "api_credential"),
                    new EnumMapping(AdyenIntegrationConfig.Properties.CURRENCY_CODE, "currency_code", false, AdyenCurrencyCode.register),
                    new InstanceVarMapping(AdyenIntegrationConfig.Properties.CHECKOUT_PREFIX, "checkout_prefix"),
                    new InstanceVarMapping(AdyenIntegrationConfig.Properties.LIVE_ENDPOINT, "live_endpoint"),
                    new InstanceVarMapping(AdyenIntegrationConfig.Properties.SURCHARGE_RATE, "surcharge_rate"),
                    new ReferenceMapping(AdyenIntegrationConfig.Properties.CASHDRAWER, "FK_config_cashdrawer", new CachedFKReference(CashDrawer.class)),
                    new BooleanMapping(AdyenIntegrationConfig.Properties.CONFIGURED, "configured")
            };

    @Override
    public ColumnPropertyMapping[] getRawMappings()
    {
        // Returns the field itself rather than a copy, so a change to an element is seen by every
        // later caller of this instance.
        return maps;
    }
}
