/*
 * Stand-in for the javax.comm serial/parallel port API, which no registry serves; hands the
 * serial port work to jSerialComm and the parallel port work to the port's device file.
 */
package javax.comm;

import java.util.EventListener;

/**
 * Told when the port it listens to changes hands within this program.
 */
public interface CommPortOwnershipListener extends EventListener {

    /** The port was opened. */
    int PORT_OWNED = 1;

    /** The port was closed. */
    int PORT_UNOWNED = 2;

    /** Someone else asked to open the port while it was open. */
    int PORT_OWNERSHIP_REQUESTED = 3;

    void ownershipChange(int type);
}
