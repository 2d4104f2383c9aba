/*
 * Supplies the control centre connection details: web resources under the URL of the persisted
 * RedBack webservice config, a Base64-encoded agent header, Basic authorization built from the
 * config credentials, and the store ID from SystemCurrentInfo. getCCWebResource and
 * getAuthorization each look up the config by its description again on every call. If no config
 * exists, one is created and saved with the default values.
 */
package melvefen.integration.controlcenter;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.core.util.Base64;

import melvefen.database.integration.webservice.WebserviceIntegrationConfig;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.integration.webservice.RestHelper;

public class ControlCenterSync {
	private static final String BASIC = "Basic ";
    private static final String DEFAULT_USER = "RedBackUser";
    private static final String DEFAULT_PASSWORD = "CHANGE_ME_PASSWORD";
    private static final String DEFAULT_URL = "https://controlcentre.example:3081/RedBack/controlcentre/";
	public static final String WEBSERVICE_NAME = "RedBack";
	
	/**
	 * Package-private, so instances come from ControlCenterSyncFactory or other code in this
	 * package.
	 */
	ControlCenterSync() {
	}

	public WebResource getCCWebResource(String endpoint) {
		WebserviceIntegrationConfig config = getCCWebserviceConfig();
		RestHelper rest = new RestHelper();
		// The endpoint is appended with no separator, so a stored URL must end with a slash, as
		// the default does.
		String url = config.getUrl() + endpoint;
		// https connections use the client's default certificate validation
		WebResource resource = rest.getResource(url, 15000, 30000);
		return resource;
	}
	public WebserviceIntegrationConfig getCCWebserviceConfig() {
		WebserviceIntegrationConfig config = PersistenceManager.getObject(
				WebserviceIntegrationConfig.class,
				Query.select(WebserviceIntegrationConfig.class).equals(
						WebserviceIntegrationConfig.Properties.DESCRIPTION,
						WEBSERVICE_NAME)
                        .toString());

		// With no matching row, the default config is saved. The first call persists it and later
		// calls find the saved row.
		if (config == null) {
			config = new WebserviceIntegrationConfig();
			config.setDescription(WEBSERVICE_NAME);
			config.setUrl(DEFAULT_URL);
			config.setUsername(DEFAULT_USER);
			config.setPassword(DEFAULT_PASSWORD);
			config.save();
		}
		return config;
	}

	public String getCCAgent() {
		return new String(Base64.encode("Agent Green"));
	}

	public Long getStoreId() {
        SystemCurrentInfo system = SystemCurrentInfo.getInstance();
        return system.getRedbackId();
	}

	public String getAuthorization() {
		StringBuilder sb = new StringBuilder(BASIC);
		WebserviceIntegrationConfig config = getCCWebserviceConfig();
        // Each null credential falls back to its own default. The pair is then joined as
        // user:password, Base64-encoded, and placed after the Basic prefix.
        String authUser = (config.getUsername() == null) ? DEFAULT_USER : config.getUsername();
        String authPass = (config.getPassword() == null) ? DEFAULT_PASSWORD : config.getPassword();
		String encodedString = new String(Base64.encode(authUser + ":" + authPass));
		sb.append(encodedString);
		return sb.toString();
	}
}
