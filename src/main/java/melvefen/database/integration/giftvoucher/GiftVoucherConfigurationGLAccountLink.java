/*
 * Child record that ties a gift voucher configuration and one voucher transaction type (TOPUP or
 * REDEEM as created by the configuration) to a GL account. GiftVoucherConfiguration builds these
 * on its first save when it has none, then persists them through saveChild. The configuration and
 * GL account are held as cached foreign-key references. Save, delete and change checks are passed
 * straight to PersistenceManager's child operations.
 */
package melvefen.database.integration.giftvoucher;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.persistence.cache.CachedFKReference;

import melvefen.database.finance.giftvoucher.GiftVoucherTransaction.VoucherTransactionType;
import melvefen.database.integration.accounting.settings.GLAccount;

public class GiftVoucherConfigurationGLAccountLink extends PersistentObject implements SaveableChild {

    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property<GiftVoucherConfiguration> GIFT_VOUCHER_CONFIG;
        public PropertiedObject.Property<VoucherTransactionType> TYPE;
        public PropertiedObject.Property<GLAccount> GL_ACCOUNT;
    }

    public static final Props Properties = new Props();
    /**
     * Both links to other entities go through CachedFKReference, so get() returns the referenced
     * entity rather than a raw key.
     */
    private Reference<GiftVoucherConfiguration> giftVoucherConfig = new CachedFKReference<>(GiftVoucherConfiguration.class);
    private VoucherTransactionType type;
    private Reference<GLAccount> glAccount = new CachedFKReference<>(GLAccount.class);

    @Deprecated
    public GiftVoucherConfigurationGLAccountLink() {
    }

    /**
     * Called by GiftVoucherConfiguration when it creates its default links; the GL account stays
     * unset until setGlAccount is called.
     */
    protected GiftVoucherConfigurationGLAccountLink(GiftVoucherConfiguration config, VoucherTransactionType type) {
        this.giftVoucherConfig.set(config);
        this.type = type;
    }

    public GiftVoucherConfiguration getGiftVoucherConfig() {
        return giftVoucherConfig.get();
    }

    protected void setGiftVoucherConfig(GiftVoucherConfiguration config) {
        this.giftVoucherConfig.set(config);
    }

    public VoucherTransactionType getType() {
        return type;
    }

    /**
     * The configuration and type setters are protected, so outside this package and its subclasses
     * only the GL account can be changed.
     */
    protected void setType(VoucherTransactionType type) {
        this.type = type;
    }

    public GLAccount getGlAccount() {
        return glAccount.get();
    }

    public void setGlAccount(GLAccount glAccount) {
        this.glAccount.set(glAccount);
    }

    @Override
    public void prepareForSave(SaveContext context) {
    }

    @Override
    public void saveChild() {
        PersistenceManager.saveChild(this);
    }

    @Override
    public void deleteChild() {
        PersistenceManager.deleteChild(this);
    }

    @Override
    public boolean hasChildChanged() {
        return PersistenceManager.hasChildChanged(this);
    }
}
