/*
 * Maps ReportProperty to config_report_property. Each row holds a property name and value, the
 * ReportGroup it belongs to, and a reference to its ReportConfig through fk_config_report,
 * resolved via CachedFKReference.
 */
package melvefen.maps.config;

import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.config.report.ReportConfig;
import melvefen.database.config.report.ReportGroup;
import melvefen.database.config.report.ReportProperty;

public class ReportPropertyMap extends AbstractQueryableColumnClassMap {

    /**
     * Static, so every instance of this map shares these mapping objects.
     */
    private static final ColumnPropertyMapping[] cols = {
            new IDMapping(),
            new EnumMapping(ReportProperty.Properties.REPORT_GROUP, "report_group", false, PersistentEnumeration.buildRegister(ReportGroup.values())),
            new InstanceVarMapping(ReportProperty.Properties.PROP, "prop"),
            new InstanceVarMapping(ReportProperty.Properties.VALUE, "value"),
            new ReferenceMapping(ReportProperty.Properties.REPORT_CONFIG, "fk_config_report", new CachedFKReference(ReportConfig.class))
    };

    public ReportPropertyMap() {
        super("config_report_property", ReportProperty.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return cols;
    }
}
