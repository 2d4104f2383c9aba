/*
 * Stand-in for the javax.comm serial/parallel port API, which no registry serves; hands the
 * serial port work to jSerialComm and the parallel port work to the port's device file.
 */
package javax.comm;

import java.util.EventObject;

/**
 * A change on a serial port's lines or buffers.
 */
public class SerialPortEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /** bytes are waiting to be read */
    public static final int DATA_AVAILABLE = 1;

    /** clear to send changed */
    public static final int CTS = 3;

    /** carrier detect changed */
    public static final int CD = 6;

    /** overrun error */
    public static final int OE = 7;

    /** break interrupt */
    public static final int BI = 10;

    private final int eventType;

    private final boolean oldValue;

    private final boolean newValue;

    public SerialPortEvent(SerialPort source, int eventType, boolean oldValue, boolean newValue) {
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
