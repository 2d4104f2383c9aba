/*
 * Maps TableGroupTriggerLink onto config_table_group_trigger_link, a link row joining one table
 * group to one inventory trigger. A row holds only an ID and these two foreign keys. The
 * TRIGGER_LINKS list in TableGroupMap finds these rows through the TABLE_GROUP property and
 * deletes them when they are removed from that list.
 */
package melvefen.maps.tables;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.tables.TableGroup;
import melvefen.database.tables.TableGroupTriggerLink;

public class TableGroupTriggerLinkMap extends AbstractQueryableColumnClassMap
{
	public TableGroupTriggerLinkMap()
	{
		super("config_table_group_trigger_link", TableGroupTriggerLink.class);
	}

	/**
	 * The trigger reference is declared against AbstractTrigger rather than a concrete trigger
	 * class.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]
		{
		        new IDMapping(),
		        new ReferenceMapping(TableGroupTriggerLink.Properties.TRIGGER,
		        		"FK_inventory_trigger",
		        		new CachedFKReference(AbstractTrigger.class)),
		        new ReferenceMapping(TableGroupTriggerLink.Properties.TABLE_GROUP,
		        		"fk_config_table_group",
		        		new CachedFKReference(TableGroup.class)),
		};

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return this.maps;
	}
}
