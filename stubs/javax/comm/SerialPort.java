/*
 * Stand-in for the javax.comm serial/parallel port API, which no registry serves; hands the
 * serial port work to jSerialComm and the parallel port work to the port's device file.
 */
package javax.comm;

import com.fazecast.jSerialComm.SerialPortDataListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

/**
 * An open serial port, worked through jSerialComm.
 */
public class SerialPort extends CommPort {

    public static final int DATABITS_8 = 8;

    /** Stop bit settings: 1, 2, and 3 for one and a half. */
    public static final int STOPBITS_1 = 1;

    public static final int FLOWCONTROL_NONE = 0;

    public static final int FLOWCONTROL_RTSCTS_OUT = 2;

    public static final int FLOWCONTROL_XONXOFF_OUT = 8;

    private final com.fazecast.jSerialComm.SerialPort port;

    private SerialPortEventListener listener;

    private boolean notifyDataAvailable;

    private boolean notifyBreakInterrupt;

    private boolean notifyCTS;

    private boolean notifyOverrunError;

    private boolean notifyCarrierDetect;

    /** the last clear-to-send state, to give CTS events their old value */
    private boolean lastCTS;

    private final InputStream in = new InputStream() {

        /** -1 once the receive timeout passes with nothing read, as at the end of a stream */
        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) == 1 ? one[0] & 0xff : -1;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (len == 0) {
                return 0;
            }
            int n = port.readBytes(b, len, off);
            if (n < 0 && port.isOpen()) {
                throw new IOException("Read from " + getName() + " failed");
            }
            return n <= 0 ? -1 : n;
        }

        @Override
        public int available() {
            return Math.max(0, port.bytesAvailable());
        }
    };

    private final OutputStream out = new OutputStream() {

        @Override
        public void write(int b) throws IOException {
            write(new byte[] { (byte) b }, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            int done = 0;
            while (done < len) {
                int n = port.writeBytes(b, len - done, off + done);
                if (n <= 0) {
                    throw new IOException("Write to " + getName() + " failed");
                }
                done += n;
            }
        }
    };

    SerialPort(CommPortIdentifier identifier, com.fazecast.jSerialComm.SerialPort port) {
        super(identifier);
        this.port = port;
    }

    @Override
    public InputStream getInputStream() {
        return in;
    }

    @Override
    public OutputStream getOutputStream() {
        return out;
    }

    /**
     * Sets speed, data bits, stop bits (1, 2, or 3 for one and a half) and parity (0 none, 1 odd,
     * 2 even, 3 mark, 4 space, as jSerialComm numbers them too).
     */
    public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity) throws UnsupportedCommOperationException {
        int stop;
        if (stopBits == 1) {
            stop = com.fazecast.jSerialComm.SerialPort.ONE_STOP_BIT;
        } else if (stopBits == 2) {
            stop = com.fazecast.jSerialComm.SerialPort.TWO_STOP_BITS;
        } else if (stopBits == 3) {
            stop = com.fazecast.jSerialComm.SerialPort.ONE_POINT_FIVE_STOP_BITS;
        } else {
            throw new UnsupportedCommOperationException("Stop bits " + stopBits);
        }
        if (!port.setComPortParameters(baudRate, dataBits, stop, parity)) {
            throw new UnsupportedCommOperationException("Port " + getName() + " refused " + baudRate + "," + dataBits + "," + stopBits + "," + parity);
        }
    }

    /**
     * A read waits at most timeout ms for the first byte and then returns what has come.
     */
    public void enableReceiveTimeout(int timeout) throws UnsupportedCommOperationException {
        if (!port.setComPortTimeouts(com.fazecast.jSerialComm.SerialPort.TIMEOUT_READ_SEMI_BLOCKING, timeout, 0)) {
            throw new UnsupportedCommOperationException("Port " + getName() + " refused a receive timeout");
        }
    }

    public void setFlowControlMode(int mode) throws UnsupportedCommOperationException {
        int flow = com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_DISABLED;
        // Only the two output bits of mode are read here. Any other bit, such as javax.comm's
        // input flow control modes, is dropped without an error. So mode 3 gives CTS output flow
        // control alone.
        if ((mode & FLOWCONTROL_RTSCTS_OUT) != 0) {
            flow |= com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_CTS_ENABLED;
        }
        if ((mode & FLOWCONTROL_XONXOFF_OUT) != 0) {
            flow |= com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_XONXOFF_OUT_ENABLED;
        }
        if (!port.setFlowControl(flow)) {
            throw new UnsupportedCommOperationException("Port " + getName() + " refused flow control " + mode);
        }
    }

    public boolean isCTS() {
        return port.getCTS();
    }

    public synchronized void addEventListener(SerialPortEventListener newListener) throws TooManyListenersException {
        if (listener != null) {
            throw new TooManyListenersException();
        }
        listener = newListener;
        listen();
    }

    public synchronized void removeEventListener() {
        listener = null;
        port.removeDataListener();
    }

    public void notifyOnDataAvailable(boolean enable) {
        notifyDataAvailable = enable;
        listen();
    }

    public void notifyOnBreakInterrupt(boolean enable) {
        notifyBreakInterrupt = enable;
        listen();
    }

    public void notifyOnCTS(boolean enable) {
        notifyCTS = enable;
        lastCTS = port.getCTS();
        listen();
    }

    public void notifyOnOverrunError(boolean enable) {
        notifyOverrunError = enable;
        listen();
    }

    public void notifyOnCarrierDetect(boolean enable) {
        notifyCarrierDetect = enable;
        listen();
    }

    /**
     * jSerialComm reads the events wanted when a listener is added, so the listener is added again
     * whenever the choice changes.
     */
    private synchronized void listen() {
        port.removeDataListener();
        if (listener == null) {
            return;
        }
        int events = 0;
        if (notifyDataAvailable) {
            events |= com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_DATA_AVAILABLE;
        }
        if (notifyBreakInterrupt) {
            events |= com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_BREAK_INTERRUPT;
        }
        if (notifyCTS) {
            events |= com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_CTS;
        }
        if (notifyOverrunError) {
            events |= com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_FIRMWARE_OVERRUN_ERROR
                    | com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_SOFTWARE_OVERRUN_ERROR;
        }
        if (notifyCarrierDetect) {
            events |= com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_CARRIER_DETECT;
        }
        if (events == 0) {
            return;
        }
        final int wanted = events;
        port.addDataListener(new SerialPortDataListener() {

            public int getListeningEvents() {
                return wanted;
            }

            public void serialEvent(com.fazecast.jSerialComm.SerialPortEvent event) {
                forward(event.getEventType());
            }
        });
    }

    /** Turns each jSerialComm event bit into this API's event. */
    private void forward(int type) {
        SerialPortEventListener target = listener;
        if (target == null) {
            return;
        }
        if ((type & com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_DATA_AVAILABLE) != 0) {
            target.serialEvent(new SerialPortEvent(this, SerialPortEvent.DATA_AVAILABLE, false, true));
        }
        if ((type & com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_BREAK_INTERRUPT) != 0) {
            target.serialEvent(new SerialPortEvent(this, SerialPortEvent.BI, false, true));
        }
        if ((type & com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_CTS) != 0) {
            boolean old = lastCTS;
            lastCTS = port.getCTS();
            target.serialEvent(new SerialPortEvent(this, SerialPortEvent.CTS, old, lastCTS));
        }
        if ((type & (com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_FIRMWARE_OVERRUN_ERROR
                | com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_SOFTWARE_OVERRUN_ERROR)) != 0) {
            target.serialEvent(new SerialPortEvent(this, SerialPortEvent.OE, false, true));
        }
        if ((type & com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_CARRIER_DETECT) != 0) {
            // No earlier carrier detect state is kept, so the old value is always the opposite of
            // the present one. A javax.comm port instead reports the state the line held before
            // the change.
            boolean cd = port.getDCD();
            target.serialEvent(new SerialPortEvent(this, SerialPortEvent.CD, !cd, cd));
        }
    }

    @Override
    public void close() {
        port.removeDataListener();
        port.closePort();
        identifier.release(this);
    }
}
