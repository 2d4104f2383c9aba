package melvefen.startup;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.simplermi.SimpleRMI;
import au.com.melvefen.util.IPAddressUtils;
import au.com.melvefen.util.ListUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;

/**
 * This startup task attempts to assign ports dynamically based on which
 * port an melvefen process ran on.
 * 
 * The basePort will always be assigned, then a series of ports starting
 * at basePort + portOffset, one for each other terminal found on the local addresses.
 */
public class DynamicPortRangeRMIStartupTask extends RMIStartupTask{
	
	private final int basePort;
	private final int portOffset;
	private final String terminalType;
	private final Set<Integer> portSet;
	private UniqueTask postCheck;
	
	public DynamicPortRangeRMIStartupTask(int basePort, int portOffset, String terminalType, Set<Integer> portSet) {
		super(basePort);
		this.basePort = basePort;
		this.portOffset = portOffset;
		this.terminalType = terminalType;
		// Shared with the caller; adjustPorts clears and refills it, so the caller sees the chosen
		// ports.
		this.portSet = portSet;	// Just reference the port set.
	}
	
	public DynamicPortRangeRMIStartupTask setUniqueTask(UniqueTask uniqueCheck){
		this.postCheck = uniqueCheck;
		return this;
	}
	
	@Override
	protected void performTask() throws Exception {
		// Ports must be adjusted before super.performTask shares the objects, and the saved port
		// is read only after sharing.
		adjustPorts();
		super.performTask();
		postCheck();
		// Records the port actually in use on the local terminal so other terminals can find it.
		savePort(SimpleRMI.getSharePort());
	}
	
	/**
	 * Runs the unique check, if one is set, after the objects have been shared.
	 */
	protected void postCheck() throws Exception{
		if(postCheck != null){
			postCheck.runLocal();
		}
	}
	
	protected void savePort(int sharePort){
		Terminal localhost = Terminal.getLocalHost();
		localhost.setRmiPort(sharePort);
		localhost.save();
	}
	
	protected void adjustPorts(){
		try{
			List<InetAddress> localAddresses = IPAddressUtils.getLocalAddresses();
			Map<String, Integer> allPorts = getTerminals(localAddresses);
			
			if(!allPorts.isEmpty()){
				List<Integer> ports = new ArrayList<Integer>();
				// One port per distinct terminal username: size-1 offset ports plus basePort. For
				// example, base 1099, offset 10 and three terminals give [1099, 1109, 1110].
				for(int i=0; i <allPorts.size()-1; i++){
					ports.add(basePort + portOffset +i);
				}
				
				/*
				 * Ensure we have basePort in the list
				 */
				if(!ports.contains(basePort)){
					// basePort is already present only when portOffset is zero or negative enough
					// to reach it.
					ports.add(0,basePort);
				}
				
				rearrangeForKnownPorts(ports, allPorts);
				
				// Only reached on success; when no terminals match or an error occurs, the
				// constructor's ports are kept.
				portSet.clear();
				portSet.addAll(ports);
					
				int[] intPorts = new int[ports.size()];
				for(int i=0; i<ports.size(); i++){
					intPorts[i] = ports.get(i);
				}
				setPorts(intPorts);
			}else{
				MelveFen.LOG.error("No Terminal(s) found for IP addresses: "+ListUtils.listToString(localAddresses, ", ")+", using default port(s):"+portSet);
			}
			
		}catch(Exception ex){
			MelveFen.LOG.error("Error occured dynamically assigning ports, using default port(s):"+portSet,ex);
		}
	}
	
	/**
	 * Rearranges port list by known ports.
	 * Ports last used by other terminals are moved to the end of the list,
	 * and this terminal's last port is moved to the front.
	 */
	private void rearrangeForKnownPorts(List<Integer> ports, Map<String, Integer> allPorts){
		String myName = getUsername();
		
		/*
		 * Make sure all remote ports are placed last in the list for
		 * port array.
		 */
		for (Map.Entry<String, Integer> entry : allPorts.entrySet()) {
			Integer port = entry.getValue();
			// Skips null ports and this terminal's own entry, where two null names count as a
			// match.
			if(port != null && !((myName == null && entry.getKey() == null) || (myName != null && myName.equals(entry.getKey())))){
				// remove(Object) removes by value, not index. A remote port outside the computed
				// range is simply appended, which lengthens the list.
				ports.remove(port);
				ports.add(port); 
			}
		}
		
		/*
		 * Hack to ensure myself is always first on list
		 */
		Integer myLastPort = allPorts.get(myName);
		if(myLastPort != null){
			ports.remove(myLastPort);
			ports.add(0,myLastPort);
		}
	}
	
	protected String getUsername(){
		return Terminal.getLocalHost().getUsername();
	}
	
	protected Map<String, Integer> getTerminals(List<InetAddress> localIpAddresses) throws Exception{
		List<String> ips = new ArrayList<String>(localIpAddresses.size());
		for (InetAddress address : localIpAddresses) {
			ips.add(address.getHostAddress());
		}
		
		ObjectQuery query = Query.select(Terminal.class)
							.wherePropertyIn(Terminal.Properties.ADDRESS, ips)
							.equals(Terminal.Properties.TERMINAL_TYPE, terminalType)
							.active(Terminal.class);
		
		List<Terminal> terminals = PersistenceManager.getObjectList(Terminal.class, query.toString());
		Map<String,Integer> namePorts = new HashMap<String,Integer>();
		for(Terminal terminal: terminals){
			// Terminals sharing a username overwrite each other, so the map holds one port per
			// distinct username.
			namePorts.put(terminal.getUsername(), terminal.getRmiPort());
		}
		return namePorts;
	}
}
