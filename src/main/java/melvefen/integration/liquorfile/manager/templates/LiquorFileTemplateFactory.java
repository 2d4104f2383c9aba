/*
 * Registers one template per liquor-file record kind under a fixed key string, so getTemplate can
 * return the column layout for that kind.
 */
package melvefen.integration.liquorfile.manager.templates;

public class LiquorFileTemplateFactory extends AbstractTemplateFactory {

	/**
	 * Lookups match keys exactly, so callers must pass these strings as written, trailing
	 * underscore included; an unknown key makes getTemplate throw IllegalStateException.
	 */
	private static final String PRODUCT_COMP_NAME = "FPRODUCT_";
	private static final String SUPP_ITEM_COMP_NAME = "FSUPPITEM_";
	private static final String SUPPLIER_COMP_NAME = "FSUPPLIER_";
	private static final String APN_COMP_NAME = "FAPN_";
	private static final String GROUP_COMP_NAME = "FGROUP_";
	private static final String CATEGORY_COMP_NAME = "FCATEGORY_";
	private static final String DEPARTMENT_COMP_NAME = "FDEPT_";
	
	public LiquorFileTemplateFactory() {
		
	}

	@Override
	public void constructRegister() {
		// Each call builds a new template, and its constructor sets up and validates its fields.
		registerTemplate(PRODUCT_COMP_NAME, new LiquorfileProductTemplate());
		registerTemplate(SUPP_ITEM_COMP_NAME, new LiquorfileSupplierItemsTemplate());
		registerTemplate(SUPPLIER_COMP_NAME, new LiquorfileSupplierTemplate());
		registerTemplate(APN_COMP_NAME, new LiquorfileAPNTemplate());
		registerTemplate(GROUP_COMP_NAME, new LiquorfileGroupTemplate());
		registerTemplate(CATEGORY_COMP_NAME, new LiquorfileCategoryTemplate());
		registerTemplate(DEPARTMENT_COMP_NAME, new LiquorfileDepartmentTemplate());
	}

}
