/*
 * Maps GiftVoucherConfigurationGLAccountLink rows in config_gift_voucher_gl_link, each joining one
 * gift voucher configuration, one voucher transaction type and one GL account.
 * GiftVoucherConfigurationMap reads these rows back as its GL_LINKS list through the
 * GIFT_VOUCHER_CONFIG property mapped here.
 */
package melvefen.maps.integration;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.database.integration.giftvoucher.GiftVoucherConfiguration;
import melvefen.database.integration.giftvoucher.GiftVoucherConfigurationGLAccountLink;

public class GiftVoucherConfigurationGLAccountLinkMap extends AbstractQueryableColumnClassMap {
    public GiftVoucherConfigurationGLAccountLinkMap() {
        super("config_gift_voucher_gl_link", GiftVoucherConfigurationGLAccountLink.class);
    }

    /**
     * The array is static, so it is built at class initialisation before any constructor runs,
     * even though it is declared after the constructor. The enum register is built from
     * VoucherTransactionType.values(), so it takes in every constant of that enum, including any
     * added later. Renaming GIFT_VOUCHER_CONFIG or its fk_config_gift_voucher column affects the
     * GL_LINKS list in GiftVoucherConfigurationMap.
     */
    private static final ColumnPropertyMapping[] maps = {
            new IDMapping(),
            new ReferenceMapping(GiftVoucherConfigurationGLAccountLink.Properties.GIFT_VOUCHER_CONFIG, "fk_config_gift_voucher", new FKReference(GiftVoucherConfiguration.class)),
            new EnumMapping(GiftVoucherConfigurationGLAccountLink.Properties.TYPE, "transaction_type", false,
                    PersistentEnumeration.buildRegister(GiftVoucherTransaction.VoucherTransactionType.values())),
            new ReferenceMapping(GiftVoucherConfigurationGLAccountLink.Properties.GL_ACCOUNT, "fk_gl_account", new FKReference(GLAccount.class)),
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
