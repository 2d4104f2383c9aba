/*
 * Wraps a trading-day change for one user at one terminal as an Executable that returns no value.
 * The constructor rejects a null user or terminal, and execute hands both to
 * ChangeDayTask.changeDay.
 */
package melvefen.services.database;

import au.com.melvefen.persistence.Executable;

import melvefen.ChangeDayTask;
import melvefen.database.hardware.Terminal;
import melvefen.database.users.User;

public class ChangeTradingDayExecutable extends Executable<Void> {
    private final User user;
    private final Terminal terminal;

    public ChangeTradingDayExecutable(User user, Terminal terminal) {
        if (user == null || terminal == null) {
            throw new IllegalArgumentException("Change of trading day cannot occur if the given user or terminal is null!");
        }
        this.user = user;
        this.terminal = terminal;
    }

    @Override
    public Void execute() {
        ChangeDayTask.changeDay(user, terminal);
        return null;
    }
}
