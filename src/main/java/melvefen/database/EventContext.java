package melvefen.database;

import au.com.melvefen.persistence.SaveContext;

import java.io.Serializable;

import melvefen.MelveFen;
import melvefen.database.finance.Shift;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.TradingDay;
import melvefen.database.users.User;

/**
 * Encapsulates information about a database save event. This includes which Terminal
 * the event originated on, which TradingDay it happened in, which User performed the
 * action and how/when the action occured.
 * <p/>
 * This context should be used to populate event detail tables as well as the odmtimestamp
 * and odmdatetime fields for an object. This information may be used in order to determine
 * the time and date associated with a particular object. Database objects should record
 * the time/date of an event (but not the environment) in the odmtimestamp and odmdatetime
 * fields and delegate the recording of the environment to their corresponding event recorders.
 * Event recorders are implemented using the melvefen.database.events.DBEvent interface.
 */
public class EventContext implements SaveContext, Serializable {

    /**
     * All four fields are final, so a context never changes after construction.
     */
    private final Terminal terminal;
    private final User user;
    private final Shift shift;
    private final TradingDay tradingDay;

    /**
     * THIS IS ONLY FOR HISTORICAL PURPOSES BECAUSE ALL THE OLD EVENT CONTEXTS ARE
     * NULL.
     */
    public static EventContext getContextDoNotUse() {
        // Builds a context from a blank User plus the local terminal, its shift and the current
        // trading day.
        return new EventContext(new User());
    }

    public EventContext(final User newUser) {
        user = newUser;
        // The local terminal must not be null here, since its shift is read straight away. A
        // failure reading the trading day propagates from this constructor, unlike in the
        // two-argument one.
        terminal = Terminal.getLocalHost();
        shift = terminal.getShift();
        tradingDay = TradingDay.getCurrentTradingDay();
    }

    protected EventContext(final EventContext toCopy) {
        // Copies references only, so the copy shares the same Terminal, User, Shift and TradingDay
        // objects.
        user = toCopy.user;
        terminal = toCopy.terminal;
        tradingDay = toCopy.tradingDay;
        shift = toCopy.shift;
    }

    public EventContext(
            final Terminal newTerminal, final User newUser) {
        terminal = newTerminal;
        user = newUser;
        // A null terminal is accepted and leaves the shift null.
        if (terminal != null) {
            shift = terminal.getShift();
        } else {
            shift = null;
        }

        TradingDay day = null;
        // Any exception from the trading-day lookup is logged and swallowed, so construction still
        // succeeds.
        try {
            day = TradingDay.getCurrentTradingDay();
        } catch (Exception ex) {
            MelveFen.LOG.error("Could not get current trading day from database");
        }

        // Falls back to the shift's trading day when the lookup failed or returned null. With no
        // shift either, tradingDay stays null.
        if (day != null) {
            tradingDay = day;
        } else if (shift != null) {
            tradingDay = shift.getTradingDay();
        } else {
            tradingDay = null;
        }
    }

    public EventContext(
            final Terminal newTerminal,
            final User newUser,
            final TradingDay newTradingDay,
            final Shift newShift) {
        // No lookups are done: every value is taken as given, and any of them may be null.
        terminal = newTerminal;
        user = newUser;
        tradingDay = newTradingDay;
        shift = newShift;
    }

    public Terminal getTerminal() {
        return terminal;
    }

    public User getUser() {
        return user;
    }

    public TradingDay getTradingDay() {
        return tradingDay;
    }

    public Shift getShift() {
        return shift;
    }

}
