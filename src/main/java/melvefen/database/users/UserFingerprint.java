/*
 * Persists one fingerprint template, stored as raw bytes, for one user and one finger. The user is
 * held through a persistence Reference and the finger as an enum constant. The two-argument
 * constructor rejects a null user or finger before setting both, and the template is set
 * separately afterwards. Querying, saving, deleting and change detection all go through
 * PersistenceManager.
 */
package melvefen.database.users;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A fingerprint template stored for a user and one of their fingers.
 */
public class UserFingerprint extends PersistentObject implements Saveable {

	public enum Finger {

		LeftPinky, LeftRing, LeftMiddle, LeftIndex, LeftThumb, RightPinky, RightRing, RightMiddle, RightIndex, RightThumb;

		/**
		 * Builds a new map from each constant's name to the constant on every call, so a stored
		 * name can be turned back into a finger; an unknown name gets null from the map.
		 */
		public static final Map<String, Finger> map() {
			Map<String, Finger> map = new HashMap<String, Finger>();
			for (Finger nextFinger : values()) {
				map.put(nextFinger.name(), nextFinger);
			}
			return map;
		}
	}

	public static class Props extends PersistentObject.Props {

		public PropertiedObject.Property<User> USER;
		public PropertiedObject.Property TEMPLATE;
		public PropertiedObject.Property FINGER;
	}

	public static final Props Properties = new Props();

	/**
	 * Created when the field is initialised, against the USER property, so the reference exists
	 * before any constructor body calls setUser.
	 */
	private Reference<User> user = createReference(Properties.USER);
	private byte[] template;
	private Finger finger = null;

	@Deprecated
	public UserFingerprint() {

	}

	/**
	 * Throws IllegalStateException for a null user or finger; the template stays null until
	 * setTemplate is called.
	 */
	public UserFingerprint(User theUser, Finger theFinger) {
		if (theUser == null) {
			throw new IllegalStateException("Cannot have a null user for a userFingerprint.");
		}
		if (theFinger == null) {
			throw new IllegalStateException("Cannot have a null finger for a userFingerprint.");
		}
		setUser(theUser);
		setFinger(theFinger);
	}

	public User getUser() {
		return user.get();
	}

	protected void setUser(User value) {
		user.set(value);
	}

	public byte[] getTemplate() {
		return template;
	}

	/**
	 * Keeps the caller's array itself, so later writes to that array show through getTemplate.
	 */
	public void setTemplate(byte[] data) {
		this.template = data;
	}

	public Finger getFinger() {
		return finger;
	}

	public void setFinger(Finger theFinger) {
		finger = theFinger;
	}

	public static final List<UserFingerprint> getFingerprintsForUser(User user) {
		// Filters on equality with the USER property and sorts by FINGER; the built query is
		// passed as a string, with null as the third argument.
		return PersistenceManager.getObjectList(UserFingerprint.class,
				Query.select(UserFingerprint.class).equals(Properties.USER, user).orderBy(Properties.FINGER).toString(),
				null);
	}

	@Override
	public void delete() {
		PersistenceManager.delete(this);
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	@Override
	public void save() {
		PersistenceManager.save(this);
	}

	@Override
	public void prepareForSave(SaveContext context) {

	}
}
