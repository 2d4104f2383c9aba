/*
 * Maps ReservationDeposit rows in sales_reservation_deposit, each a deposit recorded against one
 * reservation. ReservationMap loads these rows as its DEPOSITS list through the RESERVATION
 * property, and that list is built with deleteOnRemove(true).
 */
package melvefen.maps.sales.reservation;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.sales.reservation.Reservation;
import melvefen.database.sales.reservation.ReservationDeposit;

public class ReservationDepositMap extends AbstractQueryableColumnClassMap {
	
	public ReservationDepositMap() {
		super("sales_reservation_deposit", ReservationDeposit.class);
	}

	/**
	 * Apart from the id and the reservation link, every field goes through the generic
	 * InstanceVarMapping with an explicit column name, rather than a typed mapping such as
	 * DateMapping or IntegerMapping.
	 */
	private final ColumnPropertyMapping[] cols = {
			new IDMapping(),
			new ReferenceMapping(ReservationDeposit.Properties.RESERVATION, "fk_sales_reservation",
					new CachedFKReference<Reservation>(Reservation.class)),
			new InstanceVarMapping(ReservationDeposit.Properties.AMOUNT_PAID, "amount_paid"),
			new InstanceVarMapping(ReservationDeposit.Properties.DATEPAID, "date_paid"),
			new InstanceVarMapping(ReservationDeposit.Properties.TXN_REF, "txn_ref"),
			new InstanceVarMapping(ReservationDeposit.Properties.ISSUER, "issuer"),
			new InstanceVarMapping(ReservationDeposit.Properties.TYPE, "type")
	};
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}
	
}
