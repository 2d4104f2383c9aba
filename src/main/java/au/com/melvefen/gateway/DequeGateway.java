/*
 * Gateway variant backed by a bounded LinkedBlockingDeque, so items can be offered at either end.
 * Unlike the base put, each put here first asks the authorizer and returns false without queuing
 * if the item is refused. The one-argument put always adds at the back.
 */
package au.com.melvefen.gateway;

import au.com.melvefen.MelveFenLog;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class DequeGateway<T> extends Gateway<T>{

    public DequeGateway(GatewayProcessor processor, GatewayNotifier notifier, GatewayAuthorizer authorizer, int queueSize) {
        super(processor, notifier, authorizer, queueSize);
    }

    @Override
    protected BlockingQueue<T> createBlockingQueue(int queueSize) {
        return new LinkedBlockingDeque<T>(queueSize);
    }

    @Override
    public boolean putIntoQueue(T toPut) {
        return putIntoQueue(toPut, false);
    }
    
    public boolean putIntoQueue(T toPut, boolean front) {
        boolean added = false;
        try {
            if (getMyAuthorizer().authorize(getIncomingQueue(), toPut)) {
                if (front) {
                    // The cast holds because the superclass constructor calls the overridden
                    // createBlockingQueue, which builds a deque. An item placed first is the next
                    // one the worker polls.
                    added = ((BlockingDeque)getIncomingQueue()).offerFirst(toPut, getPutTimeout(), TimeUnit.MILLISECONDS);
                } else {
                    added = ((BlockingDeque)getIncomingQueue()).offerLast(toPut, getPutTimeout(), TimeUnit.MILLISECONDS);
                }
            } 
        } catch (InterruptedException ex) {
            MelveFenLog.LOG.warn("Interrupted while adding to the incoming queue:", ex);
        }
        return added;
    }
}
