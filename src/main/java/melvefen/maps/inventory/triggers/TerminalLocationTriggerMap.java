/*
 * Maps terminal-location triggers beneath the parent map, storing the chosen TerminalLocation as
 * the FK_config_terminal_location foreign key through a cached reference.
 */
package melvefen.maps.inventory.triggers;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.TerminalLocation;
import melvefen.database.inventory.triggers.TerminalLocationTrigger;

public class TerminalLocationTriggerMap extends AbstractSubClassMap {
	
    private ColumnPropertyMapping[] maps = {
    		new ReferenceMapping(TerminalLocationTrigger.Properties.LOCATION, "FK_config_terminal_location", new CachedFKReference(TerminalLocation.class)),
	};

    public TerminalLocationTriggerMap(AbstractSuperClassMap superClassMap) {
        super(superClassMap, TerminalLocationTrigger.TYPE, TerminalLocationTrigger.class);
    }

    /**
     * Returns this map's own array object. The sales-location map keeps a separate array with its
     * own LOCATION mapping, so changing one does not touch the other.
     */
    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return maps;
    }
}
