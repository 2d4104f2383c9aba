/*
 * Maps OnlineIntegrationETA to config_integration_online_eta: account type, default ETA, current
 * ETA and ETA mode, with enum columns resolved through registers. The static register extended
 * with an ALL entry is built once, when the class loads and before any instance builds its
 * mappings. This lets the account type column use that extra value.
 */
package melvefen.maps.integration;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import java.util.HashMap;
import java.util.Map;

import melvefen.database.integration.online.EtaMode;
import melvefen.database.integration.online.OnlineIntegrationETA;
import melvefen.database.sales.AccountType;

public class OnlineIntegrationETAMap extends AbstractQueryableColumnClassMap {
    public OnlineIntegrationETAMap() {
        super("config_integration_online_eta", OnlineIntegrationETA.class);
    }

    // This hack is to allow ALL to be stored in the db, make sure other acounts types don't have this value:
    static private final Map<String, AccountType> accountTypeValues = new HashMap<>(AccountType.register);
    static {
        // put replaces any existing entry, so a register key of "ALL" would resolve to allType
        // instead. AccountType.register itself is left unchanged, because its entries are copied
        // into a new HashMap first.
        accountTypeValues.put("ALL", AccountType.allType);
    }

    private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
            new IDMapping(),
            new EnumMapping(OnlineIntegrationETA.Properties.ACCOUNT_TYPE, "account_type", false, accountTypeValues),
            new InstanceVarMapping(OnlineIntegrationETA.Properties.DEFAULT_ETA, "default_eta"),
            new InstanceVarMapping(OnlineIntegrationETA.Properties.CURRENT_ETA, "current_eta"),
            new EnumMapping(OnlineIntegrationETA.Properties.ETA_MODE, "eta_mode", false, EtaMode.register)
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
