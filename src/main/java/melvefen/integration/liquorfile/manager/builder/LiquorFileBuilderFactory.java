/*
 * Maps each pricebook component prefix to the builder that converts its rows. Every instance
 * registers all seven builders on construction, and LiquorFileManager asks it for one by prefix.
 */
package melvefen.integration.liquorfile.manager.builder;

import java.util.HashMap;
import java.util.Map;

public class LiquorFileBuilderFactory {


    /**
     * These strings must equal the prefixes LiquorFileManager passes in, since lookup is an exact
     * HashMap match.
     */
    private final static String PRODUCT_COMP_NAME = "FPRODUCT_";
    private final static String SUPP_ITEM_COMP_NAME = "FSUPPITEM_";
    private final static String SUPPLIER_COMP_NAME = "FSUPPLIER_";
    private final static String APN_COMP_NAME = "FAPN_";
    private final static String GROUP_COMP_NAME = "FGROUP_";
    private final static String CATEGORY_COMP_NAME = "FCATEGORY_";
    private final static String DEPARTMENT_COMP_NAME = "FDEPT_";
    /**
     * Each factory holds its own builder instances.
     */
    private Map<String, LiquorFileBuilder> register = new HashMap<String, LiquorFileBuilder>();

    public LiquorFileBuilderFactory() {
        loadDefaultBuilders();
    }

    private void loadDefaultBuilders() {
        registerBuilder(PRODUCT_COMP_NAME, new LiquorFileProductBuilder());
        registerBuilder(SUPP_ITEM_COMP_NAME, new LiquorFileSupplierItemsBuilder());
        registerBuilder(SUPPLIER_COMP_NAME, new LiquorFileSupplierBuilder());
        registerBuilder(APN_COMP_NAME, new LiquorFileAPNBuilder());
        registerBuilder(GROUP_COMP_NAME, new LiquorFileGroupBuilder());
        registerBuilder(CATEGORY_COMP_NAME, new LiquorFileCategoryBuilder());
        registerBuilder(DEPARTMENT_COMP_NAME, new LiquorFileDepartmentBuilder());
    }

    //Add Builder to register
    public void registerBuilder(String toMapBy, LiquorFileBuilder builder) {
        // Registering a prefix that is already present replaces the builder mapped to it.
        register.put(toMapBy, builder);
    }

    // Get Builder from Register, throw if none exists.
    public LiquorFileBuilder getBuilder(String component) {
        LiquorFileBuilder builder;
        builder = register.get(component);
        // An unknown prefix fails fast with IllegalStateException instead of returning null.
        if (builder == null) {
            throw new IllegalStateException("No Builder exists for \"" + component + "\"");
        }
        return builder;
    }

}
