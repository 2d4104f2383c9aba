/*
 * Describes how Department objects are stored in config_department and how each department's
 * payrates are loaded. The payrates list collects Payrate rows whose DEPARTMENT property refers to
 * the department, which PayrateMap stores in fk_config_department, so the two maps must agree on
 * that property.
 */
package melvefen.maps.departments;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;

import melvefen.database.departments.Department;
import melvefen.database.departments.Payrate;

public class DepartmentMap extends AbstractQueryableColumnClassMap {

	private static final String TABLE_NAME="config_department";

	public DepartmentMap() {
		super(TABLE_NAME, Department.class);
	}

	/**
	 * The NAME property is stored in the label column, so anything reading the table directly must
	 * use label, not name.
	 */
	private final ColumnPropertyMapping[] maps=new ColumnPropertyMapping[] {
		new IDMapping(),
		new InstanceVarMapping(Department.Properties.SYSTEM_STATE, "system_state"),
		new InstanceVarMapping(Department.Properties.NAME, "label"),
		new InstanceVarMapping(Department.Properties.EXT_ID, "ext_id")
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}

	private final static ListMapping[] lists= new ListMapping[] {
		new ListMapping(Department.Properties.PAYRATES, new FKList<Payrate>(Payrate.class, Payrate.Properties.DEPARTMENT).tearDownLinkBack(true))
	};

	@Override
	public ListMapping[] getListMappings() {
		return lists;
	}

}
