/*
 * Moves the server terminal to the given shift, saves it and registers it again, logging any
 * failure instead of throwing. It returns the shift the terminal holds afterwards, so after a
 * failure the caller gets the shift the terminal still has.
 */
package melvefen.gui;

import au.com.melvefen.persistence.Executable;

import melvefen.MelveFen;
import melvefen.database.finance.Shift;
import melvefen.database.hardware.Terminal;

import org.apache.logging.log4j.Level;

public class ShiftChanger extends Executable<Shift> {

    private Shift shift;

    public ShiftChanger(Shift shift) {
        this.shift = shift;
    }

    @Override
    public Shift execute() {
        try {
            MelveFen.LOG.info("Changing shift to " + shift);
            Terminal terminal = Terminal.getServerMateTerminal();
            terminal.changeShift(shift);
            terminal.save();
            Terminal.setupServerMate(terminal);
        } catch (Exception ex) {
            MelveFen.LOG.log(Level.ERROR, "Error while changing shift to " + shift, ex);
        }

        return Terminal.getServerMateTerminal().getShift();
    }
}
