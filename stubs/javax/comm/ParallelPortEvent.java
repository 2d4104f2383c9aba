/*
 * Stand-in for the javax.comm serial/parallel port API, which no registry serves; hands the
 * serial port work to jSerialComm and the parallel port work to the port's device file.
 */
package javax.comm;

import java.util.EventObject;

/**
 * An error on a parallel port, or its output written through.
 */
public class ParallelPortEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /** a write to the port failed */
    public static final int PAR_EV_ERROR = 1;

    /** what was written has gone out to the device */
    public static final int PAR_EV_BUFFER = 2;

    private final int eventType;

    private final boolean oldValue;

    private final boolean newValue;

    public ParallelPortEvent(ParallelPort source, int eventType, boolean oldValue, boolean newValue) {
        super(source);
        this.eventType = eventType;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public int getEventType() {
        return eventType;
    }

    public boolean getOldValue() {
        return oldValue;
    }

    public boolean getNewValue() {
        return newValue;
    }
}
