/*
 * Describes a two-column layout pairing an EAN string column with a NatProdNo decimal column, set
 * up and validated when the template is built.
 */
package melvefen.integration.liquorfile.manager.templates;

import melvefen.integration.exportmapping.ExportTemplate;

public class LiquorfileAPNTemplate extends ExportTemplate {
	/**
	 * Equals the two addField calls in setupFields and is the value getFieldsNumber reports.
	 */
	private static final int NUM_FIELDS = 2;

	public static final String EAN_COL = "EAN";
	public static final String PRODUCT_COL = "NatProdNo";	
	
	public Field ean;
	public Field prodNo;
	
	public LiquorfileAPNTemplate()
	{
		setupFields();	
		
		// Just a sanity check - should never fail!

		validate();
	}

	private void setupFields()
	{
		ean = addField(new Field(EAN_COL, FieldType.STRING, 50, true));
		prodNo = addField(new Field(PRODUCT_COL, FieldType.DECIMAL, 5, true));
	}

	@Override
	public int getFieldsNumber() {
		return NUM_FIELDS;
	}
}
