package au.com.melvefen.glazedlists;

import ca.odell.glazedlists.EventList;

import java.util.Collection;
import java.util.List;

/***********************************************************************************************
 * Utility class for glazed list hacks
 * 
 * 
 */
public class GlazedListUtils {

	/**
	 * Every helper here takes both locks before touching the list and releases them in a finally
	 * block, so they are freed even if the list operation throws.
	 */
	public static <T> void clearAll(EventList<? super T> toClear) {

		GetWriteAndReadLock(toClear);

		try {
			toClear.clear();

		} finally {
			ReleaseWriteAndReadLock(toClear);
		}
	}

	public static <T> void setAsList(EventList<? super T> toRunOn,
			Collection<T> toSet) {
		GetWriteAndReadLock(toRunOn);

		try {
			toRunOn.clear();
			toRunOn.addAll(toSet);

		} finally {
			ReleaseWriteAndReadLock(toRunOn);
		}

	}

	/**
	 * Replace a particular record in a glazed list issuing a write lock to
	 * ensure the set occurs correctly within this method
	 * 
	 * @param <T>
	 * @param toRunOn
	 *            - the list
	 * @param origObj
	 *            - the original object to replace
	 * @param newObj
	 *            - the new object to replace it with
	 * @return true if the original object was found and replaced
	 */
	public static <T> boolean replace(EventList<? super T> toRunOn,
			T origObj, T newObj) {

		int index;
		GetWriteAndReadLock(toRunOn);

		try {
			// indexOf uses equals, so only the first equal element is replaced.
			index = toRunOn.indexOf(origObj);

			if (index > -1) {
				toRunOn.set(index, newObj);

			}

		} finally {
			ReleaseWriteAndReadLock(toRunOn);
		}

		// The index is read after the locks are released, but it is a local copy of the value
		// found while locked.
		return (index > -1);
	}

	
	public static <T> void add(EventList<? super T> toRunOn, T newObj) {
		
		GetWriteAndReadLock(toRunOn);
		
		try {
			toRunOn.add(newObj);
			
		} finally {
			ReleaseWriteAndReadLock(toRunOn);
		}
	}
	
	public static <T> boolean delete (EventList<? super T> toRunOn, T toDelete){
	

		GetWriteAndReadLock(toRunOn);

		try {
			// This removes only the first element equal to toDelete.
			return toRunOn.remove(toDelete);
			
		} finally {
			ReleaseWriteAndReadLock(toRunOn);
		}
	}
	
	public static <T> void removeInList (EventList<? super T> toRunOn, List<T> toRemove){
		
		GetWriteAndReadLock(toRunOn);

		try {
			// removeAll drops every occurrence of each element in toRemove.
			toRunOn.removeAll(toRemove);
			
		} finally {
			ReleaseWriteAndReadLock(toRunOn);
		}
		
	}

	/**
	 * The write lock is taken before the read lock. ReleaseWriteAndReadLock must always be paired
	 * with this call.
	 */
	private static void GetWriteAndReadLock(EventList toGetFor) {
		toGetFor.getReadWriteLock().writeLock().lock();
		toGetFor.getReadWriteLock().readLock().lock();

	}

	private static void ReleaseWriteAndReadLock(EventList toGetFor) {
		toGetFor.getReadWriteLock().writeLock().unlock();
		toGetFor.getReadWriteLock().readLock().unlock();

	}
}
