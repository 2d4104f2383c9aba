/*
 * Stores a link between one TableGroup and one trigger in config_table_group_trigger_link, with
 * the trigger side kept by AbstractTriggerLink. Properties supplies both keys: the table group
 * sits in a Reference keyed by TABLE_GROUP, and getTriggerProperty hands TRIGGER to the
 * superclass.
 */
package melvefen.database.tables;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.inventory.AbstractTriggerLink;
import melvefen.database.inventory.triggers.AbstractTrigger;

/**
 * A link between a TableGroup and a Trigger 
 */
@Entity
@Table(name = "config_table_group_trigger_link")
public class TableGroupTriggerLink extends AbstractTriggerLink
{
	public static final Props Properties = new Props();

	public static class Props extends AbstractTriggerLink.Props
	{
		public PropertiedObject.Property<AbstractTrigger> TRIGGER;
		public PropertiedObject.Property<TableGroup> TABLE_GROUP;
	}

	private Reference<TableGroup> tableGroup = createReference(Properties.TABLE_GROUP);

	@Deprecated
	public TableGroupTriggerLink()
	{
		super();
	}

	/**
	 * The trigger goes to the superclass constructor; the group reference is set afterwards.
	 */
	public TableGroupTriggerLink(AbstractTrigger trigger, TableGroup tableGroup)
	{
		super(trigger);
		setTableGroup(tableGroup);
	}

	@ManyToOne
	@JoinColumn(name = "fk_config_table_group")
	public TableGroup getTableGroup()
	{
		return tableGroup.get();
	}

	public void setTableGroup(TableGroup tableGroup)
	{
		this.tableGroup.set(tableGroup);
	}

	/**
	 * Marked transient so this accessor is not mapped as a persisted property.
	 */
	@Override
	@Transient
	protected PropertiedObject.Property<AbstractTrigger> getTriggerProperty()
	{
		return Properties.TRIGGER;
	}
}
