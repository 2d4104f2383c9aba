/*
 * Decouples producers from a single processing thread. Callers offer items into a bounded blocking
 * queue, and startService launches a thread that polls the queue, hands each item to the
 * processor, then reports the outcome to the optional notifier. The running flag is shared between
 * callers and that thread. stopService only clears the flag, so the loop ends after its current
 * poll, which can wait up to the poll timeout. Subclasses choose the queue type by overriding
 * createBlockingQueue, which the constructor calls.
 */
package au.com.melvefen.gateway;

import au.com.melvefen.MelveFenLog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Gateway<T> {    
    /**
     * Defaults are 20 slots, one second to wait for space on a put and five seconds per worker
     * poll.
     */
    private static final int DEFAULT_QUEUE_SIZE = 20;
    private static final int DEFAULT_PUT_TIMEOUT = 1000;
    private static final int DEFAULT_POLL_TIMEOUT = 5000;
    
    private int putTimeout = DEFAULT_PUT_TIMEOUT;
    private int pollTimeout = DEFAULT_POLL_TIMEOUT;
    private BlockingQueue<T> incomingQueue;
    
    private GatewayProcessor<T> myProcessor;
    private GatewayNotifier<T> myNotifier;
    private GatewayAuthorizer<T> myAuthorizer;
    
    private boolean running;
    private Thread workingThread;
    
    public Gateway(GatewayProcessor<T> processor, GatewayNotifier<T> notifier) {
        this(processor, notifier, DEFAULT_QUEUE_SIZE);
    }

    public Gateway(GatewayProcessor<T> processor, GatewayNotifier<T> notifier, int queueSize) {
        // Falls back to the authorizer that accepts every item.
        this(processor, notifier, new DefaultGatewayAuthorizer(), queueSize);
    }
    
    public Gateway(GatewayProcessor<T> processor, GatewayNotifier<T> notifier, GatewayAuthorizer<T> authorizer, int queueSize) {
        myProcessor = processor;
        if (myProcessor == null) {
            throw new IllegalArgumentException("The Gateway must have a processor to process incoming objects.");
        }
        myNotifier = notifier;
        myAuthorizer = authorizer;
        // Runs last, so an overriding factory sees the collaborators already set. A size below 1
        // makes the default ArrayBlockingQueue throw.
        incomingQueue = createBlockingQueue(queueSize);
    }

    protected BlockingQueue<T> createBlockingQueue(int queueSize) {
        return new ArrayBlockingQueue<T>(queueSize);
    }
    
    public void setPutTimeout(int value) {
        putTimeout = value;
    }
    
    public void setPollTimeout(int value) {
        // Non-positive values are ignored, so the worker's poll stays a timed wait.
        if (value > 0) {
            pollTimeout = value;
        }
    }
    
    public int getPutTimeout() {
        return putTimeout;
    }

    public BlockingQueue<T> getIncomingQueue() {
        return incomingQueue;
    }

    public GatewayAuthorizer<T> getMyAuthorizer() {
        return myAuthorizer;
    }
    
    public boolean putIntoQueue(T toPut) {
        boolean added = false;
        try {
            // The authorizer is not consulted here. The call waits up to putTimeout ms for space
            // and returns false if the queue stays full or the wait is interrupted.
            added = incomingQueue.offer(toPut, putTimeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ex) {
            MelveFenLog.LOG.warn("Interrupted while adding to the incoming queue:", ex);
        }
        return added;
    }
    
    public boolean removeTaskFromQueue(T element){
        boolean removed = false;
        try{
            if(element == null){
                Logger.getGlobal().info("Returning false since item to be removed is null ");
                return false;
            }
            // Returns true only if the item is still waiting. An item the worker has already taken
            // can no longer be withdrawn.
            if(incomingQueue.contains(element)){
                removed = incomingQueue.remove(element);
                if(removed){
                    Logger.getGlobal().info("Removed Item "+element+" from Queue");
                }else{
                    Logger.getGlobal().info("Removal of Item "+element+" was not successful");
                }
            }else{
                Logger.getGlobal().info("Item to be removed is NOT present in the queue");
            }
        }catch(Exception ie){
            Logger.getGlobal().info("Interrupted while removing to the incoming queue");
            removed = false;
        }
        return removed;
    }
    
    public void stopService() {
        running = false;
    }
    
    public void startService() {
        // Each call starts another worker over the same queue and replaces the stored thread
        // reference.
        running = true;
        Runnable localService = new Runnable(){
            @Override
            public void run() {
                while(running){
                    T incoming = null;
                    try {
                        // The timed poll lets the loop recheck running at least every pollTimeout
                        // ms. An interrupt is logged, and the loop carries on.
                        incoming = incomingQueue.poll(pollTimeout, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException ex) {
                        MelveFenLog.LOG.warn("Interrupted while waiting for incoming objects.", ex);
                    }
                    if (incoming != null) {
                        try {
                            // If the processor throws, the notifier is told the item failed
                            // (false), and the worker thread keeps running.
                            boolean value = myProcessor.processIncoming(incoming);
                            if (myNotifier != null) {
                                myNotifier.notifyProcess(incoming, value);
                            }
                        } catch (Exception ex) {
                            Logger.getGlobal().log(Level.WARNING, "Exception processing incoming object, notifying error.", ex);
                            if (myNotifier != null) {
                                myNotifier.notifyProcess(incoming, false);
                            }
                        }
                    }
                }
            }
        };
        workingThread = new Thread(localService);
        workingThread.start();
    }

    /**
     * @return the running
     */
    public boolean isRunning() {
        return running;
    }

    public boolean isAuthorised(T entity){
        // Runs the authorizer without enqueuing, so callers can check an item before handing it to
        // the base putIntoQueue.
        return myAuthorizer.authorize( this.getIncomingQueue(), entity);
    }
}
