/*
 * Adds the user case to the integration external-ID superclass map passed to the constructor.
 * UserIntegrationExtID instances are registered under ReferencedExtIDType.USER, and their only
 * extra mapping is a cached reference to a User.
 */
package melvefen.maps.integration;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.integration.AbstractIntegrationExtID;
import melvefen.database.integration.UserIntegrationExtID;
import melvefen.database.users.User;

public class UserIntegrationExtIDMap extends AbstractSubClassMap {
    /**
     * The User reference goes into int_id, the column TerminalIntegrationExtIDMap also uses. The
     * two subclass maps therefore differ only in the referenced class and the type passed to the
     * superclass constructor.
     */
    private ColumnPropertyMapping[] subClassMappings = new ColumnPropertyMapping[] {
            new ReferenceMapping(UserIntegrationExtID.Properties.USER, "int_id",
                    new CachedFKReference(User.class))

    };

    public UserIntegrationExtIDMap(AbstractSuperClassMap superClassMap) {
        super(superClassMap, AbstractIntegrationExtID.ReferencedExtIDType.USER, UserIntegrationExtID.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return subClassMappings;
    }
}
