/*
 * Converts bookings received from Restaurant Diary into local Reservation records, keyed by the
 * booking ID stored as each reservation's external ID. makeReservation turns away bookings that
 * are null, paid or pending. It then either builds a new reservation or sends the booking through
 * updateReservation, which handles deleted, cancelled, arrived and unarrived cases before
 * rewriting fields. saveReservation is the shared write path: it matches or creates the customer,
 * copies visit time, covers, comments and duration, and maps area and tables through RDTableMapper
 * using the RDContext held by RDIntegrator. Bookings and cancellations are logged as events from
 * the server terminal under the system user.
 */
package melvefen.integration.restaurantdiary;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.DateTimeUtils;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.config.customer.CustomerInterest;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.queries.config.customer.CustomerInterestQueries;
import melvefen.database.queries.sales.CustomerCategoryQueries;
import melvefen.database.sales.Account;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.sales.Customer;
import melvefen.database.sales.CustomerCategory;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.sales.reservation.ReservationsHelper;
import melvefen.database.users.User;
import melvefen.integration.jaxb.restaurantdiary.RDBooking;
import melvefen.integration.jaxb.restaurantdiary.RDCustomer;
import melvefen.integration.reservations.HeadlessReservationArriver;
import melvefen.integration.reservations.ReservationMaker;
import melvefen.integration.restaurantdiary.enums.RDArrivalStatus;
import melvefen.integration.restaurantdiary.enums.RDBookingStatus;
import melvefen.integration.restaurantdiary.enums.RDMealStatus;

public class RDReservationMaker implements ReservationMaker<RDBooking> {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile RDReservationMaker instance = null;

    /**
     * Prefix placed before the booking comments when the booking's customer is flagged VIP.
     */
    public static final String VIP_COMMENT = "[VIP] ";

    /**
     * Private so instances come only from getInstance.
     */
    private RDReservationMaker() {
    }

    public static RDReservationMaker getInstance() {
        if (instance == null) {
            synchronized (RDReservationMaker.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new RDReservationMaker();
                }
            }
        }

        return instance;
    }

    /**
     * Minutes after the table account was created during which an arrived reservation is not
     * unarrived; read by isReservationRecentArrived.
     */
    final int MINIMUM_TIME_TO_UNSEAT_RESERVATION = 3;

    /**
     * Applies a booking that already has a local reservation. Returns null only when the lookup by
     * external ID fails. Deleted reservations are returned untouched, and cancelled bookings
     * delete the reservation without rewriting its fields.
     */
    private Reservation updateReservation(RDBooking rdBooking) {
        Reservation reservation = ReservationsHelper.getReservationByExternalID(rdBooking.getBookingId());
        if (reservation == null) {
            MelveFen.LOG.warn("ResDiary - A reservation expected to be in the database suddenly is not!");
            return null;
        }

        //In case the reservation has already been deleted.
        if ("DELETED".equals(reservation.getSystemState())) {
            // Skips cancellation, arrival changes and the field rewrite for reservations already
            // deleted locally.
            return reservation;
        }

        if (isReservationCancelled(rdBooking)) {
            return cancelReservation(reservation);
        }

        // Arrival changes run only on a state change. A seated booking arrives a reservation that
        // is not yet ARRIVED. A booking back at not-arrived unarrives an ARRIVED reservation
        // unless it falls inside the minimum unseat window.
        if ((!"ARRIVED".equals(reservation.getReservationState()))
                && isPartyArrived(rdBooking)) {
            arriveParty(reservation); 
        } else if (("ARRIVED".equals(reservation.getReservationState()))
        		&& isPartyUnarrived(rdBooking)
        		&& !isReservationRecentArrived(reservation)) {
            unarriveParty(reservation);
        }

        // Runs after the arrival change and passes no account, so the table account and state left
        // by the arriver are not touched while the booking fields are rewritten.
        saveReservation(rdBooking, reservation, null);

        return reservation;
    }
    /**
     * Checks if there is a time window since the reservation has been arrived, where it can't be unseated.
     * This window is specified in minutes by the constant MINIMUM_TIME_TO_UNSEAT_RESERVATION
     * @param reservation
     * @return TRUE if the reservation was arrived within that window or has no table account.
     */
    boolean isReservationRecentArrived(Reservation reservation) {
        // With no table account the window cannot be measured, so control falls through and the
        // reservation counts as recent. Example: an account created at 12:00 gives a threshold of
        // 12:03; at 12:05 the comparison is positive and false is returned, at 12:02 it is not.
        Account account = reservation.getTableAccount();
        if (account != null) {
        	Date accountCreationTime = account.getCreationDateTime();
        	Date minDatetimeToUnseat = DateTimeUtils.addTime(accountCreationTime, Calendar.MINUTE,
        			MINIMUM_TIME_TO_UNSEAT_RESERVATION);
            if (DateTimeUtils.compareDates(new Date(), minDatetimeToUnseat, true) > 0) {
                return false;
            }
        }
        // Reached both inside the window and when there is no table account, so the warning is
        // logged in either case.
        MelveFen.LOG.warn("ResDiary - The " + reservation + " is recently arrived so it cannot be unseated!");
        return true;
    }
    

    /**
     * Shared write path for new and existing reservations. The account is non-null only when it
     * comes from createReservation; when given, it becomes the table account and the reservation
     * is marked ARRIVED directly.
     */
    private Reservation saveReservation(RDBooking rdBooking,
            Reservation reservation, Account account) {
        // A booking with no customer sets the reservation's customer to null.
        Customer customer = createOrUpdateCustomer(rdBooking.getCustomer());
        Date visitDate = DateTimeUtils.parseDateStringIntoLocalDate(rdBooking.getVisitDateTime());
        reservation.setCustomer(customer);
        // Date and time both come from the one parsed visit instant.
        reservation.setDate(visitDate);
        reservation.setTime(visitDate);
        reservation.setNumPatrons(rdBooking.getCovers());
        reservation.setComments(buildRDComment(rdBooking));
        reservation.setExternalId((rdBooking.getBookingId() == null ? null : String.valueOf(rdBooking.getBookingId())));
        setSectionAndTables(rdBooking, reservation);
        // Leave time is the visit time plus the duration in minutes; for example, a 19:00 visit
        // with duration 90 leaves at 20:30. A missing duration makes the leave time equal the
        // visit time.
        reservation.setLeaveTime(DateTimeUtils.addTime(visitDate, Calendar.MINUTE, (rdBooking.getDuration() != null ? rdBooking.getDuration().intValue() : 0)));
        if (account != null) {
            reservation.setTableAccount(account);
            reservation.setReservationState("ARRIVED");
        }
        reservation.save();
        return reservation;
    }

    /**
     * Section and tables are left unchanged when no RDContext can be obtained.
     */
    private void setSectionAndTables(RDBooking rdBooking, Reservation reservation) {
        RDContext context = getRDContext();
        if (context != null) {
            reservation.setSection(RDTableMapper.INSTANCE.getTableGroup(rdBooking, context));
            reservation.setTables(context.getTableNames(rdBooking.getTables()));
        }
    }

    private RDContext getRDContext() {
        try {
            return RDIntegrator.getInstance().getContext();
        } catch (RemoteException e) {
            // A remote failure counts as having no context, so the reservation is still saved
            // without section or table updates.
            return null;
        }
    }

    private boolean isReservationCancelled(RDBooking booking) {
        return booking.getStatus() == RDBookingStatus.CANCELLED.getCode();
    }

    /**
     * Marks the reservation deleted, saves and logs the deletion; no booking fields are copied on
     * this path.
     */
    private Reservation cancelReservation(Reservation reservation) {
        reservation.deleteReservation();
        reservation.save();
        TerminalEventLog.logReservationDeleted(reservation,
                new EventContext(Terminal.getServerMateTerminal(), User.getSystemUser()));

        return reservation;
    }

    /**
     * Reuses a matching active customer and refreshes its fields from the booking, or creates a
     * new one. Returns null when the booking has no customer.
     */
    private Customer createOrUpdateCustomer(RDCustomer rdCustomer) {
        Customer customer = null;
        if (rdCustomer != null) {
            customer = checkForExistingCustomer(rdCustomer);
            if (customer == null) {
                customer = createCustomer(rdCustomer);
            } else {
                saveCustomer(customer, rdCustomer);
            }
        }
        return customer;
    }


    protected String buildRDComment(RDBooking rdBooking) {
    	StringBuilder SB = new StringBuilder();
        RDCustomer cust = rdBooking.getCustomer();
        if (isVipCustomer(cust)) {
        	SB.append(VIP_COMMENT);
        }
        SB.append(rdBooking.getComments());
        return SB.toString();
    }

    /**
     * Accepted only when the booking exists, its meal status code is below PAID and its status is
     * not PENDING. For example, a PENDING booking is rejected even if unpaid.
     */
    private boolean isReservationMakeable(RDBooking bookingToAdd) {
        return bookingToAdd != null
                && bookingToAdd.getMealStatus().compareTo(Integer.valueOf(RDMealStatus.PAID.getStatus())) < 0
                && bookingToAdd.getStatus() != RDBookingStatus.PENDING.getCode();
    }

    /**
     * Returns null for rejected bookings. Unknown booking IDs are created and, for bar tab
     * accounts, linked. Known IDs go through updateReservation, which ignores the account.
     */
    @Override
    public Reservation makeReservation(RDBooking rdBooking, Account account) {
        if (!isReservationMakeable(rdBooking)) {
            return null;
        }

        Reservation reservation;

        if (!ReservationsHelper.isReservationExists(rdBooking.getBookingId())) {
            reservation = createReservation(rdBooking, account);
            createAccountLink(reservation, account);
        } else {
            reservation = updateReservation(rdBooking);
        }
        return reservation;
    }

    @Override
    public Reservation makeReservation(RDBooking booking) {
        // With no account, arrival depends only on the booking's arrival status.
        return makeReservation(booking, null);
    }

    private void createAccountLink(Reservation res, Account account) {
        // Only bar tab accounts are linked; other account types are attached only as the table
        // account in saveReservation.
        if (account instanceof BarTabAccount) {
            res.linkAccount(account);
            res.save();
        }
    }

    protected Reservation createReservation(RDBooking bookingToAdd, Account account) {
        Reservation reservation = new Reservation();
        saveReservation(bookingToAdd, reservation, account);
        // When an account is supplied, saveReservation has already marked the reservation ARRIVED.
        // So the arriver runs only for account-less bookings reported as seated.
        if ((account == null) && isPartyArrived(bookingToAdd)) {
            arriveParty(reservation);
        }
        TerminalEventLog.logReservationBooked(reservation,
                new EventContext(Terminal.getServerMateTerminal(), User.getSystemUser()));
        return reservation;
    }

    private void arriveParty(Reservation reservation) {
        HeadlessReservationArriver arriver = new HeadlessReservationArriver(reservation);
        // When the arriver returns null, the state is reset to BOOKED and saved again.
        if (arriver.arriveParty() == null) {
            reservation.setReservationState("BOOKED");
            reservation.save();
        }
    }

    private void unarriveParty(Reservation reservation) {
        HeadlessReservationArriver arriver = new HeadlessReservationArriver(reservation);
        arriver.unarriveParty();
    }

    private boolean isPartyArrived(RDBooking booking) {
        // Partial seating counts as arrived, the same as full seating.
        return (RDArrivalStatus.FULLY_SEATED.getCode().equals(booking.getArrivalStatus())
                || RDArrivalStatus.PARTIALLY_SEATED.getCode().equals(booking.getArrivalStatus()));
    }
    
    private boolean isPartyUnarrived(RDBooking booking) {
        return RDArrivalStatus.NOT_ARRIVED.getCode().equals(booking.getArrivalStatus());
    }
    

    protected Customer createCustomer(RDCustomer rdCustomer) {
        Customer melvefenCust = new Customer();
        return saveCustomer(melvefenCust, rdCustomer);
    }

    /**
     * Shared by creation and update, so an existing customer's fields are replaced by the
     * booking's values before interests, category and the save are applied.
     */
    protected Customer saveCustomer(Customer customer, RDCustomer rdCustomer) {
        customer.setTitle(rdCustomer.getTitle());
        customer.setFirstName(rdCustomer.getFirstName());
        customer.setLastName(rdCustomer.getSurname());
        customer.setEmail(rdCustomer.getEmail());
        customer.setDOB(DateTimeUtils.parseDateStringIntoLocalDate(rdCustomer.getBirthday()));
        customer.setAnniversary(DateTimeUtils.parseDateStringIntoLocalDate(rdCustomer.getAnniversary()));
        customer.setPrimaryPhoneNumber(rdCustomer.getPhoneNumber());
        // The booking's mobile number is stored as the secondary phone.
        customer.setSecondaryPhoneNumber(rdCustomer.getMobileNumber());
        customer.setCompany(rdCustomer.getCompany());
        customer.setComments(rdCustomer.getComments());
        addCustomerInterests(customer, rdCustomer.getInterests());
        setCustomerCategory(customer, rdCustomer);

        customer.save();
        return customer;
    }

    /**
     * The category is reassigned on every save, so a customer no longer flagged VIP in the booking
     * goes back to the default category.
     */
    private void setCustomerCategory(Customer customer, RDCustomer rdCustomer) {
        if (isVipCustomer(rdCustomer)) {
            customer.setCategory(CustomerCategoryQueries.getVipCategory());
        } else {
            customer.setCategory(CustomerCategory.getDefaultCategory());
        }
    }

    private boolean isVipCustomer(RDCustomer rdCustomer) {
        // Null-safe on both the customer and the Boolean flag; either null counts as not VIP.
        return (rdCustomer != null && rdCustomer.isIsVip() != null && rdCustomer.isIsVip());
    }

    private void addCustomerInterests(Customer customer, List<Long> interests) {
        // Interest IDs with no matching local interest are skipped.
        for (Long interestId : interests) {
            CustomerInterest custInterest = CustomerInterestQueries.getCustomerInterest(interestId);
            if (custInterest != null) {
                customer.addInterest(custInterest);
            }
        }
    }

    /**
     * Looks up an active customer with the same first and last name whose e-mail
     * or one of whose phone numbers matches the Restaurant Diary customer.
     * Returns null if none is found.
     */
    protected Customer checkForExistingCustomer(RDCustomer rdcustomer) {
        ObjectQuery oQuery = new ObjectQuery();
        // Each of the booking's two numbers is checked against both stored phone fields, so
        // swapped primary and secondary numbers still match.
        oQuery.select(Customer.class)
                .equals(Customer.Properties.FIRST_NAME, rdcustomer.getFirstName())
                .equals(Customer.Properties.LAST_NAME, rdcustomer.getSurname())
                .equals(Customer.Properties.SYSTEM_STATE, "ACTIVE")
                .group()
                .equals(Customer.Properties.E_MAIL, rdcustomer.getEmail())
                .or()
                .equals(Customer.Properties.PRIMARY_PHONE_NUMBER, rdcustomer
                        .getPhoneNumber())
                .or()
                .equals(Customer.Properties.PRIMARY_PHONE_NUMBER, rdcustomer
                        .getMobileNumber())
                .or()
                .equals(Customer.Properties.SECONDARY_PHONE_NUMBER, rdcustomer
                        .getPhoneNumber())
                .or()
                .equals(Customer.Properties.SECONDARY_PHONE_NUMBER, rdcustomer
                        .getMobileNumber())
                .endGroup()
                .orderBy(Customer.Properties.E_MAIL)
                .orderBy(Customer.Properties.PRIMARY_PHONE_NUMBER)
                .orderBy(Customer.Properties.SECONDARY_PHONE_NUMBER);

        return PersistenceManager
                .getObject(Customer.class, oQuery.toString());
    }
}
