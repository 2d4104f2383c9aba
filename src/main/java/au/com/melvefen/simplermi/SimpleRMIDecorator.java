package au.com.melvefen.simplermi;

import java.rmi.Remote;

/**
 * Gives access to a remote object that is looked up via
 * {@link au.com.melvefen.simplermi.SimpleRMI}.
 * 
 */
public interface SimpleRMIDecorator<T extends Remote> {

	/**
	 * Supplies the remote object directly, to be returned by getRemoteAdministrator.
	 */
	void setRemote(T admin);
    /**
     * Allow remote discovery of implementing class.
     * @return an implementation of T, or null if it cannot be found
     */
	T getRemoteAdministrator();
}
