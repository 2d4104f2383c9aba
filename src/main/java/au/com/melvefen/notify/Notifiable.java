package au.com.melvefen.notify;

/**
 * Manages notification by something to an object
 * @param <T> The object to notify with.
 */
public interface Notifiable<T>
{
	/**
	 * Called by a NotificationBus once for each update object it publishes.
	 */
	public void notified(T updateObject);
}
