/*
 * Keeps everything sent to it in memory as dockets instead of writing to a device. sendData,
 * allowed only after init, appends text to the current docket and logs it. messageDone closes that
 * docket into the list and flushes the port log. getDockets returns the live list itself, so later
 * messages and clearDockets show through it.
 */
package au.com.melvefen.networkio.ports;

import java.util.ArrayList;
import java.util.List;

public class ServerGuiPort extends GuiPort {
	public ServerGuiPort(String portName) {
		super(portName);
	}

	private List<String> dockets = new ArrayList<String>();
	private int numDockets = 0;
	private boolean open = false;

	private StringBuffer currentReceivingData = new StringBuffer();

	@Override
	public void init() {
		initialized = true;
	}

	@Override
	public synchronized void clearDockets() {
		dockets.clear();
	}

	@Override
	public synchronized List<String> getDockets() {
		return dockets;
	}

	@Override
	public void openConnection() throws Exception {
		open = true;
	}

	@Override
	public boolean hasData() throws Exception {
		return currentReceivingData.length() > 0;
	}

	@Override
	public synchronized void sendData(String toSend) throws Exception {
		if (!initialized)
			throw new IllegalStateException(
					"Must call init before sending data");
		currentReceivingData.append(toSend);
		logData(toSend, portLog);
	}

	@Override
	public synchronized void messageDone() throws Exception {
		String data = currentReceivingData.toString();
		// A fresh buffer starts the next docket. A messageDone with nothing sent adds an empty
		// docket.
		currentReceivingData = new StringBuffer();
		dockets.add(data);
		portLog.flushBuffer();
	}

	@Override
	public void closeConnection() throws Exception {
		open = false;
	}
}
