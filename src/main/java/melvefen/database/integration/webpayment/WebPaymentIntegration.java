/*
 * Holds the configuration for one web payment provider connection: type, merchant details, a
 * restricted system state, app and token data, a default customer category, an owned webservice
 * configuration and the list of locations. save writes the webservice configuration, then this
 * row, then the locations. delete reverses that order: locations, then configuration, then this
 * row. The static helpers check for an active integration of a given type, or build and save a new
 * one. The instance initializer creates the reference and list fields before any constructor body
 * runs, so the typed constructor can set the configuration.
 */
package melvefen.database.integration.webpayment;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.integration.webservice.WebserviceIntegrationConfig;
import melvefen.database.sales.CustomerCategory;
import melvefen.integration.paypal.PayPalTool;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "config_integration_web_payment")
public class WebPaymentIntegration extends PersistentObject implements Saveable {

	public static final class Props extends PersistentObject.Props {
		public Property<String> LABEL;
		public Property<WebPaymentType> TYPE;
		public Property<String> MERCHANT_ID;
		public Property<String> MERCHANT_EMAIL;
		public Property<SystemState> SYSTEM_STATE;
		public Property<String> AUTH_CODE;
		public Property<String> APP_ID;
		public Property<String> ACCESS_TOKEN;
		public Property<String> REFRESH_TOKEN;
		public Property<Date> EXPIRY_DATE;

		public Property<WebserviceIntegrationConfig> WEBSERVICE_CONFIG;
		
		public Property<WebPaymentLocation> LOCATIONS;

		public Property<CustomerCategory> DEFAULT_CUSTOMER_CATEGORY;
	}

	public static final Props Properties = new Props();

	private String label;

	@Column(name = "label")
	public String getLabel() {
		return this.label;
	}

	/**
	 * A null value is ignored, so once the label has been set it cannot be cleared.
	 */
	public void setLabel(String value) {
		if (value != null) {
			this.label = value;
		}
	}

	private WebPaymentType type;

	@Column(name = "integration_type")
	@Enumerated(EnumType.STRING)
	public WebPaymentType getType() {
		return this.type;
	}

	protected void setType(WebPaymentType theType) {
		this.type = theType;
	}

	private String merchantId = "";

	@Column(name = "merchant_id")
	public String getMerchantId() {
		return this.merchantId;
	}

	public void setMerchantId(String value) {
		// A null value is stored as an empty string, so the getter never returns null.
		this.merchantId = value == null ? "" : value;
	}

	private String merchantEmail = "";

	@Column(name = "merchant_email")
	public String getMerchantEmail() {
		return this.merchantEmail;
	}

	public void setMerchantEmail(String value) {
		this.merchantEmail = value == null ? "" : value;
	}

	private SystemState systemState = SystemState.ACTIVE_STATE;

	@Column(name = "system_state")
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping")
	public SystemState getSystemState() {
		return systemState;
	}

	/**
	 * Any other value, including null, is silently ignored and the current state stays.
	 */
	public void setSystemState(SystemState value) {
		// Only change the state if its one of the ones that can be chosen.
		if (SystemState.ACTIVE_STATE.equals(value) || SystemState.INACTIVE_STATE.equals(value)) {
			this.systemState = value;
		}
	}

	private String appId;

	@Column(name = "app_id")
	public String getAppId() {
		return appId;
	}

	public void setAppId(String value) {
		this.appId = value;
	}

	private String authCode;

	@Column(name="auth_code")
	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String value) {
		this.authCode = value;
	}
	
	private PersistentWriteableList<WebPaymentLocation> locations;

	@OneToMany(mappedBy = "integration", targetEntity = WebPaymentLocation.class)
	public List<WebPaymentLocation> getLocations() {
		// Callers get a read-only view; changes must go through addLocation, removeLocation or
		// setLocations.
		return this.locations.getUnmodifiable();
	}

	/**
	 * The list is cloned before the new values go in, so the contents are replaced on a fresh list
	 * object rather than on the instance held before.
	 */
	public void setLocations(List<WebPaymentLocation> values) {
		this.locations = this.locations.clone();
		this.locations.set(values);
	}

	/**
	 * A location is accepted only if its integration reference already points at this object. The
	 * WebPaymentLocation constructor sets that reference, so a location built from this
	 * integration passes the check.
	 */
	public void addLocation(WebPaymentLocation location) {
		if (!this.equals(location.getIntegration())) {
			throw new IllegalStateException("Cannot add a location to this integration if it doesn't belong.");
		}

		this.locations.add(location);
	}

	public void removeLocation(WebPaymentLocation location) {
		this.locations.remove(location);
	}
	
	private String accessToken;

	@Column(name="access_token")
	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Resets the access token, refresh token and expiry together. The auth code and app ID are
	 * left as they are.
	 */
	public void clearTokenData() {
		this.setAccessToken(null);
		this.setRefreshToken(null);
		this.setExpiryDate(null);
	}
	
	private String refreshToken;

	@Column(name="refresh_token")
	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	private Date expiryDate;

	@Column(name="expiry_date")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	
	private Reference<WebserviceIntegrationConfig> webserviceConfig;

	@ManyToOne
	@JoinColumn(name = "fk_config_integration_webservice")
	public WebserviceIntegrationConfig getWebserviceConfig() {
		return this.webserviceConfig.get();
	}

	protected void setWebserviceConfig(WebserviceIntegrationConfig config) {
		this.webserviceConfig.set(config);
	}

	private Reference<CustomerCategory> defaultCustomerCategory;

	@ManyToOne
	@JoinColumn(name="fk_sales_customer_category")
	public CustomerCategory getDefaultCustomerCategory() {
		// When no category is stored, the shared default category is returned. The getter
		// therefore never exposes the unset reference, and callers cannot tell a stored default
		// from the fallback.
		if (this.defaultCustomerCategory.get() != null) {
			return this.defaultCustomerCategory.get();
		} else {
			return CustomerCategory.getDefaultCategory();
		}
	}

	public void setDefaultCustomerCategory(CustomerCategory category) {
		this.defaultCustomerCategory.set(category);
	}
	
	{
		this.locations = this.createWriteableList(Properties.LOCATIONS);
		this.webserviceConfig = this.createReference(Properties.WEBSERVICE_CONFIG);
		this.defaultCustomerCategory = this.createReference(Properties.DEFAULT_CUSTOMER_CATEGORY);
	}

	@Deprecated
	public WebPaymentIntegration() {
	}
	
	/**
	 * A null type is rejected before any state is set. The label is derived from the type name;
	 * for example, PayPal gives "PayPal Payments". Only the PayPal type gets provider defaults
	 * written into the new webservice configuration and an app ID. Every type gets its own
	 * configuration object, which save and delete treat as a child.
	 */
	public WebPaymentIntegration(WebPaymentType theType) {
		if (theType == null) {
			throw new IllegalArgumentException("WebPaymentIntegration must have a type");
		}
		
		this.type = theType;
		this.label = this.type.name() + " Payments";
		
		WebserviceIntegrationConfig config = new WebserviceIntegrationConfig();

		if (WebPaymentType.PayPal.equals(theType)) {
			PayPalTool tool = new PayPalTool();
			
			tool.configureWebServiceDefaults(config);
			this.setAppId("YOUR_PAYPAL_APP_ID");
		}
		
		this.webserviceConfig.set(config);
	}

	@Override
	public void prepareForSave(SaveContext context) {
	}

	/**
	 * The configuration is saved before this row so the foreign key can refer to it. The locations
	 * are saved after, because each location row references this integration.
	 */
	@Override
	public void save() {
		this.webserviceConfig.saveChild();
		PersistenceManager.save(this);
		this.locations.saveChild();
	}

	/**
	 * Children are removed before this row, so no location or configuration row is left pointing
	 * at a deleted integration.
	 */
	@Override
	public void delete() {
		this.locations.deleteChild();
		this.webserviceConfig.deleteChild();
		PersistenceManager.delete(this);
	}
	
	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	@Override
	public String toString() {
		return this.label != null ? this.label : "<No Label>";
	}

	/**
	 * Returns true when the query finds an integration of the given type that is active. Inactive
	 * integrations of that type do not count.
	 */
	public static boolean isWebPaymentIntegrationEnabled(WebPaymentType type) {
		WebPaymentIntegration integration = PersistenceManager.getObject(WebPaymentIntegration.class,
				Query.select(WebPaymentIntegration.class)
						.equals(WebPaymentIntegration.Properties.TYPE, type)
						.active(WebPaymentIntegration.class).toString());

		return integration != null;
	}

	/**
	 * Saves the new integration immediately. It does not check for an existing one, so calling it
	 * twice with the same type stores two integrations.
	 */
	public static WebPaymentIntegration createWebPaymentIntegration(WebPaymentType type) {
		WebPaymentIntegration integration = new WebPaymentIntegration(type);
		
		integration.save();
		
		return integration;
	}
}
