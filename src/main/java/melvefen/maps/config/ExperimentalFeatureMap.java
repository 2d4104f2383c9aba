/*
 * Maps ExperimentalFeature to config_exp_feature, storing each feature as a name and value pair
 * beside its id.
 */
package melvefen.maps.config;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.config.ExperimentalFeature;

public class ExperimentalFeatureMap extends AbstractQueryableColumnClassMap {
    /**
     * Static, so every instance of this map shares the same mapping objects.
     */
    private static final ColumnPropertyMapping[] cols = new ColumnPropertyMapping[]{
            new IDMapping(),
            new InstanceVarMapping(ExperimentalFeature.Properties.NAME, "name"),
            new InstanceVarMapping(ExperimentalFeature.Properties.VALUE, "value")         
    };
                
    public ExperimentalFeatureMap(){
      super("config_exp_feature", ExperimentalFeature.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return cols;
    }
}
