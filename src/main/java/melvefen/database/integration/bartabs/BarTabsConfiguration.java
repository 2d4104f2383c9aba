/*
 * Persists the settings for a third-party bar tab vendor: its display text and icon, API URL,
 * credentials, polling interval, finance unit and the behaviour flags. Hibernate reads and writes
 * through the getters and setters, so setter logic such as URL normalisation also runs on load.
 * Records are never removed: delete marks them DELETED and saves. The two static queries then find
 * the active ones, either by vendor ID or as the enabled, fully integrated set.
 */
package melvefen.database.integration.bartabs;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.finance.transactions.FinanceUnit;

import org.hibernate.annotations.AccessType;

/**
 * Property access: the column mappings come from the annotated getters, and values are loaded
 * through the setters, including the protected setFullIntegration.
 */
@Entity
@Table(name = "config_integration_bartabs")
@AccessType("property")
public class BarTabsConfiguration extends PersistentObject implements Saveable {

	public static class Props extends PersistentObject.Props {
		public Property<String> NAME;
		public Property<String> VENDOR_ID;
		public Property<String> PAY_BUTTON_TXT;
		public Property<String> ICON;
		public Property<Boolean> ALLOWS_PAY_OFF;
		public Property<String> URL;
		public Property<String> SYSTEM_STATE;
		public Property<FinanceUnit> FINANCE_UNIT;
		public Property<Boolean> ENABLED;
		public Property<String> SECRET_KEY;
		public Property<Integer> POLL_INTERVAL;
		public Property<Boolean> FULL_INTEGRATION;
		public Property<Boolean> FORCE_CLOSE_TABS_END_OF_DAY;
		public Property<String> MERCHANT_ID;
	}

	public static final Props Properties = new Props();

	private String name;
	private String vendorId;
	private String payButtonTxt;
	private String icon;
	private boolean allowsPayOff;
	private String url;
	/**
	 * New records start ACTIVE; delete switches this to DELETED, and the active() queries below
	 * filter on it.
	 */
	private String systemState = "ACTIVE";
	private Reference<FinanceUnit> financeUnit = createReference(Properties.FINANCE_UNIT);
	private String merchantId;
	private boolean enabled;
	private String secretKey;
	/**
	 * Stored in the poll_interval_ms column, so the value is read in milliseconds.
	 */
	private int pollInterval;
	private boolean fullIntegration;
	private boolean forceCloseTabsEndOfDay;

	@Column(name = "name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "vendor_id")
	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	@Column(name = "pay_button_txt")
	public String getPayButtonTxt() {
		return payButtonTxt;
	}

	public void setPayButtonTxt(String payButtonTxt) {
		this.payButtonTxt = payButtonTxt;
	}

	@Column(name = "icon")
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	@Column(name = "allows_pay_off")
	public boolean isAllowsPayOff() {
		return allowsPayOff;
	}

	public void setAllowsPayOff(boolean allowsPayOff) {
		this.allowsPayOff = allowsPayOff;
	}

	@Column(name = "system_state")
	public String getSystemState() {
		return systemState;
	}

	public void setSystemState(String systemState) {
		this.systemState = systemState;
	}

	/**
	 * Combines the active filter with an equality match on vendor ID and returns a single object
	 * from PersistenceManager.getObject.
	 */
	@Transient
	public static BarTabsConfiguration getBarTabConfigForVendorId(String vendorId) {
		return PersistenceManager.getObject(BarTabsConfiguration.class, Query.select(BarTabsConfiguration.class).active(
				BarTabsConfiguration.class).equals(Properties.VENDOR_ID, vendorId).toString());
	}

	@Override
	public void prepareForSave(SaveContext context) {

	}

	@Override
	public void save() {
		PersistenceManager.save(this);
	}

	/**
	 * Soft delete: the record is kept with state DELETED and saved again, so the active() queries
	 * no longer return it.
	 */
	@Override
	public void delete() {
		this.systemState = "DELETED";
		save();
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	@Column(name = "url")
	public String getUrl() {
		return url;
	}

	public void setUrl(String newUrl) {
		if (newUrl != null) {
			this.url = newUrl;
			if (!this.url.endsWith("/")) {
				this.url += "/";
			}
		}
	}

	/**
	 * The finance unit is held in a Reference but mapped as a many-to-one join on fk_finance_unit
	 * through this getter.
	 */
	@ManyToOne
	@JoinColumn(name = "fk_finance_unit")
	public FinanceUnit getFinanceUnit() {
		return financeUnit.get();
	}

	public void setFinanceUnit(FinanceUnit financeUnit) {
		this.financeUnit.set(financeUnit);
	}

	@Column(name = "enabled")
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Column(name = "secret_key")
	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	@Column(name = "poll_interval_ms")
	public int getPollInterval() {
		return pollInterval;
	}

	public void setPollInterval(int pollInterval) {
		this.pollInterval = pollInterval;
	}

	@Column(name = "full_integration")
	public boolean isFullIntegration() {
		return fullIntegration;
	}

	@Column(name = "force_close_tabs_end_of_day")
	public boolean isForceCloseTabsEndOfDay() {
		return forceCloseTabsEndOfDay;
	}

	public void setForceCloseTabsEndOfDay(boolean forceCloseTabsEndOfDay) {
		this.forceCloseTabsEndOfDay = forceCloseTabsEndOfDay;
	}

	/**
	 * Protected, so only this package and subclasses can set the flag; Hibernate can still set it
	 * on load through property access.
	 */
	protected void setFullIntegration(boolean fullIntegration) {
		this.fullIntegration = fullIntegration;
	}

	public void setMerchantId(String value) {
		this.merchantId = value;
	}

	@Column(name = "merchant_id")
	public String getMerchantId() {
		return merchantId;
	}

	/**
	 * Returns records that pass the active filter and have both ENABLED and FULL_INTEGRATION set.
	 * The query compares these two boolean flags with the number 1.0. A vendor that is enabled but
	 * not fully integrated is left out.
	 */
	public static List<BarTabsConfiguration> getAllActiveThirdPartyVendors() {
		return PersistenceManager.getObjectList(BarTabsConfiguration.class, Query.select(BarTabsConfiguration.class).active(
				BarTabsConfiguration.class).equals(Properties.ENABLED, 1.0).equals(Properties.FULL_INTEGRATION, 1.0)
				.toString());
	}
}
