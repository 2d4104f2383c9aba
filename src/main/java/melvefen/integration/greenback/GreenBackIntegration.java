/*
 * Finds the stored GreenBack cloud configuration, or creates and saves one on first use. A new
 * config takes over an existing webservice config whose description is the GreenBack type name. If
 * there is none, it keeps its own webservice config with the default URL set.
 */
package melvefen.integration.greenback;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.integration.cloudback.CloudServerType;
import melvefen.database.integration.webservice.WebserviceIntegrationConfig;

public class GreenBackIntegration {

	private static final String DEFAULT_URL = "https://sync-a.example/GreenBack/greenback";
	
	public static CloudBackConfig getGreenBackConfig()
	{
		CloudBackConfig greenbackConfig = CloudBackConfig.getCloudBackConfig(CloudServerType.GreenBack);
		// Only a call that finds no stored config takes this branch; later calls return the saved
		// one.
		if(greenbackConfig == null)
		{
			greenbackConfig = new CloudBackConfig(CloudServerType.GreenBack);
			// Reuse an existing webservice config with the same description, if any
			WebserviceIntegrationConfig webConfig = PersistenceManager.getObject(WebserviceIntegrationConfig.class, Query.select(WebserviceIntegrationConfig.class).equals(WebserviceIntegrationConfig.Properties.DESCRIPTION, CloudServerType.GreenBack.name()).toString());
			if (webConfig != null) {
				greenbackConfig.setWebConfig(webConfig);
			} else {
				webConfig = greenbackConfig.getWebConfig();
				webConfig.setUrl(DEFAULT_URL);
			}
			greenbackConfig.save();
		}
		return greenbackConfig;
	}
}
