package melvefen.hom.synchronisation;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.synchronisation.PersistenceOperation;
import au.com.melvefen.persistence.synchronisation.SynchronisationSnapshot;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import melvefen.database.misc.StoreGroup;
import melvefen.database.schedule.Schedule;
import melvefen.hom.synchronisation.customer.CustomerCategoryConversion;

/**
 * Creates {@link SynchronisationSnapshot} from {@link PersistentObjectSnapshot}
 * instances.
 */
public class SnapshotFactory {
    /**
     * Each conversion is registered under every type it reports. If two conversions report the
     * same type, the later one in this array wins.
     */
    private static final Conversion[] ALL_CONVERTERS = new Conversion[] { new PriceConversion(),
            new SalesQuantityConversion(), new TriggerActivationStrategyConversion(), new ColourConversion(),
            new CustomerCategoryConversion() };

    /**
     * Schedule DATA is never copied into a non-delete snapshot, whatever the filter allows.
     */
    @SuppressWarnings("serial")
    private static final Set<PropertiedObject.Property> EXCLUDED_PROPERTIES = Collections.unmodifiableSet(new HashSet<PropertiedObject.Property>() {
        {
            add(Schedule.Properties.DATA);
        }
    });

    private final Map<Class, Conversion> converters = new HashMap<>();
    private final IdTranslator idTranslator;
    private final Long storeId;

    public SnapshotFactory(final IdTranslator theIdTranslator) {
        // The store id is read once here, so later changes to the store group are not seen by this
        // factory.
        this(theIdTranslator, StoreGroup.getInstance().getStoreId());
    }

    public SnapshotFactory(final IdTranslator theIdTranslator, Long aStoreId) {
        idTranslator = theIdTranslator;
        storeId = aStoreId;
        // Fails construction outright, so every instance has a translator for delete ids and
        // reference ids.
        if (idTranslator == null) {
            throw new IllegalStateException("Cannot perform id translations with a null translator");
        }

        for (Conversion converter : ALL_CONVERTERS) {
            for (Class type : converter.getTypes()) {
                converters.put(type, converter);
            }
        }

    }

    /**
     * Passing a null conversion removes the mapping. Properties of that type then fall back to id
     * translation, or pass through unchanged.
     */
    public void setConversion(final Class clazz, final Conversion conversion) {
        if (conversion == null) {
            converters.remove(clazz);
        } else {
            converters.put(clazz, conversion);
        }
    }

    /**
     * Creates a synchronisation snapshot for the specified snapshot and
     * operation
     * 
     * @param snapshot
     *            The snapshot to create a synchronisation snapshot for
     * @param operation
     *            The operation that occurred
     * @param filter
     *            The filter deciding what is synchronised, a default filter
     *            is used if null
     * @return The created synchronisation snapshot, or null if the snapshot
     *         is not synchronisable.
     */
    public SynchronisationSnapshot createSynchronisationSnapshot(final PersistentObjectSnapshot<?> snapshot,
            final PersistenceOperation operation, SnapshotFilter filter) {
        if (snapshot == null) {
            throw new IllegalArgumentException("Snap shot should not be null");
        }
        if (filter == null) {
            filter = new DefaultSnapshotFilter();
        }

        if (!filter.isSynchronisable(snapshot)) {
            return null;

        }
        SynchronisationSnapshot syncSnapshot = new SynchronisationSnapshot(operation, snapshot.getObjectType()
                .getName());
        // Operation must not be null. A delete carries only "ID", translated to a head-office id;
        // STORE_ID and other properties are not sent.
        if (operation.equals(PersistenceOperation.DELETE)) {
            // On a delete we need to create a synchronisable snapshot
            // containing the id property of the persistent object. The id
            // should be translated to a head office id if necessary.
            Long id = idTranslator.convertToHOId(snapshot.get(PersistentObject.Properties.ID));
            syncSnapshot.put("ID", id);
        } else {
            for (PropertiedObject.Property<?> key : snapshot.getProperties()) {
                if (isPropertySynchronisable(key, filter)) {
                    Object value = converted(key, snapshot.get(key), operation);
                    syncSnapshot.put(key.getName(), value);
                }
            }
            // Written after the loop, so this factory's store id is the last value put under
            // STORE_ID.
            if (filter.isPropertySynchronisable(PersistentObject.Properties.STORE_ID)) {
                syncSnapshot.put(PersistentObject.Properties.STORE_ID.getName(), storeId);
            }
        }
        return syncSnapshot;
    }

    /*
     * Indicates if you should update a value in your synchronisation snapshot
     * of this type
     */
    private boolean isPropertySynchronisable(PropertiedObject.Property property, SnapshotFilter filter) {
        return !EXCLUDED_PROPERTIES.contains(property) && filter.isPropertySynchronisable(property);
    }

    /**
     * Returns the value of the specified property. If this snapshot value
     * represents a id of a persistent object, the id is translated to a
     * head-office compatible id.
     * 
     * @param property
     *            The property of which a persistent object value is desired
     * @param value
     *            The local value of the property
     * @param operation
     *            The operation that occurred
     * @return The value
     */

    private Object converted(PropertiedObject.Property property, Object value, PersistenceOperation operation) {

        Object toReturn = value;

        // A registered conversion for the property type takes precedence over id translation, even
        // for ID and reference properties. Null values skip conversion and are returned as given.
        if (!converters.containsKey(property.getObjectType())
                && (property.equals(PersistentObject.Properties.ID) || property.isReference())) {
            // ID and reference values must be Long; any other type throws ClassCastException.
            Long refID = (Long) value;

            // If this is a reference to a previously created persistent object,
            // try to translate the local id to a head-office id.
            if (refID == null || refID.longValue() == 0) {
                // A local id of 0 is treated like null and sent as null rather than translated.
                toReturn = null;
            } else {
                toReturn = idTranslator.convertToHOId(refID);
            }
        } else if (value != null && converters.containsKey(property.getObjectType())) {
            toReturn = converters.get(property.getObjectType()).getPrimitiveValue(value, operation);
        }
        return toReturn;
    }
}
