/*
 * Turns the point-of-sale's account and reservation events into typed tasks for an external
 * booking system and queues them on a task master. A single lazily built instance creates a shared
 * context and the task master, then starts two timers: a daily restaurant-data pull that runs at
 * once, and a booking sync that first runs a minute later and repeats every configured number of
 * minutes. Table account events look up the linked reservation and queue status, close or transfer
 * tasks keyed by its numeric external id. reservationUpdated edits the cached booking held in the
 * context, so it only acts on bookings that an earlier fetch has stored there.
 */
package melvefen.integration.restaurantdiary;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.util.DateTimeUtils;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import melvefen.MelveFen;
import melvefen.database.integration.RDConfiguration;
import melvefen.database.misc.enums.ReservationIntegrationType;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.sales.reservation.ReservationsHelper;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.LogicalTableState;
import melvefen.integration.jaxb.restaurantdiary.RDBooking;
import melvefen.integration.reservations.ReservationIntegrator;
import melvefen.integration.restaurantdiary.enums.RDArrivalStatus;
import melvefen.integration.restaurantdiary.enums.RDMealStatus;
import melvefen.integration.restaurantdiary.gateway.RDTaskMaster;
import melvefen.integration.restaurantdiary.tasks.RDGenericTask;
import melvefen.integration.restaurantdiary.tasks.RDTaskInputImpl;
import melvefen.integration.restaurantdiary.tasks.RDTaskType;
import melvefen.integration.restaurantdiary.tasks.RDTransferTaskInput;

public class RDIntegrator extends UnicastRemoteObject implements ReservationIntegrator {
    /**
     * Shared with the task master and the converter; holds the cached bookings and the lookups
     * from section name to area id and from tables to table ids.
     */
    private RDContext context;
    private RDTaskMaster taskMaster;

    /**
     * Called from the constructor after context is assigned, so an override that builds its own
     * task master can already use context.
     */
    protected RDTaskMaster createTaskMaster() {
        return new RDTaskMaster(context);
    }

    public static final ReservationIntegrationType TYPE = ReservationIntegrationType.RESTAURANTDIARY;

    /**
     * Minutes between booking syncs. It starts at the default and is replaced in setupTasks by the
     * configured value before the first schedule.
     */
    private int syncBookingsFrequency = RDConfiguration.DEFAULT_SYNC_FREQUENCY;

    /**
     * Kept as a field so rescheduleBookingSync can cancel the task and schedule a new one on the
     * same timer; the restaurant-data timer is not kept.
     */
    private Timer timerOfSyncBookings = new Timer();
    private TimerTask timerTaskOfSyncBookings;

    /**
     * volatile so that, with the double-checked locking below, other threads see only a fully
     * constructed instance.
     */
    private static volatile RDIntegrator instance = null;

    /**
     * The first call builds the instance, which starts both timers and queues the initial full
     * fetch; every later call returns that same object.
     */
    public static RDIntegrator getInstance() throws RemoteException {
        if (instance == null) {
            synchronized (RDIntegrator.class) {
                if (instance == null) {
                    instance = new RDIntegrator();
                }
            }
        }
        return instance;
    }

    /**
     * The UnicastRemoteObject constructor exports this object for RMI, hence the RemoteException.
     * context must exist before createTaskMaster, and setupTasks needs taskMaster.
     */
    protected RDIntegrator() throws RemoteException {
        context = new RDContext();
        taskMaster = createTaskMaster();
        setupTasks();
    }

    void setupTasks() {
        startTimerForRestaurantData();
        // Read before startTimerForBookings, because the period is derived from this field;
        // otherwise the first schedule would use the default.
        syncBookingsFrequency = getSyncFrequency();
        startTimerForBookings();

        // Initial pull of all diary bookings from the current time; like the GET_DIARY_BOOKINGS
        // tasks it passes taskMaster as the third argument, where the send tasks pass null.
        taskMaster.addTask(new RDGenericTask(RDTaskType.GET_ALL_DIARY_BOOKINGS, new RDTaskInputImpl(null,
                new GregorianCalendar().getTime()), taskMaster));
    }

    private void startTimerForRestaurantData() {
        // Delay 0 and a period of 24*60*60*1000 = 86,400,000 ms, one day. The catch matters
        // because an uncaught exception in a java.util.Timer task ends its thread and stops every
        // later run.
        new Timer().scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                MelveFen.LOG.info("ResDiary - restaurant data pull timer task started!");
                try {
                    updateRestaurantData();
                } catch (Exception ex) {
                    MelveFen.LOG.error("ResDiary - Error in pulling restaurant data from ResDiary! ", ex);
                }
            }
        }, 0, 24 * 60 * 60 * 1000);
    }

    private void startTimerForBookings() {
        // Catches everything for the same reason as the daily task, so one failed sync does not
        // end the timer thread.
        timerTaskOfSyncBookings = new TimerTask() {
            @Override
            public void run() {
                try {
                    synchronizeReservations();
                } catch (Exception ex) {
                    MelveFen.LOG.error("ResDiary - Error in synchronising reservations!", ex);
                }
            }
        };
        // Fixed-delay schedule starting one minute from now, repeating every
        // getPeriodOfSyncBookings milliseconds.
        timerOfSyncBookings.schedule(timerTaskOfSyncBookings, getFirstTimeOfSyncBookings(), getPeriodOfSyncBookings());
    }

    private Date getFirstTimeOfSyncBookings() {
        // First sync runs one minute from now
        return DateTimeUtils.addTime(new Date(), Calendar.MINUTE, 1);
    }

    /**
     * Minutes to milliseconds, e.g. a frequency of 15 gives 15 * 60 * 1000 = 900,000 ms.
     */
    private long getPeriodOfSyncBookings() {
        return syncBookingsFrequency * 60 * 1000L;
    }

    /**
     * Reschedules only when the configured frequency differs. It cancels the task, not the timer,
     * because a cancelled Timer accepts no new tasks; the new schedule again starts one minute
     * from now.
     */
    public void rescheduleBookingSync() {
        int newSyncFrequency = getSyncFrequency();
        if (newSyncFrequency != syncBookingsFrequency) {
            timerTaskOfSyncBookings.cancel();
            syncBookingsFrequency = newSyncFrequency;
            startTimerForBookings();
        }
    }

    private int getSyncFrequency() {
        return RDConfiguration.getInstance().getSyncFrequency();
    }

    @Override
    public void receiptPrinted(Account printed) throws RemoteException {
        // Only table accounts are handled; null and other account types are ignored. The lookup
        // asks for the reservation in the "ARRIVED" status.
        if (printed != null && AccountType.tableType.equals(printed.getAccountType())) {
            TableAccount tableAcc = (TableAccount) printed;
            Reservation reservation = ReservationsHelper.getReservation(tableAcc,
                    "ARRIVED");
            if (reservation != null) {
                // The external id must be numeric text; Long.valueOf throws otherwise, and that
                // exception is not caught here.
                addMealStatusTask(Long.valueOf(reservation.getExternalId()), RDMealStatus.BILL);
            } else {
                MelveFen.LOG.debug("There is no reservation for receipt printed table account " + tableAcc);
            }
        }
    }

    private void addMealStatusTask(Long bookingId, RDMealStatus mealStatus) {
        // The task carries the booking id and the meal status text, with null as the third
        // argument.
        taskMaster.addTask(new RDGenericTask(RDTaskType.SEND_MEAL_STATUS, new RDTaskInputImpl(bookingId, mealStatus
                .getStatus()), null));
    }

    @Override
    public void synchronize() throws RemoteException {
        synchronizeReservations();
    }

    /**
     * Both the timer and synchronize end here, and it queues a fetch for the current date only.
     */
    @Override
    public void synchronizeReservations() {
        addDiaryBookingDataTask(new Date());
    }

    void getDiaryBookingDataForDateRange(Date dateFrom, Date dateTo) {
        Calendar earlyDate = Calendar.getInstance();
        earlyDate.setTime(dateFrom);
        Calendar laterDate = Calendar.getInstance();
        laterDate.setTime(dateTo);

        if (earlyDate.compareTo(laterDate) > 0) { //if earlyDate is actually later than laterDate
            earlyDate.setTime(dateTo);
            laterDate.setTime(dateFrom);
        }

        // Clearing the time parts makes the comparisons count whole days, so a range within a
        // single day yields just one task.
        DateTimeUtils.clearTimePart(earlyDate);
        DateTimeUtils.clearTimePart(laterDate);

        while (earlyDate.compareTo(laterDate) < 0) {
            addDiaryBookingDataTask(laterDate.getTime());
            laterDate.add(Calendar.DAY_OF_YEAR, -1);
        }
        // Once the loop ends, later equals early, so this queues the earliest day that the loop
        // skipped.
        addDiaryBookingDataTask(laterDate.getTime()); // Add the same date in order to synchronise it as well
    }

    void addDiaryBookingDataTask(Date date) {
        taskMaster.addTask(new RDGenericTask(RDTaskType.GET_DIARY_BOOKINGS, new RDTaskInputImpl(null, date),
                taskMaster));
    }

    @Override
    public void accountClosed(Account closed) throws RemoteException {
        // A table account with no arrived reservation is logged and left alone; otherwise the
        // reservation is closed.
        if (closed != null && AccountType.tableType.equals(closed.getAccountType())) {
            TableAccount tableAcc = (TableAccount) closed;
            Reservation reservation = ReservationsHelper.getReservation(tableAcc, "ARRIVED");
            if (reservation == null) {
                MelveFen.LOG.warn("There is NO reservation for closed table account " + tableAcc);
                return;
            }
            closeReservation(reservation);
        }
    }

    private void closeReservation(Reservation reservation) {
        // The leave time is stamped and saved before the closing task is queued.
        setLeaveTime(reservation);
        addClosingTasks(reservation);
    }

    private void setLeaveTime(Reservation reservation) {
        reservation.setLeaveTime(new Date());
        reservation.save();
    }

    @Override
    public void reservationTableClosed(Reservation reservation) throws RemoteException {
        if (reservation != null) {
            closeReservation(reservation);
        }
    }

    private void addClosingTasks(Reservation reservation) {
        // Reservations that never came from the external system are rejected here, and the
        // exception reaches accountClosed or reservationTableClosed callers.
        if (reservation.getExternalId() == null) {
            throw new IllegalArgumentException("Reservation must have external reservation system id! ");
        }
        // The closing booking is built from the reservation and its table account; its booking id
        // becomes the task key.
        RDBooking rdBooking = RDConverter.INSTANCE.getRDBookingForClosing(context, reservation, reservation
                .getTableAccount());
        taskMaster.addTask(new RDGenericTask(RDTaskType.CLOSE_BOOKING,
                new RDTaskInputImpl(rdBooking.getBookingId(), rdBooking), null));

    }

    @Override
    public void tableStateUpdated(Account updated, LogicalTableState state) throws RemoteException {
        if (updated != null && AccountType.tableType.equals(updated.getAccountType())) {
            TableAccount tableAcc = (TableAccount) updated;
            Reservation reservation = ReservationsHelper.getReservation(tableAcc,
                    "ARRIVED");
            if (reservation != null) {
                // The catch covers both a meal-status label that getEnum rejects and an external
                // id that is not numeric, though the warning only names the label.
                try {
                    addMealStatusTask(Long.valueOf(reservation.getExternalId()),
                            RDMealStatus.getEnum(state.getExternalLabel()));
                } catch(Exception e) {
                    MelveFen.LOG.warn("Invalid table state external label: " + state.getExternalLabel());
                }
            }
        }
    }

    @Override
    public void accountLinkedToReservation(Account account, Reservation xparentRes) throws RemoteException {
        if (account != null && AccountType.tableType.equals(account.getAccountType())) {
            TableAccount tableAcc = (TableAccount) account;
            // if there is null as status it doesn't matter
            // which reservation to use
            // as it is only for external ID
            Reservation reservation = ReservationsHelper.getReservation(tableAcc, null);
            if (reservation == null) {
                MelveFen.LOG.debug("There is no reservation for the table account: " + tableAcc);
                return;
            }

            // Send only if there is the external ID of the booking
            if (reservation.getExternalId() != null) {
                // Sends the FULLY_SEATED arrival code as text, and only for reservations that
                // carry an external id.
                taskMaster.addTask(new RDGenericTask(RDTaskType.SEND_ARRIVAL_STATUS,
                        new RDTaskInputImpl(Long.valueOf(reservation.getExternalId()),
                                String.valueOf(RDArrivalStatus.FULLY_SEATED.getCode())), null));
            }
        }
    }

    /**
     * Queues a restaurant fetch with no input; the daily timer calls this, and it can also be
     * called directly.
     */
    public void updateRestaurantData() {
        taskMaster.addTask(new RDGenericTask(RDTaskType.GET_RESTAURANT, null, null));
    }

    public RDContext getContext() {
        return context;
    }

    @Override
    public void reservationUpdated(Reservation reservation) throws RemoteException {
        // reservation must not be null, since it is dereferenced at once.
        if (reservation.getExternalId() == null) {
            // ignore non-RD-bookings
            return;
        }
        Long bookingId = Long.valueOf(reservation.getExternalId());
        // A booking missing from the cache or whose meal status text equals CLOSED is left
        // untouched.
        RDBooking rdBooking = context.getBooking(bookingId);
        if (rdBooking != null && !RDMealStatus.CLOSED.getStatus().equals(rdBooking.getMealStatus().toString())) {
            // |= rather than || runs every update method, so all changed fields are copied even
            // after the first change is found.
            boolean isChanged = updateCovers(reservation, rdBooking);
            isChanged |= updateDate(reservation, rdBooking);
            isChanged |= updateTables(reservation, rdBooking);
            isChanged |= updateComments(reservation, rdBooking);
            if (isChanged) {
                taskMaster.addTask(new RDGenericTask(RDTaskType.UPDATE_BOOKING, new RDTaskInputImpl(bookingId,
                        rdBooking), null));
            }
        }
    }

    private boolean updateCovers(Reservation reservation, RDBooking rdBooking) {
        boolean isChanged = false;
        // Compares the patron count with the cached covers through equals and copies the count
        // when they differ.
        if (!reservation.getNumPatrons().equals(rdBooking.getCovers())) {
            rdBooking.setCovers(reservation.getNumPatrons());
            isChanged = true;
        }
        return isChanged;
    } 
    
    private boolean updateDate(Reservation reservation, RDBooking rdBooking) {
        boolean isChanged = false;
        // The reservation stores date and time separately; they are merged and then compared with
        // the parsed visit date-time string.
        Date newDate = DateTimeUtils.mergeDateAndTime(reservation.getDate(), reservation.getTime());
        Date currentDate = DateTimeUtils.parseDateStringIntoLocalDate(rdBooking.getVisitDateTime());
        if (!currentDate.equals(newDate)) {
            rdBooking.setVisitDateTime(DateTimeUtils.buildDateString(newDate));
            isChanged = true;
        }
        return isChanged;
    }

    private boolean updateComments(Reservation reservation, RDBooking rdBooking) {
        boolean isChanged = false;
        // The comparison is called on the cached booking's comments.
        if(!rdBooking.getComments().equals(reservation.getComments())) {
            rdBooking.setComments(reservation.getComments());
            isChanged = true;
        }
        return isChanged;
    } 

    private boolean updateTables(Reservation reservation, RDBooking rdBooking) {
        // Maps the reservation's section name to an area id, then its tables to table ids within
        // that area.
        Long rdAreaID = context.getAreaID(reservation.getSection().getName());
        List<Long> tableIDs = context.getTableIDs(reservation.getTables(), rdAreaID);

        // Reports a change whenever the area and at least one table id resolve, so any reservation
        // with mapped tables queues an update; if nothing resolves, the booking keeps its tables.
        if (tableIDs != null && rdAreaID != null && !tableIDs.isEmpty()) {
            rdBooking.setAreaId(rdAreaID);
            rdBooking.getTables().clear();
            rdBooking.getTables().addAll(context.getTableIDs(reservation.getTables(), rdAreaID));
            return true;
        } else {
            MelveFen.LOG.warn("ResDiary - SYNCHRONISE SECTIONS AND TABLES between MelveFen and ResDiary!");
        }
        return false;
    } 

    /**
     * Replaces the task master built in the constructor; later events and timer runs read this
     * field, so they use the new one.
     */
    void setTaskMaster(RDTaskMaster taskMaster) {
        this.taskMaster = taskMaster;
    }

    @Override
    public void reservationAccountCreated(Account account, int duration) throws RemoteException {
        // Null is rejected; the duration is set before the type check, so every non-null account
        // gets it.
        if(account == null)
            throw new IllegalArgumentException("Reservation account cannot be null!");

        account.setDuration(duration);

        if(AccountType.tableType.equals(account.getAccountType())) {
            TableAccount tableAcc = (TableAccount)account;
            // A table account without a table creates no booking.
            if(tableAcc.getTable() != null) {
                taskMaster.addTask(new RDGenericTask(RDTaskType.CREATE_BOOKING, new RDTaskInputImpl(null, account),
                        null));
            }
        } else if(AccountType.barTabType.equals(account.getAccountType())) {
            BarTabAccount barTabAccount = (BarTabAccount)account;
            LogicalTable barTabTable = barTabAccount.getLogicalTable();
            // Only the first bar tab on a logical table creates a booking; once a table holds more
            // than one tab, none is created.
            if(barTabTable != null && barTabTable.getBarTabs().size() == 1) {
                taskMaster.addTask(new RDGenericTask(RDTaskType.CREATE_BOOKING, new RDTaskInputImpl(null, account),
                        null));
            }
        }
    }

    @Override
    public void reservationAccountTransferred(Account source, Account target, int duration) throws RemoteException {
        // Only a table-type target is handled; the source can be of any type.
        if(source != null && target != null && AccountType.tableType.equals(target.getAccountType())) {
            target.setDuration(duration);
            TableAccount targetAcc = (TableAccount)target;
            Reservation targetReservation = ReservationsHelper.getReservation(targetAcc, "ARRIVED");
            // No arrived reservation on the target means a transfer task carrying both accounts;
            // otherwise the target's cached booking is updated.
            if (targetReservation == null) {
                taskMaster.addTask(new RDGenericTask(RDTaskType.TRANSFER_BOOKING,
                                                     new RDTransferTaskInput(null, target, source),
                                                     null));
            } else {
                if(targetReservation.getExternalId() != null) {
                    RDBooking targetBooking = context.getBooking(Long.valueOf(targetReservation.getExternalId()));
                    if(targetBooking != null) {
                        updateTargetBooking(source, targetBooking);
                    } else {
                        MelveFenLog.LOG.warn("RDIntegrator#accountTransferred - RDBooking is NOT found in the " +
                                "context, id: " + targetReservation.getExternalId());
                    }
                } else {
                    MelveFenLog.LOG.warn("RDIntegrator#accountTransferred - No booking id");
                }
            }
        }
    }

    private void updateTargetBooking(Account source, RDBooking targetBooking) {
        // Sources that are not table accounts are skipped without a log.
        if(source instanceof TableAccount) {
            Reservation sourceReservation = ReservationsHelper.getReservation((TableAccount)source, null);
            if(sourceReservation != null) {
                // Replaces the target booking's comments with text built from the source
                // reservation, the target booking and the source account's user.
                targetBooking.setComments(RDConverter.INSTANCE.getTransferredTableComment(sourceReservation,
                        targetBooking, source.getUser()));
                taskMaster.addTask(new RDGenericTask(RDTaskType.UPDATE_BOOKING,
                                                     new RDTaskInputImpl(targetBooking.getBookingId(), targetBooking),
                                                     null));
            } else {
                MelveFenLog.LOG.warn("RDIntegrator#accountTransferred - Reservation is NOT found in the context, id" +
                        ": " + source);
            }
        }
    }

    @Override
    public void clearReservations() throws RemoteException {
        // Empties the booking cache; reservationUpdated then skips bookings until a fetch stores
        // them again.
        context.clearBookings();
    }

    protected int getSyncBookingsFrequency() {
        return syncBookingsFrequency;
    }

    @Override
    public boolean isOffThread() throws RemoteException {
        return true;
    }

    @Override
    public ReservationTwoWay getTwoWayIntegration() throws RemoteException {
        return ReservationTwoWay.Explicit;
    }
}
