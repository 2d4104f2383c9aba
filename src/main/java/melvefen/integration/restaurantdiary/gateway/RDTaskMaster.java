/*
 * Queues tasks into a gateway whose processor runs them against the shared context, and retries
 * failures on a timer. This class is passed to the gateway as its notifier. Through notifyProcess,
 * failed tasks are added to a retry set and successful ones are removed from it. A timer worker
 * periodically snapshots that set and either resends each task still under the attempt limit or
 * drops it once the limit is reached. The retry set is shared between notifier calls and the timer
 * thread, so both notifyProcess and the worker lock on it.
 */
package melvefen.integration.restaurantdiary.gateway;

import au.com.melvefen.gateway.Gateway;
import au.com.melvefen.gateway.GatewayNotifier;
import au.com.melvefen.gateway.NotInGatewayAuthorizer;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import melvefen.MelveFen;
import melvefen.integration.restaurantdiary.RDContext;
import melvefen.integration.restaurantdiary.tasks.RDTask;

public class RDTaskMaster implements GatewayNotifier<RDTask> {
    
    private static final int RETRY_WAIT_TIME = 15000; //millis
    private static final int PROCESS_QUEUE_LENGTH = 4096;
    private static final int PUT_TIMEOUT = 500;
    /**
     * With a limit of 1, a task that has run once is dropped at the next timer tick, while a task
     * that never ran (attempts 0) is resent.
     */
    private static final int MAX_ATTEMPTS = 1;

    private final Gateway<RDTask> rdGateway;
	private final RDContext context;
    
    private Set<RDTask> retrySet;
    private Timer retryTimer;
    
    public RDTaskMaster(RDContext newContext) {
    	this(newContext, RETRY_WAIT_TIME, PROCESS_QUEUE_LENGTH, MAX_ATTEMPTS);
    }
	
	/**
	 * Starts the gateway at once and schedules the retry worker to first run after retryWaitTime
	 * ms, then repeat every retryWaitTime ms. Tasks can therefore be processed as soon as the
	 * constructor returns.
	 */
	public RDTaskMaster(RDContext newContext, int retryWaitTime, int processQueueLength, int maxRetryAttempts) {
    	context = newContext;
        rdGateway = new Gateway<>(new RDGatewayProcessor(context), this, new NotInGatewayAuthorizer(), processQueueLength);
        retrySet = new HashSet<>();
        rdGateway.setPutTimeout(PUT_TIMEOUT);
        rdGateway.startService();
        
        retryTimer = new Timer();
        retryTimer.schedule(new RetryQueueWorker(maxRetryAttempts), retryWaitTime, retryWaitTime);
    }
	
    public RDContext getContext() {
        return context;
    }
    
    Set<RDTask> getRetrySet() {
		return retrySet;
	}
    
    Gateway<RDTask> getRDGateway() {
    	return rdGateway;
    }
    
    public void pauseTasks() {
        if(rdGateway.isRunning()) {
            rdGateway.stopService();
        }
    }
    
    public void restartTasks() {
        if(!rdGateway.isRunning()) {
            rdGateway.startService();
        }
    }
	
    public void addTask(RDTask task) {
    	MelveFen.LOG.debug("Adding Task " + task.getLabel());
    	sendForProcessing(task);
    }
    
    void sendForProcessing(RDTask task) {
        if(rdGateway.isAuthorised(task)) {
        	// When putIntoQueue returns false, the task is reported as failed, so it enters the
        	// retry set and is tried again on the next timer run.
        	if(!rdGateway.putIntoQueue(task)) {
            	MelveFen.LOG.warn("RDTaskMaster didn't put the task into queue; Task: " + task.getLabel());
            	notifyProcess(task, false);
        	}
        } else {
			// A task the authorizer rejects is neither queued nor added to the retry set; only a
			// warning is logged.
			MelveFen.LOG.warn("The ResDiary task is in already gateway's blocking queue! " + task.getLabel());
		}
    }
	
	@Override
	public void notifyProcess(RDTask processedValue, boolean processSuccessful) {
		if(processSuccessful) {
            synchronized (retrySet) {
                retrySet.remove(processedValue);
            }
        } else {
            synchronized (retrySet) {
                retrySet.add(processedValue);
            }
        }		
	}
    
    class RetryQueueWorker extends TimerTask {

        private int maxAttempts;
        
        public RetryQueueWorker(int maxAttemps) {
        	maxAttempts = maxAttemps;
        }
        
        @Override
        public void run() {
        	final Set<RDTask> needToProcess;
            // snapshot the retry set so the lock is not held while re-sending
            synchronized (retrySet) {
                if (retrySet.size() > 0) {
                    needToProcess = new HashSet<>();
                    needToProcess.addAll(retrySet);
                } else {
                    return;
                }
            }
            
            for (RDTask task : needToProcess) {    
                // Attempts counts processTask calls, so a task that failed once has attempts 1.
                // Under a limit of 1 it is removed through notifyProcess(task, true) rather than
                // resent.
                if(task.getAttempts() < maxAttempts) {
                    sendForProcessing(task);
                } else {
                	MelveFen.LOG.debug("max attemps exceeded - rdTask dropped from the retrySet: " + task);
                    notifyProcess(task, true);
                }
            }
            
        }    
    }
    
}
