package au.com.melvefen.networkio.ports;

import au.com.melvefen.networkio.escpos.BaseByteConverter;
import au.com.melvefen.networkio.escpos.ESCPOSDLEEOTStatusType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;

import melvefen.MelveFen;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

import org.apache.logging.log4j.Level;

public class IPPort implements OutputPort {
	// 128 KB socket send buffer
	private static final int DEFAULT_BUFFER_SIZE = 1024 * 128;

	/* Before we reconnect to the port, how long we wait */
	public static final int DEFAULT_RECONNECT_SLEEP = 1000;

	private static final int PORT_SHUTDOWN_TIME = 30000;
	private static final int ERROR_WAIT_TIME = 1000;
	private static final int CONNECT_TIMEOUT = 5000;
	/* 250 ms */
	private static final int TIME_DELAY_FOR_DLE_RESPONSE = 250;

	private String ipAddress;
	private int port;
	private Socket socket;
	private OutputStreamWriter out;
	private BufferedInputStream in;
	private boolean logging = true;
	private String errorCommandString;
	private final Signal dataAvailable = Signals.createSignal();
	private String encoding = null;

	private static final int NUM_FAILURES_BETWEEN_ABS_STATUS_LOGGING = 30;
	private int numOfflineStatusFromPrinter = 0;
	private BufferedLogger portLog;

	public IPPort(String ipAddress, int port, String encoding) {
		this.ipAddress = ipAddress;
		this.port = port;
		this.encoding = encoding;
		this.portLog = new BufferedLogger(ipAddress);
	}

	public IPPort(String ipAddress, int port) {
		this(ipAddress, port, null);
	}

	@Override
	public Signal getDataAvailableSignal() {
		return dataAvailable;
	}

	@Override
	public void openConnection() throws Exception {
		socket = new Socket();
		socket.setSendBufferSize(DEFAULT_BUFFER_SIZE);
		socket.connect(new InetSocketAddress(ipAddress, port), CONNECT_TIMEOUT);
		if (encoding != null) {
			out = new OutputStreamWriter(new BufferedOutputStream(
					socket.getOutputStream()), encoding);
		} else {
			out = new OutputStreamWriter(new BufferedOutputStream(
					socket.getOutputStream()));
		}
		in = new BufferedInputStream(
				new DataInputStream(socket.getInputStream()));
	}

	@Override
	public void sendData(String toSend) throws Exception {
		logData(toSend, portLog);
		out.write(toSend);
	}

	@Override
	public void messageDone() throws Exception {
		if (socket != null && !socket.isClosed()) {
			try {
				out.flush();
			} catch (IOException ex) {
				MelveFen.LOG.log(Level.WARN, "Cannot flush socket buffer", ex);
			}
		}
	}

	@Override
	public void closeConnection() throws IOException {
		out.close();
		in.close();
		socket.close();
	}

	@Override
	public int getAutoShutdownTime() {
		return PORT_SHUTDOWN_TIME;
	}

	@Override
	public int getReconnectWaitTime() {
		return DEFAULT_RECONNECT_SLEEP;
	}

	@Override
	public int getErrorWaitTime() {
		try {
			return (socket == null || socket.isClosed()) ? ERROR_WAIT_TIME
					: socket.getSoTimeout();
		} catch (SocketException ex) {
			MelveFen.LOG.error("Could not retreive error wait time", ex);
			return ERROR_WAIT_TIME;
		}
	}

	@Override
	public String getName() {
		return ipAddress;
	}

	@Override
	public boolean isOpen() {
		return socket != null && !socket.isClosed();
	}

	@Override
	public boolean isCTS() {
		if (socket != null && socket.isConnected() && !socket.isClosed()) {
			return checkPrinterStatusOnline();
		} else {
			return false;
		}
	}

	private boolean checkPrinterStatusOnline() {

		try {
			// Check if the printer status to see if it is still online;
			// DLE EOT 1 (printer status)
			StringBuilder sendCommand = new StringBuilder();
			sendCommand.append('\u0010').append('\u0004').append('\u0001');

			sendData(sendCommand.toString());
			messageDone();

			/* sleep for 250 ms */
			Thread.sleep(TIME_DELAY_FOR_DLE_RESPONSE);

			if (hasData()) {
				byte[] response = receiveBytes();
				MelveFen.LOG.info("DLE EOT Printer status: "
						+ Arrays.toString(response));

				// bit 3 set means the printer is offline
				boolean responseOk = ((response[response.length - 1] & 8) == 0);

				numOfflineStatusFromPrinter = responseOk ? 0
						: numOfflineStatusFromPrinter + 1;

				if (!responseOk
						&& (numOfflineStatusFromPrinter % NUM_FAILURES_BETWEEN_ABS_STATUS_LOGGING == 0))
					fetchAndLogPrinterStatus();

				return responseOk;

			} else {
				MelveFen.LOG
						.warn("Printer did not return its status, will be marked as not CTS");
			}

		} catch (Exception ex) {
			handleSocketException();
			MelveFen.LOG.error("Error checking printer status", ex);
		}

		return false;
	}

	private void handleSocketException() {
		try {
			closeConnection();
		} catch (Exception ex) {
			MelveFen.LOG.error("Error closing port for reset", ex);
		}
	}

	@Override
	public void setErrorCommandString(String command) {
		errorCommandString = command;
	}

	@Override
	public String getErrorCommandString() {
		return errorCommandString;
	}

	@Override
	public boolean hasData() throws Exception {
		/*
		 * FIXME: Socket.close should also really closed these streams.
		 */
		if (!socket.isClosed())
			return in.available() > 0;
		else
			return false;
	}

	@Override
	public byte[] receiveBytes() throws Exception {
		return receiveBytes(in.available());
	}

	@Override
	public byte[] receiveBytes(int nBytes) throws Exception {
		if (socket == null || !socket.isConnected()) {
			throw new IOException("Socket is not connected");
		}

		if (socket.isClosed())
			throw new IOException("Socket is closed");

		byte[] result = new byte[nBytes];
		in.read(result);
		return result;
	}

	@Override
	public boolean isLogging() {
		return this.logging;
	}

	@Override
	public void setLogging(boolean isLogging) {
		this.logging = isLogging;
	}

	@Override
	public void logData(String data, BufferedLogger log) {
		if (isLogging()) {
			log.logData(data);
		}
	}

	@Override
	public int getBufferSize() {
		if (socket != null && socket.isConnected() && !socket.isClosed()) {
			try {
				return socket.getSendBufferSize();
			} catch (SocketException ex) {
				MelveFen.LOG.error("Could not retreive buffer size", ex);
				return DEFAULT_BUFFER_SIZE;
			}
		} else {
			return DEFAULT_BUFFER_SIZE;
		}
	}

	/* Queries one DLE EOT status type and logs the printer's answer */
	private void sendESCPOSDLEEOTSCommand(ESCPOSDLEEOTStatusType statusType) {
		try {
			StringBuilder sendCommand = new StringBuilder();
			sendCommand.append('\u0010').append('\u0004').append(
					(char) statusType.getCommand());

			sendData(sendCommand.toString());
			messageDone();

			byte[] response = receiveBytes(1);

			MelveFen.LOG.info("DLE EOT Printer Status " + statusType + ": "
					+ Arrays.toString(response));
			if (response != null && response.length == 1) {
				MelveFen.LOG.info(BaseByteConverter
						.convertStatusByteToDescription(statusType,
								response[0]));
			}
		} catch (Exception ex) {
			handleSocketException();
			MelveFen.LOG.error("Error checking printer status", ex);
		}
	}

	private void fetchAndLogPrinterStatus() {
		for (ESCPOSDLEEOTStatusType statusType : ESCPOSDLEEOTStatusType
				.values()) {
			sendESCPOSDLEEOTSCommand(statusType);
		}
	}

}
