/*
 * Adds the terminal case to the integration external-ID superclass map passed to the constructor.
 * TerminalIntegrationExtID instances are registered under ReferencedExtIDType.TERMINAL and carry
 * one extra mapping, a cached reference to a Terminal. Because the superclass map is a constructor
 * argument, that map must be created first.
 */
package melvefen.maps.integration;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.Terminal;
import melvefen.database.integration.AbstractIntegrationExtID;
import melvefen.database.integration.TerminalIntegrationExtID;

public class TerminalIntegrationExtIDMap extends AbstractSubClassMap {
    /**
     * The Terminal reference is stored in int_id, the same column name UserIntegrationExtIDMap
     * uses for its User reference.
     */
    private ColumnPropertyMapping[] subClassMappings = new ColumnPropertyMapping[] {
            new ReferenceMapping(TerminalIntegrationExtID.Properties.TERMINAL, "int_id",
                    new CachedFKReference(Terminal.class))

    };

    public TerminalIntegrationExtIDMap(AbstractSuperClassMap superClassMap) {
        super(superClassMap, AbstractIntegrationExtID.ReferencedExtIDType.TERMINAL, TerminalIntegrationExtID.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return subClassMappings;
    }
}
