/*
 * Walks an object tree to collect everything that must be resent with a root object.
 * getChildrenToCascade asks the subclass for direct children, then recurses into each child
 * through the cascade registered for its class or a superclass. Objects whose children could not
 * be read are recorded in dodgyEntities, which getDodgyEntities merges up from all sub-cascades.
 */
package melvefen.hom.commandqueue.rowrequest;

import au.com.melvefen.persistence.PersistenceDelegate;
import au.com.melvefen.persistence.PersistentObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.MelveFen;

/**
 * Collects the children of an object, and their children through the
 * registered sub-cascades, so that they can be resynchronised.
 */
public abstract class ResyncCascade<T extends PersistentObject> {

    /**
     * Shared with sub-cascades, which subclasses create through getDelegate.
     */
    private PersistenceDelegate delegate;
    /**
     * Maps a child class to the cascade that expands it; resolved subclasses are added as further
     * keys.
     */
    private Map<Class, ResyncCascade> cascadeMap;
    /**
     * Created lazily, either by handleError or by getDodgyEntities.
     */
    private Set<PersistentObject> dodgyEntities;

    public ResyncCascade(PersistenceDelegate persistenceDelegate) {
        delegate = persistenceDelegate;
        cascadeMap = new HashMap<Class, ResyncCascade>();
        // Called from the constructor, so overrides must not depend on subclass fields; the
        // delegate is set first so that overrides can pass it on.
        createCascadeResyncs(cascadeMap);
    }

    /**
     * Each call folds the sub-cascades' sets into this one, recursively, and returns the live set
     * rather than a copy.
     */
    public Set<PersistentObject> getDodgyEntities() {
        if (this.dodgyEntities == null) {
            this.dodgyEntities = new HashSet<PersistentObject>();
        }
        for (ResyncCascade<PersistentObject> cascader : this.cascadeMap.values()) {
            this.dodgyEntities.addAll(cascader.getDodgyEntities());
        }
        return this.dodgyEntities;
    }

    protected PersistenceDelegate getDelegate() {
        return delegate;
    }

    /**
     * The result holds the direct children, then each one's descendants, with no duplicates and in
     * first-seen order.
     */
    public List<PersistentObject> getChildrenToCascade(T object) {
        List<PersistentObject> objects = null;

        try {
            objects = getChildObjects(object);
        } catch (Exception ex) {
            handleError(object, ex);
        }

        // Null when getChildObjects threw or returned null; in both cases nothing is cascaded.
        if (objects == null) {
            return Collections.emptyList();
        }

        Set<PersistentObject> mainList = new LinkedHashSet<PersistentObject>(objects);

        for (PersistentObject nextObj : objects) {
            Class clazz = nextObj.getClass();

            // Classes with no exact key are resolved once by supertype, and the match is cached
            // under the concrete class.
            if (!cascadeMap.containsKey(clazz)) {
                resolveResyncCascade(clazz);
            }

            // Children whose class resolves to no cascade are kept, but not expanded.
            if (cascadeMap.get(clazz) != null) {
                mainList.addAll(cascadeMap.get(clazz).getChildrenToCascade(nextObj));
            }
        }

        return new ArrayList<PersistentObject>(mainList);
    }

    /**
     * When several registered classes are supertypes of clazz, the last one met in HashMap
     * iteration order wins. A class with no match is not cached, so it is scanned again each time
     * it appears.
     */
    private void resolveResyncCascade(Class clazz) {
        ResyncCascade cascade = null;

        for (Class knownClazz : this.cascadeMap.keySet()) {
            if (knownClazz.isAssignableFrom(clazz)) {
                cascade = this.cascadeMap.get(knownClazz);
            }
        }

        if (cascade != null) {
            this.cascadeMap.put(clazz, cascade);
        }
    }

    /**
     * Records the object whose children failed, so callers can find it through getDodgyEntities.
     */
    private void handleError(PersistentObject value, Exception ex) {
        MelveFen.LOG.warn("Could not cascade children of object:" + value, ex);

        if (dodgyEntities == null) {
            dodgyEntities = new HashSet<PersistentObject>();
        }
        dodgyEntities.add(value);
    }

    protected abstract List<PersistentObject> getChildObjects(T object);
    
    protected abstract void createCascadeResyncs(Map<Class, ResyncCascade> resyncMap);
}
