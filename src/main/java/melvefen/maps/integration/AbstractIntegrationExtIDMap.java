/*
 * Supplies the columns shared by every AbstractIntegrationExtID subtype in
 * config_integration_ext_id: the id, a long external id and an integration-type enum, with
 * referenced_type named as the discriminator column.
 */
package melvefen.maps.integration;

import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.LongMapping;

import melvefen.database.integration.AbstractIntegrationExtID;

public class AbstractIntegrationExtIDMap extends AbstractSuperClassMap {

    private ColumnPropertyMapping[] maps = {
            new IDMapping(),
            new LongMapping(AbstractIntegrationExtID.Properties.EXTERNAL_ID, "ext_id"),
            new EnumMapping(AbstractIntegrationExtID.Properties.INTEGRATION_TYPE, "integration_type", false, AbstractIntegrationExtID.IntegrationExtIDType.register)
    };

    public AbstractIntegrationExtIDMap(){
        super("config_integration_ext_id", AbstractIntegrationExtID.class);
    }

    /**
     * The base class is given referenced_type as the column whose value tells which subclass a row
     * belongs to, so renaming it means changing the table as well.
     */
    @Override
    public String getDiscriminatorColumn() {
        return "referenced_type";
    }

    @Override
    protected ColumnPropertyMapping[] getRawSuperClassMappings() {
        return maps;
    }
}
