/*
 * Holds the web resource integration settings, a port and an enabled flag, as one object loaded by
 * a query over the class and kept in a local cache. getInstance returns the cached object.
 * reacquire collapses the cache so the next getInstance runs the query again, which picks up a row
 * changed since it was cached.
 */
package melvefen.database.integration;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.cache.LocalCachedReference;
import au.com.melvefen.persistence.reference.QueryReference;

public class WebResourceIntegration extends PersistentObject {

    // -- Referenced Properties --
    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props {
        public Property<Integer> PORT;
        public Property          ENABLED;

    }

    private static Reference<WebResourceIntegration> instance = new LocalCachedReference<>(new QueryReference<WebResourceIntegration>(WebResourceIntegration.class, Query.select(WebResourceIntegration.class)));

    public static void reacquire() {
        instance.collapse();
    }

    public static WebResourceIntegration getInstance() {
        return instance.get();
    }

    /**
     * These defaults apply only to objects built in code: port 8090 and enabled true.
     */
    private Integer port=8090;
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer value) {
        port = value;
    }
}
