/*
 * Builds unexecuted ObjectQuery objects for web resource configuration, and callers run them
 * against the persistence layer themselves.
 */
package melvefen.database.queries.config.webresource;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;

import melvefen.database.config.webresource.WebResourceLogConfig;
import melvefen.database.config.webresource.WebResourceUser;
import melvefen.database.queries.DomainQueries;

public class WebResourceQueries implements DomainQueries {

    /**
     * Besides matching the label, active() restricts the result to active users. The log-config
     * query below applies no active filter.
     */
    public static ObjectQuery getWebResourceUserByLabel(String wrLabel) {
        return Query.select(WebResourceUser.class)
                .equals(WebResourceUser.Properties.LABEL, wrLabel)
                .active(WebResourceUser.class);
    }

    public static ObjectQuery getWebResourceLogConfigByLevel(WebResourceLogConfig.LoggingLevel logLevel) {
        return Query.select(WebResourceLogConfig.class)
                .equals(WebResourceLogConfig.Properties.LOG_LEVEL, logLevel);
    }
}
