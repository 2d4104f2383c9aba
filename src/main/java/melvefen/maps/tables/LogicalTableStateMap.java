/*
 * Maps LogicalTableState onto config_table_state. Each row holds a state's labels, icon, sequence
 * and colour, the account state it corresponds to, an external label and a link to a course.
 */
package melvefen.maps.tables;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColorMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.misc.Course;
import melvefen.database.sales.AccountState;
import melvefen.database.tables.LogicalTableState;

public class LogicalTableStateMap extends AbstractQueryableColumnClassMap
{
	/**
	 * LABEL, ICON and SEQUENCE are given no column name, while SHORT_LABEL and EXTERNAL_LABEL are
	 * named explicitly. Colour goes through ColorMapping. Account state goes through the
	 * AccountState register with the same false flag used by the other enum columns. The course is
	 * a cached foreign key held in fk_config_course.
	 */
	private ColumnPropertyMapping[] cols = new ColumnPropertyMapping[] {

			new IDMapping(),
			new InstanceVarMapping( LogicalTableState.Properties.LABEL),
			new InstanceVarMapping( LogicalTableState.Properties.SHORT_LABEL, "short_label"),
			new InstanceVarMapping( LogicalTableState.Properties.ICON),
			new InstanceVarMapping( LogicalTableState.Properties.SEQUENCE),
			new ColorMapping( LogicalTableState.Properties.COLOUR),
			new EnumMapping( LogicalTableState.Properties.ACCOUNT_STATE, "account_state", false, AccountState.getRegister()),
			new InstanceVarMapping( LogicalTableState.Properties.EXTERNAL_LABEL, "external_label"),
			new ReferenceMapping(LogicalTableState.Properties.COURSE, "fk_config_course",
					new CachedFKReference(Course.class))
	};

	public LogicalTableStateMap()
	{
		super("config_table_state", LogicalTableState.class);
	}
	
	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return this.cols;
	}
}
