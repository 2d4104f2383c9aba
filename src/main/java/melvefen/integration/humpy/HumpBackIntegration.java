/*
 * Provides the HumpBack webservice configuration and builds web resources for its endpoints.
 * getHumpySyncWebResource gets the config through getHumpBackWebserviceConfig and
 * getHumpBackConfig, which create and save a config if none is stored. It then adds a fixed agent
 * parameter and the current RedBack id as parameters. Both sync tasks in this package build every
 * request through it.
 */
package melvefen.integration.humpy;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import com.sun.jersey.api.client.WebResource;

import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.integration.cloudback.CloudServerType;
import melvefen.database.integration.webservice.WebserviceIntegrationConfig;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.integration.cloudback.CloudIntegrationUtil;
import melvefen.integration.webservice.RestHelper;

public class HumpBackIntegration {

    private static final String DEFAULT_URL = "https://sync-b.example/HumpBack/webservices/";

    /**
     * The redbackid value is read from SystemCurrentInfo on each call, so a changed id reaches the
     * next request; nothing here checks it for zero.
     */
    public static WebResource getHumpySyncWebResource(String endPoint) {
        WebResource resource = CloudIntegrationUtil.getPlainResource(getHumpBackWebserviceConfig(), endPoint);

        RestHelper rest = new RestHelper();
        resource = rest.addParameter(resource, "CCAgent", "AgentCyan");
        resource = rest.addParameter(resource, "redbackid", Long.toString(SystemCurrentInfo.getInstance().getRedbackId()));
        return resource;
    }

    public static WebserviceIntegrationConfig getHumpBackWebserviceConfig() {
        return getHumpBackConfig().getWebConfig();
    }
    

    public static CloudBackConfig getHumpBackConfig() {
        CloudBackConfig humpbackConfig = CloudBackConfig.getCloudBackConfig(CloudServerType.HumpBack);
        // Creates and saves a config only when none is stored. It reuses a webservice config
        // described as HumpBack if one exists, and otherwise sets DEFAULT_URL on the new config's
        // own webservice config.
        if (humpbackConfig == null) {
            humpbackConfig = new CloudBackConfig(CloudServerType.HumpBack);
            // Reuse an existing webservice config with the same description, if any
            WebserviceIntegrationConfig webConfig = PersistenceManager.getObject(WebserviceIntegrationConfig.class, Query.select(WebserviceIntegrationConfig.class).equals(WebserviceIntegrationConfig.Properties.DESCRIPTION, CloudServerType.HumpBack.name()).toString());
            if (webConfig != null) {
                humpbackConfig.setWebConfig(webConfig);
            } else {
                webConfig = humpbackConfig.getWebConfig();
                webConfig.setUrl(DEFAULT_URL);
            }
            humpbackConfig.save();
        }
        return humpbackConfig;
    }
}
