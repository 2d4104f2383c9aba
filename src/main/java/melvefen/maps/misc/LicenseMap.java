/*
 * Maps PersistentLicense rows in system_license: a license type read through LicenseType's
 * register, a value and an expiry date.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.misc.license.LicenseType;
import melvefen.database.misc.license.PersistentLicense;

public class LicenseMap extends AbstractQueryableColumnClassMap {
	public static final String TABLE_NAME = "system_license";

	public LicenseMap() {
		super(TABLE_NAME, PersistentLicense.class);
	}
	
	/**
	 * Static, so one array is shared by every LicenseMap and is already set while the super
	 * constructor runs, unlike the instance arrays in the other maps. Its IDMapping is the only
	 * one in the package given a table name.
	 */
	private static final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]{
		new IDMapping(TABLE_NAME),
		new EnumMapping(PersistentLicense.Properties.LICENSE_TYPE, "license_type", false, LicenseType.getRegister()),
		new InstanceVarMapping(PersistentLicense.Properties.VALUE, "value"),
		new DateMapping(PersistentLicense.Properties.EXPIRY_DATE, "expiry_date")
	};
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}
}
