package melvefen.webresource.drivertracking.gateway;

import au.com.melvefen.gateway.Gateway;
import au.com.melvefen.gateway.GatewayNotifier;
import au.com.melvefen.gateway.NotInGatewayAuthorizer;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.database.users.User;

public class DriverTrackingGateway implements GatewayNotifier<DriverTrackingRequest> {
    
    private final Gateway<DriverTrackingRequest> gateway;
    private static DriverTrackingGateway instance;
    private DriverTrackingProcessor processor;
    
    private Set<DriverTrackingRequest> retrySet;
    private Timer retryTimer;
    private static final int RETRY_MAX_ATTEMPTS = 5;
    private static final int RETRY_WAIT_TIME = 30 * 1000;
    private static final int GATEWAY_QUEUE_SIZE = 1000;
    
    public static synchronized DriverTrackingGateway getInstance() {
        return instance;
    }
    
    /**
     * Creates and starts the Driver Tracking Gateway if it does not exist yet.
     * 
     * @param terminal the terminal in which the event context contains. should not be <code>null</code>
     * @param user the user in which the event context contains. should not be <code>null</code>
     * @return the instance of the Driver Tracking Gateway
     */
    public static synchronized DriverTrackingGateway init(Terminal terminal, User user) {
        if (instance == null) {
            instance = new DriverTrackingGateway(terminal, user);
        }
        return instance; 
    }
    
    /**
     * Constructs a new instance of the Driver Tracking Gateway.
     * 
     * @param terminal the terminal in which the event context contains. should not be <code>null</code>
     * @param user the user in which the event context contains. should not be <code>null</code>
     */
    private DriverTrackingGateway(Terminal terminal, User user) {
        this(terminal, user, RETRY_WAIT_TIME, RETRY_MAX_ATTEMPTS);
    }
    
    /**
     * Constructs a new instance of the Driver Tracking Gateway.
     * 
     * @param terminal the terminal in which the event context contains. should not be <code>null</code>
     * @param user the user in which the event context contains. should not be <code>null</code>
     * @param retyWaitTime the wait time in milliseconds for a retry attempt. should be a non negative number
     * @param retyMaxAttempts the max attempts of a request. should be a non negative number
     */
    DriverTrackingGateway(Terminal terminal, User user, int retyWaitTime, int retyMaxAttempts) {
        MelveFen.LOG.info("Constructing a new Driver Tracking Gateway!");
        processor = new DriverTrackingProcessor(terminal, user);
        gateway = new Gateway<DriverTrackingRequest>(processor, this, new NotInGatewayAuthorizer(), GATEWAY_QUEUE_SIZE);
        gateway.startService();
        
        retrySet = new HashSet<DriverTrackingRequest>();
        retryTimer = new Timer(); 
        retryTimer.schedule(new RetryQueueWorker(retyMaxAttempts), retyWaitTime, retyWaitTime);
    }
    
    public void addRequest(DriverTrackingRequest request) {
        MelveFen.LOG.info("Adding a driver tracking delivery request to gateway: " + request);
        if (gateway.isAuthorised(request)) {
            if (!gateway.putIntoQueue(request)) {
                MelveFen.LOG.warn("DriverTrackingGateway wasn't able to put delivery request into queue! " + request);
                notifyProcess(request, false);
            }
        } else {
           MelveFen.LOG.warn("The driver tracking request is in already gateway's blocking queue! " + request);
        }
    }

    @Override
    public void notifyProcess(DriverTrackingRequest request, boolean processSuccessful) {
        if (processSuccessful) {
            synchronized (retrySet) {
                retrySet.remove(request);
            }
        } else {
            synchronized (retrySet) {
                retrySet.add(request);
            }
        }
    }
    
    int getQueueSize() {
        return gateway.getIncomingQueue().size();
    }
    
    int getRetrySetSize() {
        return retrySet.size();
    }
    
    private class RetryQueueWorker extends TimerTask {

        private final int maxAttempts;
        
        public RetryQueueWorker(int maxAttempts) {
            this.maxAttempts = maxAttempts;
        }
        
        @Override
        public void run() {
            Set<DriverTrackingRequest> needToProcess;
            synchronized (retrySet) {
                if (retrySet.size() <= 0) {
                    return;
                }
                needToProcess = new HashSet<DriverTrackingRequest>();
                needToProcess.addAll(retrySet);
            }
            
            for (final DriverTrackingRequest request : needToProcess) {
                if (request.getAttempts() < maxAttempts) {
                    addRequest(request);
                } else {
                    MelveFen.LOG.debug("Max attempts exceeded - Delivery Request dropped from the retrySet: " + request);
                    notifyProcess(request, true);
                    
                }
            }
        }
        
    }

}
