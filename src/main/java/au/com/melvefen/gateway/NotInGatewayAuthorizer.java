/*
 * Accepts an item only when no equal element is already waiting in the queue, so one value is not
 * queued twice.
 */
package au.com.melvefen.gateway;

import java.util.concurrent.BlockingQueue;

public class NotInGatewayAuthorizer<T> implements GatewayAuthorizer<T>{

    @Override
    public boolean authorize(BlockingQueue<T> queue, T toAddToGateway) {
        return !queue.contains(toAddToGateway);
    }
    
}
