/*
 * Port-range RMI startup task that offers a fixed number of placeholder terminal slots in place of
 * discovered terminals. The username comes from the JVM's user.name property, the port from
 * SimpleRMI's share port, and no port is saved.
 */
package melvefen.startup;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.simplermi.SimpleRMI;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * PortRange is a range of pre-allocated ports that will be offered to requesting terminals.
 */
public class StaticPortRangeRMIStartupTask extends DynamicPortRangeRMIStartupTask {

    private final int totalPorts;

    public StaticPortRangeRMIStartupTask(int basePort, int portOffset, String terminalType, Set<Integer> portSet, int totalPorts) {
        super(basePort, portOffset, terminalType, portSet);
        this.totalPorts = totalPorts;
    }

    protected Map<String, Integer> getTerminals(List<InetAddress> inetAddresses) throws Exception {
        int ports=Config.getIntValue("officemate_ports");
        Map<String, Integer> userPorts=new HashMap<String, Integer>();
        // A config value of 0 falls back to totalPorts. For example, with 0 and totalPorts 5, the
        // keys are "0" to "4", each mapped to null.
        int count = ports==0 ? totalPorts:ports;
        for (int i=0; i<count; i++) {
            userPorts.put(""+i, null);
        }

        return userPorts;
    }

    @Override
    protected String getUsername() {
        return System.getProperty("user.name");
    }

    public int getPort() {
        return SimpleRMI.getSharePort();
    }

    @Override
    protected void savePort(int sharePort) {
    }
}
