/*
 * Persistent configuration of one gift voucher integration, stored in config_gift_voucher,
 * covering its type, label, voucher prefix, id length, timeout, auto-generation seed, default
 * expiry, docket printing and bonus settings. It also owns an optional web service config held
 * through a Reference and a list of GL account links, both saved as children. save() writes the
 * web config, then this row, then makes sure TOPUP and REDEEM GL links exist and saves them.
 * delete() keeps the row, marking it DELETED_STATE, and deletes the web config child.
 */
package melvefen.database.integration.giftvoucher;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.integration.webservice.WebserviceIntegrationConfig;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "config_gift_voucher")
public class GiftVoucherConfiguration extends PersistentObject implements Saveable {

    /**
     * Property descriptors used as keys when creating the persistence wrappers below, such as
     * createReference(WEB_CONFIG) and createList(GL_LINKS).
     */
    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property<SystemState> SYSTEM_STATE;
        public PropertiedObject.Property<GiftVoucherIntegrationType> INTEGRATION_TYPE;
        public PropertiedObject.Property<GiftVoucherCreationStrategy> CREATION_STRATEGY;
        public PropertiedObject.Property<String> LABEL;
        public PropertiedObject.Property<WebserviceIntegrationConfig> WEB_CONFIG;
        public PropertiedObject.Property<Integer> UUID_LENGTH;
        public PropertiedObject.Property<Integer> TIMEOUT;
        public PropertiedObject.Property<String> LAST_AUTH_ID;
        public PropertiedObject.Property AUTO_GEN;
        public PropertiedObject.Property AUTO_GEN_SEED;
        public PropertiedObject.Property<String> LAST_VOUCHER_ID;
        public PropertiedObject.Property<String> PREFIX;
        public PropertiedObject.Property<Integer> DEFAULT_EXPIRY_PERIOD;
        public PropertiedObject.Property<VoucherPrintingStrategy> PRINTING;
        public PropertiedObject.Property<GiftVoucherConfigurationGLAccountLink> GL_LINKS;
        public PropertiedObject.Property<Boolean> BONUS_ENABLED;
        public PropertiedObject.Property<Double> BONUS_RATIO;
        public PropertiedObject.Property<Double> BONUS_MIN;
        public PropertiedObject.Property<Double> BONUS_MAX;
    }

    public static final Props Properties = new Props();
    private SystemState systemState = SystemState.ACTIVE_STATE;
    private GiftVoucherIntegrationType integrationType;
    private GiftVoucherCreationStrategy creationStrategy;
    private String label;
    private String lastAuthId;
    private Reference<WebserviceIntegrationConfig> webConfig = createReference(Properties.WEB_CONFIG);
    private int uuidLength;
    /**
     * Default for rows built with the no-argument constructor; the typed constructor does not
     * change it.
     */
    private int timeout = 10;
    private boolean autoGen = Boolean.FALSE;
    /**
     * A negative value means "not yet set"; setAutoGenSeed only accepts a value while this is
     * negative.
     */
    private int autoGenSeed = -1;
    private String lastVoucherId;
    private String prefix;
    private VoucherPrintingStrategy printing = VoucherPrintingStrategy.Never;
    /**
     * Default expiry for new configurations; setDefaultExpiryPeriod rejects negatives but allows
     * null.
     */
    private Integer defaultExpiryPeriod = 1095;
    private boolean bonusEnabled;
    private Double bonusRatio;
    private Double bonusMax;
    private Double bonusMin;

    /**
     * Raw cast because createList returns an untyped list wrapper.
     */
    private PersistentWriteableList<GiftVoucherConfigurationGLAccountLink> glLinks = (PersistentWriteableList) createList(Properties.GL_LINKS);

    /**
     * Leaves integrationType, label and the seed unset.
     */
    @Deprecated
    public GiftVoucherConfiguration() {
    }

    /**
     * Both label and prefix take the enum name, e.g. type Hive gives label "Hive" and prefix
     * "Hive". The seed is (int)(Integer.MAX_VALUE * r) with r in [0,1), so it lies in
     * 0..Integer.MAX_VALUE-1. Being non-negative, it can no longer be changed by setAutoGenSeed.
     * The label is assigned directly, so the new web config gets no "Voucher:" description until
     * setLabel runs.
     */
    public GiftVoucherConfiguration(GiftVoucherIntegrationType type) {
        this.label = type.name();
        this.uuidLength = 20;
        this.integrationType = type;
        this.prefix = type.name();
        this.creationStrategy = GiftVoucherCreationStrategy.NEVER;
        this.setWebConfig(new WebserviceIntegrationConfig());
        this.autoGenSeed = (int) (Integer.MAX_VALUE * Math.random());
    }

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping")
    @Column(name = "system_state")
    public SystemState getSystemState() {
        return systemState;
    }

    public void setSystemState(SystemState state) {
        systemState = state;
    }

    @Column(name = "auto_gen")
    public boolean isAutoGen() {
        return autoGen;
    }

    public void setAutoGen(boolean value) {
        this.autoGen = value;
    }

    @Column(name = "auto_gen_seed")
    public int getAutoGenSeed() {
        return autoGenSeed;
    }

    /**
     * Write-once: with a seed of 42, setAutoGenSeed(7) leaves 42; only a negative current seed
     * such as -1 is replaced.
     */
    protected void setAutoGenSeed(int value) {
        if (this.autoGenSeed < 0) {
            this.autoGenSeed = value;
        }
    }

    @Column(name = "label")
    public String getLabel() {
        return label;
    }

    /**
     * Keeps the web config description in step with the label, e.g. label "Main" gives
     * "Voucher:Main". Calling getWebConfig here can create a web config for Hive.
     */
    public void setLabel(String aLabel) {
        label = aLabel;
        if (this.getWebConfig() != null) {
            this.getWebConfig().setDescription("Voucher:" + this.getLabel());
        }
    }

    @Enumerated(EnumType.STRING)
    @Column(name = "integration_type")
    public GiftVoucherIntegrationType getIntegrationType() {
        return integrationType;
    }

    public void setIntegrationType(GiftVoucherIntegrationType type) {
        this.integrationType = type;
    }

    @Enumerated(EnumType.STRING)
    @Column(name = "creation_strategy")
    public GiftVoucherCreationStrategy getCreationStrategy() {
        return creationStrategy;
    }

    /**
     * A null argument is ignored, so the strategy cannot be cleared to null through this setter.
     */
    public void setCreationStrategy(GiftVoucherCreationStrategy newStrategy) {
        if (newStrategy != null) {
            this.creationStrategy = newStrategy;
        }
    }

    @OneToOne(targetEntity = WebserviceIntegrationConfig.class)
    @JoinColumn(name = "fk_config_integration_webservice")
    public WebserviceIntegrationConfig getWebConfig() {
        // Lazily creates a web config only for the Hive type; other types may return null. When no
        // config is set, integrationType must be non-null or equals() throws.
        if (webConfig.isNull() && this.integrationType.equals(GiftVoucherIntegrationType.Hive)) {
            webConfig.set(new WebserviceIntegrationConfig());
            webConfig.get().setDescription("Voucher:" + this.getLabel());
        }
        return webConfig.get();
    }

    protected void setWebConfig(WebserviceIntegrationConfig yourConfig) {
        webConfig.set(yourConfig);
    }

    @Column(name = "last_request_id")
    public String getLastAuthId() {
        return lastAuthId;
    }

    public void setLastAuthId(String value) {
        this.lastAuthId = value;
    }

    @Column(name = "last_voucher_id")
    public String getLastVoucherId() {
        return lastVoucherId;
    }

    public void setLastVoucherId(String value) {
        this.lastVoucherId = value;
    }

    @Column(name = "uuid_length")
    public int getUuidLength() {
        return uuidLength;
    }

    public void setUuidLength(int length) {
        this.uuidLength = length;
    }

    @Column(name = "timeout")
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int value) {
        this.timeout = value;
    }

    @Column(name = "prefix")
    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String newPrefix) {
        this.prefix = newPrefix;
    }

    @Column(name = "docket_printing")
    @Enumerated(EnumType.STRING)
    public VoucherPrintingStrategy getPrinting() {
        return printing;
    }

    public void setPrinting(VoucherPrintingStrategy value) {
        printing = value;
    }

    /**
     * No preparation step; the ordering work happens in save().
     */
    @Override
    public void prepareForSave(SaveContext context) {
        // Intentionally blank.
    }

    @Override
    public void save() {
        webConfig.saveChild();
        PersistenceManager.save(this);

        createGLCodeLinkIfNotExists();
        glLinks.saveChild();
    }

    @Override
    public void delete() {
        this.setSystemState(SystemState.DELETED_STATE);
        this.save();
        webConfig.deleteChild();
    }

    @Override
    public boolean hasChanged() {
        return PersistenceManager.hasChanged(this);
    }

    @Column(name = "default_expiry_period")
    public Integer getDefaultExpiryPeriod() {
        return defaultExpiryPeriod;
    }

    /**
     * Zero and null are accepted; a negative value such as -1 throws IllegalStateException and
     * leaves the old value in place.
     */
    public void setDefaultExpiryPeriod(Integer defaultPeriod) {
        if (defaultPeriod != null) {
            if (defaultPeriod < 0) {
                throw new IllegalStateException("Default Expiry Period Can not be less than 0");
            }
            this.defaultExpiryPeriod = defaultPeriod;
        } else {
            this.defaultExpiryPeriod = defaultPeriod;
        }
    }

    @Transient
    public List<GiftVoucherConfigurationGLAccountLink> getGlLinks() {
        return glLinks.getUnmodifiable();
    }

    protected void setGlLinks(List<GiftVoucherConfigurationGLAccountLink> links) {
        this.glLinks.set(links);
    }

    /**
     * Adds exactly one TOPUP and one REDEEM link, and only when the list is empty; if any link
     * already exists, none is added.
     */
    private void createGLCodeLinkIfNotExists() {
        if (glLinks.isEmpty()) {
            glLinks.add(new GiftVoucherConfigurationGLAccountLink(this, GiftVoucherTransaction.VoucherTransactionType.TOPUP));
            glLinks.add(new GiftVoucherConfigurationGLAccountLink(this, GiftVoucherTransaction.VoucherTransactionType.REDEEM));
        }
    }

    @Override
    public String toString() {
        return getLabel() == null ? "<No Label Set>" : getLabel();
    }

    @Column(name = "bonus_enabled")
    public boolean isBonusEnabled() {
        return bonusEnabled;
    }

    public void setBonusEnabled(boolean bonusEnabled) {
        this.bonusEnabled = bonusEnabled;
    }

    @Column(name = "bonus_ratio")
    public Double getBonusRatio() {
        return bonusRatio;
    }

    /**
     * Ratio, max and min are nullable Doubles with no range checks in this class.
     */
    public void setBonusRatio(Double bonusRatio) {
        this.bonusRatio = bonusRatio;
    }

    @Column(name = "bonus_max")
    public Double getBonusMax() {
        return bonusMax;
    }

    public void setBonusMax(Double bonusMax) {
        this.bonusMax = bonusMax;
    }

    @Column(name = "bonus_min")
    public Double getBonusMin() {
        return bonusMin;
    }

    public void setBonusMin(Double bonusMin) {
        this.bonusMin = bonusMin;
    }
}
