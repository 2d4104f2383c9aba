/*
 * Maps Customer objects to the sales_customer table by giving the persistence base class one
 * column-to-property mapping per column, plus two one-to-many lists of child rows found by foreign
 * key. The base class gets the table name and entity class through the constructor, then asks for
 * the mappings through getRawMappings and getListMappings and for new ids through
 * createIdGenerationStrategy. Category, price adjustment, group and image are held as cached
 * foreign-key references. Points are held as a query reference that selects CustomerPoints rows
 * whose CUSTOMER property matches this customer.
 */
package melvefen.maps.sales;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;
import au.com.melvefen.persistence.database.idgeneration.IDGenerationStrategy;
import au.com.melvefen.persistence.database.idgeneration.NextInStoreGroupStrategy;
import au.com.melvefen.persistence.reference.QueryReference;

import melvefen.database.config.CustomerGroup;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.misc.resource.ConfigSmallImage;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.sales.Customer;
import melvefen.database.sales.CustomerCategory;
import melvefen.database.sales.CustomerPoints;
import melvefen.database.sales.Gender;
import melvefen.database.sales.customer.CustomerInterestLink;

public class CustomerMap extends AbstractQueryableColumnClassMap {
	
	/**
	 * Used by both the constructor and the id strategy, so the mapped table and the table that ids
	 * are generated for cannot drift apart.
	 */
	public static final String TABLE_NAME = "sales_customer";
	
	public CustomerMap() {
		super(TABLE_NAME, Customer.class);
	}
	
	@Override
	protected IDGenerationStrategy createIdGenerationStrategy() {
		// A new NextInStoreGroupStrategy is built for this table on every call, so no strategy
		// state is kept in this map.
		return new NextInStoreGroupStrategy(TABLE_NAME);
	}

	/**
	 * Entries with no column string leave the column name to the mapping class, while the others
	 * name it outright, for example FIRST_NAME is stored in first_name. GENDER is read and written
	 * through a register built from every Gender value. CUSTOMER_POINTS differs from the other
	 * references: it resolves through a query and also passes the sales_customer_points table and
	 * its fk_sales_customer column.
	 */
	private final ColumnPropertyMapping[] columnPropertyMappings = {
			
			new IDMapping(),
			
			// name
			new InstanceVarMapping(Customer.Properties.TITLE),
			new InstanceVarMapping(Customer.Properties.FIRST_NAME, "first_name"),
			new InstanceVarMapping(Customer.Properties.LAST_NAME, "last_name"),
			
			// contact
			new InstanceVarMapping(Customer.Properties.PRIMARY_PHONE_NUMBER, "primary_phone"),
			new InstanceVarMapping(Customer.Properties.SECONDARY_PHONE_NUMBER, "secondary_phone"),
			new InstanceVarMapping(Customer.Properties.E_MAIL),
			new BooleanMapping(Customer.Properties.RECEIVE_MARKETING, "receive_marketing"),
			
			// personal
			new DateMapping(Customer.Properties.DOB),
			new DateMapping(Customer.Properties.ANNIVERSARY),
			new InstanceVarMapping(Customer.Properties.COMPANY),
			new InstanceVarMapping(Customer.Properties.OCCUPATION),
			
			// address
			new InstanceVarMapping(Customer.Properties.ROOM_APT_NUMBER, "room_apt_number"),
			new InstanceVarMapping(Customer.Properties.HOUSE_NUMBER, "house_number"),
			new InstanceVarMapping(Customer.Properties.STREET_NAME, "street_name"),
			new InstanceVarMapping(Customer.Properties.STREET_TYPE, "street_type"),
			new InstanceVarMapping(Customer.Properties.SUBURB),
			new InstanceVarMapping(Customer.Properties.STATE),
			new InstanceVarMapping(Customer.Properties.POSTCODE),
			new InstanceVarMapping(Customer.Properties.STREET_DIR_REF, "street_directory_ref"),
			
			// remaining
			new InstanceVarMapping(Customer.Properties.CARD_ID, "card_id"),
			new InstanceVarMapping(Customer.Properties.SYSTEM_STATE, "system_state"),
			new InstanceVarMapping(Customer.Properties.TYPE, "type"),
			new InstanceVarMapping(Customer.Properties.COMMENTS),
			new TimestampMapping(Customer.Properties.MOD, "modTime"),
			new EnumMapping(Customer.Properties.GENDER, "gender", false, PersistentEnumeration.buildRegister(Gender.values())),
			new InstanceVarMapping(Customer.Properties.RECEIVE_DEBTOR_INVOICE, "receive_debtor_invoice"),
			new TimestampMapping(Customer.Properties.CREATION_TIME, "creation_time"),
			new InstanceVarMapping(Customer.Properties.EXT_WEB_ID, "ext_web_ID"),
			
			// references
			new ReferenceMapping(Customer.Properties.CATEGORY, "FK_sales_customer_category",
					new CachedFKReference(CustomerCategory.class).collapseOnSerialize(true)),
			new ReferenceMapping(Customer.Properties.PRICE_ADJUSTMENT, "FK_config_price_adjustment",
					new CachedFKReference(InventoryPriceAdjustment.class).collapseOnSerialize(true)),
			new ReferenceMapping(Customer.Properties.CUSTOMER_GROUP, "FK_config_customer_group",
					new CachedFKReference(CustomerGroup.class).collapseOnSerialize(true)),
			new ReferenceMapping(Customer.Properties.CUSTOMER_POINTS, "fk_sales_customer",
				new QueryReference(CustomerPoints.class,
					Query.select(CustomerPoints.class).equalsParam(CustomerPoints.Properties.CUSTOMER)),
				"sales_customer_points"),
			new ReferenceMapping(Customer.Properties.IMAGE, "fk_config_image_small", new CachedFKReference(ConfigSmallImage.class))
		};

	/**
	 * Returns the field itself and not a copy, so each caller shares this one array.
	 */
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return columnPropertyMappings;
	}

	/**
	 * Both lists are filled from child rows whose customer property refers to this customer. Only
	 * the interest links list sets deleteOnRemove(true); the bar tab list does not.
	 */
	private ListMapping[] listMappings = {
		new ListMapping<>(Customer.Properties.TABS, new FKList<>(BarTabAccount.class, BarTabAccount.Properties.CUSTOMER)),
		new ListMapping<>(Customer.Properties.INTEREST_LINKS, new FKList<>(CustomerInterestLink.class, CustomerInterestLink.Properties.CUSTOMER).deleteOnRemove(true)),
	};
	
	@Override
	public ListMapping[] getListMappings() {
		return listMappings;
	}
}
