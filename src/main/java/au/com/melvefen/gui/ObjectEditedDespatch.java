/*
 * Process-wide singleton that maps each class to a list of listeners and tells them when objects
 * of that class change. Events match the exact class only: fireObjectEdited(Object) uses the
 * runtime class, so listeners registered on a supertype or an interface are not called. Listeners
 * receive the class, never the edited object.
 */
package au.com.melvefen.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ObjectEditedDespatch {
    /**
     * Lists are created the first time addListener is called for a class. They stay in the map
     * even after every listener is removed.
     */
    private Map<Class,List<ObjectEditedListener>> listenerListMap = new HashMap<Class,List<ObjectEditedListener>>();
    private static final ObjectEditedDespatch instance = new ObjectEditedDespatch();

    public static final ObjectEditedDespatch getInstance() {
        return instance;
    }

    /**
     * Fires an objectEdited event to all listeners connected to <b>value.getClass()</b>
     * @param value The changed object, cannot be null
     */
    public final void fireObjectEdited(Object value) {
        if (value == null) {
            throw new IllegalArgumentException("Cannot modify a null value.");
        }
        fireObjectEdited(value.getClass());
    }

    /**
     * Fires an objectEdited event to all listeners connected to <b>clazz</b>
     * @param clazz The class type which should be edited. Cannot be null. THIS IS THE CLASS TYPE!
     */
    public final void fireObjectEdited(Class clazz) {
        if (clazz == null) {
            throw new IllegalArgumentException("Cannot modify null class.");
        }
        List<ObjectEditedListener> list = listenerListMap.get(clazz);
        if (list != null) {
            for (ObjectEditedListener listener : list) {
                // Listeners are called in the order they were added.
                listener.objectEdited(clazz);
            }
        }
    }


    public void addListener(Class clazz, ObjectEditedListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Cannot add a null listener");
        }
        if (clazz == null) {
            throw new IllegalArgumentException("Cannot add a listener for a null class");
        }

        List<ObjectEditedListener> list = listenerListMap.get(clazz);
        // When no list exists yet, a new one is built. Under the map lock it is stored only if no
        // other thread stored one first; otherwise that thread's list is used, so both listeners
        // end up in the same list.
        if (list == null) {
            list = new ArrayList<ObjectEditedListener>();
            synchronized (listenerListMap) {
                if (!listenerListMap.containsKey(clazz)) {
                    listenerListMap.put(clazz, list);
                } else {
                    list = listenerListMap.get(clazz);
                }
            }
        }

        synchronized (list) {
            // Adding the same listener twice, by equals, is ignored, so it is notified once per
            // event.
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void removeListener(Class clazz, ObjectEditedListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Cannot remove a null listener");
        }
        if (clazz == null) {
            throw new IllegalArgumentException("Cannot remove a listener for a null class");
        }

        List<ObjectEditedListener> list = listenerListMap.get(clazz);
        // Removing a listener that is not registered, or for a class with no list, does nothing.
        if (list != null) {
            synchronized(list){
                list.remove(listener);
            }
        }
    }
}
