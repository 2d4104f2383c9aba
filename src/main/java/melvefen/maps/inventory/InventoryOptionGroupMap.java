/*
 * Maps option groups onto inventory_option_group by adding four columns and two child lists to the
 * columns AbstractModificationGroupMap supplies. getRawMappings builds the full column set on each
 * call by appending this class's mappings after the parent's. Options attach to a group through
 * their OPTION_GROUP property and trigger links through INVENTORY_OPTION_GROUP, and both lists set
 * deleteOnRemove(true).
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.inventory.InventoryOptionGroupTriggerLink;
import melvefen.database.inventory.triggers.activation.StrategyRegister;

import org.apache.commons.lang.ArrayUtils;

public class InventoryOptionGroupMap extends AbstractModificationGroupMap {
	public InventoryOptionGroupMap() {
		super("inventory_option_group",InventoryOptionGroup.class);		
		
	}
	
	/**
	 * The trigger activation strategy is stored as an enum resolved through
	 * StrategyRegister.getRegister(). DEFAULT_OPTION is a single reference to one option, kept
	 * apart from the OPTIONS list below.
	 */
	private final ColumnPropertyMapping [] maps = {				
		new InstanceVarMapping(InventoryOptionGroup.Properties.PRINTABLE),
		new InstanceVarMapping(InventoryOptionGroup.Properties.SEQUENCE),
		new EnumMapping(InventoryOptionGroup.Properties.TRIGGER_ACTIVATION_STRATEGY, "trigger_activation_strategy",false,StrategyRegister.getRegister()),		
		new ReferenceMapping(InventoryOptionGroup.Properties.DEFAULT_OPTION, "fk_inventory_option", new CachedFKReference(InventoryOption.class))
	};
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {		
		// ArrayUtils.addAll returns a new array with the parent's mappings first, so the parent's
		// entries keep their positions and this class's four follow. The cast is needed because
		// addAll is declared to return Object[].
		return (ColumnPropertyMapping[]) ArrayUtils.addAll(super.getRawMappings(), maps);
	}
	
	
	/**
	 * Options are filtered with checkActive(true), and orderBy is called twice on them, with
	 * SEQUENCE first and then LABEL. SEQUENCE is reached through a cast to InventoryOption.Props.
	 */
	private static final ListMapping [] listMaps = {
		new ListMapping<InventoryOption>(InventoryOptionGroup.Properties.OPTIONS,
				new FKList<InventoryOption>(InventoryOption.class,InventoryOption.Properties.OPTION_GROUP)
					.checkActive(true)
					.orderBy(((InventoryOption.Props) InventoryOption.Properties).SEQUENCE)
					.orderBy(InventoryOption.Properties.LABEL)
					.deleteOnRemove(true)
			),		
		new au.com.melvefen.persistence.database.columnpropertymap.ListMapping<InventoryOptionGroupTriggerLink>(InventoryOptionGroup.Properties.TRIGGER_LINKS,
				new FKList<InventoryOptionGroupTriggerLink>(InventoryOptionGroupTriggerLink.class,InventoryOptionGroupTriggerLink.Properties.INVENTORY_OPTION_GROUP).deleteOnRemove(true))
		};

	@Override
	public ListMapping[] getListMappings() {
		return listMaps;
	}	
	
}
