/*
 * Pairs LoyaltyIntegrationConfig properties with keys for the config_integration_loyalty table:
 * the integration type, server address and port, login details, terminal and attendant defaults,
 * and member number length. It passes Name and Value to the row-based superclass constructor.
 */
package melvefen.maps.integration;

import au.com.melvefen.persistence.database.AbstractRowClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.RowPropertyMapping;

import melvefen.database.integration.LoyaltyIntegrationConfig;

public class LoyaltyIntegrationConfigMap extends AbstractRowClassMap {

    /**
     * The TYPE register comes from a call to LoyaltyIntegrationType.getRegister(), where other
     * maps read a register field or build one from values(). SERVER_PORT and MEMBER_NUMBER_LENGTH
     * go through IntegerMapping and CAN_MODIFY_RATIOS through BooleanMapping. All other entries,
     * the access key and password among them, are plain instance-variable mappings. The key for
     * MEMBER_NUMBER_LENGTH is Member_length, not a copy of the property name.
     */
    private RowPropertyMapping[] maps = {
            new EnumMapping(LoyaltyIntegrationConfig.Properties.TYPE, "Integration_Type", false, LoyaltyIntegrationConfig.LoyaltyIntegrationType.getRegister()),
            new InstanceVarMapping(LoyaltyIntegrationConfig.Properties.SERVER_IP_ADDRESS, "Server_IP_Address"),
            new IntegerMapping(LoyaltyIntegrationConfig.Properties.SERVER_PORT, "Server_Port"),
            new InstanceVarMapping(LoyaltyIntegrationConfig.Properties.ACCESS_KEY, "Access_Key"),
            new BooleanMapping(LoyaltyIntegrationConfig.Properties.CAN_MODIFY_RATIOS, "User_Can_Modify_Ratios"),
            new InstanceVarMapping(LoyaltyIntegrationConfig.Properties.DEFAULT_TERMINAL, "Default_Terminal"),
            new InstanceVarMapping(LoyaltyIntegrationConfig.Properties.DEFAULT_ATTENDANT, "Default_Attendant"),
            new InstanceVarMapping(LoyaltyIntegrationConfig.Properties.USERNAME, "Username"),
            new InstanceVarMapping(LoyaltyIntegrationConfig.Properties.PASSWORD, "Password"),
            new IntegerMapping(LoyaltyIntegrationConfig.Properties.MEMBER_NUMBER_LENGTH, "Member_length"),
    };

    public LoyaltyIntegrationConfigMap(){
        super("config_integration_loyalty", LoyaltyIntegrationConfig.class, "Name", "Value");
    }

    @Override
    public RowPropertyMapping[] getRawMappings() {
        return maps;
    }
}
