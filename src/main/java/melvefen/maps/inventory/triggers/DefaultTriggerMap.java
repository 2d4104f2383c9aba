/*
 * Maps default triggers, a trigger kind with no columns of its own.
 */
package melvefen.maps.inventory.triggers;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;

import melvefen.database.inventory.triggers.DefaultTrigger;

public class DefaultTriggerMap extends AbstractSubClassMap
{

    public DefaultTriggerMap(AbstractSuperClassMap superClassMap)
    {
        super(superClassMap, DefaultTrigger.TYPE, DefaultTrigger.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings()
    {
        // The empty array means default triggers use only the shared trigger columns, so a row of
        // this kind is told apart solely by its type value.
        return new ColumnPropertyMapping[] {};
    }
}
