/*
 * Stand-in for the javax.comm serial/parallel port API, which no registry serves; hands the
 * serial port work to jSerialComm and the parallel port work to the port's device file.
 */
package javax.comm;

import com.fazecast.jSerialComm.SerialPort;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds a port by name and hands it to one owner at a time within this program.
 * <p>
 * "LPTn" names a parallel port: the device file /dev/lp(n-1) (on Windows the name itself). Any
 * other name is looked up among jSerialComm's serial ports by system name or path, ignoring case;
 * off Windows "COMn" is read as ttyS(n-1).
 */
public class CommPortIdentifier {

    private static final Map<String, CommPortIdentifier> identifiers = new HashMap<String, CommPortIdentifier>();

    private static final boolean WINDOWS = System.getProperty("os.name", "").startsWith("Windows");

    private final String name;

    /** the serial port, or null for a parallel port */
    private final SerialPort serialPort;

    /** the device file of a parallel port, or null for a serial port */
    private final File device;

    private final List<CommPortOwnershipListener> listeners = new ArrayList<CommPortOwnershipListener>();

    private CommPort owner;

    private CommPortIdentifier(String name, SerialPort serialPort, File device) {
        this.name = name;
        this.serialPort = serialPort;
        this.device = device;
    }

    public static synchronized CommPortIdentifier getPortIdentifier(String portName) throws NoSuchPortException {
        CommPortIdentifier identifier = identifiers.get(portName);
        if (identifier == null) {
            identifier = find(portName);
            identifiers.put(portName, identifier);
        }
        return identifier;
    }

    private static CommPortIdentifier find(String portName) throws NoSuchPortException {
        String upper = portName.toUpperCase();
        if (upper.matches("LPT[1-9][0-9]*")) {
            File device = new File(WINDOWS ? portName : "/dev/lp" + (Integer.parseInt(upper.substring(3)) - 1));
            if (!WINDOWS && !device.exists()) {
                throw new NoSuchPortException("No parallel port device " + device);
            }
            return new CommPortIdentifier(portName, null, device);
        }

        String wanted = portName;
        if (!WINDOWS && upper.matches("COM[1-9][0-9]*")) {
            wanted = "ttyS" + (Integer.parseInt(upper.substring(3)) - 1);
        }
        for (SerialPort port : SerialPort.getCommPorts()) {
            if (wanted.equalsIgnoreCase(port.getSystemPortName()) || wanted.equalsIgnoreCase(port.getSystemPortPath())) {
                return new CommPortIdentifier(portName, port, null);
            }
        }
        throw new NoSuchPortException("No serial port " + portName);
    }

    public String getName() {
        return name;
    }

    public synchronized void addPortOwnershipListener(CommPortOwnershipListener listener) {
        listeners.add(listener);
    }

    public synchronized void removePortOwnershipListener(CommPortOwnershipListener listener) {
        listeners.remove(listener);
    }

    /**
     * Opens the port for appName. While another owner holds it, the owner's listeners are told of
     * the request and this waits up to timeout ms for it to be closed.
     */
    public synchronized CommPort open(String appName, int timeout) throws PortInUseException {
        if (owner != null) {
            fire(CommPortOwnershipListener.PORT_OWNERSHIP_REQUESTED);
            long end = System.currentTimeMillis() + timeout;
            long left = timeout;
            while (owner != null && left > 0) {
                try {
                    wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
                left = end - System.currentTimeMillis();
            }
            if (owner != null) {
                throw new PortInUseException("Port " + name + " is in use");
            }
        }

        if (serialPort != null) {
            if (!serialPort.openPort()) {
                throw new PortInUseException("Port " + name + " could not be opened");
            }
            owner = new javax.comm.SerialPort(this, serialPort);
        } else {
            owner = new ParallelPort(this, device);
        }
        fire(CommPortOwnershipListener.PORT_OWNED);
        return owner;
    }

    /** Called by a port as it closes. */
    synchronized void release(CommPort port) {
        if (owner == port) {
            owner = null;
            notifyAll();
            fire(CommPortOwnershipListener.PORT_UNOWNED);
        }
    }

    private void fire(int type) {
        for (CommPortOwnershipListener listener : new ArrayList<CommPortOwnershipListener>(listeners)) {
            listener.ownershipChange(type);
        }
    }
}
