/*
 * Describes a two-column layout for category rows, a decimal Category column and a string Desc
 * column, set up and then validated in the constructor.
 */
package melvefen.integration.liquorfile.manager.templates;

import melvefen.integration.exportmapping.ExportTemplate;

public class LiquorfileCategoryTemplate extends ExportTemplate {
	/**
	 * Keep equal to the number of addField calls in setupFields, since getFieldsNumber returns it.
	 */
	private static final int NUM_FIELDS = 2;

	public static final String CAT_ID_COL = "Category";
	public static final String DESC_COL = "Desc";
	
	public Field catNo;
	public Field desc;
	
	public LiquorfileCategoryTemplate()
	{
		setupFields();	
		
		// Just a sanity check - should never fail!

		validate();
	}

	private void setupFields()
	{
		catNo = addField(new Field(CAT_ID_COL, FieldType.DECIMAL, 4, true));
		desc = addField(new Field(DESC_COL, FieldType.STRING, 50, true));
	}

	@Override
	public int getFieldsNumber() {
		return NUM_FIELDS;
	}
}
