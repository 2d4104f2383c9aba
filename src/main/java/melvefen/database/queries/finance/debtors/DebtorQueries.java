/*
 * Lists and filters debtor accounts. getBasicObjectQuery selects active AbstractDebtor rows sorted
 * by label, getFilteredDebtorQuery appends optional conditions to it, and the
 * getFilteredDebtorList overloads run the result. The type-specific helpers select a single
 * subclass directly instead. The private constructor leaves only the static methods in use.
 */
package melvefen.database.queries.finance.debtors;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.group.DebtorGroup;
import melvefen.database.finance.debtors.implementation.CustomerDebtor;
import melvefen.database.finance.debtors.implementation.RoomAccount;
import melvefen.database.finance.debtors.implementation.SimpleDebtor;
import melvefen.database.queries.DomainQueries;
import melvefen.database.sales.Customer;

public class DebtorQueries implements DomainQueries {
	private DebtorQueries() {
	}
	
	public static List<RoomAccount> getAllRoomAccounts() {
		return getAllDebtorsOfType(RoomAccount.class);
	}

	public static final List<AbstractDebtor> getAllDebtors() {
		return PersistenceManager.getObjectList(AbstractDebtor.class, getBasicObjectQuery().toString(), new Object[] { });
	}
	
	/**
	 * Runs two separate queries and concatenates the results, so all CustomerDebtor rows come
	 * before all SimpleDebtor rows, and neither part is sorted by label.
	 */
	public static List<AbstractDebtor> getAllCustomerAccountDebtors() {
		List<AbstractDebtor> list = new ArrayList<AbstractDebtor>();
		list.addAll(getAllDebtorsOfType(CustomerDebtor.class));
		list.addAll(getAllDebtorsOfType(SimpleDebtor.class));
		return list;
	}

	public static ObjectQuery getBasicObjectQuery() {
		return Query.select(AbstractDebtor.class).active(AbstractDebtor.class).orderBy(AbstractDebtor.Properties.LABEL);
	}

	/**
	 * Selects active rows of the given subclass only, with no ordering, and passes an empty
	 * parameter array.
	 */
	public static final <T extends AbstractDebtor> List<T> getAllDebtorsOfType(Class<T> debtorType) {
		return PersistenceManager.getObjectList(debtorType, Query.select(debtorType).active(debtorType).toString(), new Object[] { });
	}

	public static final List<AbstractDebtor> findAccountByName(String name) {
		return PersistenceManager.getObjectList(AbstractDebtor.class, getDebtorByLabel(name).toString());
	}

	public static final ObjectQuery getDebtorByLabel(String label) {
		return Query.select(AbstractDebtor.class).active(AbstractDebtor.class).equals(AbstractDebtor.Properties.LABEL, label);
	}

	@SuppressWarnings("unchecked")
	public static final ObjectQuery getFilteredDebtorQuery(String accountName, Customer customer, List debtorGroups, List<String> paymentStatus, List debtorTypes, Date activeDateFilter, String roomNumber) {
		// Starts from the active, label-sorted base query, and each argument that is present
		// appends one more condition.
		ObjectQuery query = getBasicObjectQuery();

		// Only the empty string skips the LIKE filter. A null name passes this check.
		if (!"".equals(accountName)) {
			query = query.wherePropertyLike(AbstractDebtor.Properties.LABEL, accountName);
		}

		if (customer != null) {
			// The customer is matched by its ID through a CustomerDebtor property.
			query =  query.equals(CustomerDebtor.Properties.CUSTOMER, customer.getID());
		}

        if (roomNumber != null) {
			query =  query.equals(RoomAccount.Properties.ROOM_NUMBER, roomNumber);
		}

		// A null or empty group list, like a null or empty type list below, adds no restriction.
		if (debtorGroups != null && debtorGroups.size() > 0) {
			query = query.wherePropertyIn(AbstractDebtor.Properties.GROUP, debtorGroups);
		}

		// Restrict the results to the given debtor subclasses
		if (debtorTypes != null && debtorTypes.size() != 0) {
			query = query.whereSubclassIsOneOf(debtorTypes);
		}

		// paymentStatus is iterated directly, so the list itself must not be null. Null entries
		// and ALL add nothing, case is ignored, and unrecognised values are skipped. Every status
		// in the list adds its own conditions.
		for (String status : paymentStatus) {
			if (status != null && !status.equalsIgnoreCase("ALL")) {
				if (status.equalsIgnoreCase("ZERO")) {
					// ZERO keeps debtors whose outstanding amount is not exactly 0.0.
					query = query.not().equals(AbstractDebtor.Properties.AMOUNT_OUTSTANDING, 0.0);
				} else if (status.equalsIgnoreCase("PAID")) {
					// Amounts below 0.005 count as paid and amounts above it as outstanding, so an
					// amount of exactly 0.005 matches neither PAID nor OUTSTANDING.
					query = query.lessThan(AbstractDebtor.Properties.AMOUNT_OUTSTANDING, 0.005);
					if (activeDateFilter != null) {
						query = query.greaterThan(AbstractDebtor.Properties.LAST_ACTIVITY_DATE, activeDateFilter, SQLDateType.DATE);
					}
				} else if (status.equalsIgnoreCase("OUTSTANDING")) {
					query = query.greaterThan(AbstractDebtor.Properties.AMOUNT_OUTSTANDING, 0.005);
				} else if (status.equalsIgnoreCase("OVERDUE")) {
					Date javaDate = new Date();
					// Builds today's date with no time part from the Date year, month and day
					// getters. Overdue means an outstanding balance together with an earliest due
					// date before today.
					query = query.greaterThan(AbstractDebtor.Properties.AMOUNT_OUTSTANDING, 0.005).lessThan(AbstractDebtor.Properties.EARLIEST_DUE_DATE, new java.sql.Date(javaDate.getYear(), javaDate.getMonth(), javaDate.getDate()), SQLDateType.DATE);
				}
			}
		}

		if (activeDateFilter != null) {
			// Adds a grouped OR, so a debtor passes if it has a balance above 0.005 or activity
			// after activeDateFilter. With PAID, this combines with the stricter activity
			// condition added in the loop.
			query = query.group().greaterThan(AbstractDebtor.Properties.AMOUNT_OUTSTANDING, 0.005).or().greaterThan(AbstractDebtor.Properties.LAST_ACTIVITY_DATE, activeDateFilter, SQLDateType.DATE).endGroup();
		}

		return query;
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static final List getFilteredDebtorList(final String accountName, final Customer customer, final List debtorGroups, final String paymentStatus,
		final List debtorTypes, final Date activeDateFilter, final String roomNumber) {
		// The single status is wrapped in a one-element list through an anonymous ArrayList
		// subclass so the list-based builder can be reused. A null status becomes a null entry,
		// which the loop skips.
		ObjectQuery query = getFilteredDebtorQuery(accountName, customer, debtorGroups, new ArrayList<String>() {{add(paymentStatus);}}, debtorTypes, activeDateFilter, roomNumber);
		return PersistenceManager.getObjectList(AbstractDebtor.class, query.toString(), null);
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"}) 
	public static final List<AbstractDebtor> getFilteredDebtorList(final String accountName, final Customer customer, final List debtorGroups, final List paymentStatus, final List debtorTypes, final Date activeDateFilter, final String roomNumber) {
		ObjectQuery query = getFilteredDebtorQuery(accountName, customer, debtorGroups, paymentStatus, debtorTypes, activeDateFilter, roomNumber);
		return PersistenceManager.getObjectList(AbstractDebtor.class, query.toString(), null);
	}
	
	public static final ObjectQuery getDebtorGroupWithName(String name) {
		return Query.select(DebtorGroup.class).active(DebtorGroup.class).equals(DebtorGroup.Properties.LABEL, name);
	}

}
