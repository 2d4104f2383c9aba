/*
 * Maps User rows in config_user, covering names, PIN, password, card and payroll IDs, contact
 * details, flags, rates and two foreign keys, plus the user's Payrate rows as a child list.
 * getRawMappings and getListMappings hand the two arrays to the superclass. The payrate list is
 * matched on Payrate.USER, so each Payrate row carries the key back to its user.
 */
package melvefen.maps.users;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EncryptedMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.LongMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.departments.Payrate;
import melvefen.database.integration.drivertracking.DriverTrackingConfig;
import melvefen.database.users.PermissionGroup;
import melvefen.database.users.User;

public class UserMap extends AbstractQueryableColumnClassMap {

	public UserMap() {
		super("config_user", User.class);
	}
		
	/**
	 * This is an instance field, so each UserMap gets its own array. Several column names keep
	 * mixed case, such as FirstName, Surname, Pin and Payroll_ID, and CARD_ID is stored in a
	 * column named UserID.
	 */
	private final ColumnPropertyMapping[] mappings =
	{		
			new IDMapping(),
			new InstanceVarMapping(User.Properties.FIRST_NAME,"FirstName"),
			new InstanceVarMapping(User.Properties.LAST_NAME,"Surname"),
			new InstanceVarMapping(User.Properties.PIN,"Pin"),
			new EncryptedMapping(User.Properties.PASSWORD,"password"),
			new InstanceVarMapping(User.Properties.PROXIMITY_BAND,"proximity_band_id"),
			new InstanceVarMapping(User.Properties.CARD_ID,"UserID"),
			new InstanceVarMapping(User.Properties.SYSTEM_STATE,"system_state"),
			new InstanceVarMapping(User.Properties.PAYROLL_ID,"Payroll_ID"),
			new InstanceVarMapping(User.Properties.MOBILE,"mobile"),
			new DateMapping(User.Properties.DATE_OF_BIRTH,"dob"),
			new InstanceVarMapping(User.Properties.EMAIL,"email"),
			new InstanceVarMapping(User.Properties.AUTO_ASSIGN,"auto_assign"),			
			new TimestampMapping(User.Properties.LAST_LOGIN,"last_login").setAllowNulls(true),
			new TimestampMapping(User.Properties.UPDATE_DATE,"update_date"),			
			new PriceMapping(User.Properties.FLOAT_AMOUNT,"float_amount",0.01),
			new PriceMapping(User.Properties.PER_DELIVERY_RATE,"per_delivery_rate",0.01),
			new BooleanMapping(User.Properties.HIDDEN,"Hidden"),
			new BooleanMapping(User.Properties.ACTIVE,"active"),
			new BooleanMapping(User.Properties.EMAIL_VERIFIED,"email_verified"),
			new BooleanMapping(User.Properties.DRIVER,"is_driver"),
			new LongMapping(User.Properties.HO_ID,"ho_id"),
			new ReferenceMapping(User.Properties.PERMISSION_GROUP,"FK_config_permission_group",new CachedFKReference<PermissionGroup>(PermissionGroup.class).collapseOnSerialize(true)),
			new ReferenceMapping(User.Properties.DRIVER_TRACKING, "FK_config_driver_tracking", new CachedFKReference<DriverTrackingConfig>(DriverTrackingConfig.class).collapseOnSerialize(true)),
	};
		
	private static final ListMapping[] lists = {
		new ListMapping<Payrate>(User.Properties.PAYRATES, new FKList<Payrate>(Payrate.class,Payrate.Properties.USER).checkActive(false).deleteOnRemove(true)),
	};
	
	@Override
	public ListMapping[] getListMappings() {
		return lists;
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() 
	{
		return mappings;
	}
}
