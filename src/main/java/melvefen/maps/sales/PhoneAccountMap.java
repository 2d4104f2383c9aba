/*
 * Maps PhoneAccount as an account subclass: three delivery flags plus references to a delivery, an
 * allowing user and a delivery zone. A superclass map is passed in and the whole setup goes to
 * AbstractSubClassMap. The public constructor fixes the PHONE discriminator, while the protected
 * one lets subclasses such as OnlineAccountMap give their own discriminator and class.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.delivery.DeliveryZone;
import melvefen.database.sales.Account;
import melvefen.database.sales.Delivery;
import melvefen.database.sales.PhoneAccount;
import melvefen.database.users.User;

public class PhoneAccountMap extends AbstractSubClassMap {

	/**
	 * FK_sales_delivery is the column that DeliveryMap's ACCOUNTS list matches on, so the two maps
	 * must agree on it.
	 */
	private ColumnPropertyMapping[] subClassMappings = {
		new BooleanMapping(PhoneAccount.Properties.DELIVERABLE, "deliverable"),
		new BooleanMapping(PhoneAccount.Properties.DELIVERED, "delivered"),
		new BooleanMapping(PhoneAccount.Properties.DELIVER_TO_WARN_ZONE, "deliv_warn_zone"),
		new ReferenceMapping(PhoneAccount.Properties.DELIVERY, "FK_sales_delivery", new CachedFKReference(Delivery.class)),
		new ReferenceMapping(PhoneAccount.Properties.ALLOWING_USER, "FK_allowing_user", new CachedFKReference(User.class).collapseOnSerialize(true)),
		new ReferenceMapping(PhoneAccount.Properties.DELIVERY_ZONE, "FK_config_delivery_zone", new CachedFKReference(DeliveryZone.class).collapseOnSerialize(true)),
	};
	
	public PhoneAccountMap(AbstractSuperClassMap superClassMap) {
		// Passes PHONE and PhoneAccount.class, so rows with that discriminator load as
		// PhoneAccount.
		this(superClassMap, Account.AccountClassType.PHONE, PhoneAccount.class);
	}
	
	/**
	 * The class parameter is bounded to PhoneAccount subtypes, so any subclass map still holds
	 * these phone columns.
	 */
	protected PhoneAccountMap(AbstractSuperClassMap superClassMap, Account.AccountClassType discrimValue, Class<? extends PhoneAccount> phoneAccountClass) {
		super(superClassMap, discrimValue, phoneAccountClass);
	}

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return subClassMappings;
	}
}
