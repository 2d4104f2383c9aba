/*
 * Opens a named parallel port through javax.comm and relays its driver events. A communication
 * error closes the port, and an output-buffer event emits the data-available signal. Readiness is
 * read from the port's own busy, paper-out and error status lines.
 */
package au.com.melvefen.networkio.ports;

import java.io.IOException;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.ParallelPortEvent;
import javax.comm.ParallelPortEventListener;

import melvefen.MelveFen;

public class ParallelPort extends CommPort implements ParallelPortEventListener {

	public ParallelPort(String name) {
		this(name, 0, null);
	}

	public ParallelPort(String name, int reconnectTime, String charEncoding) {
		super(name, reconnectTime, charEncoding);
	}

	public void openConnection() throws Exception {
		manualLoadCommDriver();

		/* setup the port */
		CommPortIdentifier currentPort;

		try {
			// Port identifiers are looked up in upper case, so a configured name such as lpt1
			// matches LPT1.
			currentPort = CommPortIdentifier.getPortIdentifier(getName()
					.toUpperCase());
			currentPort.addPortOwnershipListener(this);
		} catch (NoSuchPortException e) {
			throw new IOException("Port " + getName() + " cannot be found", e);
		}

		javax.comm.ParallelPort newPort = (javax.comm.ParallelPort) currentPort
				.open("Melvefen Parellel connection", 30000);
		newPort.setMode(1);

		newPort.notifyOnBuffer(true);
		newPort.notifyOnError(true);
		newPort.addEventListener(this);

		setPort(newPort);
	}

	public boolean isCTS() {
		javax.comm.ParallelPort pPort = (javax.comm.ParallelPort) getPort();
		boolean cts = !pPort.isPrinterBusy() && !pPort.isPaperOut()
				&& !pPort.isPrinterError();
		return cts;
	}

	public void parallelEvent(ParallelPortEvent event) {
		if (event.getEventType() == 1) {
			// Error in the communication
			close();
		} else if (event.getEventType() == 2) {
			// Output buffer event
			getDataAvailableSignal().emit();
		}
	}

	/**
	 * Runs from the driver's event callback, so close failures are logged here rather than thrown
	 * back into the driver.
	 */
	private void close() {
		try {
			closeConnection();
		} catch (Exception e) {
			MelveFen.LOG.error("Error closing port " + getName(), e);
		}
	}

}
