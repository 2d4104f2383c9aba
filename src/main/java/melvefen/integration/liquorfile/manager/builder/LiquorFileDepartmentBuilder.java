/*
 * Maps department CSV rows to PriceBookDepartment, using the Department column as the ID and Desc
 * as the name.
 */
package melvefen.integration.liquorfile.manager.builder;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.HashMap;
import java.util.Map;

import melvefen.database.stock.liquorfile.PriceBookDepartment;

public class LiquorFileDepartmentBuilder extends LiquorFileBuilder<PriceBookDepartment> {
    @Override
    protected PriceBookDepartment createObject(long id) {
        // Called with the parsed Department ID when no stored department matches, so the new
        // record keeps the file's ID.
        return new PriceBookDepartment(id);
    }

    @Override
    protected Map<PropertiedObject.Property, String> buildMappings() {
        return new HashMap<PropertiedObject.Property, String>() {{
            put(PriceBookDepartment.Properties.ID, "Department");
            put(PriceBookDepartment.Properties.NAME, "Desc");
        }};
    }

    @Override
    protected Class getObjectToBuildType() {
        return PriceBookDepartment.class;
    }
}
