/*
 * Wraps a serial port for scales adapters. The constructor reads the port settings from a Scales
 * record and builds a SerialPort. Subclasses call sendData to write a query and receiveData to
 * read the reply, and connectToScales and disconnectFromScales open and close the port around
 * those calls. The retail-mode flag is copied once, at construction. Errors while sending,
 * reading, opening or closing are logged rather than thrown, so a failed read comes back as null.
 */
package melvefen.integration.scales;

import au.com.melvefen.networkio.ports.CommPort;
import au.com.melvefen.networkio.ports.SerialPort;

import melvefen.MelveFen;
import melvefen.database.hardware.physical.scales.Scales;

/**
 * A general Scales Adapter that uses {@link CommPort} to send commands to the
 * scales.
 *
 */
public abstract class CommPortScalesAdapter implements ScalesAdapter {

    /**
     * Number of 50 ms polls that receiveData makes before reading anyway, which gives a wait of at
     * most 500 ms.
     */
    private static final int COUNTDOWN = 10;
    private CommPort port;
    private int countDown = COUNTDOWN;
    private boolean retailMode;

    public CommPortScalesAdapter(Scales yourScales) {
        if (yourScales == null) {
            throw new IllegalArgumentException("Cannot have a CommPortScalesAdapter without scales.");
        }
        this.retailMode = yourScales.isRetailMode();
        // Only "Serial" builds a port. "None" is accepted and leaves the port unset, and any other
        // type is rejected.
        if ("Serial".equals(yourScales.getPortType())) {
            makeSerialPort(yourScales);
        } else {
            if (!"None".equals(yourScales.getPortType())) {
                throw new IllegalArgumentException("Cannot make a Comm Port Scales Adapter with port type :" + yourScales.getPortType());
            }
        }

    }

    private void makeSerialPort(Scales scales) {
        SerialPort serialPort = new SerialPort(scales.getPort(), scales.getPortSpeed(), true, scales.getFlowControl());
        serialPort.setParity(scales.getParity());
        serialPort.setDataBits(scales.getDataBits());
        serialPort.setStopBits(scales.getStopBits());
        this.port = serialPort;
    }

    protected void sendData(String toSend) {
        try {
            port.sendData(toSend);
        } catch (Exception ex) {
            MelveFen.LOG.warn("Cannot send data down port to scales:", ex);
        }
    }

    protected byte[] receiveData() {
        try {
            // Waits until data arrives or the countdown runs out; if nothing arrives, it still
            // reads after ten sleeps.
            while (!port.hasData() && countDown > 0) {
                countDown--;
                Thread.sleep(50);
            }
            // Reset here so that the next read gets the full wait again.
            countDown = COUNTDOWN;
            return port.receiveBytes();
        } catch (Exception ex) {
            MelveFen.LOG.warn("Couldn't read scales data from port.", ex);
            return null;
        }
    }

    @Override
    public void connectToScales() {
        // Closing first means that calling this on an adapter whose port is already open reopens
        // the port rather than opening it twice.
        disconnectFromScales();
        try {
            port.openConnection();
        } catch (Exception ex) {
            MelveFen.LOG.warn("Cannot open the port:" + port, ex);
        }
    }

    @Override
    public void disconnectFromScales() {
        if (port != null && port.isOpen()) {
            try {
                port.closeConnection();
            } catch (Exception ex) {
                MelveFen.LOG.warn("Cannot close off the port:" + port, ex);
            }
        }
    }

    public boolean isPortOpen() {
        return port.isOpen();
    }

    @Override
    public int getRecommendedPollPeriod() {
        return 500;
    }

    @Override
    public boolean isRetailMode() {
        return retailMode;
    }
}
