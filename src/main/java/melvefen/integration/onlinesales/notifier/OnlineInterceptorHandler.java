package melvefen.integration.onlinesales.notifier;

import au.com.melvefen.gateway.Gateway;
import au.com.melvefen.gateway.GatewayNotifier;
import au.com.melvefen.gateway.GatewayProcessor;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import melvefen.MelveFen;
import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.integration.webservice.RestHelper;

/**
 * Collects updates through a gateway into updateMap and sends them once updates stop arriving. The
 * worker and both send paths hold updateMapLock while they use the map.
 */
abstract class OnlineInterceptorHandler {
	/**
	 * Milliseconds. Https posts use CONNECTION_TIMEOUT for both timeout arguments.
	 */
	protected static final int CONNECTION_TIMEOUT = 10000;
	protected static final int LOCK_TIMEOUT = 5000;
	protected static final int SEND_TIMEOUT = 2000;
	private static final int SIZE = 1000;

	private X509TrustManager trustManager = defaultTrustManager();
	private Timer timer;

	/**
	 * Map of snapshots that need to be sent to the online store. Combining them means we just have to send
	 * most recent status to minimise HTTP calls.
	 */
	protected final Map<OnlineUpdate, OnlineUpdate> updateMap = new HashMap<>();

	// Details about the cloud service.
	protected CloudBackConfig cloudConfig;
	protected final Gateway<OnlineUpdate> updateGateway;

	private final Semaphore updateMapLock = new Semaphore(1);
	private final Semaphore timerLock = new Semaphore(1);

	OnlineInterceptorHandler(CloudBackConfig cloudConfig) {
		this.cloudConfig = cloudConfig;

		OnlineUpdateWorker worker = new OnlineUpdateWorker();
		OnlineUpdateNotifier notifier = new OnlineUpdateNotifier();
		updateGateway = new Gateway<>(worker, notifier, SIZE);
		// This runs during construction, so a subclass override of isEnabled cannot rely on its
		// own fields.
		if(isEnabled()) {
			start();
		}
	}

	/**
	 * Looks up the platform's default X509 trust manager, which validates server certificates.
	 */
	private static X509TrustManager defaultTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trust store.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException ex) {
			throw new IllegalStateException("No default trust manager available", ex);
		}
		throw new IllegalStateException("No default X509 trust manager available");
	}

	/**
	 * Checks if this integration is enabled
	 * @return true if integrating with the cloud service
	 */
	boolean isEnabled()  {
		return cloudConfig != null && cloudConfig.isEnabled();
	}

	/**
	 * Stops the online interceptor - restarts the service.
	 */
	public void stop() {
		updateGateway.startService();
	}

	/**
	 * Starts the online interceptor
	 */
	public void start() {
		updateGateway.startService();
	}

	void clear() {
		updateGateway.getIncomingQueue().clear();
		updateMap.clear();
	}

	private void restartTimer(int timeoutInMillis) {
		// If another thread is rescheduling, this call is skipped instead of waiting, and that
		// thread's schedule stands.
		if (timerLock.tryAcquire()) {
			try {
				if (timer != null) {
					// Cancelling the pending timer means a burst of updates leads to one send
					// after the last one.
					timer.cancel();
				}
				// A cancelled Timer can't schedule again, so each schedule creates a new Timer.
				timer = new Timer("Online Update");
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						sendUpStatuses();
					}
				}, timeoutInMillis);
			} finally {
				timerLock.release();
			}
		}
	}

	/**
	 * Notifier that schedules a send once the gateway has processed an update
	 */
	private class OnlineUpdateNotifier implements GatewayNotifier<OnlineUpdate> {
		@Override
		public void notifyProcess(OnlineUpdate processedValue, boolean processSuccessful) {
			if(processSuccessful) {
				restartTimer(SEND_TIMEOUT);
			}
		}
	}

	/**
	 * Worker to do the hard work for the gateway
	 */
	private class OnlineUpdateWorker implements GatewayProcessor<OnlineUpdate> {

		@Override
		public boolean processIncoming(OnlineUpdate toProcess) {
			if(toProcess == null) return true;
			try {
				updateMapLock.acquire();
				OnlineUpdate existing = updateMap.get(toProcess);
				if(existing != null) {
					// Keeps the retry count, so a newer update for the same item doesn't reset its
					// attempts.
					toProcess.attempt = existing.attempt;
				}
				// An equal entry keeps its original key but takes this update as its value, so
				// only the latest update per ID and class is sent.
				updateMap.put(toProcess, toProcess);
				updateMapLock.release();
			} catch (InterruptedException ex) {
				MelveFen.LOG.error("Interrupted while getting Map Lock for Online Update Interceptor", ex);
			}
			// Reports success even after an interrupt, so the notifier still schedules a send.
			return true;
		}
	}

	/**
	 * Size of the gateway queue
	 * @return queue size
	 */
	int queueSize() {
		return updateGateway.getIncomingQueue().size();
	}

	/**
	 * Length of the queue of changes to be sent
	 * @return map size
	 */
	int mapSize() {
		return updateMap.size();
	}

	/**
	 * Synchronously push the pending updates up
 	 * @return true if the send was successful
	 */
	public boolean sendNow() {
		try {
			updateMapLock.acquire();
		} catch (InterruptedException ex) {
			MelveFen.LOG.error("Couldn't grab the lock to manualy upload data");
			return false;
		}
		try {
			MelveFen.LOG.info("Manually pushing up changes.");
			// Runs doSend once, unlike the timer path, which repeats it.
			return doSend();
		} catch (Exception ex) {
			MelveFen.LOG.error("Cannot upload data for online orders", ex);
			return false;
		} finally {
			updateMapLock.release();
		}
	}

	/**
	 * Send the pending updates upstream
	 */
	@SuppressWarnings("SleepWhileHoldingLock")
	private void sendUpStatuses() {
		try {
			updateMapLock.acquire();
		} catch (InterruptedException ex) {
			MelveFen.LOG.error("Couldn't grab the lock to upload data, retrying in " + SEND_TIMEOUT);
			restartTimer(SEND_TIMEOUT);
			return;
		}
		try {
			// The worker blocks on updateMapLock for the whole of this sleep.
			Thread.sleep(SEND_TIMEOUT); //let's wait for all the updates to come
			boolean proceed  = !updateMap.isEmpty();
			// Keeps sending while sends succeed and entries remain. After a failure it schedules a
			// retry in 20 seconds and stops.
			while(proceed) {
				proceed = doSend();
				if(!proceed) {
					restartTimer(20000);
				} else {
					proceed = !updateMap.isEmpty();
					if(proceed){
						MelveFen.LOG.warn("Continuing to send, updateSet isn't empty:" + updateMap.size());
					}
				}
			}
			MelveFen.LOG.info("Finished sending statuses");
		} catch (Exception ex) {
			MelveFen.LOG.error("Cannot upload data for online orders", ex);
		} finally {
			updateMapLock.release();
		}
	}

	protected ClientResponse postResource(String url, Object toSend) {
		RestHelper rest = new RestHelper();
        WebResource resource = null;
        // Only https URLs use the default trust manager and the connection timeouts.
        if(url.startsWith("https:")) {
            resource = rest.getSslResource(url,
                trustManager, CONNECTION_TIMEOUT, CONNECTION_TIMEOUT);
        } else {
            resource = rest.getResource(url);
        }
        return resource.header("Content-Type", "application/json").post(ClientResponse.class, toSend);
	}

	/**
	 * Method to do the send online data.
	 * @return true if send was successful, and thus queue can be cleared
	 * @throws Exception if the web service calls fail for any reason.
	 */
	protected abstract boolean doSend() throws Exception;
}
