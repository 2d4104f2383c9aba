/*
 * Wraps creation of a shift for a trading day and a shift configuration as an Executable. The
 * constructor rejects null arguments, and execute returns the Shift built by Shift.createShift.
 */
package melvefen.services.finance;

import au.com.melvefen.persistence.Executable;

import melvefen.database.finance.Shift;
import melvefen.database.misc.ConfigShift;
import melvefen.database.misc.TradingDay;

public class CreateShiftExecutable extends Executable<Shift> {
    private final TradingDay tradingDay;
    private final ConfigShift shift;

    public CreateShiftExecutable(TradingDay tradingDay, ConfigShift shift) {
        if (tradingDay == null || shift == null) {
            throw new IllegalArgumentException("Change of shift cannot occur if the given trading day or shift are null!");
        }
        this.tradingDay = tradingDay;
        this.shift = shift;
    }

    @Override
    public Shift execute() {
        return Shift.createShift(tradingDay, shift);
    }
}
