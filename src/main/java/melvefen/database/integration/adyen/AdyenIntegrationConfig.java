/*
 * Holds the Adyen payment integration settings: the management API type, store and credential
 * values, currency, checkout prefix, live endpoint, surcharge rate, configured flag and the linked
 * cash drawer. The class keeps one cached instance, loaded through a query, which getInstance
 * returns and refreshReference reloads. Save and delete pass straight to PersistenceManager, and
 * delete removes the record outright.
 */
package melvefen.database.integration.adyen;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCachedReference;
import au.com.melvefen.persistence.reference.QueryReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.hardware.physical.CashDrawer;

@Entity
@Table(name = "config_integration_adyen")
public class AdyenIntegrationConfig extends PersistentObject implements Saveable {

	/**
	 * Property descriptors, used by createReference for the cash drawer link.
	 */
	public static class Props extends PersistentObject.Props {
		public Property<AdyenManagementUrlType> MANAGEMENT_URL;
		public Property<String> STORE_IDENTIFIER;
		public Property<String> API_CREDENTIAL;
		public Property<AdyenCurrencyCode> CURRENCY_CODE;
		public Property<String> CHECKOUT_PREFIX;
		public Property<String> LIVE_ENDPOINT;
		public Property<Double> SURCHARGE_RATE;
		public Property<CashDrawer> CASHDRAWER;
		public Property<Boolean> CONFIGURED;
	}

	public static final Props Properties = new Props();

	private AdyenManagementUrlType managementUrl;
	private String storeIdentifier;
	private String apiCredential;
	private AdyenCurrencyCode currencyCode;
	private String checkoutPrefix;
	private String liveEndpoint;
	private Double surchargeRate;
	private boolean configured;

	@Transient
	public boolean isConfigured() {
		return configured;
	}

	public void setConfigured(boolean isConfigured) {
		this.configured = isConfigured;
	}

	/**
	 * The drawer is held through a reference built from the CASHDRAWER property, so the getter and
	 * setter go through that reference and not through a plain field.
	 */
	private Reference<CashDrawer> cashdrawer = createReference(Properties.CASHDRAWER);

	/**
	 * A single shared object is resolved from an unfiltered select of this type and kept in a
	 * local cache. Later calls to getInstance reuse the cached object until refreshReference
	 * replaces it.
	 */
	private static Reference<AdyenIntegrationConfig> instance = new LocalCachedReference<AdyenIntegrationConfig>(
			new QueryReference<AdyenIntegrationConfig>(AdyenIntegrationConfig.class, Query.select(
					AdyenIntegrationConfig.class)));

	public static AdyenIntegrationConfig getInstance() {
		return instance.get();
	}

	/**
	 * The current instance is read first, which loads it if it is not cached yet. It is then
	 * passed to PersistenceManager.reacquire, and the result is stored back, so later getInstance
	 * calls return the reacquired object.
	 */
	public static void refreshReference() {
		instance.set(PersistenceManager.reacquire(instance.get()));
	}

	@Column(name = "management_url")
	public AdyenManagementUrlType getManagementUrl() {
		return managementUrl;
	}

	/**
	 * Requires a management URL type to be set; when the field is null, this call throws
	 * NullPointerException.
	 */
	@Transient
	public String getManagementUrlString() {
		return managementUrl.getUrl();
	}

	@Column(name = "store_identifier")
	public String getStoreIdentifier() {
		return storeIdentifier;
	}

	@Column(name = "api_credential")
	public String getApiCredential() {
		return apiCredential;
	}

	public void setManagementUrl(AdyenManagementUrlType managementUrl) {
		this.managementUrl = managementUrl;
	}

	/**
	 * Sets the URL on the current management type object, not the type itself. That object is a
	 * shared TEST or PROD constant, so the new URL applies to every user of that constant. It also
	 * throws NullPointerException if no type has been set.
	 */
	public void setManagementUrlLabel(String managementUrl) {
		this.managementUrl.setUrl(managementUrl);
	}

	@Transient
	public void setStoreIdentifier(String storeId) {
		this.storeIdentifier = storeId;
	}

	public void setApiCredential(String apiCredential) {
		this.apiCredential = apiCredential;
	}

	@Override
	public void prepareForSave(SaveContext context) {
	}

	@Override
	public void save() {
		PersistenceManager.save(this);
	}

	/**
	 * Hard delete: the row is removed, with no state flag kept as in the other configuration
	 * classes.
	 */
	@Override
	public void delete() {
		PersistenceManager.delete(this);
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	@Transient
	public AdyenCurrencyCode getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(AdyenCurrencyCode currencyCode) {
		this.currencyCode = currencyCode;
	}

	@Transient
	public String getCheckoutPrefix() {
		return checkoutPrefix;
	}

	public void setCheckoutPrefix(String checkoutPrefix) {
		this.checkoutPrefix = checkoutPrefix;
	}

	@Transient
	public String getLiveEndpoint() {
		return liveEndpoint;
	}

	public void setLiveEndpoint(String liveEndpoint) {
		this.liveEndpoint = liveEndpoint;
	}

	@Transient
	public Double getSurchargeRate() {
		return surchargeRate;
	}

	public void setSurchargeRate(Double surchargeRate) {
		this.surchargeRate = surchargeRate;
	}

	@Transient
	public CashDrawer getCashdrawer() {
		return cashdrawer.get();
	}

	public void setCashdrawer(CashDrawer value) {
		cashdrawer.set(value);
	}
}
