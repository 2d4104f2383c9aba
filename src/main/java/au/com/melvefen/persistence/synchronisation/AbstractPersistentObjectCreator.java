/*
 * Builds or updates persistent objects from synchronisation snapshots. createFromSnapShotContent
 * turns the snapshot's type name into a PersistentObject class, reuses an existing object found
 * through findObject by its (optionally translated) ID or creates a new one, then copies each
 * snapshot property onto the field of the same name. Reference fields receive a translated ID,
 * with zero turned into null, or an object built by a converter; other fields pass through a
 * converter chosen by field type, and enums without one get a converter built and cached on first
 * use. Subclasses supply lookup and can change creation, field choice, reference loading and error
 * handling.
 */
package au.com.melvefen.persistence.synchronisation;

import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.reflect.FieldUtils;
import au.com.melvefen.units.UnitScales;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.Table;

import melvefen.MelveFen;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.docket.AbstractDocket;
import melvefen.database.docket.DocketTemplate;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentLevel;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.finance.reconciliation.AbstractReconciliationEntry;
import melvefen.database.gui.TerminalTypes;
import melvefen.database.hardware.ButtonWidth;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.database.hardware.eftpos.EftposType;
import melvefen.database.hardware.physical.PhysicalPrintDeviceType;
import melvefen.database.hardware.physical.kts.KTSDocketState;
import melvefen.database.hardware.physical.kts.KTSMilestoneAction;
import melvefen.database.hardware.physical.kts.KTSMilestoneInclude;
import melvefen.database.inventory.InventoryWeightUnit;
import melvefen.database.inventory.combos.ComboStrategy;
import melvefen.database.inventory.coupon.CouponActivationStrategy;
import melvefen.database.inventory.coupon.PeriodUnit;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.kiosk.KioskType;
import melvefen.database.kiosk.pages.item.KioskPageItemType;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountState;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.Gender;
import melvefen.database.users.LockingUserReference;
import melvefen.hom.synchronisation.IdTranslator;

public abstract class AbstractPersistentObjectCreator {

	/**
	 * The default converters, each handling values of one field type.
	 */
	private static final Converter[] converters = { new PriceConverter(), new SalesQuantityConverter(), new TriggerActivationStrategyConverter(),

	new PersistentEnumConverter(AccountType.class, AccountType.getRegister()), new PersistentEnumConverter(AccountState.class, AccountState.getRegister()), new PersistentEnumConverter(Account.ReceiptPrintState.class, Account.ReceiptPrintState.getRegister()), new PersistentEnumConverter(Account.AccountClassType.class, Account.AccountClassType.getRegister()),

	new PersistentEnumConverter(PriceAdjustmentLevel.class, PriceAdjustmentLevel.getRegister()), new PersistentEnumConverter(PriceAdjustmentDirection.class, PriceAdjustmentDirection.getRegister()), new PersistentEnumConverter(PriceAdjustmentType.class, PriceAdjustmentType.getRegister()), new PersistentEnumConverter(PriceAdjustmentUnit.class, PriceAdjustmentUnit.getRegister()),

	new PersistentEnumConverter(AbstractReconciliationEntry.RecEntryType.class, AbstractReconciliationEntry.RecEntryType.register),

	new PersistentEnumConverter(SystemState.class, SystemState.register),

	new PersistentEnumConverter(EftposType.class, EftposType.getRegister()),

	new PersistentEnumConverter(EftposStatus.class, EftposStatus.register),

	new PersistentEnumConverter(AbstractTrigger.Types.class, AbstractTrigger.Types.register),

	new PersistentEnumConverter(KTSDocketState.class, KTSDocketState.getRegister()),

	new PersistentEnumConverter(ButtonWidth.class, ButtonWidth.register),

	new PersistentEnumConverter(InventoryWeightUnit.class, InventoryWeightUnit.register),

	new PersistentEnumConverter(AbstractDocket.DocketClassType.class, AbstractDocket.DocketClassType.getRegister()),

	new PersistentEnumConverter(KTSMilestoneInclude.class, KTSMilestoneInclude.getRegister()),

	new PersistentEnumConverter(KTSMilestoneAction.class, KTSMilestoneAction.getRegister()),

	new PersistentEnumConverter(DocketTemplate.DocketType.class, DocketTemplate.DocketType.register),

	new PersistentEnumConverter(PhysicalPrintDeviceType.class, PhysicalPrintDeviceType.getRegister()),

	new PersistentEnumConverter(TerminalTypes.class, TerminalTypes.getRegister()),

	new PersistentEnumConverter(Gender.class, Gender.getRegister()),

	new PersistentEnumConverter(KioskPageItemType.class, KioskPageItemType.getRegister()),

	new PersistentEnumConverter(KioskType.class, KioskType.getRegister()),

	new PersistentEnumConverter(CouponActivationStrategy.class, CouponActivationStrategy.register), new PersistentEnumConverter(PeriodUnit.class, PeriodUnit.register), new PersistentEnumConverter(ComboStrategy.class, ComboStrategy.getRegister()),

	new PersistentEnumConverter(UnitScales.class, PersistentEnumeration.buildRegister(UnitScales.values())) };

	/**
	 * Seeded from converters in the constructor, keyed by each converter's getType(); a later
	 * entry for the same type replaces an earlier one, and convert() adds entries for enums met
	 * without a converter.
	 */
	private final Map<Class, Converter> converterMap = new HashMap<Class, Converter>();

	/**
	 * When null, incoming IDs are used unchanged.
	 */
	protected final IdTranslator translator;

	private Map<Class, Boolean> tableAnnotationMap = new HashMap<Class, Boolean>();

	public AbstractPersistentObjectCreator() {
		this(null);
	}

	// The translator, if given, maps incoming IDs to local IDs.
	public AbstractPersistentObjectCreator(IdTranslator theTranslator) {
		translator = theTranslator;

		for (final Converter converter : converters) {
			converterMap.put(converter.getType(), converter);
		}
	}

	/**
	 * Passing null removes the mapping, so that type falls back to the raw value or, for enums, an
	 * auto-built converter.
	 */
	public void setConverter(final Class clazz, final Converter converter) {
		if (converter != null) {
			converterMap.put(clazz, converter);
		} else {
			converterMap.remove(clazz);
		}
	}

	/**
	 * Looks up an existing local object by ID; returning null makes createFromSnapShotContent
	 * build a new one.
	 */
	protected abstract <T extends PersistentObject> T findObject(final Class<T> objectClass, final long objectId);

	/** Called whenever a new object is created. */
	protected void objectCreated(final PersistentObject obj, long id) {
	}

	public PersistentObject createFromSnapShotContent(final SynchronisationSnapshot snapshot) {

		final Class objectType = getClassFromSnapshotContent(snapshot);
		if (objectType == null) {
			getLogger().log(Level.SEVERE, "Could not get class for snapshot " + snapshot);
			return null;
		}

		PersistentObject persistentObj = null;
		try {
			// An existing object is updated in place; a new one is made only when none is found.
			persistentObj = retrieveObject(objectType, snapshot);
			if (persistentObj == null) {
				persistentObj = createObject(objectType);
				if (persistentObj == null) {
					return null;
				}
				Number value = (Number) snapshot.get("ID");
				// By now retrieveObject may have replaced the snapshot ID with the local one; -1
				// is passed when the snapshot has no ID.
				objectCreated(persistentObj, value == null ? -1 : value.longValue());
			}
		} catch (final Exception e) {
			getLogger().log(Level.WARNING, "Could not instantiate " + objectType + ".", e);
			return null;
		}

		// Now set all the values for the persistent object.
		for (final String propertyName : snapshot.getPropertyNames()) {

			final Object value = snapshot.get(propertyName);
			// Failures are handled per property, so one bad value does not stop the rest from
			// being copied.
			setPropertyValue(value, persistentObj, propertyName);
		}
		return persistentObj;
	}

	protected PersistentObject createObject(Class<? extends PersistentObject> objectType) throws InstantiationException, IllegalAccessException {
		// Class.newInstance needs an accessible no-argument constructor.
		return objectType.newInstance();
	}

	protected PersistentObject retrieveObject(final Class objectType, final SynchronisationSnapshot snapshot) {
		Number value = (Number) snapshot.get("ID");
		// A missing, zero or negative ID means the object is treated as new.
		if (value != null && value.longValue() > 0) {
			if (translator != null) {
				value = translator.convertToLocalId(value);
				// The translated ID is written back into the snapshot, so objectCreated and the
				// later copy of the ID property use the local value.
				snapshot.put("ID", value);
			}

			return findObject(objectType, value.longValue());
		}
		return null;
	}

	private void setPropertyValue(final Object value, final PersistentObject persistentObj, final String propertyName) {

		try {
			// A snapshot property with no matching field is logged at FINE and skipped.
			Field f = PersistentObject.getField(persistentObj.getClass(), propertyName);

			if (f == null) {
				// Log that there was no property present
				final String msg = "Could not set the value " + value + (value != null ? " of type " + value.getClass() : "") + " due to missing property " + propertyName + " of " + persistentObj.getClass();
				getLogger().log(Level.FINE, msg);
				return;
			}

			f = swapField(f);

			final Class<?> fieldType = f.getType();
			// The field is handled as a reference when its type is Reference or one of its
			// supertypes, or is LockingUserReference, and no converter is registered for that
			// field type itself.
			if (!converterMap.containsKey(fieldType) && (fieldType.isAssignableFrom(Reference.class) || fieldType.equals(LockingUserReference.class))) {

				f.setAccessible(true);
				final Reference ref = (Reference) f.get(persistentObj);
				if (ref == null) {
					// This is OK, as PersistentSummaryObjects might not have
					// References set up.
					if (persistentObj instanceof PersistentSummaryObject) {
						return;
					} else {
						// Thrown into the catch below, so it is logged by handlePropertyException
						// rather than aborting the object.
						throw new IllegalStateException("The reference object is null");
					}
				}

				// If the associated type does not have a table annotation then
				// we won't bother for it.
				if (!checkTypeHasTableAnnotation(ref.getType())) {
					// Referents whose class and superclasses lack @Table are left untouched.
					return;
				}

				// Get the class of the reference.
				Class<?> refType = f.getType();
				// For a field declared as, e.g., Reference<AccountState>, the type argument
				// AccountState is used; for a raw field or LockingUserReference the field type
				// stays in refType.
				if (fieldType.isAssignableFrom(Reference.class)) {
					try {
						Type[] types = ((ParameterizedType) f.getGenericType()).getActualTypeArguments();
						if (types != null && types.length > 0) {
							refType = (Class) types[0];
						}
					} catch (Exception ex) {
						MelveFen.LOG.warn("Couldn't get parameterized types for reference.");
					}
				}

				Long theValue = null;
				// A registered converter for the referenced type builds the object directly and
				// the reference is set expanded, with no ID involved.
				if (refType != null && converterMap.containsKey(refType)) {
					// if we have a converter for this type then set the expanded value
					// i.e. de-serialise a simple (non-Persistent) object like AccountState
					ref.set((PersistentObjectI) converterMap.get(refType).convert(value, getProperty(propertyName, persistentObj.getClass()), persistentObj));
				} else {
					// Otherwise the value must be a Long ID; another Number type fails the cast
					// and is handled by handlePropertyException.
					theValue = (Long) value;
					if (translator != null) {
						theValue = translator.convertToLocalId((Long) value);
					}
					if (theValue != null) {
						// Example: an incoming 0 is logged and passed to loadReference as null,
						// leaving the reference empty rather than pointing at ID 0.
						if (theValue == 0) {
							MelveFen.LOG.warn("Setting foreign key reference to null, zero is not allowed." + persistentObj.getClass() + " id:" + persistentObj.getID() + " field:" + f.getName());
							theValue = null;
						}
					}
					loadReference(ref, theValue);
				}
			} else {
				// Non-reference fields are converted and then written by name through FieldUtils.
				Object convertedValue = convert(persistentObj, f.getName(), f.getType(), value);
				FieldUtils.setValue(persistentObj, f.getName(), convertedValue);
			}

		} catch (Exception e) {
			// Any failure for this property is passed to the overridable handler; the object
			// itself is still returned.
			handlePropertyException(e, value, persistentObj, propertyName);
		}
	}

	/**
	 * Hook to substitute the field that receives the value; the default keeps it.
	 */
	protected Field swapField(Field f) {
		return f;
	}

	/**
	 * By default the reference is collapsed onto the ID, so the object is loaded only on first
	 * get().
	 */
	protected void loadReference(final Reference ref, final Long idValue) {
		ref.setObjectID(idValue);
	}

	protected void handlePropertyException(Exception e, final Object value, final PersistentObject persistentObj, final String propertyName) {
		final String msg = "Error trying to set the value " + value + (value != null ? " of type " + value.getClass() : "") + " for property " + propertyName + " of " + persistentObj.getClass() + ":" + e;
		getLogger().log(Level.WARNING, msg, e);
	}

	public Class getClassFromSnapshotContent(final SynchronisationSnapshot snapshot) {

		if (snapshot == null) {
			throw new IllegalArgumentException("Snap shot should not be null");
		}

		// The snapshot records the class name of the object.
		final String className = (String) snapshot.getObjectType();

		Class objectType = null;

		// First check if the class exists.
		try {
			// The class is loaded without running its static initialisers, since only its type is
			// checked here.
			objectType = Class.forName(className, false, AbstractPersistentObjectCreator.class.getClassLoader());
		} catch (final ClassNotFoundException cnf) {
			getLogger().log(Level.WARNING, "The class " + className + " does not exist.", cnf);
			return null;
		}

		// Only persistent object classes can be built from a snapshot.
		if (!PersistentObject.class.isAssignableFrom(objectType)) {
			getLogger().log(Level.WARNING, "The class " + className + " is not a persistent object class.");
			return null;
		}

		return objectType;
	}

	/**
	 * Gets the property.
	 * 
	 * @param propertyName
	 *            the property name
	 * @param persistentClass
	 *            the persistent class
	 * @return the property
	 */
	public static PropertiedObject.Property getProperty(final String propertyName, final Class persistentClass) {

		PropertiedObject.Property retValue = null;

		try {
			// Reads a static field named Properties declared on this exact class; getDeclaredField
			// does not look in superclasses, so a class without it is logged and null is returned.
			final PersistentObject.Props propsInstance = (PersistentObject.Props) persistentClass.getDeclaredField("Properties").get(null);

			final Iterator it = propsInstance.iterator();
			while (it.hasNext()) {
				final PropertiedObject.Property prop = (PropertiedObject.Property) it.next();
				// The first property whose name matches is returned.
				if (prop.getName().equals(propertyName)) {
					retValue = prop;
					break;
				}
			}
		} catch (final Exception e) {
			getLogger().log(Level.WARNING, "Cannot extract the property " + propertyName, e);
		}

		return retValue;
	}

	/**
	 * Gets the logger.
	 * 
	 * @return the logger
	 */
	public static Logger getLogger() {
		return Logger.getLogger(AbstractPersistentObjectCreator.class.getName());
	}

	private Object convert(PersistentObject persistentObj, final String propertyName, final Class propType, final Object value) throws Exception {

		if (value == null) {
			return null;
		}

		Object converted = value;

		// Lookup is by exact class, so a subclass of a registered type does not match.
		Converter converter = converterMap.get(propType);
		if (converter == null && propType.isEnum()) {
			MelveFen.LOG.warn("Couldn't find converter for enum, creating a new one:" + propType);

			// Get the values.
			Object[] values = (Object[]) propType.getMethod("values", new Class[0]).invoke(null);
			converterMap.put(propType, new PersistentEnumConverter(propType, PersistentEnumeration.buildRegister(values)));
			converter = converterMap.get(propType);
		}

		// Check if there are any special data converters for this property,
		// (i.e for serialized synchronisation).
		if (converter != null) {
			// A non-enum type with no converter keeps the snapshot value unchanged.
			PropertiedObject.Property prop = getProperty(propertyName, persistentObj.getClass());
			converted = converter.convert(value, prop, persistentObj);
		}
		return converted;
	}

	private boolean checkTypeHasTableAnnotation(Class clazz) {
		if (!tableAnnotationMap.containsKey(clazz)) {
			findAndInsertClassToAnnotationMap(clazz);
		}
		return tableAnnotationMap.get(clazz);
	}

	private void findAndInsertClassToAnnotationMap(Class clazz) {
		boolean foundAnnotation = false;
		Class classToInspect = clazz;
		// Walks up the superclass chain, stopping before Object. Example: Foo extends Bar with
		// @Table only on Bar gives true, cached under Foo.
		do {
			if (classToInspect.getAnnotation(Table.class) != null) {
				foundAnnotation = true;
				break;
			}
			classToInspect = classToInspect.getSuperclass();
		} while (classToInspect != null && !classToInspect.equals(Object.class));
		tableAnnotationMap.put(clazz, foundAnnotation);
	}
}
