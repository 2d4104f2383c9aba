/*
 * Maps ReservationAccount rows in sales_reservation_account, each linking one reservation to one
 * account, with a state for that link. ReservationMap loads these rows as its ACCOUNT_LINKS list
 * by matching the RESERVATION property. That makes fk_sales_reservation the column that ties each
 * row back to its reservation.
 */
package melvefen.maps.sales.reservation;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.sales.Account;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.sales.reservation.ReservationAccount;
import melvefen.database.sales.reservation.ReservationAccountState;

public class ReservationAccountMap extends AbstractQueryableColumnClassMap {
	
	public ReservationAccountMap() {
		super("sales_reservation_account", ReservationAccount.class);
	}

	/**
	 * The account state is stored as an enum in account_state, converted through the register from
	 * ReservationAccountState.getRegister().
	 */
	private final ColumnPropertyMapping[] cols = {
			new IDMapping(),
			new ReferenceMapping(ReservationAccount.Properties.RESERVATION, "fk_sales_reservation",
								new CachedFKReference<Reservation>(Reservation.class)),
			new ReferenceMapping(ReservationAccount.Properties.ACCOUNT, "fk_sales_account",
								new CachedFKReference<Account>(Account.class)),
			new EnumMapping<ReservationAccountState>(ReservationAccount.Properties.ACCOUNT_STATE, "account_state",
													false, ReservationAccountState.getRegister())
			
	};
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}

}
