/*
 * Describes the three-column supplier-item layout, whose headers SuppSourceNo, SuppSourceProdCode
 * and NatProdNo are the same CSV columns that LiquorFileSupplierItemsBuilder maps.
 */
package melvefen.integration.liquorfile.manager.templates;

import melvefen.integration.exportmapping.ExportTemplate;

public class LiquorfileSupplierItemsTemplate extends ExportTemplate {
	/**
	 * Equals the three addField calls in setupFields and is returned by getFieldsNumber.
	 */
	private static final int NUM_FIELDS = 3;

	public static final String SUPPLIER_ID_COL = "SuppSourceNo";
	public static final String SUPPLIER_PRODUCT_CODE_COL = "SuppSourceProdCode";
	public static final String SUPPLIER_PRODUCT_ID_COL = "NatProdNo";
	
	public Field suppNo;
	public Field suppProdNo;
	public Field prodNo;
	
	public LiquorfileSupplierItemsTemplate()
	{
		setupFields();	
		
		// Just a sanity check - should never fail!

		validate();
	}

	private void setupFields()
	{
		suppNo = addField(new Field(SUPPLIER_ID_COL, FieldType.DECIMAL, 4, true));
		// The supplier product code is the only string column here; the two ids are decimals.
		suppProdNo = addField(new Field(SUPPLIER_PRODUCT_CODE_COL, FieldType.STRING, 30, true));
		prodNo = addField(new Field(SUPPLIER_PRODUCT_ID_COL, FieldType.DECIMAL, 5, true));
	}

	@Override
	public int getFieldsNumber() {
		return NUM_FIELDS;
	}
}
