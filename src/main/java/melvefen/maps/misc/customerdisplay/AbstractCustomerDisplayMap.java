/*
 * Maps the config_customer_display table, the shared base for order and QAndA customer displays;
 * the display_type column tells whether OrderCustomerDisplayMap or QAndACustomerDisplayMap applies
 * to a row. It declares what every display shares: layout sizes, default device, system state,
 * terminal, resource set and message font, plus the list of messages. The subclass maps receive
 * this instance in their constructors, so it has to exist before them.
 */
package melvefen.maps.misc.customerdisplay;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.gui.FontAttributes;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.customerdisplay.AbstractCustomerDisplay;
import melvefen.database.misc.customerdisplay.CustomerDisplayMessage;
import melvefen.database.misc.resource.ConfigResourceSet;

public class AbstractCustomerDisplayMap extends AbstractSuperClassMap {
	public AbstractCustomerDisplayMap() {
		super("config_customer_display", AbstractCustomerDisplay.class);
	}

	@Override
	public String getDiscriminatorColumn() {
		return "display_type";
	}

	/**
	 * SYSTEM_STATE's EnumMapping is given SystemState.defaultEditableSystemStates, where the other
	 * enum mappings in these maps pass a register. The terminal reference uses CachedFKReference,
	 * while the resource set and message font use plain FKReference.
	 */
	private ColumnPropertyMapping[] cols = {
		new IDMapping(),
		new InstanceVarMapping(AbstractCustomerDisplay.Properties.ORDER_WIDTH, "order_width"),
		new InstanceVarMapping(AbstractCustomerDisplay.Properties.MESSAGE_HEIGHT, "message_height"),
		new InstanceVarMapping(AbstractCustomerDisplay.Properties.BANNER_HEIGHT, "banner_height"),
		new InstanceVarMapping(AbstractCustomerDisplay.Properties.DEFAULT_DEVICE, "default_device"),
		new EnumMapping(AbstractCustomerDisplay.Properties.SYSTEM_STATE, "system_state", false, SystemState.defaultEditableSystemStates),
		new ReferenceMapping(AbstractCustomerDisplay.Properties.TERMINAL, "fk_config_terminal", new CachedFKReference(Terminal.class)),
		new ReferenceMapping(AbstractCustomerDisplay.Properties.RESOURCE_SET, "fk_config_resource_set", new FKReference(ConfigResourceSet.class)),
		new ReferenceMapping(AbstractCustomerDisplay.Properties.MESSAGE_ATTRIBUTES, "fk_font_attribute_message", new FKReference(FontAttributes.class)),
	};

	/**
	 * MESSAGES is gathered from CustomerDisplayMessage rows whose CUSTOMER_DISPLAY property, the
	 * fk_config_customer_display column in CustomerDisplayMessageMap, points to this display.
	 * deleteOnRemove(true) is set on this list.
	 */
	private ListMapping[] lists = {
		new ListMapping<>(AbstractCustomerDisplay.Properties.MESSAGES, new FKList<>(CustomerDisplayMessage.class, CustomerDisplayMessage.Properties.CUSTOMER_DISPLAY).deleteOnRemove(true))
	};

	@Override
	protected ListMapping[] getSuperClassListMappings() {
		return lists;
	}

	@Override
	protected ColumnPropertyMapping[] getRawSuperClassMappings() {
		return cols;
	}
}
