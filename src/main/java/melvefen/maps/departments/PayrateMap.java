/*
 * Maps Payrate objects to config_payrate, tying each pay rate to a department and a user through
 * two cached foreign-key references plus a price column. Its DEPARTMENT reference is the property
 * DepartmentMap's payrates list reads back.
 */
package melvefen.maps.departments;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.departments.Department;
import melvefen.database.departments.Payrate;
import melvefen.database.users.User;

public class PayrateMap extends AbstractQueryableColumnClassMap {

	private static final String TABLE_NAME="config_payrate";

	public PayrateMap() {
		super(TABLE_NAME, Payrate.class);
	}

	/**
	 * The department column name fk_config_department matches DepartmentMap's table
	 * config_department; pay_rate takes 0.01d, matching DeliveryZoneMap's delivery_fee.
	 */
	private final ColumnPropertyMapping[] maps=new ColumnPropertyMapping[] {
		new IDMapping(),
		new ReferenceMapping(Payrate.Properties.DEPARTMENT, "fk_config_department", new CachedFKReference(Department.class)),
		new ReferenceMapping(Payrate.Properties.USER,       "fk_config_user",       new CachedFKReference(User.class)),
		new PriceMapping(Payrate.Properties.PAY_RATE, "pay_rate", 0.01d)
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}

}
