/*
 * Maps Reservation rows in sales_reservation, and each reservation owns two child lists.
 * getRawMappings gives the base class the row's own columns, while getListMappings gives it the
 * account links and deposits. Each child row is found by matching its RESERVATION property against
 * this reservation, and those rows live in the tables of ReservationAccountMap and
 * ReservationDepositMap. Both lists are built with deleteOnRemove(true).
 */
package melvefen.maps.sales.reservation;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimeMapping;

import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.sales.reservation.ReservationAccount;
import melvefen.database.sales.reservation.ReservationDeposit;
import melvefen.database.tables.TableGroup;

public class ReservationMap extends AbstractQueryableColumnClassMap {
	
	public static final String GET_RESERVATIONS_FOR_DAY = "SELECT * FROM sales_reservation WHERE date = '?'";
	
	public ReservationMap() {
		super("sales_reservation", Reservation.class);
	}

	/**
	 * References resolve through CachedFKReference. TABLE_ACCOUNT resolves to the general Account
	 * class, not TableAccount, and SECTION is stored in FK_config_table_group as a TableGroup.
	 * Date and time sit in separate columns, and leave_time is a further time column with no date
	 * of its own.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]{
			new IDMapping(),
			new InstanceVarMapping(Reservation.Properties.RESERVATION_STATE, "reservation_state"),
			new ReferenceMapping(Reservation.Properties.CUSTOMER, "FK_sales_customer",
										new CachedFKReference<>(Customer.class)),
			new ReferenceMapping(Reservation.Properties.TABLE_ACCOUNT, "FK_table_account",
											new CachedFKReference<>(Account.class)),
			new DateMapping(Reservation.Properties.DATE, "date"),
			new TimeMapping(Reservation.Properties.TIME, "time"),
			new IntegerMapping(Reservation.Properties.NUM_PATRONS, "patrons"),
			new ReferenceMapping(Reservation.Properties.SECTION, "FK_config_table_group",
											new CachedFKReference<>(TableGroup.class)),
			new InstanceVarMapping<Reservation, String>(Reservation.Properties.COMMENTS, "comments"),
			new InstanceVarMapping(Reservation.Properties.SYSTEM_STATE, "system_state"),
			new InstanceVarMapping<Reservation, String>(Reservation.Properties.EXTERNAL_ID, "external_id"),
			new InstanceVarMapping<Reservation, Integer>(Reservation.Properties.TABLES, "tables"),
			new TimeMapping(Reservation.Properties.LEAVE_TIME, "leave_time")
	};
	
	/**
	 * Each FKList takes the child class and the child property that points back at the
	 * reservation. deleteOnRemove(true) is set on the FKList before it is wrapped in its
	 * ListMapping.
	 */
	private ListMapping[] listMappings = new ListMapping[]{
			new ListMapping<ReservationAccount>(Reservation.Properties.ACCOUNT_LINKS,
												new FKList<ReservationAccount>(ReservationAccount.class,
														ReservationAccount.Properties.RESERVATION).deleteOnRemove(true)),
			new ListMapping<ReservationDeposit>(Reservation.Properties.DEPOSITS,
												new FKList<>(ReservationDeposit.class,
														ReservationDeposit.Properties.RESERVATION).deleteOnRemove(true))
	};
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}
	
	/**
	 * Returned apart from getRawMappings, because neither list has a column in sales_reservation;
	 * both are held by foreign keys in the child tables.
	 */
	@Override
	public ListMapping[] getListMappings() {
		return listMappings;
	}
	

}
