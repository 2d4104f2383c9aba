/*
 * Adds a random trigger to the parent map with one column, probability, which is read and written
 * through a LongMapping.
 */
package melvefen.maps.inventory.triggers;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.LongMapping;

import melvefen.database.inventory.triggers.RandomTrigger;

public class RandomTriggerMap extends AbstractSubClassMap {

    /**
     * A single-entry array. getSubClassMappings returns this same array object on every call
     * rather than a copy.
     */
    private ColumnPropertyMapping[] maps = { new LongMapping(RandomTrigger.Properties.PROBABILITY, "probability") };

    public RandomTriggerMap(AbstractSuperClassMap superClassMap) {
        super(superClassMap, RandomTrigger.TYPE, RandomTrigger.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return maps;
    }
}
