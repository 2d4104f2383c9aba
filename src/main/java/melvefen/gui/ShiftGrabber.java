/*
 * Returns the shift the server terminal currently holds, without changing anything.
 */
package melvefen.gui;

import au.com.melvefen.persistence.Executable;

import melvefen.database.finance.Shift;
import melvefen.database.hardware.Terminal;

public class ShiftGrabber extends Executable<Shift> {

    public ShiftGrabber() {
    }

    @Override
    public Shift execute() {

        return Terminal.getServerMateTerminal().getShift();
    }
}
