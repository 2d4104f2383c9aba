/*
 * Describes a two-column layout for department rows, a decimal Department column and a string Desc
 * column, set up and then validated in the constructor.
 */
package melvefen.integration.liquorfile.manager.templates;

import melvefen.integration.exportmapping.ExportTemplate;

public class LiquorfileDepartmentTemplate extends ExportTemplate {
	/**
	 * Keep equal to the number of addField calls in setupFields, since getFieldsNumber returns it.
	 */
	private static final int NUM_FIELDS = 2;

	public static final String DEPT_ID_COL = "Department";
	public static final String DESC_COL = "Desc";
	
	public Field deptNo;
	public Field desc;
	
	public LiquorfileDepartmentTemplate()
	{
		setupFields();	
		
		// Just a sanity check - should never fail!

		validate();
	}

	private void setupFields()
	{
		deptNo = addField(new Field(DEPT_ID_COL, FieldType.DECIMAL, 4, true));
		desc = addField(new Field(DESC_COL, FieldType.STRING, 50, true));
	}

	@Override
	public int getFieldsNumber() {
		return NUM_FIELDS;
	}
}
