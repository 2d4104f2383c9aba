/*
 * Maps VirtualEftpos onto config_virtual_eftpos through one array of column mappings, which
 * getRawMappings returns. Besides plain and boolean values, it stores three enums through
 * registers: the EFTPOS type, the system state and the receipt print type. It also stores two keys
 * through EncryptedMapping. It holds references to a CashDrawer and to a preferred Terminal, each
 * resolved through CachedFKReference.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EncryptedMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposPrintReceiptType;
import melvefen.database.hardware.eftpos.EftposType;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.hardware.physical.VirtualEftpos;

public class VirtualEftposMap extends AbstractQueryableColumnClassMap
{
    /**
     * Every column string in maps refers to the config_virtual_eftpos table named here.
     */
    public VirtualEftposMap()
    {
        super("config_virtual_eftpos", VirtualEftpos.class);
    }

    /**
     * Protected rather than private, unlike the arrays in TerminalMap and TerminalModeMap, so
     * subclasses can read it; it is still built per instance. PORT is the only entry given no
     * column name, which leaves the column to IntegerMapping itself. HMAC_KEY and ENC_KEY are the
     * only entries mapped with EncryptedMapping. SYSTEM_STATE is an enum here, using
     * SystemState.registerWithInactiveState, whereas TerminalMap stores its system_state with a
     * plain InstanceVarMapping.
     */
    protected final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]
    {
        new InstanceVarMapping(VirtualEftpos.Properties.LABEL, "name"),
        new IDMapping(),
        new EnumMapping(VirtualEftpos.Properties.EFTPOS_TYPE, "eftpos_type", false, EftposType.register),
        new InstanceVarMapping(VirtualEftpos.Properties.IP_ADDRESS, "ip_address"),
        new IntegerMapping(VirtualEftpos.Properties.PORT),
        new IntegerMapping(VirtualEftpos.Properties.TIMEOUT_MILLIS, "timeout_millis"),

        new InstanceVarMapping(VirtualEftpos.Properties.FILE_SWAP_DIRECTORY, "file_swap_directory"),
        new ReferenceMapping(VirtualEftpos.Properties.CASH_DRAWER, "fk_config_cashdrawer", new CachedFKReference(CashDrawer.class)),
        new InstanceVarMapping(VirtualEftpos.Properties.LAST_TXN_REFERENCE, "last_txn_reference"),
        new BooleanMapping(VirtualEftpos.Properties.ONLINE, "online"),
        new InstanceVarMapping(VirtualEftpos.Properties.TERMINAL_ID, "terminal_id"),

        new InstanceVarMapping(VirtualEftpos.Properties.MERCHANT_ID, "merchant_id"),
        new InstanceVarMapping(VirtualEftpos.Properties.PAIRING_KEYS, "pairing_keys"),
        new BooleanMapping(VirtualEftpos.Properties.ENABLE_TIP, "enable_tip"),
        new BooleanMapping(VirtualEftpos.Properties.PRINT_RECEIPTS, "print_receipts"),
        new BooleanMapping(VirtualEftpos.Properties.AUTO_SURCHARGE, "auto_surcharge"),
        new EncryptedMapping(VirtualEftpos.Properties.HMAC_KEY, "hmac_key"),

        new EncryptedMapping(VirtualEftpos.Properties.ENC_KEY, "enc_key"),
        new EnumMapping(VirtualEftpos.Properties.SYSTEM_STATE, "system_state",false, SystemState.registerWithInactiveState),

        new InstanceVarMapping(VirtualEftpos.Properties.POLLING_URL, "polling_url"),
        new BooleanMapping(VirtualEftpos.Properties.SUPPORTS_CARD_ACQ, "supports_card_acq"),
        new BooleanMapping(VirtualEftpos.Properties.TESTING, "testing"),
        new ReferenceMapping(VirtualEftpos.Properties.PREFERRED_TERMINAL, "fk_config_terminal", new CachedFKReference<>(Terminal.class)),
        new InstanceVarMapping(VirtualEftpos.Properties.LAST_CONNECTED_BANK, "last_connected_bank"),
        new InstanceVarMapping(VirtualEftpos.Properties.PAIR_USERNAME, "pair_username"),
        new InstanceVarMapping(VirtualEftpos.Properties.PAIR_PASSWORD, "pair_password"),
        new EnumMapping(VirtualEftpos.Properties.PRINT_RECEIPT_TYPE, "print_receipt_type", false, EftposPrintReceiptType.register)
    };

    /**
     * Returns the array itself rather than a copy, so changes made through the returned reference
     * persist for this instance and any subclass reading maps.
     */
    @Override
    public ColumnPropertyMapping[] getRawMappings()
    {
        return maps;
    }
}
