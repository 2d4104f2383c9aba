/*
 * Maps TableGroup onto config_table_group and defines how a group's contents are loaded. Its
 * columns cover naming, sequence, images, a reload number, an external ID, an online flag, the
 * owning user and a trigger activation strategy taken from StrategyRegister. Two static list
 * mappings attach the group's logical tables and its trigger links. preload first expands a
 * group's foreign-key lists and then walks its tables so that each table's colour and label are
 * read during preload.
 */
package melvefen.maps.tables;

import au.com.melvefen.oquery.OrderBy;
import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.sql.queries.Literal;
import au.com.melvefen.sql.queries.Operator;

import java.util.Iterator;

import melvefen.database.inventory.triggers.activation.StrategyRegister;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.PhysicalTable;
import melvefen.database.tables.TableGroup;
import melvefen.database.tables.TableGroupTriggerLink;
import melvefen.database.users.User;

public class TableGroupMap  extends AbstractQueryableColumnClassMap
{
	public TableGroupMap()
	{
		super("config_table_group", TableGroup.class);
	}

	/**
	 * RELOAD_NUM is the only column here given a third argument, true.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]
		{
		        new IDMapping(),
		        new InstanceVarMapping(TableGroup.Properties.SYSTEM_STATE, "system_state"),
		        new InstanceVarMapping(TableGroup.Properties.NAME, "Name"),
		        new InstanceVarMapping(TableGroup.Properties.SEQUENCE, "Sequence"),
		        new InstanceVarMapping(TableGroup.Properties.BACKGROUND_IMAGE, "BGImage"),
		        new InstanceVarMapping(TableGroup.Properties.TABLE_IMAGE, "default_table_image"),
		        new InstanceVarMapping(TableGroup.Properties.RELOAD_NUM, "reload_num", true),
		        new InstanceVarMapping(TableGroup.Properties.EXT_ID, "ext_id"),
		        new InstanceVarMapping(TableGroup.Properties.ONLINE, "online"),
		        new ReferenceMapping(TableGroup.Properties.USER,
		        		"FK_config_user",
		        		new CachedFKReference(User.class)),
		        new EnumMapping(TableGroup.Properties.TRIGGER_ACTIVATION_STRATEGY, "trigger_activation_strategy",
		        		false, StrategyRegister.getRegister())
		};

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return this.maps;
	}

	/**
	 * The logical tables are sorted first by an expression that applies the + operator to the
	 * primary physical table's name and the literal 0, then by that name as written. Only active
	 * logical tables are checked for. deleteOnRemove is true for both lists, while
	 * tearDownLinkBack is switched off for the logical tables only.
	 */
	private static final ListMapping[] lists = new ListMapping[]
		{
			new ListMapping<LogicalTable>(TableGroup.Properties.LOGICAL_TABLES,
				new FKList<LogicalTable>(LogicalTable.class, LogicalTable.Properties.TABLE_GROUP)
				.orderBy(new OrderBy(PhysicalTable.Properties.NAME,
				                new Operator("+", 2),
				                Literal.get("0"), false),
				                LogicalTable.Properties.PRIMARY_PHYSICAL_TABLE)
				.orderBy(PhysicalTable.Properties.NAME)
				.checkActive(true)
				.deleteOnRemove(true)
				.tearDownLinkBack(false)),
	        new ListMapping<TableGroupTriggerLink>(TableGroup.Properties.TRIGGER_LINKS,
	                new FKList<TableGroupTriggerLink>(TableGroupTriggerLink.class,
	                        TableGroupTriggerLink.Properties.TABLE_GROUP)
	                .deleteOnRemove(true))
		};

	@Override
	public ListMapping[] getListMappings()
	{
		return TableGroupMap.lists;
	}

	@Override
	public void preload(PersistentObjectI toLoad)
	{
		TableGroup tableGroup = (TableGroup)toLoad;
		// The group's foreign-key lists are preloaded first so that getTables below walks the
		// loaded tables. The second argument is null.
		PersistenceManager.preloadFKListReferences(tableGroup, null);
		// This is a raw Iterator with casts, so an element that is not a LogicalTable would throw
		// ClassCastException.
		Iterator i = tableGroup.getTables().iterator();
		while (i.hasNext()) {
			LogicalTable logicalTable = (LogicalTable) i.next();
			// The returned colour and label are discarded. The getters are called only so their
			// values are resolved while the group is being preloaded.
			logicalTable.getBackgroundColor();
			logicalTable.getLabel();
		}
	}
}
