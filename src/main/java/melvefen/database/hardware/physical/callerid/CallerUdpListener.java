/*
 * Listens on a background thread for caller ID datagrams on a fixed UDP port and hands each usable
 * payload to Call. setUp builds the single instance, and its constructor starts listening at once;
 * getInstance works only after that. Each loop round opens a fresh socket, waits up to TIMEOUT
 * milliseconds for one packet, and closes the socket in finally. A timeout simply starts the next
 * round.
 */
package melvefen.database.hardware.physical.callerid;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import melvefen.MelveFen;

public class CallerUdpListener
{
	private static CallerUdpListener instance;
	
	private static final int PORT    = 3520;
	private static final int TIMEOUT = 60000;

	private static final int START = 21;
	private static final int LENGTH = 83;
	
	public static CallerUdpListener getInstance()
	{
		if (instance != null)
			return instance;
		throw new IllegalStateException("Cannot ask for Caller UDP Listener before it has been set up");
	}	
	
	public static void setUp()
	{
		if (instance == null)
			instance = new CallerUdpListener();
	}
	
	private CallerUdpListener()
	{
		MelveFen.LOG.info("Starting up Caller UDP Listener on port:" + PORT);
		this.startListening();
	}
	
	private boolean running = false;
	
	public void startListening()
	{
		if (this.running)
			return;
		
		// The running flag is set inside the thread. After stopListening clears it, the loop ends
		// only once the current receive returns or times out, which can take up to TIMEOUT
		// milliseconds.
		final Thread thread =
			new Thread
			(
				new Runnable()
				{
					public void run()
					{
						running = true;
						DatagramSocket socket;
						while (running)
						{
							socket = null;
							try
							{
								socket = new DatagramSocket(PORT);
								socket.setSoTimeout(TIMEOUT);
								DatagramPacket packet = new DatagramPacket(new byte[LENGTH], LENGTH);
								socket.receive(packet);
								// The whole LENGTH-byte buffer is decoded with the platform
								// charset, not just packet.getLength() bytes, so a shorter
								// datagram leaves trailing zero characters in the string.
								processData(new String(packet.getData()));
							}
							catch (SocketTimeoutException e)
							{
								// just eat this one, no fulfillment from it
							}
							catch (SocketException ex)
							{
								CallerIDUnit.portLog.error("Cannot start datagram socket.", ex);
								// A socket failure, such as the port already being bound, waits
								// one full TIMEOUT before the loop tries to open the socket again.
								try {	Thread.sleep(TIMEOUT);	} catch (InterruptedException e) { CallerIDUnit.portLog.error("Interrupted while sleeping"); }
							}
							catch (IOException ex)
							{
								CallerIDUnit.portLog.error("Cannot read data from caller id socket.", ex);
							}
							catch (Exception ex)
							{
								CallerIDUnit.portLog.error("Unexpected error when processing caller id data.", ex);
							}
							finally
							{
								if (socket != null)
								{
									socket.disconnect();
									socket.close();
								}
							}
						}
					}
				}
			);
		thread.start();
	}

	/**
	 * Takes the data passed from the call and passes it on to be handled by Call.
	 */
	protected void processData(String data)
	{
		MelveFen.LOG.info("Got potential caller ID:" + data);
		// Only text longer than START characters is used, and its first START characters are
		// dropped. An 83-character string gives 62 characters plus the appended space, carriage
		// return and line feed, 65 in all. Shorter text is dropped without a warning.
		if (data.length() > START)
		{
			String subData = data.substring(START) + " \r\n";
			if (Call.isValid(subData))
				Call.handleCall(new Call(subData));
			else
				CallerIDUnit.portLog.warn("Got garbage from caller id udp:" + subData);
		}
	}
	
	public void stopListening()
	{
		this.running = false;
	}
}
