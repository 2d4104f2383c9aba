/*
 * Gives access to the UnsafePersistence that an implementing wrapper holds inside.
 */
package au.com.melvefen.persistence;

public interface PersistenceWrapper {
   public UnsafePersistence getWrappedPersistence();
}
