/*
 * Registers shift triggers under the parent map with a single mapping for the SHIFT property.
 */
package melvefen.maps.inventory.triggers;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.inventory.triggers.ShiftTrigger;

public class ShiftTriggerMap extends AbstractSubClassMap{
	
    /**
     * Unlike every other mapping in these files, this InstanceVarMapping gets no column-name
     * string, only the property. Which column it uses is left to that constructor.
     */
    private ColumnPropertyMapping[] maps = {
			new InstanceVarMapping(ShiftTrigger.Properties.SHIFT)
	};

    public ShiftTriggerMap(AbstractSuperClassMap superClassMap) {
        super(superClassMap, ShiftTrigger.TYPE, ShiftTrigger.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return maps;
    }
}
