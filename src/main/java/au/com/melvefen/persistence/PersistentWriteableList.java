/*
 * Adds access to locally held elements and cloning to a persistent list of saveable objects, plus
 * a helper that checks those elements are persisted.
 */
package au.com.melvefen.persistence;

import java.util.Iterator;
import java.util.List;

public interface PersistentWriteableList<T extends PersistentObjectI & SuperSaveable> extends PersistentList<T>, SaveableChild   {
    public List<T> getLocalObjects();

    public PersistentWriteableList<T> clone();

    public static class Helper {
        /**
         * Checks that all objects in list are persistent (have an object ID)
         */
        public static boolean isPersistent(PersistentWriteableList list) {
            // True only when every local object has an ID; an empty list counts as persistent.
            Iterator<PersistentObjectI> it = list.getLocalObjects().iterator();
            while (it.hasNext()) {
                PersistentObjectI persistentObj = it.next();
                if (!persistentObj.isPersistent()) {
                    return false;
                }
            }
            return true;
        }
    }

}
