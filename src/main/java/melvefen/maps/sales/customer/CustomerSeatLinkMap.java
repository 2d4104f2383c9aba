/*
 * Maps each CustomerSeatLink to a row of sales_customer_seat_link, tying a seat number to a
 * customer and a table account. The constructor gives the base class the table and entity class,
 * and the base class reads the columns through getRawMappings.
 */
package melvefen.maps.sales.customer;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.sales.Customer;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.customer.CustomerSeatLink;

public class CustomerSeatLinkMap extends AbstractQueryableColumnClassMap {
	
	/**
	 * The seat is a plain integer column. The account column resolves to TableAccount, whereas
	 * ReservationAccountMap resolves its account column to the wider Account class.
	 */
	private final ColumnPropertyMapping[] cols = new ColumnPropertyMapping[]{
			new IDMapping(),
			new IntegerMapping(CustomerSeatLink.Properties.SEAT, "seat"),
			new ReferenceMapping(CustomerSeatLink.Properties.CUSTOMER, "fk_sales_customer",
								new CachedFKReference<>(Customer.class)),
			new ReferenceMapping(CustomerSeatLink.Properties.ACCOUNT, "fk_sales_account",
								new CachedFKReference<>(TableAccount.class))
	};

	public CustomerSeatLinkMap() {
		super("sales_customer_seat_link", CustomerSeatLink.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}
}
