package melvefen.database.integration.webservice;

import java.util.HashMap;
import java.util.Map;

/**
 * Handle types of integration with third party web services
 * 
 */
public enum WebserviceIntegrationType {
    Basic,
    OAuth,
    OAuth2;

    public static final Map<String, WebserviceIntegrationType> register;

    static {
        // Keyed by each constant's toString(), so "OAuth2" maps to OAuth2. The map is filled once,
        // when the enum class loads.
        register = new HashMap<String, WebserviceIntegrationType>();
        for (WebserviceIntegrationType group : values()) {
            register.put(group.toString(), group);
        }
    }

    /**
     * @return the register of WebserviceIntegrationType by String name
     */
    public static final Map<String, WebserviceIntegrationType> getRegister() {
        return register;
    }
}
