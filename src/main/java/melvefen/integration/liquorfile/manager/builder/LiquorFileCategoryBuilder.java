/*
 * Maps category CSV rows to PriceBookCategory, using the Category column as the ID and Desc as the
 * name.
 */
package melvefen.integration.liquorfile.manager.builder;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.HashMap;
import java.util.Map;

import melvefen.database.stock.liquorfile.PriceBookCategory;

public class LiquorFileCategoryBuilder extends LiquorFileBuilder<PriceBookCategory> {

    @Override
    protected Map<PropertiedObject.Property, String> buildMappings() {
        return new HashMap<PropertiedObject.Property, String>() {{
            put(PriceBookCategory.Properties.ID, "Category");
            put(PriceBookCategory.Properties.NAME, "Desc");
        }};
    }

    @Override
    protected PriceBookCategory createObject(long id) {
        // Receives the ID parsed from the Category column when no stored category has it.
        return new PriceBookCategory(id);
    }

    @Override
    protected Class getObjectToBuildType() {
        return PriceBookCategory.class;
    }
}
