/*
 * Persistent serial-port and protocol settings for a scale attached to a terminal, stored as rows
 * of config_scales. The port, speed, type, flow-control and host accessors are inherited from
 * Device and overridden here only to attach this table's column mappings; every override just
 * delegates to super. The class's own fields hold parity, data and stop bits, a retail-mode flag
 * and four protocol byte values, and their field initialisers supply the defaults for a new
 * object. Properties exposes named property handles for use in queries.
 */
package melvefen.database.hardware.physical.scales;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.Device;
import melvefen.database.hardware.physical.PortParity;

@Entity
@Table(name = "config_scales")
public class Scales extends Device
{
	public static class Props	extends	Device.Props
	{
		public Property<PortParity>		PARITY;
		public Property					DATA_BITS;
		public Property					STOP_BITS;
		public Property					RETAIL_MODE;
		public Property<String>			QUERY_BYTE;
		public Property					START_BYTE;
		public Property					END_BYTE;
		public Property					STATUS_BYTE;
	};
	
	public static final Props Properties = new Props();

	/**
	 * No-argument constructor needed by JPA entities; the field initialisers below supply every
	 * default.
	 */
	@Deprecated
	public Scales() { }
	
	/**
	 * Stored by constant name, not ordinal, so renaming a PortParity constant stops existing rows
	 * from loading as that constant.
	 */
	@Column(name="parity")
	@Enumerated(EnumType.STRING)
	public PortParity getParity() { return parity; }
	public void setParity(PortParity newValue) { parity = newValue; }
	private PortParity parity = PortParity.Even;
	
	@Column(name="data_bits")
	public int getDataBits() { return dataBits; }
	public void setDataBits(int newValue) { dataBits = newValue; }
	private int dataBits = 7;
	
	@Column(name="stop_bits")
	public int getStopBits() { return stopBits; }
	public void setStopBits(int newValue) { stopBits = newValue; }
	private int stopBits = 1;
	
	@Column(name="retail_mode")
	public boolean isRetailMode() { return retailMode; }
	public void setRetailMode(boolean value) { retailMode = value; }
	private boolean retailMode = false;
	
	/**
	 * Protocol bytes are kept as ints; a character literal stores its code, e.g. 'W' is 87, '\r'
	 * is 13 and '?' is 63.
	 */
	@Column(name="query_byte")
	public int getQueryByte() { return queryByte; }
	public void setQueryByte(int value) { queryByte = value; }
	private int queryByte = 'W';
	
	@Column(name="start_byte")
	public int getStartByte() { return startByte; }
	public void setStartByte(int value) { startByte = value; }
	private int startByte = 2;
 	
	@Column(name="end_byte")
	public int getEndByte() { return endByte; }
	public void setEndByte(int value) { endByte = value; }
	private int endByte = '\r';
	
	@Column(name="status_byte")
	public int getStatusByte() { return statusByte; }
	public void setStatusByte(int value) { statusByte = value; }
	private int statusByte = '?';

	/**
	 * Many-to-one through FK_config_terminal, so several scales may point at the same terminal.
	 */
	@Override
	@ManyToOne
	@JoinColumn(name="FK_config_terminal")
	public Terminal getHost() { return super.getHost(); }
	
	/**
	 * The value itself lives in Device; this override exists only to map it to the port column of
	 * this table.
	 */
	@Column(name="port")
	@Override public
	String getPort() { return super.getPort(); }

	@Column(name="port_speed")
	@Override public
	int getPortSpeed() { return super.getPortSpeed(); }
	
	@Column(name="port_type")
	@Override public
	String getPortType() { return super.getPortType(); }

	@Column(name="flow_control")
	@Override public
	String getFlowControl() { return super.getFlowControl(); }

	/**
	 * Setters add no behaviour and only hand the value to Device.
	 */
	@Override public
	void setFlowControl(String control) { super.setFlowControl(control); }

	@Override
	public
	void setHost(Terminal newHost) { super.setHost(newHost); }
	
	@Override
	public
	void setPort(String newPort) { super.setPort(newPort); }
	
	@Override
	public
	void setPortSpeed(int newSpeed) { super.setPortSpeed(newSpeed); }
	
	@Override
	public
	void setPortType(String newPortType) { super.setPortType(newPortType); }

}
