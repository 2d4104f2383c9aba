/*
 * Performs the automatic arrival of a DiamondBack reservation as a DiamondBackWorker. validate
 * re-reads the reservation and lets the work go ahead only while no table account is attached.
 * performWork then seats the party through a HeadlessReservationArriver subclass, saves, and
 * reports the update back to DiamondBack. The inner arriver records booking deposits not yet held
 * before the account is modified, and picks tables from the reservation's stored table names,
 * trying its own section first.
 */
package melvefen.webresource.diamondback;

import au.com.diamondback.xmlintegration.booking.DiamondBooking;
import au.com.diamondback.xmlintegration.booking.DiamondBookingPayment;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.StringUtils;

import java.util.Collections;
import java.util.Comparator;

import melvefen.MelveFen;
import melvefen.database.queries.tables.PhysicalTableQueries;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.sales.reservation.ReservationDeposit;
import melvefen.database.tables.PhysicalTable;
import melvefen.database.tables.TableGroup;
import melvefen.integration.diamondback.DiamondBackIntegrator;
import melvefen.integration.reservations.HeadlessReservationArriver;

/**
 * Handles a reservation that has just arrived. Basically forwards onto
 * a HeadlessReservationArriver.
 */
public class DiamondBackReservationArriver extends DiamondBackWorker {

	private final Reservation res;
	private final DiamondBooking dbBooking;

	public DiamondBackReservationArriver(Reservation res, DiamondBooking dbBooking) {
		this.res = res;
		this.dbBooking = dbBooking;
	}

	@Override
	protected String getName() {
		// e.g. reservation 42 gives "DB-Arrive-42".
		return "DB-Arrive-" + res.getID();
	}

	// just check that none of our peeps might have just arrived this reservation.
	@Override
	protected boolean validate() {
		// The check uses the freshly reacquired copy, while performWork still arrives the res
		// field held since construction.
		Reservation resReacquired = (Reservation) PersistenceManager.reacquire(res);
		return resReacquired.getTableAccount() == null;
	}

	// arrive at the relevant point.
	@Override
	protected boolean performWork() {
		MelveFen.LOG.info("Auto-arriving DB booking " + res.getID());
		final DBReservationArriver arriver = new DBReservationArriver(res);
		// Set because getRequestedTable can leave no table chosen.
		arriver.setArriveUnallocatedAllowed(true);
		arriver.arriveParty();
		res.save();
		// A failed notification is only logged; the arrival is already saved locally and the
		// worker still reports success.
		try {
			DiamondBackIntegrator.getInstance().reservationUpdated(res);
		} catch (Exception ex) {
			MelveFen.LOG.warn("Cannot send reservation to diamondback", ex);
		}
		return true;
	}

	class DBReservationArriver extends HeadlessReservationArriver {

		DBReservationArriver(Reservation reservation) {
			super(reservation);
		}

		@Override
		protected void modifyArrivedAccount(TableAccount toModify) {
			// Deposits are matched by transaction reference, so payments the booking handler
			// already attached are not added twice; a payment with a null reference is skipped.
			if (!dbBooking.getPayments().isEmpty()) {
				for (DiamondBookingPayment payment : dbBooking.getPayments()) {
					String txnRef = payment.getTxnRef();
					if (txnRef == null) {
						MelveFen.LOG.warn("Will not auto-apply deposit without a transaction reference");
					} else {
						ReservationDeposit resDeposit = new ReservationDeposit(payment);
						boolean found = false;
						for (final ReservationDeposit deposit : res.getDeposits()) {
							if (deposit.getTxnRef().equals(resDeposit.getTxnRef())) {
								found = true;
								break;
							}
						}
						if (!found) {
							res.getDeposits().add(resDeposit);
							res.save();
						}
					}
				}
			}
			// The base modification runs only after the deposit list has been updated and saved.
			super.modifyArrivedAccount(toModify);
		}

		@Override
		protected void getRequestedTable() {
			final String tables = reservation.getTables();
			final TableGroup section = reservation.getSection();
			if (StringUtils.isEmpty(tables)) {
				return;
			}
			// Tables are looked up within the reservation's section first, then across all
			// sections if that finds none.
			if (reservation.getSection() != null) {
				physicalTables = PhysicalTableQueries.getPhysicalTables(tables, reservation.getSection());
			}
			if (physicalTables == null || physicalTables.isEmpty()) {
				physicalTables = PhysicalTableQueries.getPhysicalTables(tables, null);
			}
			if (!physicalTables.isEmpty()) {
				if (physicalTables.size() > 1) {
					// tables with a logical table first, then ordered by section sequence
					Collections.sort(physicalTables, new Comparator<PhysicalTable>() {
						@Override
						public int compare(PhysicalTable o1, PhysicalTable o2) {
							if (o1 == null || o1.getLogicalTable() == null) {
								if (o2 != null && o2.getLogicalTable() != null) {
									return 1;
								} else {
									return 0;
								}
							} else {
								if (o2 == null || o2.getLogicalTable() == null) {
									return -1;
								} else {
									if (o1.getLogicalTable().getTableGroup() == null) {
										if (o2.getLogicalTable().getTableGroup() == null) {
											return 0;
										} else {
											return 1;
										}
									}
									if (o2.getLogicalTable().getTableGroup() != null) {
										return o1.getLogicalTable().getTableGroup().getSequence()
												- o2.getLogicalTable().getTableGroup().getSequence();
									}
									return 0;
								}
							}
						}
					});
				}
				// A failure here is logged, and the table is not set by this call, so the code
				// below reports that no free table was found.
				try {
					table = findFirstFreeTable(physicalTables);
				} catch (Exception ex) {
					MelveFen.LOG.warn("Problem finding free table", ex);
				}
				if (table != null) {
					MelveFen.LOG.info("Found physical table:" + table.getTableGroup().getLabel() + " " + table.getLabel());
				} else {
					MelveFen.LOG.warn("Could not find free table " + getReservationInfo());
				}
			} else {
				// No table with those names exists in any section, so the problem is logged and
				// displayed.
				logMessage("DiamondBack - Cannot find table! " + getReservationInfo());
				utils.displayTableDoesntExist(tables, section);
			}
		}
	}
}
