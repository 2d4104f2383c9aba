package melvefen.database.hardware.physical.callerid;

import au.com.melvefen.networkio.ports.OutputPort;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.simplermi.SimpleRMI;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.Device;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.annotations.AccessType;

/**
 * Driver for a caller ID unit. Given that it handles the case where an object
 * could either be ported over a real COM port, or whether it arrives over the
 * network through an Ethernet to COM port converter, we just create a Device
 * (for the COM port), and an Output Port (for the socket) and attach them
 * together.
 */
@Entity
@Table(name = "config_calleridunit")
@AccessType("property")
public class CallerIDUnit extends Device {
    public static final CallerIDUnit.Props Properties = new CallerIDUnit.Props();

    /**
     * Called when an incoming call is detected
     */
    public transient Signal<Call, ?, ?, ?, ?> callDetected = Signals
            .createSignal(Call.class, "theCall");

    /**
     * Emitted when an incoming call has been answered on some line
     */
    public transient Signal<Integer, ?, ?, ?, ?> callPickedUp = Signals
            .createSignal(Integer.class, "lineNumber");

    public static class Props extends Device.Props {
        public PropertiedObject.Property NUMBER_OF_LINES;

        public PropertiedObject.Property LINE_NUMBERS_START_AT;
    }

    /**
     * The Caller ID unit connected to the local terminal. There will only be
     * one of these, as there should be only one Caller ID unit connected to the
     * PC.
     */
    private static CallerIDUnit unit;
    
    static Call lastCall = null;

    private int numberOfLines;

    private int lineNumbersStartAt;

    /**
     * Port for transmission and receiving of data
     */
    private transient OutputPort outputPort;

    /**
     * Our dear lovely buffer where we store incoming data, so we can do stuff
     * to it
     */
    static final StringBuilder dataBuffer = new StringBuilder();

    /**
     * Caller ID specific log port
     */
    static Log portLog;

    public CallerIDUnit() {
        super();
        terminals = (PersistentWriteableList) createList(Properties.TERMINALS);
    }

    @Column(name = "number_of_lines")
    public int getNumberOfLines() {
        return numberOfLines;
    }

    @Transient
    public int getFirstLineNumber() {
        return lineNumbersStartAt;
    }

    /**
     * Initialises the Caller ID unit. If this machine is the one the unit is
     * connected to, then the COM port is opened and listened on. If the local
     * terminal has a caller ID unit available, the caller ID unit is shared
     * under the name "Caller ID Control" so other terminals on the network can
     * notify it when calls come in.
     * 
     * @param localhost
     *            the local terminal
     */
    public void startup(Terminal localhost) throws Exception {
        if (getHost().equals(localhost)) {
            setupLog();
            portLog = LogFactory.getLog(getPort());

            if ("IP".equals(getPortType())) {
                CallerUdpListener.setUp();
            } else {
                if (outputPort == null) setOutputPort(createPort(true));

                // Open up the connection
                outputPort.openConnection();

                // create and run the check thread
                Thread checkThread = new Thread(
                        new CallerIDUnitCheckThread(outputPort),
                        "CallerID Checking Thread " + getLabel());
                checkThread.start();
            }
        }

        // Make sure the remote control is available - so other terminals can
        // notify us when a call has been picked up
        if (localhost.getAvailableCallerIDUnit() != null) SimpleRMI
                .shareObject(new CallerIDNetworkImpl(this),
                        CallerIDNetwork.CALLER_ID_CONTROL_NAME);
    }

    /**
     * Attaches the given output port to the Caller ID unit. In order to be able
     * to use the {@link #lastCall} variable of this class, the new input port
     * implementation must call {@link Call#handleCall(Call)} once it detects an
     * incoming call
     * 
     * @param newPort
     *            the new port instance to be used as the output port
     */
    protected void setOutputPort(OutputPort newPort) {
        if (newPort != null) outputPort = newPort;
    }

    /**
     * Notifies all terminals that a new call has been picked up on a given line
     * 
     * @param lineNumber
     *            the line number that has been picked up
     */
    @SuppressWarnings("unchecked")
    public void notifyCallPickedUp(int lineNumber) {
        List<Terminal> terms = Terminal.getAllWaiterMateTerminals();
        for (Terminal terminal : terms) {
            if (terminal.getAvailableCallerIDUnit() != null) {
                final Terminal targetTerminal = terminal;
                final int line = lineNumber;
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            CallerIDNetwork control = (CallerIDNetwork) SimpleRMI
                                    .getObject(
                                            targetTerminal.getAddress(),
                                            CallerIDNetwork.CALLER_ID_CONTROL_NAME,
                                            targetTerminal.getRmiPort());
                            control.callPickedUp(line);
                        } catch (Exception e) {
                            MelveFen.LOG.warn("Error notifying terminal "
                                    + targetTerminal
                                    + " of call picked up on line " + line, e);
                        }
                    }
                },
                        "Notify " + targetTerminal.getName()
                                + " call picked up");
                thread.start();
            }
        }
    }

    /**
     * Gets the unit connected to the local terminal
     * 
     * @return the Caller ID unit attached to the local terminal
     */
    public static CallerIDUnit getUnit() {
        if (unit == null) {
            String sql = Query.select(CallerIDUnit.class).toString();
            unit = (CallerIDUnit) PersistenceManager.getObject(
                    CallerIDUnit.class, sql);
        }

        return unit;
    }

    /**
     * Gets the last call detected by the caller ID unit
     * 
     * @return the last call detected by the caller ID unit
     */
    static Call getLastCall() {
        return lastCall;
    }

    private void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        in.defaultReadObject();

        callDetected = Signals.createSignal(Call.class, "theCall");
        callPickedUp = Signals.createSignal(Integer.class, "lineNumber");
    }

    @Column(name = "line_numbers_start_at")
    public int getLineNumbersStartAt() {
        return lineNumbersStartAt;
    }

    public void setLineNumbersStartAt(int numbersStartAt) {
        lineNumbersStartAt = numbersStartAt;
    }

    public void setNumberOfLines(int numLines) {
        numberOfLines = numLines;
    }

    @ManyToOne
    @JoinColumn(name = "FK_config_terminal")
    public Terminal getHost() {
        return super.getHost();
    }

    @Column(name = "port")
    public String getPort() {
        return super.getPort();
    }

    @Column(name = "port_speed")
    public int getPortSpeed() {
        return super.getPortSpeed();
    }

    @Column(name = "port_type")
    public String getPortType() {
        return super.getPortType();
    }

    @Column(name = "flow_control")
    public void setFlowControl(String control) {
        super.setFlowControl(control);
    }

    public void setHost(Terminal newHost) {
        super.setHost(newHost);
    }

    public void setPort(String newPort) {
        super.setPort(newPort);
    }

    public void setPortSpeed(int newSpeed) {
        super.setPortSpeed(newSpeed);
    }

    public void setPortType(String newPortType) {
        super.setPortType(newPortType);
    }
}
