/*
 * Maps LogicalTable onto config_table. Most properties are plain columns or cached foreign keys to
 * the table group, user, primary physical table and table state, but the account property is
 * resolved by a QueryReference. The static list mappings attach two sets of rows that point back
 * through their LOGICAL_TABLE column. One is the physical tables; the other is the bar tab
 * accounts, read through a cached list filtered by a raw SQL condition.
 */
package melvefen.maps.tables;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.LongMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.reference.QueryReference;

import melvefen.database.sales.AccountState;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.sales.TableAccount;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.LogicalTableState;
import melvefen.database.tables.PhysicalTable;
import melvefen.database.tables.TableGroup;
import melvefen.database.users.User;

public class LogicalTableMap extends AbstractQueryableColumnClassMap {

	public LogicalTableMap()
	{
		super("config_table", LogicalTable.class);
	}

	/**
	 * STATE_TIME uses LongMapping rather than InstanceVarMapping. The account query selects
	 * TableAccount rows in the OPEN state whose TABLE equals the parameter. collapseOnSerialize is
	 * false for the account but true for the primary physical table and table state references.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]{
			new IDMapping(),
			new InstanceVarMapping(LogicalTable.Properties.SYSTEM_STATE, "system_state"),
			new LongMapping(LogicalTable.Properties.STATE_TIME, "state_time"),
			new ReferenceMapping(LogicalTable.Properties.TABLE_GROUP, "FK_config_table_group",
					new CachedFKReference(TableGroup.class)),
			new ReferenceMapping(LogicalTable.Properties.USER, "FK_config_user", new CachedFKReference(User.class)),
			new ReferenceMapping(LogicalTable.Properties.ACCOUNT, "FK_config_table",
					// The account is the open table account found by query rather than a direct FK
					new QueryReference(TableAccount.class, Query
							.select(TableAccount.class)
							.equals(TableAccount.Properties.ACCOUNT_STATE, AccountState.OPEN)
							.equalsParam(TableAccount.Properties.TABLE)).collapseOnSerialize(false), "sales_account"
			),
			new ReferenceMapping(LogicalTable.Properties.PRIMARY_PHYSICAL_TABLE, "FK_primary_physical_table",
					new CachedFKReference(PhysicalTable.class).collapseOnSerialize(true)),
			new ReferenceMapping(LogicalTable.Properties.TABLE_STATE, "fk_config_table_state",
					new CachedFKReference(LogicalTableState.class).collapseOnSerialize(true))
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return this.maps;
	}

	/**
	 * This field is static, so every LogicalTableMap instance shares one set of list mappings,
	 * while the column array belongs to each instance. The bar tab filter compares account_state
	 * with the literal text OPEN in SQL, so it relies on the column holding that exact string.
	 * Results are sorted by account ID.
	 */
	private final static  ListMapping[] lists = new ListMapping[]
		{
			new ListMapping<PhysicalTable>(LogicalTable.Properties.PHYSICAL_TABLES,
				new FKList<PhysicalTable>(PhysicalTable.class, PhysicalTable.Properties.LOGICAL_TABLE)
				.checkActive(true)
				.deleteOnRemove(false)),
			// Only open bar tabs are listed
			new ListMapping<BarTabAccount>(LogicalTable.Properties.BAR_TABS,
				new CachedFKList<BarTabAccount>(BarTabAccount.class, BarTabAccount.Properties.LOGICAL_TABLE)
				.whereClause("account_state = 'OPEN'")
				.orderBy(BarTabAccount.Properties.ID))
		};

	@Override
	public ListMapping[] getListMappings()
	{
		return LogicalTableMap.lists;
	}

}
