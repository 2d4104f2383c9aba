/*
 * Handles one dequeued item on the worker thread and returns whether it succeeded.
 */
package au.com.melvefen.gateway;

public interface GatewayProcessor<T> {
    public boolean processIncoming(T o);
}
