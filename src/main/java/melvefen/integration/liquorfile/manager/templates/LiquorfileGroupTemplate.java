/*
 * Describes a two-column layout for group rows with upper-case headers GROUP and DESC, unlike the
 * mixed-case Desc used by the category and department templates.
 */
package melvefen.integration.liquorfile.manager.templates;

import melvefen.integration.exportmapping.ExportTemplate;

public class LiquorfileGroupTemplate extends ExportTemplate {
	/**
	 * Keep equal to the two addField calls in setupFields, since getFieldsNumber returns it.
	 */
	private static final int NUM_FIELDS = 2;

	public static final String GROUP_ID_COL = "GROUP";
	public static final String DESC_COL = "DESC";
	
	public Field groupNo;
	public Field desc;

	public LiquorfileGroupTemplate()
	{
		setupFields();	
		
		// Just a sanity check - should never fail!

		validate();
	}

	private void setupFields()
	{
		groupNo = addField(new Field(GROUP_ID_COL, FieldType.DECIMAL, 4, true));
		desc = addField(new Field(DESC_COL, FieldType.STRING, 50, true));
	}

	@Override
	public int getFieldsNumber() {
		return NUM_FIELDS;
	}
}
