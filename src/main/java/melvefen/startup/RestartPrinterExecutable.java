/*
 * An Executable that restarts one physical printer against a given terminal and returns that
 * printer.
 */
package melvefen.startup;

import au.com.melvefen.persistence.Executable;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.PhysicalPrinter;

public class RestartPrinterExecutable extends Executable {

    private PhysicalPrinter physicalPrinter;
    private Terminal terminal;

    public RestartPrinterExecutable( PhysicalPrinter physicalPrinter, Terminal terminal) {
        this.physicalPrinter = physicalPrinter;
        this.terminal = terminal;
    }


    @Override
    public Object execute() {
        try {
            physicalPrinter.startup( terminal );
        } catch ( Exception ex ) {
            ex.printStackTrace();
        }

        return this.physicalPrinter;
    }

}
