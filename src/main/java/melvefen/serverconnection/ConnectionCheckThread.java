/*
 * Checks the server connection once per period and, when a check fails, calls the manager's
 * connect and waits for it to return. One shared instance is created by setupInstance and fetched
 * by getInstance; setupInstance must be called first, and only once. The check and the reconnect
 * run while holding this object's lock, so setChecking waits for any reconnect in progress before
 * it takes effect.
 */
package melvefen.serverconnection;

import java.io.IOException;
import java.net.UnknownHostException;

import melvefen.MelveFen;

/**
 * Periodically checks the connection to the server and blocks on reconnecting when it is lost.
 * 
 *
 */
public class ConnectionCheckThread implements Runnable {

	
	/**
	 * Sleep between checks, in milliseconds; the private constructor used by setupInstance sets it
	 * to 1000.
	 */
	private final long PERIOD;
	private static ConnectionCheckThread instance;
	private ServerConnectionManager manager;
	private boolean checkConnection;
	
	private Thread runningThread = null;
	
	private ConnectionCheckThread(ServerConnectionManager newManager){
		this(newManager, 1000);
	}
	
	public ConnectionCheckThread(ServerConnectionManager newManager, long checkTime){
		manager = newManager;
		PERIOD = checkTime;
		checkConnection= true;
	}
	
	public void run() {
		while (true) {
			try{
				// An interrupt only ends this sleep early and is logged; the loop goes on and
				// checks straight away.
				Thread.sleep(PERIOD);
			}catch (InterruptedException e) {
				MelveFen.LOG.info("Thread interupted while waiting", e);
			} 
			
			synchronized(this){
				if(checkConnection){
					boolean connected = performCheck();
					if(!connected){
						MelveFen.LOG.info("Blocking from Connection Check Thread");
						manager.connect();
						MelveFen.LOG.info("Unblocking from Connection Check Thread");
					}
				}
			}
		}
	}

	/**
	 * Logs each host lookup, I/O and security failure and turns it into false, so run treats all
	 * of them as a lost connection.
	 */
	private boolean performCheck() {
		boolean connected = false;
		try {
			connected = ConnectionChecker.check(manager);
		} catch (UnknownHostException e) {
			MelveFen.LOG.warn("Could not find host '" + manager.getAddress() + "' while checking connection" , e);
		} catch (IOException e) {
			MelveFen.LOG.warn("IOException connecting to server '" + manager.getAddress() + "' while checking connection" , e);
		} catch (SecurityException e) {
			MelveFen.LOG.warn("SecurityException '" + manager.getAddress() + "' while checking connection" , e);
		}
		return connected;
	}
	
	public synchronized void setChecking(boolean checking){
		checkConnection = checking;
	}
	
	public static ConnectionCheckThread getInstance(){
		if(instance == null){
			throw new IllegalStateException("Must call ConnectionCheckThread.setupInstance() before calling getInstance");
		}
		return instance;
	}

	public static boolean isSetup(){
		return instance != null;
	}
	
	public static ConnectionCheckThread setupInstance(ServerConnectionManager newManager){
		if(instance != null){
			throw new IllegalStateException("ConnectionCheckThread has already been setup");
		}
		instance = new ConnectionCheckThread(newManager);
		return instance;
	}

	public void setRunningThread(Thread thread) {
		this.runningThread = thread;
	}

	public Thread getRunningThread() {
		return this.runningThread;
	}
}
