/*
 * A startup task that, when remote caching is enabled, shares this client's invalidatable remote
 * cache over SimpleRMI. It then subscribes that cache with the remote cache subscription service.
 * The address given for it is the first local address that matches a terminal of the given type,
 * or else the host's default address. Progress is reported in three steps with remote caching and
 * in one without.
 */
package au.com.melvefen.persistence;

import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.persistence.cache.CacheManager;
import au.com.melvefen.persistence.cache.remote.InvalidateableRemoteCache;
import au.com.melvefen.persistence.cache.remote.RemoteCacheSubscriptionService;
import au.com.melvefen.simplermi.SimpleRMI;
import au.com.melvefen.util.IPAddressUtils;

import java.net.InetAddress;

import melvefen.database.hardware.Terminal;

public class PersistenceClientSetupTask extends AbstractTask{

	boolean registerRemoteCache;
	int rmiPort;
	private String terminalType;
	
	public PersistenceClientSetupTask(int theRmiPort) {
		this(true,theRmiPort);
	}
	public PersistenceClientSetupTask(int theRmiPort, String terminalType) {
		this(theRmiPort);
		this.terminalType = terminalType;
	}
	/**
	 * @param theRmiPort - leave as 0 to share the remote cache on SimpleRMI's share port
	 */
	public PersistenceClientSetupTask(boolean doRegisterRemoteCache, int theRmiPort) {
		this.registerRemoteCache = doRegisterRemoteCache;
		this.rmiPort = theRmiPort;
	}

	public String getName() {
		return "Initialize Persistence";
	}

	protected int getTotalSubTasks() {
		// Matches the emitProgress calls in performTask: three when registering the remote cache,
		// one otherwise.
		return registerRemoteCache ? 3 : 1;
	}

	protected void performTask() throws Exception {

		emitProgress();
		if (registerRemoteCache){
			RemoteCacheSubscriptionService subscribeService = 
				CacheManager.getRemoteCacheSubscribeService();	
			emitProgress();
			// Without a subscription service, nothing is shared or subscribed, but the last
			// progress step is still emitted.
			if(subscribeService!=null){
				InetAddress localhost = getLocalHost();
				// Already shared under this name: no second share, but the subscription below
				// still runs.
				if(!SimpleRMI.isSharingObject(InvalidateableRemoteCache.RMI_OBJ_NAME)){
					// Port 0 is replaced by SimpleRMI's share port and stored, so the subscription
					// uses the same port.
					if(rmiPort==0){
						rmiPort = SimpleRMI.getSharePort();
					}
					SimpleRMI.shareObject(
						CacheManager.getInstance().getRemoteCache(InvalidateableRemoteCache.RMI_OBJ_NAME, localhost, rmiPort), 
						InvalidateableRemoteCache.RMI_OBJ_NAME);
				}
				subscribeService.subscribe(InvalidateableRemoteCache.RMI_OBJ_NAME, localhost, rmiPort);
			}
			emitProgress();
		}
	}

	private InetAddress getLocalHost() throws Exception {
		// Each local address is looked up as a terminal of this type, and the first match is used.
		if(terminalType!=null){
			for(InetAddress localAddress : IPAddressUtils.getLocalAddresses()){
				Terminal terminal = Terminal.getTerminalByIp(localAddress.getHostAddress(), terminalType );
				if(terminal!=null){
					return localAddress;
				}
			}
		}
		return InetAddress.getLocalHost();
	}

}
