/*
 * Maps CustomerDisplayMessage objects to config_customer_display_message. Each row carries the
 * message text, a message type and the display it belongs to.
 */
package melvefen.maps.misc.customerdisplay;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.misc.customerdisplay.AbstractCustomerDisplay;
import melvefen.database.misc.customerdisplay.CustomerDisplayMessage;
import melvefen.database.misc.customerdisplay.CustomerDisplayMessageType;

public class CustomerDisplayMessageMap extends AbstractQueryableColumnClassMap {
	public CustomerDisplayMessageMap() {
		super("config_customer_display_message", CustomerDisplayMessage.class);
	}

	/**
	 * The display reference targets AbstractCustomerDisplay rather than a subclass, so one column
	 * serves both order and QAndA displays. It is also the property AbstractCustomerDisplayMap's
	 * MESSAGES list gathers by. MESSAGE_TYPE gets its register by calling
	 * CustomerDisplayMessageType.getRegister() each time this map is constructed.
	 */
	private ColumnPropertyMapping[] cols = {
			new IDMapping(),
			new InstanceVarMapping(CustomerDisplayMessage.Properties.MESSAGE, "message"),
			new EnumMapping(CustomerDisplayMessage.Properties.MESSAGE_TYPE, "message_type", false, CustomerDisplayMessageType.getRegister()),
			new ReferenceMapping(CustomerDisplayMessage.Properties.CUSTOMER_DISPLAY, "fk_config_customer_display", new CachedFKReference(AbstractCustomerDisplay.class)),
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}
}
