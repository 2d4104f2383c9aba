/*
 * Contract for a device that reports its name, its IP address as text, an RMI port and a resolved
 * network address.
 */
package melvefen.database.hardware.physical.reboot;

import java.net.InetAddress;

public interface Rebootable
{
	String getRebootableDeviceName();
	String getRebootableDeviceIPAddress();
	Integer getRebootableRMIPort();
	InetAddress getRebootableAddress();
}
