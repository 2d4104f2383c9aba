/*
 * Maps Camera devices to config_camera, joining DeviceMap's shared port and host columns with
 * camera settings: system state, IP address, TCP port, client and a per-line connect setting.
 * Linked terminals come from the config_terminal_camera join table through a ManyToManyList.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.list.ManyToManyList;
import au.com.melvefen.util.LangUtils;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.Camera;

public class CameraMap extends DeviceMap {

	public CameraMap() {
		super("config_camera", Camera.class);
	}
	
	private static final ListMapping[] listMaps = {
		new ListMapping<Terminal>(Camera.Properties.TERMINALS, new ManyToManyList<Terminal>(Camera.class, Terminal.class, "config_terminal_camera"))	
	};


	/**
	 * These are only the camera columns; getRawMappings joins them with the inherited baseMaps.
	 */
	protected final ColumnPropertyMapping[] maps = {
		new InstanceVarMapping(Camera.Properties.SYSTEM_STATE, "system_state"),
		new InstanceVarMapping(Camera.Properties.IP_ADDRESS, "ip_address"),
		new InstanceVarMapping(Camera.Properties.TCP_PORT, "tcp_port"),
		new InstanceVarMapping(Camera.Properties.CLIENT, "client"),
		new InstanceVarMapping(Camera.Properties.CONNECT_PER_LINE, "connect_per_line")
	};
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// The joined array holds both the device columns and the camera columns.
		return LangUtils.joinArrays(baseMaps, maps, ColumnPropertyMapping.class);
	}

	@Override
	public ListMapping[] getListMappings() {
		return listMaps;
	}

}
