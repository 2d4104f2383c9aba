/*
 * Wraps another ConnectionManagerScreen and hands each call to it on the Swing event dispatch
 * thread. Showing the screen runs directly when the caller is already on that thread and is queued
 * with invokeLater otherwise. Every other call is queued, so it runs after the caller has
 * returned.
 */
package melvefen.serverconnection;

import javax.swing.SwingUtilities;

import melvefen.MelveFen;

/**
 * Ensures that the show/hide behaviour occurs in the correct thread.
 * 
 *
 */
public class ManagerScreenWrapper implements ConnectionManagerScreen {

	private ConnectionManagerScreen connectionScreen;
	
	private int reconnectCount;
	
	public ManagerScreenWrapper(ConnectionManagerScreen toWrap){
		connectionScreen = toWrap;
	}
	
	public void showConnectionInterface(boolean invokeLater){
		if(invokeLater){
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					connectionScreen.showConnectionInterface();
					// Showing the screen also resets the displayed retry count for the server to
					// zero.
					connectionScreen.setNumRetries("Servermate", 0);
				}
			});
		}else{
			connectionScreen.showConnectionInterface();
			connectionScreen.setNumRetries("Servermate", 0);
		}
	}
	
	public void showConnectionInterface(){
		boolean invokeLater = !SwingUtilities.isEventDispatchThread();
		showConnectionInterface(invokeLater);
	}
	
	public void hideConnectionInterface(){
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				connectionScreen.hideConnectionInterface();
			}
		});
	}

	public void setNumRetries(final String server, int newConnectCount){
		// The count is kept in a field, not captured, so each queued task reads the value current
		// when it runs. Two quick calls can both display the later count.
		reconnectCount = newConnectCount;
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				connectionScreen.setNumRetries(server, reconnectCount);
			}
		});
	}
	
	public void displayVersionWarningDialog(final String serverVersion) {
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				connectionScreen.displayVersionWarningDialog(serverVersion);
			}
		});
	}

	public void connectedToServer(final boolean isRedundant, final String currentServer) {
		MelveFen.LOG.info("Connection reestablished to server:" + currentServer + ", removing gui.");
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				connectionScreen.connectedToServer(isRedundant, currentServer);
			}
		});
	}
}
