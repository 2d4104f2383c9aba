/*
 * Stand-in for the javax.comm serial/parallel port API, which no registry serves; hands the
 * serial port work to jSerialComm and the parallel port work to the port's device file.
 */
package javax.comm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

/**
 * An open parallel port: its device file written as a stream. The file gives no status lines, so
 * the printer is never reported busy or out of paper; it is in error after a write fails, until a
 * write succeeds. Nothing comes back from the printer: the input stream is always at its end.
 */
public class ParallelPort extends CommPort {

    /** any mode the port offers */
    public static final int LPT_MODE_ANY = 0;

    /** plain output, the only mode a device file offers */
    public static final int LPT_MODE_SPP = 1;

    private final FileOutputStream device;

    private ParallelPortEventListener listener;

    private boolean notifyBuffer;

    private boolean notifyError;

    private boolean printerError;

    private final InputStream in = new InputStream() {

        @Override
        public int read() {
            return -1;
        }

        @Override
        public int available() {
            return 0;
        }
    };

    private final OutputStream out = new OutputStream() {

        @Override
        public void write(int b) throws IOException {
            write(new byte[] { (byte) b }, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            try {
                device.write(b, off, len);
                printerError = false;
            } catch (IOException e) {
                failed();
                throw e;
            }
        }

        @Override
        public void flush() throws IOException {
            try {
                device.flush();
            } catch (IOException e) {
                failed();
                throw e;
            }
            if (notifyBuffer) {
                fire(ParallelPortEvent.PAR_EV_BUFFER);
            }
        }
    };

    ParallelPort(CommPortIdentifier identifier, File deviceFile) throws PortInUseException {
        super(identifier);
        try {
            device = new FileOutputStream(deviceFile);
        } catch (IOException e) {
            throw new PortInUseException("Cannot open " + deviceFile + ": " + e.getMessage());
        }
    }

    private void failed() {
        boolean old = printerError;
        printerError = true;
        if (notifyError) {
            fire(ParallelPortEvent.PAR_EV_ERROR, old, true);
        }
    }

    private void fire(int type) {
        fire(type, false, true);
    }

    private void fire(int type, boolean oldValue, boolean newValue) {
        ParallelPortEventListener target = listener;
        if (target != null) {
            target.parallelEvent(new ParallelPortEvent(this, type, oldValue, newValue));
        }
    }

    @Override
    public InputStream getInputStream() {
        return in;
    }

    @Override
    public OutputStream getOutputStream() {
        return out;
    }

    public void setMode(int mode) throws UnsupportedCommOperationException {
        if (mode != LPT_MODE_ANY && mode != LPT_MODE_SPP) {
            throw new UnsupportedCommOperationException("Port " + getName() + " only writes plain output");
        }
    }

    public void notifyOnBuffer(boolean enable) {
        notifyBuffer = enable;
    }

    public void notifyOnError(boolean enable) {
        notifyError = enable;
    }

    public synchronized void addEventListener(ParallelPortEventListener newListener) throws TooManyListenersException {
        if (listener != null) {
            throw new TooManyListenersException();
        }
        listener = newListener;
    }

    public boolean isPrinterBusy() {
        return false;
    }

    public boolean isPaperOut() {
        return false;
    }

    public boolean isPrinterError() {
        return printerError;
    }

    @Override
    public void close() {
        listener = null;
        try {
            device.close();
        } catch (IOException e) {
            // the port is given back all the same
        }
        identifier.release(this);
    }
}
