/*
 * Decides whether an item may enter the gateway, given the gateway's queue.
 */
package au.com.melvefen.gateway;

import java.util.concurrent.BlockingQueue;

public interface GatewayAuthorizer<T> {
    public boolean authorize(BlockingQueue<T> queue, T toAddToGateway);
}
