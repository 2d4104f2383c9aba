package au.com.melvefen.persistence.propertyaccessor;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.PropertiedObject.Property;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Vendor that treats every property as accessible and looks up access paths in a table filled by
 * addPath or setPath.
 */
public class DefaultPropertyAccessorVendor extends AbstractPropertyAccessorVendor {
    
    /**
     * Insertion order is kept, so getClasses lists classes in the order their paths were
     * registered.
     */
    private Map<Class<? extends PropertiedObject>, PropertyAccessor[]> pathMap = new LinkedHashMap();
    
    @Override
    public List<Class> getClasses() {
        return new ArrayList(this.pathMap.keySet());
    }

    @Override
    protected boolean isAccessible(Property prop) {
        return true;
    }
    
    @Override
    protected PropertyAccessor[] getPathTo(Class clazz) {
        if (this.pathMap.containsKey(clazz)) {
            return this.pathMap.get(clazz);
        } else {
            // Only the direct superclass is tried; a miss returns null, and vendAccessor then
            // returns the property bare.
            return this.pathMap.get(clazz.getSuperclass());
        }
    }
    
    
    public void addPath(Property... propPath) {        
        int count = 1;
        // The first property's base owner gets an empty path and each property's type gets the
        // prefix ending at it; e.g. a then b map the root to [], a's type to [a] and b's type to
        // [a, b].
        this.pathMap.put((Class<? extends PropertiedObject>) propPath[0].getBaseProperty().getOwner(), (PropertyAccessor[]) new PropertyAccessor[0]);
        for (Property prop : propPath) {
            PropertyAccessor[] newPath = new PropertyAccessor[count];
            System.arraycopy(propPath, 0, newPath, 0, count);     
            this.pathMap.put(prop.getActualObjectType(), newPath);
            count++;
        }
    }
    
    public void setPath(Class<? extends PropertiedObject> clazz, PropertyAccessor... propPath) {
        this.pathMap.put(clazz, propPath);
    }

    
}
