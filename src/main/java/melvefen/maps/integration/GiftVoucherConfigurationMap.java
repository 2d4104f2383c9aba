/*
 * Maps GiftVoucherConfiguration to the config_gift_voucher table. getRawMappings returns the
 * single-value columns, including four enums, a reference to a web service configuration and the
 * bonus and auto-generation settings, and getListMappings returns the GL account links. The links
 * are not stored in this table; they are the GiftVoucherConfigurationGLAccountLink rows whose
 * GIFT_VOUCHER_CONFIG points back at a configuration. Both arrays are static and shared by every
 * instance of this map.
 */
package melvefen.maps.integration;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.integration.giftvoucher.GiftVoucherConfiguration;
import melvefen.database.integration.giftvoucher.GiftVoucherConfigurationGLAccountLink;
import melvefen.database.integration.giftvoucher.GiftVoucherCreationStrategy;
import melvefen.database.integration.giftvoucher.GiftVoucherIntegrationType;
import melvefen.database.integration.giftvoucher.VoucherPrintingStrategy;
import melvefen.database.integration.webservice.WebserviceIntegrationConfig;

public class GiftVoucherConfigurationMap extends AbstractQueryableColumnClassMap {

    /**
     * Only the constructor reads this name, so the table is named in one place.
     */
    private static final String TABLE_NAME = "config_gift_voucher";

    public GiftVoucherConfigurationMap() {
        super(TABLE_NAME, GiftVoucherConfiguration.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }

    @Override
    public ListMapping[] getListMappings() {
        return lists;
    }

    /**
     * The array is static, so it is built at class initialisation even though it is declared below
     * the methods that return it. SYSTEM_STATE uses SystemState.defaultRegister while the other
     * enums use their own type's register field. UUID_LENGTH is the only IntegerMapping; the rest,
     * including TIMEOUT and the BONUS_ values, are plain instance-variable mappings. LAST_AUTH_ID
     * is stored under last_request_id, so the property and column names differ.
     */
    private static final ColumnPropertyMapping[] maps = {
            new IDMapping(),
            new EnumMapping(GiftVoucherConfiguration.Properties.SYSTEM_STATE, "system_state", false, SystemState.defaultRegister),
            new InstanceVarMapping(GiftVoucherConfiguration.Properties.LABEL, "label"),
            new EnumMapping(GiftVoucherConfiguration.Properties.INTEGRATION_TYPE, "integration_type", false, GiftVoucherIntegrationType.register),
            new EnumMapping(GiftVoucherConfiguration.Properties.CREATION_STRATEGY, "creation_strategy", false, GiftVoucherCreationStrategy.register),
            new EnumMapping(GiftVoucherConfiguration.Properties.PRINTING, "docket_printing", false, VoucherPrintingStrategy.register),
            new IntegerMapping(GiftVoucherConfiguration.Properties.UUID_LENGTH, "uuid_length"),
            new InstanceVarMapping(GiftVoucherConfiguration.Properties.LAST_AUTH_ID, "last_request_id"),
            new InstanceVarMapping(GiftVoucherConfiguration.Properties.LAST_VOUCHER_ID, "last_voucher_id"),
            new InstanceVarMapping(GiftVoucherConfiguration.Properties.TIMEOUT, "timeout"),
            new InstanceVarMapping(GiftVoucherConfiguration.Properties.PREFIX, "prefix"),
            new ReferenceMapping(GiftVoucherConfiguration.Properties.WEB_CONFIG, "fk_config_integration_webservice",
                    new FKReference(WebserviceIntegrationConfig.class)),
            new InstanceVarMapping(GiftVoucherConfiguration.Properties.DEFAULT_EXPIRY_PERIOD, "default_expiry_period"),
            new InstanceVarMapping(GiftVoucherConfiguration.Properties.AUTO_GEN, "auto_gen"),
            new InstanceVarMapping(GiftVoucherConfiguration.Properties.AUTO_GEN_SEED, "auto_gen_seed"),
            new InstanceVarMapping(GiftVoucherConfiguration.Properties.BONUS_ENABLED, "bonus_enabled"),
            new InstanceVarMapping(GiftVoucherConfiguration.Properties.BONUS_MAX, "bonus_max"),
            new InstanceVarMapping(GiftVoucherConfiguration.Properties.BONUS_MIN, "bonus_min"),
            new InstanceVarMapping(GiftVoucherConfiguration.Properties.BONUS_RATIO, "bonus_ratio")
    };

    /**
     * The FKList finds the links by the GIFT_VOUCHER_CONFIG property of
     * GiftVoucherConfigurationGLAccountLink, which that class's map binds to
     * fk_config_gift_voucher. Changing either side breaks this list.
     */
    private static final ListMapping[] lists = {
      new ListMapping<>(GiftVoucherConfiguration.Properties.GL_LINKS,
              new FKList<>(GiftVoucherConfigurationGLAccountLink.class, GiftVoucherConfigurationGLAccountLink.Properties.GIFT_VOUCHER_CONFIG))
    };

}
