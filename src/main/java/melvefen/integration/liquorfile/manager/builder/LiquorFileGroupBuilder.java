/*
 * Maps group CSV rows to PriceBookGroup, using GROUP as the ID column and DESC as the name.
 */
package melvefen.integration.liquorfile.manager.builder;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.HashMap;
import java.util.Map;

import melvefen.database.stock.liquorfile.PriceBookGroup;

public class LiquorFileGroupBuilder extends LiquorFileBuilder<PriceBookGroup> {
        @Override
    protected PriceBookGroup createObject(long id) {
        return new PriceBookGroup(id);
    }

    @Override
    protected Map<PropertiedObject.Property, String> buildMappings() {
        return new HashMap<PropertiedObject.Property, String>() {{
            // Column names are written in upper case here, unlike the category and department
            // mappings.
            put(PriceBookGroup.Properties.ID, "GROUP");
            put(PriceBookGroup.Properties.NAME, "DESC");
        }};
    }

    @Override
    protected Class getObjectToBuildType() {
        return PriceBookGroup.class;
    }
}
