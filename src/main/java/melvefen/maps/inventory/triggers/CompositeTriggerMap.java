/*
 * Maps composite triggers, which group other triggers. It stores how the members combine in
 * composite_type and loads the members as trigger rows whose parent reference points at the
 * composite.
 */
package melvefen.maps.inventory.triggers;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;

import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.CompositeTrigger;
import melvefen.database.inventory.triggers.activation.StrategyRegister;

public class CompositeTriggerMap extends AbstractSubClassMap
{

    /**
     * The combination kind is an enum code, decoded through StrategyRegister's register.
     */
    private ColumnPropertyMapping[] maps = { new EnumMapping(CompositeTrigger.Properties.COMPOSITE_TYPE, "composite_type", false,
            StrategyRegister.getRegister()) };

    /**
     * Members are rows of the same trigger table, linked by the PARENT_TRIGGER column. That is why
     * the top-level trigger query keeps only rows whose parent column is null. With
     * deleteOnRemove, a member's row is deleted when it leaves the list.
     */
    private ListMapping[] listMaps = {new ListMapping<>(CompositeTrigger.Properties.TRIGGERS,
            new FKList<>(AbstractTrigger.class, AbstractTrigger.Properties.PARENT_TRIGGER).deleteOnRemove(true))};

    public CompositeTriggerMap(AbstractSuperClassMap superClassMap)
    {
        super(superClassMap, CompositeTrigger.TYPE, CompositeTrigger.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings()
    {
        return maps;
    }

    @Override
    protected ListMapping[] getSubClassListMappings()
    {
        return listMaps;
    }
}
