/*
 * Stands in for an output port with no device behind it. Opening and closing only flip an open
 * flag, and every write, flush and logging request is discarded. It always reports clear to send
 * and never has input. Callers driving it like a real port therefore see data accepted at once,
 * zero reconnect and error waits, and an auto-shutdown time of Integer.MAX_VALUE.
 */
package au.com.melvefen.networkio.ports;

import melvefen.signals.Signal;
import melvefen.signals.Signals;

public class NullPort implements OutputPort {
	private String portName;
	private boolean isOpen;
	private final Signal dataAvailable = Signals.createSignal();
	private String errorCommand;

	public NullPort(String newPortName) {
		portName = newPortName;
	}

	@Override
	public void openConnection() throws Exception {
		isOpen = true;
	}

	@Override
	public void sendData(String toSend) throws Exception {
	}

	@Override
	public int getBufferSize() {
		return DEFAULT_BUFFER_SIZE;
	}

	@Override
	public void messageDone() throws Exception {
	}

	@Override
	public void closeConnection() throws Exception {
		isOpen = false;
	}

	@Override
	public int getAutoShutdownTime() {
		return Integer.MAX_VALUE;
	}

	@Override
	public String getName() {
		return portName;
	}

	@Override
	public boolean isOpen() {
		return isOpen;
	}

	@Override
	public boolean isCTS() {
		return true;
	}

	@Override
	public boolean hasData() throws Exception {
		return false;
	}

	/**
	 * Returns null rather than an empty array, so callers must null-check the result even though
	 * hasData is always false here.
	 */
	@Override
	public byte[] receiveBytes() throws Exception {
		return null;
	}
	
	@Override
	public byte[] receiveBytes(int nBytes) throws Exception {
		return null;
	}
	
	@Override
	public int getReconnectWaitTime() {
		return 0;
	}

	@Override
	public int getErrorWaitTime() {
		return 0;
	}

	@Override
	public void setErrorCommandString(String command) {
		this.errorCommand = command;
	}

	@Override
	public String getErrorCommandString() {
		return errorCommand;
	}

	@Override
	public boolean isLogging() {
		return false;
	}

	@Override
	public void setLogging(boolean newLogging) {
	}

	@Override
	public void logData(String data, BufferedLogger log) {
	}
	
	@Override
	public Signal getDataAvailableSignal() {
		return dataAvailable;
	}
}
