/*
 * Maps OnlineAccount as an account subclass whose discriminator is ONLINE. It reuses every column
 * of PhoneAccountMap and adds a paid flag, an acknowledged time and a cached reference to a
 * logical table. The parent's mappings and these three are joined into one array that
 * getSubClassMappings returns.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.util.LangUtils;

import melvefen.database.sales.Account;
import melvefen.database.sales.OnlineAccount;
import melvefen.database.tables.LogicalTable;

public class OnlineAccountMap extends PhoneAccountMap {
	
	public OnlineAccountMap(AbstractSuperClassMap superClassMap) {
		super(superClassMap, Account.AccountClassType.ONLINE, OnlineAccount.class);
	}

	/**
	 * Field initialisers run after the superclass constructor has returned, so the parent's
	 * subClassMappings field is already set when super.getSubClassMappings() is called here. The
	 * parent's columns come first in the joined array, followed by the three online-only columns.
	 */
	private final ColumnPropertyMapping[] subclassMappings = LangUtils.joinArrays(super.getSubClassMappings(), new ColumnPropertyMapping[] {
		new BooleanMapping(OnlineAccount.Properties.EXT_PAID_FLAG, "ext_paid_flag"),
		new InstanceVarMapping(OnlineAccount.Properties.ACKNOWLEDGED_TIME, "acknowledged_time"),
		new ReferenceMapping(OnlineAccount.Properties.LOGICAL_TABLE, "FK_config_table", new CachedFKReference(LogicalTable.class)),
	}, ColumnPropertyMapping.class);
	
	/**
	 * Returns the joined array, so this subclass exposes the phone-account columns as well as its
	 * own.
	 */
	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return subclassMappings;
	}
}
