/*
 * Keeps a foreign-key reference to a User for an owning persistent object, and writes the owner's
 * given property back whenever the user is replaced. get loads the User only when the owner is
 * persistent and nothing is loaded yet, and wraps any load failure in a RuntimeException. set
 * stores the new value, clears the stored ID and calls update. update picks
 * PersistenceManager.update or updateChild, depending on whether the owner is Saveable or
 * SaveableChild.
 */
package melvefen.database.users;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.SaveableChild;

public class LockingUserReference<C extends PersistentObject & Saveable, D extends PersistentObject & SaveableChild> extends FKReference<User> {

	private PropertiedObject.Property property;

	public LockingUserReference(PropertiedObject.Property thisProperty) {
		super(User.class);
		property = thisProperty;
	}

	public LockingUserReference(PropertiedObject.Property thisProperty, PersistentObject owner) {
		super(User.class);
		property = thisProperty;
		setOwner(owner);
	}

	@Override
	public User get() {
    	if(getOwner().isPersistent() && reference == null) {
    		try {
    			this.reference = resolve();
    			this.objectID = null;
    		} catch(Exception e) {
    			throw new RuntimeException("Error downloading persistent reference data", e);
    		}
    	}
    	return reference;
	}

	@Override
	public void set(User value) {
		this.objectID = null;
		this.reference = value;
		update();
	}

	private void update() {
		// An owner that is not yet persistent gets no write; the value stays in the field.
		if(getOwner().isPersistent() == true) {
			if (getOwner() instanceof Saveable)
				PersistenceManager.update((PersistentObject & Saveable) getOwner(), property);
			else if (getOwner() instanceof SaveableChild)
				PersistenceManager.updateChild((PersistentObject & SaveableChild) getOwner(), property);
		}
	}

}
