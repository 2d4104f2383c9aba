/*
 * Resolves a property through a chain of accessors that may pass through lists, fanning out over
 * each list element and gathering every end value into one result. resolveValue collects into a
 * set, while resolveObj follows the chain one value at a time without expanding lists.
 */
package au.com.melvefen.persistence.propertyaccessor;

import au.com.melvefen.persistence.PropertiedObject.Property;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ListChainPropertyAccessor implements PropertyAccessor {

    private final PropertyAccessor[] propArray;

    public ListChainPropertyAccessor(PropertyAccessor... arrayList) {
        this.propArray = arrayList;
    }

    @Override
    public Property getProperty() {
        return this.propArray[this.propArray.length - 1].getProperty();
    }

    @Override
    public Object resolveValue(Object baseObj) {
        if (baseObj == null) {
            return null;
        }

        try {
            // A HashSet drops duplicates by equals and loses order: e.g. orders [o1, o2] with
            // totals 5 and 5 give 5, while totals 5 and 7 give a set of both.
            HashSet set = new HashSet();
            resolve(baseObj, 0, set);
            // Zero values give null, one gives that value itself and more give the whole set, so
            // callers must handle both shapes.
            if (set.isEmpty()) {
                return null;
            } else if (set.size() == 1) {
                return set.iterator().next();
            } else {
                return set;
            }
        } catch (Exception e) {
            String msg = "Error accessing property value " + getProperty().getName() + " from " + baseObj + " using accessor list: ";
            for (int i = 0; i < this.propArray.length; i++) {
                msg += this.propArray[i].getProperty().getName();
                if (i < this.propArray.length - 1) {
                    msg += ", ";
                }
            }
            throw new RuntimeException(msg, e);
        }
    }

    @Override
    public Object resolveObj(Object baseObj, int idx) {
        Object resolvedObj = baseObj;
        for (int i = idx; i < this.propArray.length; i++) {
            resolvedObj = this.propArray[i].resolveValue(resolvedObj);
            // Stops at the first null instead of passing it to the next accessor.
            if (resolvedObj == null) {
                return null;
            }
        }
        return resolvedObj;
    }

    private void resolve(Object toAccess, int propertyIndex, Collection toAddTo) throws InvocationTargetException,
            NoSuchMethodException, IllegalAccessException {
        if (toAccess == null) {
            return;
        }

        // Past the last accessor a list value is flattened, so its elements, not the list, are
        // collected.
        if (propertyIndex == this.propArray.length) {
            if (toAccess instanceof List) {
                resolveListObject((List) toAccess, propertyIndex, toAddTo);
            } else {
                toAddTo.add(toAccess);
            }
        } else {
            // A list met midway is expanded element by element at the same index, so the accessor
            // at that index is applied to each element; nested lists flatten recursively.
            if (toAccess instanceof List) {
                resolveListObject((List) toAccess, propertyIndex, toAddTo);
            } else {
                Object nextObj = this.propArray[propertyIndex].resolveValue(toAccess);
                resolve(nextObj, propertyIndex + 1, toAddTo);
            }
        }
    }

    private void resolveListObject(List toAccess, int propertyIndex, Collection toAddTo) throws InvocationTargetException,
            NoSuchMethodException, IllegalAccessException {
        for (Iterator it = toAccess.iterator(); it.hasNext();) {
            resolve(it.next(), propertyIndex, toAddTo);
        }
    }

    @Override
    public Property getBaseProperty() {
        return this.propArray[0].getBaseProperty();
    }
    @Override
    public Property[] getPropertyChain() {
        Property[] newProps = new Property[this.propArray.length];
        // Every element must be a Property or arraycopy throws ArrayStoreException.
        System.arraycopy(this.propArray, 0, newProps, 0, this.propArray.length);
        return newProps;
    }

}
