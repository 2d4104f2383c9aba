/*
 * Maps account type triggers as a subclass of the trigger super map, adding one column that stores
 * an account type as an enum code.
 */
package melvefen.maps.inventory.triggers;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;

import melvefen.database.inventory.triggers.AccountTypeTrigger;
import melvefen.database.sales.AccountType;

/**
 * This is the map for the {@link AccountTypeTrigger} elements
 */
public class AccountTypeTriggerMap extends AbstractSubClassMap
{

    /**
     * This is the only column specific to this trigger kind, and its values are encoded and
     * decoded through AccountType.register.
     */
    private ColumnPropertyMapping[] maps = { new EnumMapping(AccountTypeTrigger.Properties.ACCOUNT_TYPE, "account_type", false,
            AccountType.register) };

    public AccountTypeTriggerMap(AbstractSuperClassMap superClassMap)
    {
        // AccountTypeTrigger.TYPE names this subclass to the super map, whose Type column tells
        // trigger kinds apart.
        super(superClassMap, AccountTypeTrigger.TYPE, AccountTypeTrigger.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings()
    {
        return maps;
    }
}
