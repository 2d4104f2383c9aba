/*
 * Listens on a fixed TCP port and closes each accepted connection at once, so a peer can learn
 * that the server is reachable just by connecting. The run loop never ends, so it needs a thread
 * of its own.
 */
package melvefen.serverconnection;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import melvefen.MelveFen;

public class ConnectionCheckServer implements Runnable{

	private ServerSocket listenSocket;
	public static final int PORT = 9900;
	public ConnectionCheckServer() {
		try{
			listenSocket = new ServerSocket(PORT);
		}catch (IOException e) {
			MelveFen.LOG.error("Problem starting up PocketMate Listener socket", e);
		} 
	}
	
	public void run(){
		while(true){
			try {
				Socket toClose = listenSocket.accept();
				toClose.close();
			}catch (IOException e) {
				MelveFen.LOG.error("Problem accepting connection in PocketMate Listener socket", e);
			} 
		}
	}
}
