/*
 * Authorizer that accepts every item, whatever the queue already holds.
 */
package au.com.melvefen.gateway;

import java.util.concurrent.BlockingQueue;

public class DefaultGatewayAuthorizer<T> implements GatewayAuthorizer<T>{

    @Override
    public boolean authorize(BlockingQueue<T> queue, T toAddToGateway) {
        return true;
    }
    
}
