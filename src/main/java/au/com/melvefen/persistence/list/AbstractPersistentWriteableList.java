package au.com.melvefen.persistence.list;

import au.com.melvefen.persistence.AbstractPersistentList;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.persistence.SuperSaveable;
import au.com.melvefen.reflect.FieldUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * List of persistent children that remembers removed persistent elements so a later save deletes
 * them, and keeps each element's link back to the parent in step.
 */
public abstract class AbstractPersistentWriteableList<E extends PersistentObjectI & SuperSaveable> extends AbstractPersistentList<E> implements
		PersistentWriteableList<E>
{
	/**
	 * Holds only elements that were already persisted; unsaved ones are simply dropped on removal.
	 */
	protected volatile Set<E> deleteSet = new HashSet<E>(2);
	private boolean tearDownLinkBack = true;

	public AbstractPersistentWriteableList()
	{
	}

	public AbstractPersistentWriteableList(Class<E> listType)
	{
		super(listType);
	}

	public AbstractPersistentWriteableList(Class<E> listType, PropertiedObject.Property newLinkBack)
	{
		super(listType);
		linkBack(newLinkBack);
	}

	public AbstractPersistentWriteableList(Class<E> newListType, PropertiedObject.Property newLinkBack, boolean collapse)
	{
		super(newListType, collapse);
		linkBack(newLinkBack);
	}

	/**
	 * Returns this so it can be chained after construction.
	 */
	public AbstractPersistentWriteableList<E> tearDownLinkBack(boolean tearDown)
	{
		this.tearDownLinkBack = tearDown;
		return this;
	}

	public boolean hasTearDownLinkBack()
	{
		return tearDownLinkBack;
	}

	/**
	 * Called for each contained object when the list is saved
	 * 
	 * @param object
	 *        The object to save
	 * @throws Exception
	 */
	abstract protected void saveObject(E object) throws Exception;

	/**
	 * Called for all contained objects (changed or not) and all objects pending deletion before the list is saved
	 * 
	 * @param object
	 *        The object about to be saved
	 * @param context
	 *        The context of the save
	 * @throws Exception
	 */
	abstract protected void prepareObjectForSave(E object, SaveContext context) throws Exception;

	/**
	 * Called when a contained object is to be deleted.
	 * 
	 * @param object
	 * @throws Exception
	 */
	abstract protected void deleteObject(E object) throws Exception;

	public PersistentWriteableList<E> clone()
	{
		AbstractPersistentWriteableList<E> clone = (AbstractPersistentWriteableList<E>) super.clone();
		// A clone starts with no pending deletions, so saving it never deletes what the original
		// removed.
		clone.deleteSet = new HashSet<E>(2);
		return clone;
	}

	public void prepareForSave(SaveContext context)
	{
		try
		{
			Iterator<E> iterator = getMainList().iterator();
			while (iterator.hasNext())
			{
				prepareObjectForSave(iterator.next(), context);
			}

			// Pending deletions are prepared too, since deleteObject runs on them in saveChild.
			iterator = deleteSet.iterator();
			while (iterator.hasNext())
			{
				prepareObjectForSave(iterator.next(), context);
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException("Error preparing persistent list data for save", e);
		}
	}

	public void saveChild()
	{
		try
		{
			// process the deletions first
			Iterator<E> iterator = deleteSet.iterator();
			while (iterator.hasNext())
			{
				deleteObject(iterator.next());
			}

			// Cleared only once every delete has succeeded; a failure in the saves below does not
			// repeat them.
			deleteSet.clear();

			iterator = getMainList().iterator();
			while (iterator.hasNext())
			{
				saveObject(iterator.next());
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException("Error saving persistent list data", e);
		}
	}

	/**
	 * Empties the list and saves at once, so every persisted element is deleted.
	 */
	public void deleteChild()
	{
		clear();
		saveChild();
	}

	public boolean hasChildChanged()
	{
		// Pending deletions count as a change without loading any data.
		if(!deleteSet.isEmpty())
		{
			return true;
		}

		// make sure the data is loaded before checking the children
		synchronized(this)
		{
			downloadData();
		}

		boolean changed = false;

		// Scans from the end and stops at the first changed element; elements that are neither
		// Saveable nor SaveableChild never count.
		for(int i = getMainList().size() - 1; i >= 0 && !changed; i--)
		{
			Object element = getMainList().get(i);
			if(element instanceof SaveableChild)
			{
				SaveableChild child = (SaveableChild) element;
				changed = (child.hasChildChanged());
			}
			else
				if(element instanceof Saveable)
				{
					Saveable saveable = (Saveable) element;
					changed = saveable.hasChanged();
				}
		}
		return changed;
	}

	/**
	 * Takes an object which is about to be removed from the list, and tears down the link back to the parent if it is
	 * configured.
	 * 
	 * @param ownedByThisList
	 */
	protected void tearDownLinkBack(Object ownedByThisList)
	{
		if(hasLinkBack() && hasTearDownLinkBack()) // only if a link back is set up and tearing down is enabled
		{
			try
			{
				// the field is either a Reference, which gets cleared, or a plain field, which is set to null
				Field refField = FieldUtils.getField(getLinkBack().getOwner(), getLinkBack().getName());
				// The field is looked up on the link-back owner class and then read or written on
				// the removed element.
				if(refField.getType().equals(Reference.class))
				{
					Reference<?> ref = (Reference<?>) refField.get(ownedByThisList);
					ref.set(null); // sets the reference on our object to null
				}
				else
				{
					refField.set(ownedByThisList, null);
				}
			}
			catch (Exception e)
			{
				throw new RuntimeException("List is incorrectly configured.  Could not tear down link back", e);
			}
		}
	}

	/**
	 * Pending deletions are dropped along with the collapsed data.
	 */
	public synchronized void collapseUnsafe()
	{
		super.collapseUnsafe();
		deleteSet = new HashSet<E>(2);
	}

	/**
	 * Returns a copy, so callers may change it without touching the list.
	 */
	public synchronized List<E> getLocalObjects()
	{
		return new ArrayList<E>(getMainList());
	}

	/**
	 * Sets up the link back on every object in the collection.
	 * 
	 * @param collection
	 */
	protected void setupLinkBack(Collection collection)
	{
		if(hasLinkBack()) // will only link back if we have a link back reference setup
		{
			Iterator it = collection.iterator();
			while (it.hasNext())
			{
				Object toSetup = it.next();
				setupLinkBack(toSetup);
			}
		}
	}

	public synchronized E set(int index, E element)
	{
		downloadData();

		E delete = getMainList().set(index, element);
		// Writing an element over itself or an equal one neither queues a delete nor re-links it.
		if(element != null && element != delete && !element.equals(delete)) // if they are really equal, lets not delete
																			// them
		{
			// An element pending deletion is taken back out when it returns to the list.
			deleteSet.remove(element);
			addToDeleteSet(delete);

			setupLinkBack(element);
		}
		return delete;
	}

	public synchronized boolean add(E element)
	{
		boolean toReturn = getMainList().add(element);
		if(toReturn)
		{
			deleteSet.remove(element);
		}
		setupLinkBack(element);
		return toReturn;
	}

	public synchronized boolean addAll(Collection<? extends E> toAdd)
	{
		// Deletions are cancelled and links set up only when the list changed.
		boolean toReturn = getMainList().addAll(toAdd);
		if(toReturn)
		{
			deleteSet.removeAll(toAdd);
			setupLinkBack(toAdd);
		}
		return toReturn;
	}

	public synchronized boolean addAll(int index, Collection<? extends E> toAdd)
	{
		downloadData();

		boolean toReturn = getMainList().addAll(index, toAdd);
		if(toReturn)
		{
			deleteSet.removeAll(toAdd);
			setupLinkBack(toAdd);
		}
		return toReturn;
	}

	public synchronized void add(int index, E element)
	{
		downloadData();

		getMainList().add(index, element);
		deleteSet.remove(element);
		setupLinkBack(element);
	}

	public synchronized E remove(int index)
	{
		downloadData();

		E removed = getMainList().remove(index);
		// A null slot puts nothing on the delete queue.
		if(removed != null)
		{
			addToDeleteSet(removed);
		}
		return removed;
	}

	public synchronized boolean removeAll(Collection<?> toRemove)
	{
		boolean retValue = false;
		downloadData();

		Iterator it = toRemove.iterator();
		while (it.hasNext())
		{
			Object obj = it.next();
			// Each entry removes at most one matching element.
			boolean removed = getMainList().remove(obj);
			if(removed)
			{
				addToDeleteSet((E) obj);
				retValue = true;
			}
		}
		return retValue;
	}

	public synchronized boolean remove(Object toRemove)
	{
		downloadData();

		boolean success = getMainList().remove(toRemove);
		if(success)
		{
			addToDeleteSet((E) toRemove);
		}
		return success;
	}

	public synchronized void clear()
	{
		downloadData();

		if(hasTearDownLinkBack())
		{
			Iterator it = getMainList().iterator();
			while (it.hasNext())
			{
				Object toRemove = it.next();
				tearDownLinkBack(toRemove);
			}
		}

		// Queued before clearing, since the elements are read from the list itself.
		addToDeleteSet(getMainList());
		getMainList().clear();
	}

	private void addToDeleteSet(Collection<? extends E> persistentObjs)
	{
		Iterator<? extends E> it = persistentObjs.iterator();
		while (it.hasNext())
		{
			E obj = it.next();
			addToDeleteSet(obj);
		}
	}

	private void addToDeleteSet(E obj)
	{
		// An element never saved has nothing to delete in storage.
		if(obj.isPersistent())
		{
			deleteSet.add(obj);
		}

		tearDownLinkBack(obj);
	}

	@Override
	public Class<E> getObjectType()
	{
		return getType();
	}

	public boolean isPersistent()
	{
		return PersistentWriteableList.Helper.isPersistent(this);
	}
}
