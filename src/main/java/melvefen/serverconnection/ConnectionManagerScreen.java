/*
 * Callbacks that let connection handling drive the reconnect screen: show, hide, retry counts, a
 * server version warning and a restored connection.
 */
package melvefen.serverconnection;

/**
 * Displays the connection manager gui.
 * 
 *
 */
public interface ConnectionManagerScreen {
	
	public void showConnectionInterface();
	
	public void hideConnectionInterface();
	
	public void setNumRetries(String serverName, int reconnectCount);
	
	public void displayVersionWarningDialog(String serverVersion) ;
	
	public void connectedToServer(boolean isRedundant, String currentServer);
}
