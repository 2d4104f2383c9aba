/*
 * A subclass map that contributes no mappings of its own, so its columns come wholly from the
 * superclass map; the two constructors differ only in whether the discriminator is given as a
 * string or as a persistent enumeration.
 */
package au.com.melvefen.persistence.database;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;

public class SimpleSubClassMap extends AbstractSubClassMap {

    public SimpleSubClassMap(AbstractSuperClassMap superClassMap, String discriminatorValue, Class mappedClass) {
        super(superClassMap, discriminatorValue, mappedClass);
    }

    public SimpleSubClassMap(AbstractSuperClassMap superClassMap, PersistentEnumeration discriminatorValue, Class mappedClass) {
        super(superClassMap, discriminatorValue, mappedClass);
    }

    /**
     * Always empty, so getSubClassMappings returns zero extra mappings.
     */
    private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[0];

    protected final ColumnPropertyMapping[] getSubClassMappings() {
        if (Config.getBooleanValue("debug") && maps.length != 0) {
            throw new IllegalStateException("Simple class map should not add further properties to the super class map.");
        }
        return maps;
    }


}
