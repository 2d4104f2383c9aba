package melvefen.integration.webservice;

import java.util.HashMap;
import java.util.Map;

import melvefen.MelveFen;

/**
 * A convenience class for constructing the Map of OAuth settings, validating that
 * the required keys are present.
 */

public class OAuthMapBuilder {

    public static final String ACCESS_URL = "accessUrl";
    public static final String REQUEST_URL = "requestUrl";
    public static final String AUTHORIZATION_URL = "authorizationUrl";
    public static final String CONSUMER_KEY = "consumerKey";
    public static final String CONSUMER_SECRET = "consumerSecret";
    public static final String PRIVATE_KEY = "privateKey";

    private Map<String,String> localMap;

    // the default keys that must be present
    private static final String[] DEFAULT_VALID_KEYS = {ACCESS_URL, REQUEST_URL, CONSUMER_KEY, CONSUMER_SECRET};

    // keys that must be present in this map...
    private String[] validMapKeys;

    public OAuthMapBuilder() {
        this(DEFAULT_VALID_KEYS);
    }

    public OAuthMapBuilder(String[] keyList) {
        localMap = new HashMap<String,String>();
        validMapKeys = keyList;
    }

    /**
     * @return the built map, or null if a required key is missing
     */
    public Map buildMap() {

        // validate the keys are correct
        if( !validMap() )
            return null;

        return localMap;
    }

    private boolean validMap() {
        if( null == validMapKeys )
            return true;

        for( String key: validMapKeys ) {
            if( !localMap.containsKey(key) ) {
                MelveFen.LOG.error("Invalid OAuth map, doesn't contain:" + key);
                return false;
            }
        }

        return true;
    }

    public OAuthMapBuilder addParameter(String paramKey, String value) {
        localMap.put(paramKey, value);
        return this;
    }

    public OAuthMapBuilder addKey(String value) {
        localMap.put(CONSUMER_KEY, value);
        return this;
    }

    public OAuthMapBuilder addSecret(String value) {
        localMap.put(CONSUMER_SECRET, value);
        return this;
    }

    public OAuthMapBuilder addRequestURL(String value) {
        localMap.put(REQUEST_URL, value);
        return this;
    }

    public OAuthMapBuilder addAuthorizationURL(String value) {
        localMap.put(AUTHORIZATION_URL, value);
        return this;
    }

    public OAuthMapBuilder addAccessURL(String value) {
        localMap.put(ACCESS_URL, value);
        return this;
    }

    /*
     * Add the private key.
     *
     */
    public OAuthMapBuilder addPrivateKey(String value) {
        localMap.put(PRIVATE_KEY, value);
        return this;
    }
}
