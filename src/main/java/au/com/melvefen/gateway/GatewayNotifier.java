/*
 * Receives each handled item together with whether processing succeeded.
 */
package au.com.melvefen.gateway;

public interface GatewayNotifier<T> {
    public void notifyProcess(T item, boolean processed);
}
