/*
 * Maps a bar tabs integration configuration to the config_integration_bartabs table: identity,
 * name, vendor id, pay button text, icon, URL, system state, a secret key, a poll interval,
 * several on/off switches and a link to a finance unit. The array is filled in as each instance is
 * constructed and is handed to the queryable base map by getRawMappings. Boolean settings use
 * BooleanMapping, the finance unit goes through a CachedFKReference, and the remaining fields are
 * InstanceVarMappings.
 */
package melvefen.maps.integration.bartabs;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.integration.bartabs.BarTabsConfiguration;

public class BarTabsConfigurationMap extends AbstractQueryableColumnClassMap
{
    private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]
            {
                    new IDMapping(),
                    new InstanceVarMapping(BarTabsConfiguration.Properties.NAME),
                    new InstanceVarMapping(BarTabsConfiguration.Properties.VENDOR_ID, "vendor_id"),
                    new InstanceVarMapping(BarTabsConfiguration.Properties.PAY_BUTTON_TXT, "pay_button_txt"),
                    new InstanceVarMapping(BarTabsConfiguration.Properties.ICON),
                    new BooleanMapping(BarTabsConfiguration.Properties.ALLOWS_PAY_OFF, "allows_pay_off"),
                    new InstanceVarMapping(BarTabsConfiguration.Properties.URL),
                    new InstanceVarMapping(BarTabsConfiguration.Properties.SYSTEM_STATE, "system_state"),
                    new ReferenceMapping(BarTabsConfiguration.Properties.FINANCE_UNIT, "fk_finance_unit", new CachedFKReference(FinanceUnit.class)),
                    new BooleanMapping(BarTabsConfiguration.Properties.ENABLED, "enabled"),
                    new InstanceVarMapping(BarTabsConfiguration.Properties.SECRET_KEY, "secret_key"),
                    new InstanceVarMapping(BarTabsConfiguration.Properties.POLL_INTERVAL, "poll_interval_ms"),
                    new BooleanMapping(BarTabsConfiguration.Properties.FULL_INTEGRATION, "full_integration"),
                    new BooleanMapping(BarTabsConfiguration.Properties.FORCE_CLOSE_TABS_END_OF_DAY, "force_close_tabs_end_of_day")
            };

    public BarTabsConfigurationMap()
    {
        super("config_integration_bartabs", BarTabsConfiguration.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings()
    {
        // Returns the instance's array, not a copy, so changes to its elements are shared with
        // every later caller.
        return maps;
    }
}
