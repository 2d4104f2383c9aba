/*
 * Finds a persistent object locally and, on a miss, downloads its snapshot from the head-office
 * server, stores it, and looks it up again. The fetch by id first tries getExisting. On a miss it
 * builds a REST request carrying basic auth from the store group and the id, class and id property
 * as parameters. Any returned snapshot goes to processObjectSnapShot, which builds the object with
 * the creator, runs the optional interceptor and saves it through PersistenceSyncReceiver. The
 * snapshot-based fetch wraps this and rewrites the snapshot's reference to the local ID.
 */
package melvefen.hom.synchronisation;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SyncPersistentObjectSnapshot;
import au.com.melvefen.persistence.synchronisation.PersistenceSyncReceiver;
import au.com.melvefen.persistence.synchronisation.PosPersistentObjectCreator;
import au.com.melvefen.persistence.synchronisation.PrePersistInterceptor;
import au.com.melvefen.persistence.synchronisation.SynchronisationSnapshot;

import com.sun.jersey.api.client.WebResource;

import melvefen.MelveFen;
import melvefen.database.misc.HOConfig;
import melvefen.database.misc.StoreGroup;
import melvefen.integration.webservice.RestHelper;

public class BusinessObjectRequestor {

    public static final String BUSINESS_OBJ_PATH = "synchronize/fetchBusinessObject/";
    public static final String PARAM_ID = "id";
    public static final String PARAM_CLASSNAME = "className";
    public static final String PARAM_ID_PROPERTY = "idProperty";

    private final PosPersistentObjectCreator creator;
    private final RestHelper helper;
    /**
     * Always a LocalIdTranslator; used only when the lookup is by the ID property.
     */
    private final IdTranslator translator;
    private static final int FETCH_TIMEOUT_CONNECTION = 2000;  //this is for the initial HO call
    private static final int FETCH_TIMEOUT_RESPONSE = 5000;     //the response can take a while.

    /**
     * Stays null with the two-argument constructor, in which case built objects are saved
     * unaltered.
     */
    private PrePersistInterceptor prePersistSnapshotInterceptor = null;


    public BusinessObjectRequestor(RestHelper helper, PosPersistentObjectCreator creator) {
        this.helper = helper;
        this.creator = creator;
        translator = new LocalIdTranslator();
    }

    public BusinessObjectRequestor(RestHelper helper, PosPersistentObjectCreator creator, PrePersistInterceptor preProcessor) {
        this(helper, creator);
        prePersistSnapshotInterceptor = preProcessor;
    }

    /**
     * The value under propToCheck must be a Long or the cast fails. On success the entry is
     * replaced with the object's local ID; otherwise the snapshot is left as it was and false is
     * returned.
     */
    public boolean fetch(PropertiedObject.Property propToCheck, Class<? extends PersistentObject> clazz, SynchronisationSnapshot snapshot, PropertiedObject.Property idProperty) {
        Long id = (Long) snapshot.get(propToCheck.getName());
        PersistentObject object = fetch(id, clazz, idProperty);
        if (object != null) {
            snapshot.put(propToCheck.getName(), object.getID());
        }
        return object != null;
    }

    public <T extends PersistentObject> T fetch(Long id, Class<T> clazz, PropertiedObject.Property idProperty) {
        if (id == null) {
            MelveFen.LOG.warn("Cannot find a " + clazz + " with a null id.");
            return null;
        }

        // The server is contacted only when no local object matches.
        T object = getExisting(id, clazz, idProperty);
        if (object != null) {
            return object;
        }

        //It appears the information does not exist - go grab it from ho
        StringBuilder sb = new StringBuilder(HOConfig.getInstance().getServerLocation()).append(BUSINESS_OBJ_PATH);
        //Get the base
        WebResource resource = this.helper.getResource(sb.toString(), FETCH_TIMEOUT_CONNECTION, FETCH_TIMEOUT_RESPONSE);
        // The store id is sent as the user name and the store name as the password.
        resource = this.helper.addBasicAuth(resource, "" + StoreGroup.getInstance().getStoreId(), StoreGroup.getInstance().getStoreName());
        resource = this.helper.addParameter(resource, PARAM_ID, id.toString());
        resource = this.helper.addParameter(resource, PARAM_CLASSNAME, clazz.getCanonicalName());
        resource = this.helper.addParameter(resource, PARAM_ID_PROPERTY, idProperty.getName());

        MelveFen.LOG.info("Attempting to download " + clazz + " from: " + resource + " of id " + id);

        //Now get the response.
        try {

            // Any download or save error is logged and swallowed, so the method still reaches the
            // final local lookup.
            SynchronisationSnapshot objSnapShot = this.helper.getObject(resource, SynchronisationSnapshot.class);
            if (objSnapShot != null) {
                // true marks the object as new, so its snapshot is wrapped in
                // SyncPersistentObjectSnapshot before saving.
                processObjectSnapShot(objSnapShot, true);
                MelveFen.LOG.info("Processed snapshot for class: " + clazz.getName() + ", with ID: " + id);
            }

        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot get customer snapshot", ex);
        }

        // The result is whatever the local store holds after the save, so a failed or unmatched
        // save gives null.
        return getExisting(id, clazz, idProperty);
    }

    private void processObjectSnapShot(SynchronisationSnapshot snapshot, boolean isNew) {
        MelveFen.LOG.info("Processing snapshot:" + snapshot);
        PersistentObject persistentObj = creator.createFromSnapShotContent(snapshot);

        // The interceptor can alter the built object before its snapshot is taken for saving.
        if (prePersistSnapshotInterceptor != null) {
            prePersistSnapshotInterceptor.prepareForSave(persistentObj);
        }

        saveToDB(persistentObj, isNew);
    }

    private <T extends PersistentObject> void saveToDB(T object, boolean isNew) {
        try {
            PersistentObjectSnapshot<T> snapShot = object.getSnapshot();
            if (isNew) {
                snapShot = new SyncPersistentObjectSnapshot<>(snapShot);
            }
            PersistenceSyncReceiver.getInstance().saveOrUpdate(snapShot);

        } catch (Exception ex) {
            // Save failures are only logged; callers learn of them when getExisting then finds
            // nothing.
            MelveFen.LOG.warn("Couldn't save or update " + object.getClass() + " incoming from HO: ", ex);
        }
    }

    private <T extends PersistentObject> T getExisting(Long id, Class<T> clazz, PropertiedObject.Property idProperty) {
        if (PersistentObject.Properties.ID.equals(idProperty)) {
            // The incoming id is first mapped to the local id space. For store 3 the mask is 10^15
            // + 10^10 + 3·10^11 = 1,000,310,000,000,000, so id 1,000,310,000,000,042 becomes 42
            // and its negative becomes -42. Ids outside that ten-billion band are looked up
            // unchanged.
            return PersistenceManager.getByID(translator.convertToLocalId(id), clazz);
        }
        // Other id properties are matched by a query on the raw, untranslated id, and the result
        // is cast to T without a check.
        return (T) PersistenceManager.getObject(clazz, Query.select(clazz).equals(idProperty, id).toString(), null);
    }


}
