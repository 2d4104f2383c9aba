/*
 * kick stands up a one-connection server socket on loopback as a fake printer and points the
 * drawer's IP port at it. It sends the drawer's kick command and returns exactly the five bytes
 * received. The kick command is ESC p followed by a pin byte and two timing bytes. The pin byte is
 * 0 by default and 1 with KICKER_PIN_5. A PhysicalPrinter set to IP_PORT is checked to create an
 * IPPort.
 */
package melvefen.database.hardware.physical;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import au.com.melvefen.networkio.ports.IPPort;
import au.com.melvefen.networkio.ports.OutputPort;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class CashDrawerTest {

	private static byte[] kick(CashDrawer drawer) throws Exception {
		// Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
		// client.
		try (ServerSocket printer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			drawer.setPortType(Device.IP_PORT);
			drawer.setPort(printer.getInetAddress().getHostAddress());
			drawer.setIpPort(printer.getLocalPort());
			OutputPort port = drawer.createPort(false);
			// The connection is opened before accept; the pending connection waits in the backlog,
			// so accept returns at once on this same thread. Calling accept first would block
			// forever.
			port.openConnection();
			try (Socket accepted = printer.accept()) {
				port.sendData(drawer.getKickCommand());
				port.messageDone();
				byte[] received = new byte[5];
				// readFully blocks until all five bytes arrive and throws EOFException if the
				// stream ends first.
				new DataInputStream(accepted.getInputStream()).readFully(received);
				port.closeConnection();
				return received;
			}
		}
	}

	@Test
	public void kicksPin2ThroughItsIpPort() throws Exception {
		// With no kicker type set the pin byte is 0; the two timing bytes are 25 and 120.
		assertArrayEquals(new byte[] { 0x1b, 'p', 0, 25, 120 }, kick(new CashDrawer()));
	}

	@Test
	public void pin5KickerKicksPin5() throws Exception {
		CashDrawer drawer = new CashDrawer();
		drawer.setKickerType(CashDrawer.KICKER_PIN_5);
		// Only the pin byte changes, from 0 to 1.
		assertArrayEquals(new byte[] { 0x1b, 'p', 1, 25, 120 }, kick(drawer));
	}

	@Test
	public void networkPrinterGetsAnIpPort() {
		PhysicalPrinter printer = new PhysicalPrinter();
		printer.setPortType(Device.IP_PORT);
		printer.setPort("127.0.0.1");
		printer.setEncoding(PrinterEncoding.Standard);
		printer.setCommandSet(PrinterCommandSet.ESCPOS);
		printer.setWidth(42);
		// An IP port type makes createPort return an IPPort.
		assertTrue(printer.createPort(false) instanceof IPPort);
	}
}
