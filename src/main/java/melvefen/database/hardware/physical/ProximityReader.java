/*
 * Persistent proximity card reader that opens its port on the terminal it is attached to and turns
 * card scans into a user name string. startup must run before hasData or getDataAsString, because
 * both read through the port that startup opens. getDataAsString checks hasData first and only
 * reads when data is waiting. The accessor overrides pass values straight to Device and exist to
 * attach this table's column and join mappings.
 */
package melvefen.database.hardware.physical;

import au.com.melvefen.networkio.ports.OutputPort;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.util.StringUtils;

import java.util.Arrays;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "config_proximity")
@AccessType("property")
public class ProximityReader extends Device {

	public static final ProximityReader.Props Properties = new ProximityReader.Props();

	public static class Props extends Device.Props {
	}

	public static final String PROXIMITY_READER_PREFIX = "!";
	/**
	 * Not persisted; stays null until startup opens it.
	 */
	private transient OutputPort outputPort;

	public ProximityReader() {
		terminals = (PersistentWriteableList<Terminal>) createList(ProximityReader.Properties.TERMINALS);
	}

	@Override
	public void startup(Terminal localHost) throws Exception {
		// Opening is refused on any terminal other than the configured host, and in that case the
		// port is never created.
		if (!localHost.equals(getHost())) {
			throw new IllegalStateException("Can only share a device from the PC it is connected to");
		}

		this.outputPort = createPort(true);
		this.outputPort.openConnection();
	}

	@Transient
	public String getDataAsString() {
		int PROX_SCAN_LEN = 13;
		char beginScanDelimiter = '?';
		String userName = "";

		// With no data waiting, or on any read error, the result stays the empty string.
		if (hasData()) {
			byte[] userNameBytes = new byte[PROX_SCAN_LEN];

			try {
				userNameBytes = this.outputPort.receiveBytes(PROX_SCAN_LEN);// receive 13 bytes from proximity card
																																		// reader
				if (userNameBytes != null && userNameBytes.length != 0 && userNameBytes[0] == beginScanDelimiter) {
					// A read is accepted only if its first byte is the '?' delimiter. Example: 13
					// bytes '?' plus 12 more lose index 0, leaving 12; copyOf keeps 10, which are
					// rendered as hex and prefixed with '!'.
					int bytesToRemove[] = new int[] { 0 };
					byte[] finalBytes = StringUtils.removeBytesFromArray(userNameBytes, bytesToRemove);
					// If the read returned fewer than 11 bytes, copyOf pads the result with zero
					// bytes up to 10.
					finalBytes = Arrays.copyOf(finalBytes, 10); // keep only the first 10 bytes, trim the rest.
					userName = StringUtils.byteArrayToHexString(finalBytes);
					userName = PROXIMITY_READER_PREFIX + userName; // add the '!' prefix to the hex string, to identify
																													// this a proximity reader username.
				} else {
					userName = "";
				}
			} catch (Exception e) {
				// The exception is logged and swallowed, so callers get the empty string.
				MelveFen.LOG.error("Error reading data from Proximity Reader", e);
			}
		}
		return userName;
	}

	/**
	 * Returns true if there is data from the proximity reader, else it returns false.
	 */
	public boolean hasData() {
		try {
			// Before startup the port is null; the resulting exception is caught, logged and
			// reported as false.
			return this.outputPort.hasData();

		} catch (Exception e) {
			MelveFen.LOG.error("Error reading data from Proximity Reader", e);
			return false;
		}
	}

	/*
	 * -------------------------------------- Persistent fields and accessors --------------------------------------
	 */

	@Override
	@ManyToOne
	@JoinColumn(name = "FK_config_terminal")
	public Terminal getHost() {
		// Storage lives in Device; this override only adds the join column for this table.
		return super.getHost();
	}

	@Override
	public void setHost(Terminal newHost) {
		super.setHost(newHost);
	}

	@Override
	@Column(name = "port")
	public String getPort() {
		return super.getPort();
	}

	@Override
	public void setPort(String newPort) {
		super.setPort(newPort);
	}

	@Override
	@Column(name = "port_type")
	public String getPortType() {
		return super.getPortType();
	}

	@Override
	public void setPortType(String newPortType) {
		super.setPortType(newPortType);
	}

	@Override
	@Column(name = "flow_control")
	public String getFlowControl() {
		return super.getFlowControl();
	}

	@Override
	public void setFlowControl(String control) {
		super.setFlowControl(control);
	}

	@Override
	@Column(name = "port_speed")
	public int getPortSpeed() {
		return super.getPortSpeed();
	}

	@Override
	public void setPortSpeed(int newSpeed) {
		super.setPortSpeed(newSpeed);
	}

}
