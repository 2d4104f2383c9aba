/*
 * Maps ConfigStyleSheet to config_stylesheet with an id, a label and the css text.
 */
package melvefen.maps.config;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.config.ConfigStyleSheet;

public class ConfigStyleSheetMap extends AbstractQueryableColumnClassMap {

    public ConfigStyleSheetMap() {
        super("config_stylesheet", ConfigStyleSheet.class);
    }

    private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]{
            new IDMapping(),
            new InstanceVarMapping(ConfigStyleSheet.Properties.LABEL, "label"),
            new InstanceVarMapping(ConfigStyleSheet.Properties.CSS, "css"),

    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        // Returns the array held by this instance itself, not a copy.
        return maps;
    }
}
