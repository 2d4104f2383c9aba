/*
 * Resolves a property by passing a root object through a fixed sequence of accessors, each result
 * feeding the next, and reports the last accessor's property as its own.
 */
package au.com.melvefen.persistence.propertyaccessor;

import au.com.melvefen.persistence.PropertiedObject.Property;
import au.com.melvefen.reflect.SyntaxException;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

/**
 * Accessor that wraps up a chain of accessors, just returning the last object in the list
 */
public class ChainPropertyAccessor implements PropertyAccessor {

    protected final PropertyAccessor[] accessorArray;

    public ChainPropertyAccessor(PropertyAccessor... props) {
        this.accessorArray = props;
    }

    /**
     * Uses the last accessor, so the array must not be empty.
     */
    public Property getProperty() {
        return this.accessorArray[this.accessorArray.length - 1].getProperty();
    }

    /**
     * Any failure, including a runtime exception from one step, is rethrown with the property
     * names of every step joined by commas.
     */
    public Object resolveValue(Object baseObj) {
        try {
            return resolve(baseObj, accessorArray, 0);
        } catch (Exception e) {
            StringBuilder msg = new StringBuilder("Error accessing property value ");
            msg.append(getProperty().getName()).append(" from ").append(baseObj).append(" using accessor list: ");
            for (int i = 0; i < accessorArray.length; i++) {
                msg.append(accessorArray[i].getProperty().getName());
                if (i < accessorArray.length - 1) {
                    msg.append(", ");
                }
            }
            throw new RuntimeException(msg.toString(), e);
        }
    }

    /**
     * Starts at accessor idx and, unlike resolveValue, does not stop at a null; each later
     * accessor receives whatever the one before returned.
     */
    @Override
    public Object resolveObj(Object baseObj, int idx) {
        Object resolvedObj = baseObj;
        for (int i = idx; i < this.accessorArray.length; i++) {
            resolvedObj = this.accessorArray[i].resolveValue(resolvedObj);
        }
        return resolvedObj;
    }

    private Object resolve(Object toAccess, PropertyAccessor[] currentAccessors, int index) throws InvocationTargetException,
            NoSuchMethodException, IllegalAccessException, SyntaxException {
        Object nextObj = currentAccessors[index].resolveValue(toAccess);
        // Recursion ends at the last accessor or at the first null, which becomes the result.
        if ((index != currentAccessors.length - 1) && (nextObj != null))
            return resolve(nextObj, currentAccessors, index + 1);
        else
            return nextObj;
    }

    @Override
    public Property getBaseProperty() {
        return this.accessorArray[0].getBaseProperty();
    }

    @Override
    public String toString() {
        return "Chain:" + Arrays.toString(this.accessorArray);
    }

    @Override
    public Property[] getPropertyChain() {
        Property[] newProps = new Property[this.accessorArray.length];
        // Copies the accessors into a Property array, so every element must be a Property or
        // arraycopy throws ArrayStoreException.
        System.arraycopy(this.accessorArray, 0, newProps, 0, this.accessorArray.length);
        return newProps;
    }
}
