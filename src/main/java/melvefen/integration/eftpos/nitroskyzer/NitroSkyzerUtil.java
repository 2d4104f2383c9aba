/*
 * Asks a networked terminal whether it can show its control panel, over one short TCP exchange.
 * showControlPanel connects to the terminal's configured address and port, calls sendRequest to
 * write a fixed request string, then calls isControlPanelShowing to read and check a single reply.
 * A failed connect, write or read, or a short or unexpected reply, gives false.
 */
package melvefen.integration.eftpos.nitroskyzer;

import au.com.melvefen.util.StringUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import melvefen.MelveFen;
import melvefen.database.hardware.physical.VirtualEftpos;

public class NitroSkyzerUtil {

	private final String controlPanelRequest = "#001050110";
	private static final int PORT = 2011;
	/**
	 * PORT is used through the public constructor; the package-private constructor lets another
	 * port be supplied.
	 */
	private int port = PORT;
	/**
	 * A reply shorter than this many characters after trimming is rejected. Otherwise only the
	 * single character at index 7, the eighth, is compared with SUCCESS, so an eight-character
	 * reply ending in "1" gives true.
	 */
	private final int MESSAGE_LENGTH = 8;

	private final int RESULT_START_INDEX = 7;
	private final int RESULT_END_INDEX = 8;
	private final String SUCCESS = "1";

	public NitroSkyzerUtil(){
		this(PORT);
	}

	NitroSkyzerUtil(int port){
		this.port = port;
	}

	/** Asks the terminal to open its control panel; returns whether it reports the panel as showing **/
	public boolean showControlPanel(VirtualEftpos virtualEftpos) {

		Socket socket = null;
		boolean result = false;

		try {
			socket = new Socket();
			String ipAddress = virtualEftpos.getIpAddress();
			// The terminal's timeout applies to reads, so a reply that never arrives throws, and
			// the catch below turns that into false.
			socket.setSoTimeout(virtualEftpos.getTimeoutMillis());

			MelveFen.LOG.info("Socket connecting to host " + ipAddress + " Port : " + port + " :: " + Thread.currentThread().getName());

			SocketAddress address = new InetSocketAddress(ipAddress, port);
			socket.connect(address);

			if (!socket.isConnected()) {
				return false;
			}

			if(!sendRequest(socket)){
				MelveFen.LOG.info("Unable to to show Control Panel ");
				return false;
			}

			result = isControlPanelShowing(socket);

			MelveFen.LOG.info("Closing socket after successful response read ");

			socket.close();

		} catch (Exception ex) {
			MelveFen.LOG.info(ex.getMessage(), ex);
		}

		return result;
	}

	private boolean sendRequest(Socket socket) {

		try {

			socket.getOutputStream().write(controlPanelRequest.getBytes());
			socket.getOutputStream().flush();

			return true;

		} catch (IOException ex) {

			MelveFen.LOG.info(ex.getMessage(), ex);

			return false;
		}
	}

	private boolean isControlPanelShowing(Socket socket) {

		MelveFen.LOG.info("isControlPanelShowing " + Thread.currentThread().getName());

		byte[] bytes;
		int length;
		String response = null;
		boolean result = false;

		try {

			// The read buffer is sized from the socket's receive buffer size, and one read takes
			// whatever has arrived so far.
			length = socket.getReceiveBufferSize();

			if (length == 0) {

				return false;
			}

			bytes = new byte[length];

			socket.getInputStream().read(bytes);

			// trim also strips the zero bytes left in the unfilled part of the buffer, because
			// they decode to characters at or below a space.
			response = new String(bytes).trim();

			MelveFen.LOG.info("Response from NitroSkyzer for showControlPanel Request :: " + response);

			if (StringUtils.isEmpty(response) || response.length() < MESSAGE_LENGTH) {

				MelveFen.LOG.info("Returning false because response string length is zero or expected length : " + MESSAGE_LENGTH);

				return false;
			}

			result = response.substring(RESULT_START_INDEX,RESULT_END_INDEX).equals(SUCCESS);

			MelveFen.LOG.info("NitroSkyzer :: showControlPanel returning " + result);

			return result;

		} catch (IOException ex) {

			MelveFen.LOG.info(ex.getMessage(),ex);

			return false;
		}
	}
}
