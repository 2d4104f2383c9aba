package au.com.melvefen.notify;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple implementation of the Observable/Observer pattern.
 * @param <T> The object type to notify with.
 */
public class NotificationBus<T>
{
	/**
	 * Subscribers are kept in subscription order, and that is the order they are called in.
	 */
	private final List<Notifiable<T>> toNotify = new ArrayList();

	public void notifySubscribers(T updateObject)
	{
		for ( Notifiable<T> subscriber : toNotify ) {
			subscriber.notified(updateObject);
		}
	}

	public void subscribe(Notifiable<T> toSubscribe) {
		// Adding the same subscriber again does nothing, so each subscriber is notified once per
		// update.
		if ( !toNotify.contains(toSubscribe) ) {
			toNotify.add(toSubscribe);
		}
	}
}
