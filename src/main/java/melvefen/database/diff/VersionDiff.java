/*
 * Records one change to a persisted object as a row tied to a VersionControl and a version number:
 * the changed object's ID, the property that changed, and whether it was a creation, update or
 * deletion. The changed property's owner class also serves as the object's class. That lets
 * getChangedBO reload the object from its ID and class. getExportId then chooses between the
 * object ID and the object's master ID, following the system's online integration ID strategy.
 * VersionControl.getVersionDiff selects these rows by version control and version range.
 */
package melvefen.database.diff;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.OnlineIntegrationIDStrategy;

public class VersionDiff extends PersistentObject implements Saveable {
	public enum ChangeType {
		Creation, Update, Deletion;
	}

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<Long> OBJECT_ID;
		public PropertiedObject.Property<PropertiedObject.Property> CHANGED_PROPERTY;
		public PropertiedObject.Property<ChangeType> CHANGE_TYPE;
		public PropertiedObject.Property<VersionControl> VERSION_CONTROL;
		public PropertiedObject.Property<Long> VERSION_NUMBER;
		/**
		 * Named "classType" to match getClassType, which computes it from the changed property
		 * instead of a stored field.
		 */
		public PersistentObject.DerivedProperty<Class<?>> CLASS_TYPE = new PersistentObject.DerivedProperty<>(VersionDiff.class, "classType");
	}

	public static final Props Properties = new Props();

	private long objectId;

	@SuppressWarnings("rawtypes")
	private PropertiedObject.Property changedProperty;

	private ChangeType changeType;

	/**
	 * Created at field initialisation so the reference exists before either constructor runs; the
	 * five-argument constructor sets vc into it.
	 */
	private Reference<VersionControl> versionControl = createReference(Properties.VERSION_CONTROL);

	private long versionNumber;


	/**
	 * Leaves changedProperty null, so getClassType and getChangedBO need it set before they are
	 * called.
	 */
	@Deprecated
	public VersionDiff() {
	}


	public VersionDiff(long id, @SuppressWarnings("rawtypes") PropertiedObject.Property property, ChangeType change, VersionControl vc, long versionNr) {
		objectId = id;
		changedProperty = property;
		changeType = change;
		versionControl.set(vc);
		versionNumber = versionNr;
	}

	public Class<?> getClassType() {
		return changedProperty.getOwner();
	}

	@SuppressWarnings("rawtypes")
	public PropertiedObject.Property getChangedProperty() {
		return changedProperty;
	}

	@SuppressWarnings("rawtypes")
	protected void setChangedProperty(PropertiedObject.Property property) {
		this.changedProperty = property;
	}

	public ChangeType getChangeType() {
		return changeType;
	}

	protected void setChangeType(ChangeType type) {
		this.changeType = type;
	}

	public VersionControl getVersionControl() {
		return versionControl.get();
	}

	protected void setVersionControl(VersionControl versionControl) {
		this.versionControl.set(versionControl);
	}

	public long getVersionNumber() {
		return versionNumber;
	}

	protected void setVersionNumber(long version) {
		this.versionNumber = version;
	}

	/**
	 * Gets the ID of the changed object.
	 */
	public long getObjectId() {
		return objectId;
	}

	protected void setObjectId(long id) {
		this.objectId = id;
	}

	public void prepareForSave(SaveContext context) {
	}

	public void save() {
		PersistenceManager.save(this);
	}

	public void delete() {
	}

	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	@Transient
	public Object getChangedBO() {
		// Queries the persistence layer on each call, using the stored ID and the owner class of
		// the changed property.
		return PersistenceManager.getByID(getObjectId(), getChangedProperty().getOwner());
	}

	/**
	 * Returns the {@link ExportableObject#getMasterId()} for an exportable object when the online integration uses
	 * master IDs (0 if none has been generated). Otherwise, just returns the object ID.
	 */
	@Transient
	public long getExportId() {
		Object obj = getChangedBO();
		if (obj instanceof ExportableObject) {
			SystemProperty prop = SystemProperty.getInstance();
			// Three outcomes: a non-exportable object, or a strategy other than MASTER_ID, gives
			// the object ID; MASTER_ID with no master ID gives 0; otherwise the master ID. For
			// example, object ID 42 with master ID 7 under MASTER_ID exports 7.
			if(OnlineIntegrationIDStrategy.MASTER_ID.equals(prop.getOnlineIntegrationIdStrategy())) {
				Long masterId = ((ExportableObject) obj).getMasterId();
				if(masterId == null) {
					MelveFen.LOG.warn("Master id is NOT generated for exportable object, Class type: "+ getClassType()+ "ID: " + getObjectId());
					// Returning 0 keeps the primitive long result from unboxing a null master ID.
					return 0L;
				}else {
					return masterId;
				}
			}

		}
		return getObjectId();
	}

}
