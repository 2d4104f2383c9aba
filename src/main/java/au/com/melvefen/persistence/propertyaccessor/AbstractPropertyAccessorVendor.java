/*
 * Builds per-class property lists and hands out accessors that reach a property from a root
 * object. getProperties reads a class's static Properties holder by reflection and caches the
 * result. vendAccessor prefixes a property with the path a subclass gives through getPathTo, and
 * picks a list-aware chain when any step on that path is a list. toString and fromString map an
 * accessor to owner#name and back through those two methods.
 */
package au.com.melvefen.persistence.propertyaccessor;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.PropertiedObject.Property;
import au.com.melvefen.persistence.PropertiedObject.Props;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;

public  abstract class AbstractPropertyAccessorVendor implements PropertyAccessorVendor {

    /**
     * Every class asked about gets an entry, even an empty list, so reflection runs once per class
     * until clearProperties empties the cache.
     */
    protected Map<Class, List<Property>> properties = new HashMap();

    @Override
    public List<Property> getProperties(Class clazz) {
        if (this.properties.get(clazz) != null)
            return this.properties.get(clazz);
        List<Property> props = new ArrayList();
        if (PropertiedObject.class.isAssignableFrom(clazz)) {
            Property[] allProps = null;
            try {
                // get(null) reads a static field; a missing field or a wrong type goes to the
                // catch, which keeps whatever was already added.
                Props propsClazz = (Props) clazz.getField("Properties").get(null);
                allProps = propsClazz.asArray();
                for (Property prop : allProps) {
                    if (isAccessible(prop)) {
                        props.add(prop);
                    }
                }
                // Derived properties come from the holder's public fields and skip the
                // isAccessible filter.
                for (Field field : propsClazz.getClass().getFields()) {
                   if (PersistentObject.DerivedProperty.class.isAssignableFrom(field.getType())) {
                       props.add((Property) field.get(propsClazz));
                   }
                }
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot retrieve properties for class " + clazz, ex);
            }
        }
        // The cached list itself is returned, so a caller that changes it changes later results.
        this.properties.put(clazz, props);
        return props;
    }

    protected void clearProperties() {
        this.properties.clear();
    }

    protected abstract boolean isAccessible(Property prop);


    @Override
    public PropertyAccessor vendAccessor(Property prop) {
        if (isAccessible(prop)) {
            PropertyAccessor[] path = getPathTo(prop.getOwner());
            // With no path, or an empty one, the property itself serves as the accessor.
            if ((path == null) || (path.length == 0)) {
                return prop;
            }
            boolean list = false;
            for ( PropertyAccessor nextProp : path) {
                if (list)
                    break;
                PropertyAccessor[] propertyChain = nextProp.getPropertyChain();
                for (PropertyAccessor step : propertyChain) {
                    if (step.getProperty().isList()) {
                        list = true;
                        break;
                    }
                }
            }
            // Example: path [a, b] and prop c give [a, b, c].
            PropertyAccessor[] newPath = new PropertyAccessor[path.length+1];
            System.arraycopy(path, 0, newPath, 0, path.length);
            newPath[path.length] = prop;
            if (list) {
                return new ListChainPropertyAccessor(newPath);
            } else {
                return new ChainPropertyAccessor(newPath);
            }
        } else {
            return prop;
        }
    }

    protected abstract PropertyAccessor[] getPathTo(Class clazz);

    @Override
    public String toString(PropertyAccessor accessor) {
        StringBuilder SB = new StringBuilder(accessor.getProperty().getOwner().getCanonicalName());
        SB.append("#").append(accessor.getProperty().getName());
        return SB.toString();
    }

    @Override
    public PropertyAccessor fromString(String accessorString) {
        if (accessorString == null) {
            return null;
        }
        String[] split = accessorString.split("#");
        // Example: "pkg.Owner#name" gives a class name and a property name; any other number of
        // parts gives null.
        if (split != null && split.length == 2) {
            Class clazz = null;
            try {
               clazz = Class.forName(split[0]);
                Property prop = null;
                for (Property next : getProperties(clazz)) {
                    if (split[1].equals(next.getName())) {
                        prop = next;
                        break;
                    }
                }
                // Only properties returned by getProperties can be found, and the first one with a
                // matching name wins.
                return prop != null ? vendAccessor(prop) : null;
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot resolve class from string " + accessorString, ex);
                return null;
            }
        } else {
            return null;
        }
    }

}
