/*
 * Defines the contract each output device implements: a port is opened, given text through
 * sendData one piece at a time, told messageDone when a message is complete, and finally closed.
 * isCTS reports whether the device can take data now. hasData and receiveBytes read any reply, and
 * the data-available signal lets listeners react to incoming data. The nested BufferedLogger
 * batches a port's traffic into its own per-port log.
 */
package au.com.melvefen.networkio.ports;

import au.com.melvefen.OMLogUtil;
import au.com.melvefen.MelveFenLog;

import melvefen.signals.Signal;

import org.apache.logging.log4j.core.Logger;

public interface OutputPort {

	public static final int DEFAULT_BUFFER_SIZE = 16;

	public Signal getDataAvailableSignal();

	public void openConnection() throws Exception;

	public void sendData(String toSend) throws Exception;

	public void messageDone() throws Exception;

	public void closeConnection() throws Exception;

	public int getAutoShutdownTime();

	public int getReconnectWaitTime();

	public int getErrorWaitTime();

	public String getName();

	public boolean isOpen();

	public boolean isCTS();

	public int hashCode();

	public boolean equals(Object obj);

	public void setErrorCommandString(String command);

	public String getErrorCommandString();
	
	public boolean hasData() throws Exception;

	public byte[] receiveBytes() throws Exception;
	
	public byte[] receiveBytes(int nBytes) throws Exception;

	public boolean isLogging();

	public void setLogging(boolean isLogging);

	public void logData(String data, BufferedLogger log);

	public int getBufferSize();

	/*
	 * helper class that collects logged data in a buffer until it reaches
	 * the specified buffer size and then writes it to the log while clearing
	 * the buffer
	 */
	public class BufferedLogger {
		private final int DEFAULT_LOG_BUFFER_SIZE = 1024;
		private String buffer;
		private Logger theLog;
		private int bufferSize = DEFAULT_LOG_BUFFER_SIZE;

		public BufferedLogger(String logName) {
			theLog = MelveFenLog.createLogger(
					OMLogUtil.getOutputPortParentFolder(), logName);
			// Keeps port traffic out of parent loggers' appenders.
			theLog.setAdditive(false);
			buffer = new String();
		}

		public BufferedLogger(String logName, int newBufferSize) {
			this(logName);
			bufferSize = newBufferSize;
		}

		/**
		 * Appends first and flushes only once the total reaches bufferSize, so one entry can
		 * exceed it. With bufferSize 1024 and 1000 chars pending, logging 30 more writes a single
		 * 1030-char entry and empties the buffer.
		 */
		public void logData(String data) {
			buffer += data;
			if (buffer.length() >= bufferSize) {
				flushBuffer();
			}
		}

		public int flushBuffer() {
			if (buffer.length() > 0)
				theLog.info(buffer);
			int retVal = buffer.length();
			buffer = "";
			return retVal;
		}

		public Logger getRawLog() {
			flushBuffer();
			return theLog;
		}
	}
}
