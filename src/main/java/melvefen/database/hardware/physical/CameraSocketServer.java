/*
 * Listens on a fixed port for one incoming camera connection and runs a background loop that
 * reopens the listener when it is gone. The constructor blocks in accept until a client connects,
 * and canPublish tells callers whether both the listener and the accepted socket are still open.
 */
package melvefen.database.hardware.physical;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import melvefen.MelveFen;

public class CameraSocketServer implements Runnable
{
	private ServerSocket socket;
	private Socket clientSocket;
	
	private static final int TIMEOUT = 60000;
	
	private final int port;
	
	public CameraSocketServer(int port) throws IOException
	{
		this.port = port;
		connect();
	}
	
	private void connect() throws IOException
	{
		socket = new ServerSocket(port);

		// Accepts only when no client is held or the previous one has closed; a failed accept
		// closes the listener so run will retry.
		if (socket != null && !socket.isClosed() && (clientSocket == null || clientSocket.isClosed()))
		{
			try
			{
				clientSocket = socket.accept();
			}
			catch (Exception ex)
			{
				MelveFen.LOG.warn("Socket was closed for camera:", ex);
				disconnect();
			}
		}
	}

	public void run()
	{
		// Checks every TIMEOUT milliseconds (60 seconds); an interrupt is logged and the loop
		// carries on.
		while (true)
		{
			if (socket == null || socket.isClosed())
			{
				try
				{
					connect();
				}
				catch (IOException ex)
				{
					MelveFen.LOG.error("Cannot instantiate ServerSocket for client camera");
				}
			}

			try
			{
				Thread.sleep(TIMEOUT);
			}
			catch (InterruptedException e)
			{
				MelveFen.LOG.warn("Camera retry thread interrupted");
			}
		}
	}
	
	private void disconnect()
	{
		try
		{
			if (socket != null && !socket.isClosed())
			{
				socket.close();
			}

			socket = null;
		}
		catch (Exception ex2)
		{
			MelveFen.LOG.warn("Couldn't close off camera socket", ex2);
		}
	}

	public void reconnect() throws IOException
	{
		disconnect();
		connect();
	}

	public boolean canPublish()
	{
		return socket != null && socket.isBound() && !socket.isClosed() && clientSocket != null
				&& clientSocket.isBound() && !clientSocket.isClosed();
	}

	public Socket getClientSocket()
	{
		return clientSocket;
	}
}
