/*
 * Single-row configuration for an external bar-stock system: file locations for exchanged files,
 * the machine's host and port, and a price level. getInstance returns the shared row through a
 * SingletonReference. remoteStart, remoteStop and remoteCrash each open a new TCP connection to
 * server and port, write one fixed command string, flush it and close the connection. The
 * PriceLevel link is held in a Reference created from its property handle, so getPriceLevel and
 * setPriceLevel go through that reference rather than a plain field.
 */
package melvefen.database.integration;

import au.com.melvefen.persistence.DBMapping;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.reference.SingletonReference;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import melvefen.database.inventory.PriceLevel;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name="config_integration_barstock")
@AccessType("property")
@DBMapping(DBMapping.Mapping.Row)
public class BarStockConfiguration extends PersistentObject {
	
	/**
	 * Command strings sent verbatim as the whole payload of a connection.
	 */
	private static final	String START		= "REMOTE_START";
	private static final	String STOP			= "REMOTE_STOP";
	private static final	String CRASH		= "REMOTE_CRASH";
	
	public static class Props extends PersistentObject.Props {
		public Property<String>	WORKING_DIRECTORY_PATH;
		public Property<String>	INPUT_FILE_NAME;
		public Property<String>	OUTPUT_FILE_NAME;
		public Property<String>	ITEM_PLU_FILE_NAME;
		public Property<String>	SERVER;
		public Property			PORT;
		public Property<PriceLevel> PRICE_LEVEL;
	}
	
	public static final BarStockConfiguration.Props Properties = new BarStockConfiguration.Props();
	
	/**
	 * Shared handle that resolves to the one stored row; getInstance casts whatever it returns.
	 */
	private static Reference instance = new SingletonReference<BarStockConfiguration>(BarStockConfiguration.class);
	
	private Reference<PriceLevel> priceLevel = createReference(Properties.PRICE_LEVEL);
	private String workingDirectoryPath;
	private String inputFileName;
	private String outputFileName;
	private String itemPluFileName;
	private String server;
	private int port;

	/**
	 * These column names contain spaces and must match the existing table columns exactly.
	 */
	@ManyToOne
	@JoinColumn(name="Price Level", referencedColumnName="ID")
	public PriceLevel getPriceLevel() {
		return priceLevel.get();
	}

	@Column(name="File Path")
	public String getWorkingDirectoryPath() {
		return workingDirectoryPath;
	}
	
	@Column(name="Input File")
	public String getInputFileName()
	{
		return inputFileName;
	}
	
	@Column(name="Output File")
	public String getOutputFileName()
	{
		return outputFileName;
	}
	
	@Column(name="PLU File")
	public String getItemPluFileName()
	{
		return itemPluFileName;
	}
	
	@Column(name="Barstock Machine IP Address")
	public String getServer()
	{
		return server;
	}

	@Column(name="Port")
	public int getPort()
	{
		return port;
	}
	
	public void remoteStart() throws IOException
	{
		sendRemoteCommand(START);
	}

	public void remoteStop() throws IOException
	{
		sendRemoteCommand(STOP);
	}

	public void remoteCrash() throws IOException
	{
		sendRemoteCommand(CRASH);
	}
	
	private void sendRemoteCommand(String command) throws IOException {
		// Resolves the configured name or address text on every call; an unknown host throws
		// UnknownHostException, an IOException, before any socket is opened.
		InetAddress barstockAddress = InetAddress.getByName(getServer());
		int portNumber = getPort();
		// A refused or failed connection surfaces as IOException to the remote* caller.
		Socket serverConnection = new Socket(barstockAddress, portNumber);
		OutputStream output = serverConnection.getOutputStream();
		PrintWriter writer = new PrintWriter(output);
		// print adds no line terminator, so the receiver gets only the command characters, encoded
		// in the platform default charset.
		writer.print(command);
		// PrintWriter buffers its output, and closing the socket does not flush the writer, so
		// without this flush the command would never be sent.
		writer.flush();
		serverConnection.close();
	}
	
	public static BarStockConfiguration getInstance() {
		return (BarStockConfiguration) instance.get();
	}
	
	public void setItemPluFileName(String newItemPluFileName)
	{
		this.itemPluFileName = newItemPluFileName;
	}
	
	public void setPriceLevel(PriceLevel newPriceLevel)
	{
		this.priceLevel.set(newPriceLevel);
	}

	public void setPort(int newPort) {
		this.port = newPort;
	}

	public void setInputFileName(String newInputFileName) {
		this.inputFileName = newInputFileName;
	}

	public void setWorkingDirectoryPath(String newWorkingDirectoryPath) {
		this.workingDirectoryPath = newWorkingDirectoryPath;
	}

	public void setServer(String newServer) {
		this.server = newServer;
	}

	public void setOutputFileName(String newOutputFileName) {
		this.outputFileName = newOutputFileName;
	}

}
