/*
 * Configures and opens a javax.comm serial port from the baud rate, data bits, stop bits, parity
 * and flow-control name set before openConnection, then hands it to the base class with setPort.
 * With callbacks enabled, driver events arrive in serialEvent, which logs each one to the port log
 * and emits the data-available signal when input arrives. closeConnection detaches both listeners
 * and clears the cached identifier before the base class closes the port.
 */
package au.com.melvefen.networkio.ports;

import java.io.IOException;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

import melvefen.database.hardware.physical.PortParity;

public class SerialPort extends CommPort implements SerialPortEventListener {
	public static final String FLOW_CONTROL_NONE = "None";
	public static final String FLOW_CONTROL_DELAY = "Delay";
	public static final String FLOW_CONTROL_XONXOFF = "XonXoff";
	public static final String FLOW_CONTROL_DTSDTR = "DtrDsr";
	private static final int OPEN_TIMEOUT = 30000;

	private int baudRate;
	private boolean registerCallBack;
	private String flowControl;
	private PortParity parity = PortParity.None;
	private int stopBits = javax.comm.SerialPort.STOPBITS_1;
	private int dataBits = javax.comm.SerialPort.DATABITS_8;

	private CommPortIdentifier currentPort;

	public SerialPort(String name, int portBaudRate, boolean callBack,
			String newFlowControl) {
		this(name, portBaudRate, callBack, 0, newFlowControl,null);
	}

	public SerialPort(String name, int portBaudRate, boolean callBack, int reconnectSleep,
			String newFlowControl, String charEncoding) {
		super(name, reconnectSleep, charEncoding);
		baudRate = portBaudRate;
		registerCallBack = callBack;
		flowControl = newFlowControl;
	}

	/**
	 * These setters take effect only at the next openConnection, where the values are applied to
	 * the port.
	 */
	public void setDataBits(int value){
		dataBits = value;
	}

	public void setStopBits(int value){
		stopBits = value;
	}

	public void setParity(PortParity value){
		parity = value;
	}

	public void openConnection() throws Exception {
		manualLoadCommDriver();
		/* setup the port */

		if(currentPort == null){
			// The identifier is kept across opens and looked up again only after closeConnection
			// clears it. Names are matched in upper case.
			try {
				currentPort = CommPortIdentifier.getPortIdentifier(getName().toUpperCase());
				currentPort.addPortOwnershipListener(this);
			} catch (NoSuchPortException e) {
				throw new IOException("Port " + getName() + " cannot be found", e);
			}
		}

		portLog.getRawLog().info("Realising Serial Port " + getName());
		javax.comm.SerialPort sPort;
		try {
			sPort = (javax.comm.SerialPort) currentPort.open(
					"Melvefen Serial connection", OPEN_TIMEOUT);
		}catch (PortInUseException e) {
			throw new IOException("Port " + getName() + " currently in use by another application.", e);
		}catch(Throwable e){
			throw new IOException("Could not realise serial port " + getName() , e);
		}
		portLog.getRawLog().info("Serial Port has been realised " + getName());

		sPort.setSerialPortParams(baudRate, dataBits, stopBits, parity.getParity());
		
		// Reads wait at most 100 ms for input instead of blocking without limit.
		sPort.enableReceiveTimeout(100);

		// A flow-control name matching none of these leaves the driver's default mode. Delay sets
		// no flow control and relies on the pacing in sendData instead.
		if (flowControl.equals(FLOW_CONTROL_NONE)
				|| flowControl.equals(FLOW_CONTROL_DELAY)) {
			sPort.setFlowControlMode(javax.comm.SerialPort.FLOWCONTROL_NONE);
		} else if (flowControl.equals(FLOW_CONTROL_XONXOFF)) {
			sPort.setFlowControlMode(javax.comm.SerialPort.FLOWCONTROL_XONXOFF_OUT);
		} else if (flowControl.equals(FLOW_CONTROL_DTSDTR)) {
			sPort.setFlowControlMode(javax.comm.SerialPort.FLOWCONTROL_RTSCTS_OUT);
		}

		if (registerCallBack) {
			sPort.addEventListener(this);
			sPort.notifyOnDataAvailable(true);
			sPort.notifyOnBreakInterrupt(true);
			sPort.notifyOnCTS(true);
			sPort.notifyOnOverrunError(true);
			sPort.notifyOnCarrierDetect(true);
		}

		portLog.getRawLog().info("PORT OPENED " + getName());
		
		setPort(sPort);
	}
	
	@Override
	public void sendData(String toSend) throws Exception {
		// In Delay mode each write waits 9 ms first and is followed by messageDone, so every chunk
		// is completed on its own rather than with the rest of the message.
		if (flowControl.equals(FLOW_CONTROL_DELAY)){
			// short pause before each write
			Thread.sleep(9);
		}
		super.sendData(toSend);
		if (flowControl.equals(FLOW_CONTROL_DELAY)){
			messageDone();
		}
	}

	@Override
	public void closeConnection() throws Exception {
		if (currentPort != null) {
			currentPort.removePortOwnershipListener(this);
			currentPort = null;
		}
		// The event listener is removed before the base class closes the port, so no further
		// serial events are delivered for it.
		javax.comm.SerialPort sPort = (javax.comm.SerialPort) getPort();
		sPort.removeEventListener();
		super.closeConnection();
	}

	public boolean isCTS() {
		javax.comm.SerialPort sPort = (javax.comm.SerialPort) getPort();
		boolean cts = sPort.isCTS();
		return cts;
	}

	public void serialEvent(SerialPortEvent event) {

		// An overrun event whose new value is false, or any event type not listed, is still
		// logged, with an empty description. Carrier-detect and break events are logged whatever
		// their value.
		String description = "";
		if (event.getEventType() == SerialPortEvent.CTS) {
			if (event.getNewValue() == false) {
				description = "Device not CTS";
			}
			if (event.getNewValue() == true) {
				description = "Device CTS";
			}
		} else if (event.getEventType() == SerialPortEvent.OE) {
			if (event.getNewValue() == true) {
				description = "Overrun Error";
			}
		} else if (event.getEventType() == SerialPortEvent.CD) {
			description = "Carrier Detect bit change";
		} else if (event.getEventType() == SerialPortEvent.BI) {
			description = "Break Interrupt";
		} else if (event.getEventType() == SerialPortEvent.DATA_AVAILABLE) {
			description = "Data Avail";
			getDataAvailableSignal().emit();
		}

		portLog.logData("Port Event: " + description);
	}
}
