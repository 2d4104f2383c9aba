/*
 * Persists a camera in config_camera and sends text to it either over TCP/IP through the CCTV
 * integration or, when no address and positive port are set, through the serial, parallel or GUI
 * port path inherited from Device. startup and display both branch on isTcpIp, so the same
 * ipAddress and tcpPort values decide how a camera is started and how its output travels. Property
 * access means Hibernate maps the overridden getters here, which add the column annotations that
 * Device's @Transient getters lack.
 */
package melvefen.database.hardware.physical;

import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;

import java.net.InetAddress;
import java.net.Socket;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.integration.videopro.CCTVIntegration;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name="config_camera")
@AccessType("property")
public class Camera extends Device
{
	/**
	 * Property descriptors for the camera-specific columns, added to those inherited from
	 * Device.Props.
	 */
	public static class Props extends Device.Props
	{
		public PropertiedObject.Property SYSTEM_STATE;

		public PropertiedObject.Property IP_ADDRESS;
		public PropertiedObject.Property TCP_PORT;
		public PropertiedObject.Property CLIENT;
		
		public PropertiedObject.Property CONNECT_PER_LINE;
	}
	
	public static final Props Properties = new Props();
	
	private String systemState = "ACTIVE";
	
	private String ipAddress;
	private int tcpPort;
	private boolean client;
	
	private boolean connectPerLine = false;
		
	public Camera()
	{
		// The terminals list is built in the constructor so getTerminal, setTerminal and delete
		// can use it without null checks.
		terminals = (PersistentWriteableList)createList(Properties.TERMINALS);
	} 
	
	@Transient
	public Terminal getTerminal()
	{
		// Presents the terminals list as a single terminal: its first entry, or null when the list
		// is empty.
		return terminals.isEmpty() ? null : terminals.get(0);
	}
	
	public void setTerminal(Terminal terminalToAdd)
	{
		// Clearing first keeps the list down to the one terminal just given.
		terminals.clear();
		terminals.add(terminalToAdd);
	}
	
	@Column(name="ip_address")
	public String getIpAddress()
	{
		return ipAddress;
	}
	
	public void setIpAddress(String address)
	{
		ipAddress = address;
	}
	
	@Column(name="tcp_port")
	public int getTcpPort()
	{
		return tcpPort;
	}
	
	public void setTcpPort(int port)
	{
		tcpPort = port;
	}
	
	@Transient
	public boolean isTcpIp()
	{
		return ipAddress != null && !ipAddress.isEmpty() && tcpPort > 0;
	}
	
	@Column(name="client")
	public boolean isClient()
	{
		return client;
	}
	
	public void setClient(boolean value)
	{
		client = value;
	}
	
	public void startup(Terminal localHost) throws Exception
	{
		// Three routes: client cameras are registered with the CCTV integration, server cameras
		// get a test connection, and all others start a local port, which requires localHost to be
		// the device's host.
		if (isTcpIp())
		{
			if (isClient())
			{
				CCTVIntegration.registerClientCamera(this);
			}
			else
			{
				connectToServer();
			}
		}
		else
		{
			super.startup(localHost);
		}
	}
	
	private void connectToServer() throws Exception
	{	
		MelveFen.LOG.info("Attempting to connect to camera at:" + ipAddress + " on port:" + tcpPort);
		// The socket is opened and closed at once only to prove the camera is reachable; an
		// unknown host or refused connection throws out of startup.
		InetAddress machineAdd = InetAddress.getByName(ipAddress);
		Socket dataSocket = new Socket(machineAdd, tcpPort);
		dataSocket.close();		
	}
	
	/**
	 * Synchronized so concurrent callers send one output at a time to a given camera; any failure
	 * is logged rather than thrown.
	 */
	public synchronized void display(String output)
	{
		try
		{
			if (isTcpIp())
			{
				CCTVIntegration.push(this, output);
			}
			else
			{		
				sendData(output, "CCTV info");
			}	
		}
		catch(Exception e)
		{
			MelveFen.LOG.error("Error sending data to the CCTV camera " + getLabel(), e);
		}
	}
	
	public void delete()
	{
		// Soft delete: the row stays with state DELETED and no terminals, unlike Device.delete
		// which removes it.
		systemState = "DELETED";
		terminals.clear();
		save();
	}
	
	@Column(name="system_state")
	protected String getSystemState()
	{
		return systemState;
	}

	protected void setSystemState(String systemState)
	{
		this.systemState = systemState;
	}

	/**
	 * Re-declared so the inherited host, port and serial settings are mapped to columns of
	 * config_camera.
	 */
	@ManyToOne
	@JoinColumn(name="FK_config_terminal")
	public Terminal getHost() {
		return super.getHost();
	}

	public void setHost(Terminal newHost) {
		super.setHost(newHost);
	}

	@Column(name="port")
	public String getPort() {
		return super.getPort();
	}

	public void setPort(String newPort) {
		super.setPort(newPort);
	}

	@Column(name="port_type")
	public String getPortType() {
		return super.getPortType();
	}

	public void setPortType(String newPortType) {
		super.setPortType(newPortType);
	}

	@Column(name="flow_control")
	public String getFlowControl()
	{
		return super.getFlowControl();
	}

	public void setFlowControl(String control)
	{
		super.setFlowControl(control);
	}

	@Column(name="port_speed")
	public int getPortSpeed() {
		return super.getPortSpeed();
	}

	public void setPortSpeed(int newSpeed) {
		super.setPortSpeed(newSpeed);
	}

	@Column(name="connect_per_line")
	public boolean isConnectPerLine()
	{
		return connectPerLine;
	}

	public void setConnectPerLine(boolean value)
	{
		connectPerLine = value;
	}

}
