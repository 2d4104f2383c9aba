/*
 * Maps Delivery to the sales_delivery table. The columns cover system state, creation and
 * completion times, delivery status, external driver details, a locking user and a driver. The
 * accounts in a delivery come through a cached foreign-key list. The base class reads the columns
 * through getRawMappings and the child collection through getListMappings.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.cache.CachedFKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.sales.Account;
import melvefen.database.sales.Delivery;
import melvefen.database.sales.PhoneAccount;
import melvefen.database.users.LockingUserReference;
import melvefen.database.users.User;

public class DeliveryMap extends AbstractQueryableColumnClassMap {

	public DeliveryMap() {
		super("sales_delivery", Delivery.class);
	}
	
	/**
	 * SYSTEM_STATE uses the shared EnumMapping.getSystemStateMapping helper instead of building
	 * its own register. USER resolves through LockingUserReference, which is given the USER
	 * property itself, while DRIVER is a plain cached reference to User. Both user references set
	 * collapseOnSerialize(true). STATUS is stored in a column named delivery_state.
	 */
	private final ColumnPropertyMapping[] maps = {
		new IDMapping(),
		EnumMapping.getSystemStateMapping(Delivery.Properties.SYSTEM_STATE, false),
		new TimestampMapping(Delivery.Properties.TIME_CREATED, "time_created"),
		new TimestampMapping(Delivery.Properties.TIME_COMPLETED, "time_completed"),
		new InstanceVarMapping(Delivery.Properties.STATUS, "delivery_state"),
		new InstanceVarMapping(Delivery.Properties.EXT_DRIVER_NAME, "ext_driver_name"),
		new InstanceVarMapping(Delivery.Properties.EXT_DRIVER_ID, "ext_driver_id"),
		new ReferenceMapping(Delivery.Properties.USER, "FK_config_user_lock", new LockingUserReference(Delivery.Properties.USER).collapseOnSerialize(true)),
		new ReferenceMapping(Delivery.Properties.DRIVER, "FK_config_user_driver", new CachedFKReference(User.class).collapseOnSerialize(true)),
	};
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}

	/**
	 * Static, so every DeliveryMap instance shares one list-mapping array. The list element type
	 * is Account, but the linking property comes from PhoneAccount. The rows are matched on
	 * PhoneAccount's DELIVERY foreign key, which PhoneAccountMap stores in FK_sales_delivery.
	 */
	private static final ListMapping[] listMaps = {
		new ListMapping<>(Delivery.Properties.ACCOUNTS, new CachedFKList<>(Account.class, PhoneAccount.Properties.DELIVERY)) 
	};
	
	@Override
	public ListMapping[] getListMappings() {
		return listMaps;
	}
}
