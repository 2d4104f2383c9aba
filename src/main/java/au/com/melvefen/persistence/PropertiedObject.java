package au.com.melvefen.persistence;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.persistence.propertyaccessor.PropertyAccessor;
import au.com.melvefen.reflect.FieldUtils;
import au.com.melvefen.reflect.ReflectUtils;
import au.com.melvefen.util.LangUtils;
import au.com.melvefen.util.maps.ITypeMap;
import au.com.melvefen.util.maps.TypeHashMap;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

import melvefen.MelveFen;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Used to create a simple interface that the operation manager can use to
 * access objects properties accross Abstract Persistence and Properties.
 * <p>
 * To enable execution of commands on persistent/properties objects using a
 * common methodology
 * </p>
 */
public interface PropertiedObject {

    /**
     * get all properties for this PropertiedObject
     * 
     * @return The Props instance for this PropertiedObject
     */
    public Props getProperties();

    /**
     * Get the value of the specified property
     * 
     * @param prop The property to retrieve the value for
     * @return The value of the specified property
     */
    public <T> T getPropertyValue(Property<T> prop);

    /**
     * Utility methods for a properties object
     */
    public static abstract class Props implements Iterable<Property> {
        /**
         * Keyed by the normalized name (underscores removed, upper case) in discovery order. The
         * map is read-only once the constructor ends.
         */
        private final Map<String, Property> properties;

        /**
         * creates a Properties object using the name of the fields given in the creating class based on a management class hierarchy
         */
        protected Props() {
            // property map temporarily create to create the property set
            Map<String, Property> propMap = new LinkedHashMap<String, Property>();

            // Classes that may have fields corresponding to the properties created automatically for this Props subclass
            Map<String, Field> classFields = new HashMap<String, Field>();
            // does this work with multi-level class creation(e.g. generic anonymous classes)
            Class declaringClass = getClass().getDeclaringClass();
            // getDeclaringClass() gives null for an anonymous subclass, so LangUtils resolves the
            // owning class instead.
            if (declaringClass == null) {
                // perhaps the created property is a generic anonymous class
                declaringClass = LangUtils.getDeclaringClass(getClass());
            }
            // Collects the fields of the owning class and all its superclasses. These are the
            // candidates each Property constant must match.
            getFields(classFields, declaringClass);

            // getFields() returns only public fields, inherited ones included, so a Property
            // constant must be public to be set up here.
            Field[] toFill = getClass().getFields();
            // go through the public fields of this class
            // keep a copy of the names:cannot ensure that the creation order will be the same when iterating over the public fields
            for (int i = 0; i < toFill.length; ++i) {
                Field setup = toFill[i];
                try {
                    // Only fields that can hold a Property and are still null are filled. A
                    // constant a subclass assigned explicitly keeps its value and stays out of the
                    // map.
                    if (setup.getType().isAssignableFrom(Property.class) && setup.get(this) == null) {
                        // store this field
                        String name = propToFieldName(setup.getName());
                        // Fail fast: every automatic Property needs an owner field with the same
                        // name, ignoring case and underscores.
                        if (!classFields.containsKey(name)) { //look for a corresponding field in the owning class
                            throw new RuntimeException("Cannot automatically setup Property " + setup
                                    + ": there is no corresponding business object field.");
                        }
                        Field classField = classFields.get(name); // there must bne the corresponding field if we
                        // reach this point
                        Property<?> newProp = new Property(declaringClass, classField.getName());
                        setup.set(this, newProp);
                        propMap.put(name, newProp);
                    }
                } catch (IllegalAccessException e) {
                    // An inaccessible constant is logged and skipped, and construction carries on
                    // with the rest.
                    MelveFen.LOG.warn("Error setting up Property " + setup, e);
                }
            }
            properties = Collections.unmodifiableMap(propMap);
        }

        /**
         * Returns the properties in map (discovery) order.
         */
        public Property[] asArray() {
            return properties.values().toArray(new Property[properties.size()]);
        }

        /**
         * Recurses to the superclass first, so a subclass field with the same upper-case name
         * replaces the inherited entry. Stops at null, past Object.
         */
        private void getFields(Map<String, Field> fields, Class toCheck) {
            if (toCheck == null) {
                return;
            }
            // Walks up to the superclass before reading this class's declared fields.
            getFields(fields, toCheck.getSuperclass());
            Field[] currentFields = toCheck.getDeclaredFields();
            // fields are keyed by their upper case name
            for (int i = 0; i < currentFields.length; ++i) {
                Field field = currentFields[i];
                String name = field.getName().toUpperCase();
                fields.put(name, field);
            }
        }

        /**
         * Shared by all Props instances. Weak keys let entries for collected strings drop out; a
         * miss simply recomputes.
         */
        private static final Map<String, String> propToFieldNames = new WeakHashMap<String, String>();
        private static final Pattern UNDERSCORE = Pattern.compile("_", Pattern.LITERAL);

        // helper
        private static String propToFieldName(String propName) {
            String fieldName = (String) propToFieldNames.get(propName);
            if (fieldName == null) {
                // there is a literal underscore in the regular expression
                fieldName = UNDERSCORE.matcher(propName).replaceAll("").toUpperCase();
                propToFieldNames.put(propName, fieldName);
            }
            return fieldName;
        }

        /**
         * Properties are immutable
         */
        @Override
        public Iterator<Property> iterator() {
            return properties.values().iterator();
        }

        /**
         * A copy: changing the returned set does not affect this Props.
         */
        public Set<Property> getPropertySet() {
            return new HashSet<Property>(properties.values());
        }

        /**
         * The argument is normalized like the keys, so "logOnDate", "LOG_ON_DATE" and "logondate"
         * all match.
         */
        public boolean hasProperty(String propertyName) {
            return properties.containsKey(propToFieldName(propertyName));
        }

        public Property getProperty(String propertyName) {
            return properties.get(propToFieldName(propertyName));
        }
    }

    /**
     * Encapsulates a Properties name and the class thai owns it.
     */
    public static class Property<T> implements Serializable, Cloneable, PropertyAccessor<T> {

        private final String name;
        /**
         * A title for this property that is presented to the end user.
         * 
         */
        private String prettyName;
        private final Class<? extends PropertiedObject> owner;

        // some field behaviours are cached
        private transient Class<T> objectType;
        /**
         * The transient caches are rebuilt lazily after deserialization. Only name, prettyName and
         * owner are serialized.
         */
        private transient Method accessorMethod;
        private transient Boolean isList;
        private transient Boolean isReference;
        // the toString method idealy should deliver a consistent result
        private transient String toStringCache;

        /**
         * @param newOwner
         * @param newPropertyName
         */
        public Property(Class<? extends PropertiedObject> newOwner, String newPropertyName) {
            // intern the property name
            name = newPropertyName.intern();
            owner = newOwner;
        }

        /**
         * Copy constructor
         * 
         * @param newOwner
         * @param propToCopy
         */
        public Property(Class<? extends PropertiedObject> newOwner, Property propToCopy) {
            // Copies only the name. Cached type, method and label are looked up again for the new
            // owner.
            this(newOwner, propToCopy.name);
        }

        /**
         * Returns the property name
         * 
         * @return Returns the property name
         */
        public String getName() {
            return name;
        }

        /**
         * Returns the Class that this property belongs to.
         * 
         * @return Returns the Class that this property belongs to.
         */
        public Class<? extends PropertiedObject> getOwner() {
            return (Class<? extends PropertiedObject>) owner;
        }

        /**
         * Get the Class of the field that this property is for; rather use {@link Property#getObjectType()} for the
         * referenced type
         * 
         * @return The Class of the field that this property is for
         */
        public Class<T> getType() {
            try {
                // The declared or inherited field type comes first. Without a field, the getter's
                // return type is used.
                return (Class<T>) PropsHelper.getField(owner, name).getType();
            } catch (NoSuchFieldException e) {
                try {
                    return getTypeFromMethod();
                } catch (NoSuchMethodException e1) {
                    throw new RuntimeException("Error getting property type", e);
                } catch (SecurityException e1) {
                    throw new RuntimeException("Error getting property type", e);
                }
            }
        }

        /**
         * Tries the getter first. Otherwise it instantiates the owner and reads the type through
         * the instance.
         */
        private Class<T> findObjectType() {
            try {
                // try with the getter first
                return getTypeFromMethod();
            } catch (NoSuchMethodException e) { // fall back option if no getter
                // fall back option : create instance of owner type and check if corresponding property is
                // PersistentObject
                // TODO: is this a good idea???? what about statefull business object(e.g. UI objects with dynamic
                // property values...
                try {
                    // get instance
                    return getObjectType((PropertiedObject) getOwner().newInstance());
                } catch (InstantiationException e1) {
                    throw new RuntimeException(this + " Could not instantiate : " + getOwner(), e1);
                } catch (IllegalAccessException e1) {
                    throw new RuntimeException("Could not instantiate: " + getOwner(), e1);
                }
            }
        }

        /**
         * Is this property a reference to an object?
         * 
         * @return Returns true if this property is a reference to an object, false otherwise
         */
        public boolean isReference() {
            // Computed on the first call and cached for the life of this instance.
            if (isReference == null) {
                Class type = getType();
                isReference = Reference.class.isAssignableFrom(type);
            }
            return isReference;
        }

        /**
         * Is this property a list of objects?
         * 
         * @return Returns true if this property is a list of objects, false otherwise
         */
        public boolean isList() {
            // Computed on the first call and cached, like isReference.
            if (isList == null) {
                Class type = getType();
                isList = List.class.isAssignableFrom(type);
            }
            return isList;
        }

        /**
         * @return the various collection interfaces: use to differentiate returned objects type value(list,set,map,...)
         */
        public boolean isCollection() {
            return Collection.class.isAssignableFrom(getType());
        }

        /**
         * get the object type for this property instance
         * 
         * @return The field type, or the type referred to if the field is a {@link Reference}
         */
        public Class<T> getObjectType(PropertiedObject instance) {
            // For Reference fields the type comes from the instance's current Reference value. The
            // instance must be an owner instance whose field is non-null.
            try {
                Class<T> type = getType();
                if (!Reference.class.isAssignableFrom(type)) {
                    return type;
                } else {
                    Field field = PropsHelper.getField(owner, name);
                    // Accessibility is opened only for this read and closed again afterwards.
                    field.setAccessible(true);
                    Reference ref = (Reference) field.get(instance);
                    field.setAccessible(false);
                    return (Class<T>) ref.getObjectType();
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Error getting property type", e);
            } catch (NoSuchFieldException e) {
                throw new RuntimeException("Error getting property type", e);
            }
        }

        public Class<T> getObjectTypeFromMethod() {
            try {
                return getTypeFromMethod();
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(name + " has no accessor method in class " + owner, e);
            }
        }

        /**
         * get the object type
         * 
         * @return The object type stored in this property
         */
        public Class<T> getObjectType() {
            if (objectType == null) {
                objectType = findObjectType();
            }
            return objectType;
        }

        /**
         * Retrieve the actual generic type value
         * 
         * @return The Class of the objects that this property can store.
         */
        public Class getActualObjectType() {
            // Returns the first type argument of the field's generic type. For example, a field
            // List<Order> gives Order.
            try {
                Field field = PropsHelper.getField(owner, name);
                if (field != null) {
                    Type type = field.getGenericType();
                    if (type instanceof ParameterizedType) {
                        ParameterizedType pt = (ParameterizedType) type;
                        Type[] actualTypeArgs = pt.getActualTypeArguments();
                        if (actualTypeArgs != null && actualTypeArgs.length > 0) {
                            // The first argument must be a concrete class for this cast to
                            // succeed.
                            return (Class) actualTypeArgs[0];
                        }
                    }
                } // use getObjectType if no generic type specified
            } catch (NoSuchFieldException e) {
                throw new RuntimeException("Error getting property type", e);
            }
            // Raw or non-generic fields, and generic fields without arguments, fall back to
            // getObjectType().
            return getObjectType();
        }

        protected Class<T> getTypeFromMethod() throws NoSuchMethodException, SecurityException {
            Method method = getMethod();
            return (Class<T>) method.getReturnType();
        }

        /**
         * Lookup order: public get/is (inherited included), then declared get/is walking up from
         * the owner. The result is cached in a transient field.
         */
        public Method getMethod() throws NoSuchMethodException {
            // returns the first visible method
            if (accessorMethod != null) {
                // return cached result
                return accessorMethod;
            }

            // Needs a non-empty name. For example, "logOnDate" gives "LogOnDate", so the getter
            // tried is getLogOnDate.
            String methodName = name.substring(0, 1).toUpperCase() + name.substring(1);
            try {
                accessorMethod = owner.getMethod("get" + methodName);
                accessorMethod.setAccessible(true);
                return accessorMethod;
            } catch (NoSuchMethodException error) {
                try {
                    accessorMethod = owner.getMethod("is" + methodName);
                    accessorMethod.setAccessible(true);
                    return accessorMethod;
                } catch (NoSuchMethodException e) {
                    // fall through to the declared methods lookup
                }
            }

            // lookup the declared method in the parent class hierarchy
            Class classToCheck = owner;
            // Checks each class's own declared methods. It stops before Object and rethrows the
            // last NoSuchMethodException.
            while (true) {
                try {
                    accessorMethod = getMethod(classToCheck);
                    return accessorMethod;
                } catch (NoSuchMethodException ex) {
                    // not declared here, try the superclass
                    classToCheck = classToCheck.getSuperclass();
                    if (classToCheck.equals(Object.class)) {
                        throw ex;
                    }
                }
            }
        }

        /**
         * Looks only at methods declared by this exact class, trying "get" before "is".
         */
        private Method getMethod(Class declaringClass) throws NoSuchMethodException {
            // returns the first visible method
            // (prefixes "get" then "is")
            // we may safely use String#toUpperCase() here since property is always simple ascii

            String methodName = name.substring(0, 1).toUpperCase() + name.substring(1);

            try {

                Method method = declaringClass.getDeclaredMethod("get" + methodName);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException error) {

                Method method = declaringClass.getDeclaredMethod("is" + methodName);
                method.setAccessible(true);
                return method;
            }
        }

        /**
         * Initializes the toStringCache on first use then returns the result (make sure that this implementation reflects the
         * behaviour of #equals and #hashCode)
         * 
         * @see org.apache.commons.lang.builder.ToStringBuilder#toString()
         * @return A string representation of this object
         */
        @Override
        public String toString() {

            // Built once. The result is interned so equal strings share one instance.
            if (toStringCache == null || toStringCache.isEmpty()) {
                // Uses only the owner class name and property name, the same fields equals relies
                // on.
                toStringCache = new ToStringBuilder(this).append("owner", owner.getName()).append("name", name).toString();
                // intern the result
                toStringCache = toStringCache.intern();
            }
            return toStringCache;
        }

        /**
         * A useful label for this property.
         * <p>
         * The label will this in the form of {@link #getOwner()}.{@link #getName()}
         * </p>
         * 
         * @return A useful label for this property
         */
        public String getLabel() {
            return ReflectUtils.getShortClassName(owner) + "." + getName();
        }

        /**
         * Returns a title for this property that is presented to the end user.
         * <p>
         * This is generally the same of {@link #getName()} with an upper case first letter, and capital letters for each word. For
         * example, the user visible label for in a column labelled LogOnDate would be "Log On Date"
         * </p>
         * 
         * @return A title for this property that is presented to the end user.
         */
        public String getUserVisibleLabel() {
            // For example, "logOnDate" gives "Log On Date", "APIKey" gives "API Key" and "OID"
            // stays "OID". The first letter is always upper-cased.
            if (prettyName == null) {
                String propName = getName();
                StringBuffer text = new StringBuffer();
                // Builds the label right to left, appending a space after each word-starting
                // capital, then reverses it.
                for (int i = propName.length() - 1; i > -1; i--) {
                    char current = propName.charAt(i);
                    // Will ths correctly separate "API" or "ID" or the like, while "MyName" or "OID" is separated properly?
                    if (i == 0) {
                        text.append((char) Character.toUpperCase(current));
                    } else if (Character.isUpperCase(current) && !Character.isUpperCase(propName.charAt(i - 1))) {
                        text.append(current);
                        text.append(' ');
                    } else if (Character.isUpperCase(current) && i != (propName.length() - 1)
                            && !Character.isUpperCase(propName.charAt(i + 1))) {
                        text.append(current);
                        text.append(' ');
                    } else {
                        text.append(current);
                    }
                }
                text.reverse();
                prettyName = text.toString();
            }

            return prettyName;
        }

        /**
         * Do the two properties point to the same Class and property the same type
         * 
         * @param other
         * @return True if the both properties point to the same Class amd property the same type, false otherwise
         */
        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }

            if (!(other instanceof Property)) {
                return false;
            }

            Property<?> otherProp = (Property) other;

            // Owners related by inheritance in either direction count as equal. A superclass
            // property therefore equals the subclass property of the same name.
            return name.equals(otherProp.name)
                    && (owner.isAssignableFrom(otherProp.owner) || otherProp.owner.isAssignableFrom(owner));
        }

        /**
         * Must return the same hash code for equal objects
         * 
         * @return the hash code for this property
         */
        @Override
        public int hashCode() {
            // Hashes only the name, so equal properties (same name, related owners) always share a
            // hash code.
            int hash = 356;
            int nameHash = null == name ? 0 : name.hashCode();
            hash = 31 * hash + nameHash;
            return hash;
        }

        @Override
        public Property<T> getProperty() {
            return this;
        }

        @Override
        public T resolveValue(Object baseObj) {
            // baseObj must be a PropertiedObject, or the cast throws ClassCastException.
            return (T) PropsHelper.getPropertyValue((PropertiedObject) baseObj, this);
        }

        @Override
        public Object resolveObj(Object baseObj, int idx) {
            // Index 0 is the only link in this single-property chain; any other index returns
            // baseObj unchanged.
            if (idx == 0) {
                return resolveValue(baseObj);
            }
            return baseObj;
        }

        @Override
        public Property getBaseProperty() {
            return this;
        }

        @Override
        public Property[] getPropertyChain() {
            // A plain property is a chain of length one.
            Property[] newProps = {this};
            return newProps;
        }

    }

    public static final class PropsHelper {
        private PropsHelper() {}

        /**
         * Cached per (props class, property name). Access is guarded by synchronizing on this map
         * in hasField.
         */
        private static final ITypeMap hasFieldCache = new TypeHashMap();
        private static final Map<Class<? extends PropertiedObject>, Props> propertiesCache = new HashMap<Class<? extends PropertiedObject>, Props>();

        public static <E> E getPropertyValue(final PropertiedObject owner, final Property<E> prop) {
            // The ownership check runs only in debug mode. Otherwise a mismatched property fails
            // later at invoke.
            if (Config.isDebuging() && !((Class)prop.getOwner()).isAssignableFrom(owner.getClass())) {
                throw new IllegalArgumentException("Property must belong to :" + owner.getClass()
                        + " or one of its parents,  instead belongs to " + prop.getOwner());
            }
            try {
                // Calls the no-argument getter found by prop.getMethod().
                return (E) prop.getMethod().invoke(owner, (Object[]) null);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Should not occur when using a persistent property " + prop, e);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Should not occur when using a persistent property " + prop, e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Should not occur when using a persistent property " + prop, e);
            } catch (Exception ex) {
                // proxied objects: retry with the method looked up on the runtime class
                try {
                    // Any other failure, such as a Method that does not belong to a proxy's class,
                    // is retried once through the runtime class's public method of the same name.
                    Method proxyMethod = owner.getClass().getMethod(prop.getMethod().getName());
                    return (E) proxyMethod.invoke(owner, (Object[]) null);
                } catch (Exception e) {
                    // perhaps properties has changed.
                    MelveFen.LOG.info("General Error getting property value:" + owner.getClass() + " Prop belongs to "
                            + prop.getOwner());
                    throw new RuntimeException("Error in getting propertied object value " + owner + " " + prop, e);
                }

            }
        }

        public static void setPropertyValue(Object owner, Property prop, Object value) {
            if (Config.isDebuging() && !((Class)prop.getOwner()).isAssignableFrom(owner.getClass())) {
                throw new IllegalArgumentException("Property: " + prop + " does not belong to: " + owner.getClass()
                        + " or one of it's superclasses");
            }
            // use Apache's BeanUtils

            try {
                // BeanUtils needs a public setter on the owner's class for this property name.
                PropertyUtils.setProperty(owner, prop.getName(), value);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("NoSuchMethodException should not occur when using a persistent property "
                        + prop.getName() + " for " + owner.getClass(), e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("InvocationTargetException should not occur when using a persistent property "
                        + prop.getName() + " for " + owner.getClass(), e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("IllegalAccessException should not occur when using a persistent property "
                        + prop.getName() + " for " + owner.getClass(), e);
            } catch (IllegalArgumentException e) {
                throw new RuntimeException("IllegalArgumentException should not occur when using a persistent property "
                        + prop.getName() + " for " + owner.getClass(), e);
            }

        }

        /*
         * Does the class owning propsClass declare a private or protected non static field of this name? Results are cached.
         */
        public static final boolean hasField(String property, Class propsClass) {
            synchronized (hasFieldCache) {
                String key = property;
                Boolean result = (Boolean) hasFieldCache.get(propsClass, key);
                if (result != null) {
                    return result.booleanValue();
                }

                // The field is looked up on the class that declares the Props class, with the same
                // anonymous-class fallback as the Props constructor.
                Class ownerClass = propsClass.getDeclaringClass();
                if (ownerClass == null) {
                    ownerClass = LangUtils.getDeclaringClass(propsClass);
                }

                // Only the owner's own declared fields are checked, not superclasses. Matching is
                // case-sensitive.
                Field[] fields = ownerClass.getDeclaredFields();
                for (int i = 0; i < fields.length; ++i) {
                    Field field = fields[i];
                    int modifiers = field.getModifiers();
                    if (field.getName().equals(property) && (Modifier.isPrivate(modifiers) || Modifier.isProtected(modifiers))
                            && !Modifier.isStatic(modifiers)) {
                        hasFieldCache.put(propsClass, key, Boolean.TRUE);
                        return true;
                    }
                }
                hasFieldCache.put(propsClass, key, Boolean.FALSE);
                return false;
            }
        }

        public static final Field getField(Class owner, String property) throws NoSuchFieldException {
            try {
                // Any failure from FieldUtils is reported as NoSuchFieldException, and the
                // original exception is not attached.
                return FieldUtils.getField(owner, property);
            } catch (Exception e) {
                throw new NoSuchFieldException("PersistentObject invalid : " + owner.getSimpleName()
                        + " does not have field " + property);
            }
        }

        public static Props getProperties(Class<? extends PropertiedObject> objClass) {
            try {
                // Cached per class. The Props instance is the class's static field named
                // "Properties".
                Props props = propertiesCache.get(objClass);
                if (props != null) {
                    return props;
                }

                try {
                    // The class's own field is tried first, then a public inherited one. The field
                    // is static, so the receiver is null.
                    props = (Props) objClass.getDeclaredField("Properties").get(null);
                } catch (NoSuchFieldException ex) {
                    props = (Props) objClass.getField("Properties").get(null);
                }

                propertiesCache.put(objClass, props);
                return props;
            } catch (NoSuchFieldException ex) {
                throw new IllegalStateException("PersistentObject invalid : " + objClass.getSimpleName()
                        + " does not declare a public static Properties field");
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException("PersistentObject invalid : " + objClass.getSimpleName()
                        + " does not declare a public static Properties field");
            }
        }

        public static <T extends PropertiedObject, P extends T> void copyProperties(Collection<Property> props, T copyFrom,
                P copyTo) {
            // Each property is read from copyFrom and written to copyTo in collection order. P
            // extends T, so the target has every source property.
            for (Property prop : props) {
                setPropertyValue(copyTo, prop, getPropertyValue(copyFrom, prop));
            }
        }
    }
}
