/*
 * Binds WebResourceLogConfig to config_web_resource_log: an enabled flag, a log level, and
 * separate strategies for requests and responses. WebResourceMap points at these rows through its
 * FK_config_web_resource_log column.
 */
package melvefen.maps.config.webresource;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.config.LoggingStrategy;
import melvefen.database.config.webresource.WebResourceLogConfig;

public class WebResourceLogConfigMap extends AbstractQueryableColumnClassMap {

    public WebResourceLogConfigMap() {
        super("config_web_resource_log", WebResourceLogConfig.class);
    }

    /**
     * log_level resolves through the register nested in WebResourceLogConfig.LoggingLevel, while
     * both strategy columns share LoggingStrategy.register, so a value accepted by one strategy
     * column is accepted by the other.
     */
    private static final ColumnPropertyMapping[] cols = {

            new IDMapping(),
            new InstanceVarMapping(WebResourceLogConfig.Properties.ENABLED, "enabled"),
            new EnumMapping(WebResourceLogConfig.Properties.LOG_LEVEL, "log_level", false, WebResourceLogConfig.LoggingLevel.register),
            new EnumMapping(WebResourceLogConfig.Properties.REQUEST_LOG_STRATEGY, "request_log_strategy", false, LoggingStrategy.register),
            new EnumMapping(WebResourceLogConfig.Properties.RESPONSE_LOG_STRATEGY, "response_log_strategy", false, LoggingStrategy.register)
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return cols;
    }
}
