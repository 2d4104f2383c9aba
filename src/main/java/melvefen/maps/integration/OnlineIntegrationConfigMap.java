/*
 * Maps OnlineIntegrationConfig to the config_integration_online table, one row per instance keyed
 * by the ID mapping. The single array field holds one mapping for each persisted property: plain
 * values, cached foreign keys to inventory, finance, terminal and cash drawer records, booleans,
 * enums resolved through registers, and two timestamps. getRawMappings hands that same array to
 * the persistence base class.
 */
package melvefen.maps.integration;

import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.integration.online.OnlineIntegrationConfig;
import melvefen.database.inventory.InventoryProfile;

public class OnlineIntegrationConfigMap extends AbstractQueryableColumnClassMap {
    public OnlineIntegrationConfigMap() {
        super("config_integration_online", OnlineIntegrationConfig.class);
    }

    /**
     * Most references are built with CachedFKReference.create, while the cash drawer one at the
     * end is constructed directly with new CachedFKReference. Keep column names such as
     * fk_config_terminal in step with the database schema.
     */
    private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
            new IDMapping(),
            new InstanceVarMapping(OnlineIntegrationConfig.Properties.LABEL, "label"),
            new InstanceVarMapping(OnlineIntegrationConfig.Properties.FILE_WATCHER_PATH, "file_watcher_path"),
            new ReferenceMapping(OnlineIntegrationConfig.Properties.INVENTORY_PROFILE, "fk_inventory_profile", CachedFKReference.create(InventoryProfile.class)),

            new ReferenceMapping(OnlineIntegrationConfig.Properties.PAY_OFF_DEBTOR, "fk_debtor", CachedFKReference.create(AbstractDebtor.class)),
            new ReferenceMapping(OnlineIntegrationConfig.Properties.PAY_OFF_FINANCE_UNIT, "fk_finance_unit", CachedFKReference.create(FinanceUnit.class)),
            new ReferenceMapping(OnlineIntegrationConfig.Properties.TERMINAL, "fk_config_terminal", CachedFKReference.create(Terminal.class)),

            new BooleanMapping(OnlineIntegrationConfig.Properties.PLAY_SOUND, "play_sound"),

            new EnumMapping(OnlineIntegrationConfig.Properties.PRE_PAYMENT_METHOD, "pre_payment_method", false, PersistentEnumeration.buildRegister(
                    OnlineIntegrationConfig.PrePaymentMethod.values())),
            new EnumMapping(OnlineIntegrationConfig.Properties.PRINTING_STRATEGY, "printing_strategy", false, OnlineIntegrationConfig.PrintingStrategy.register),
            new InstanceVarMapping(OnlineIntegrationConfig.Properties.PAYPAL_CONNECTION_TIMEOUT, "paypal_connection_timeout", false),
            new InstanceVarMapping(OnlineIntegrationConfig.Properties.PAYPAL_READ_TIMEOUT, "paypal_read_timeout", false),
            new EnumMapping(OnlineIntegrationConfig.Properties.MENU_COMPLIANCE_VERSION, "menu_compliance_version", false,
                    PersistentEnumeration.buildRegister(OnlineIntegrationConfig.MenuComplianceVersion.values())),
            new BooleanMapping(OnlineIntegrationConfig.Properties.IMPORT_REQUIRED_WARNING, "import_required_warning"),
            new TimestampMapping(OnlineIntegrationConfig.Properties.LAST_MENU_IMPORT_TIME, "last_menu_import_time")
                    .setAllowNulls(true),
            new TimestampMapping(OnlineIntegrationConfig.Properties.LAST_ORDER_TIME, "last_order_time")
                    .setAllowNulls(true),
            new ReferenceMapping(OnlineIntegrationConfig.Properties.CASH_DRAWER, "fk_config_cashdrawer", new CachedFKReference(CashDrawer.class))
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
