/*
 * Converts a graph of PropertiedObjects to and from XML. Each object becomes an element named by
 * its canonical class name, plain values become attributes converted through Converters, and
 * references become child elements that name their owner property in ref_prop. Writing emits
 * attributes first, then hands references to the IOReferenceStrategy, which usually calls back
 * into serializeToXML. Reading creates each element's object with the no-argument constructor,
 * sets its attributes, recurses into its children and assigns the collected references last. One
 * IdentityCache serves both directions and keeps its entries between calls.
 */
package au.com.melvefen.serialization;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.PropertiedObject.Property;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.reflect.ReflectUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.jaxb.exporter.handlers.posdatabase.converters.Converter;
import melvefen.jaxb.exporter.handlers.posdatabase.converters.Converters;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PropertiedObjectIO<T extends PropertiedObject> extends AbstractObjectIO<T> {

    /**
     * Reserved attribute names. ref_prop names the owner property a child fills, and _parent marks
     * a property holding the enclosing object. _gen_id holds the cache key of an object already
     * written, and obj_id holds a persistent ID for ObjectResolver.
     */
    private static final String REF_PROP = "ref_prop";
    private static final String PARENT = "_parent";
    private static final String GEN_ID = "_gen_id";
    private static final String OBJECT_ID = "obj_id";

    /**
     * Matched with List.contains, so Property.equals decides. The list is consulted only when
     * writing.
     */
    protected final List<Property> exclusionProps;

    private IOReferenceStrategy referenceStrategy;
    private ObjectResolver objResolver;

    /**
     * The same generator backs the cache, so keys written in _gen_id match those looked up when
     * reading.
     */
    private final IdentifierGenerator idGen;
    private IdentityCache cache;

    public PropertiedObjectIO() {
        this.exclusionProps = new ArrayList<Property>();
        addDefaultPropsToBeExcluded();
        referenceStrategy = new DefaultReferenceStrategy(this);
        idGen = createIdentifierGenerator();
        cache = new IdentityCache(idGen);
    }

    /**
     * Returning null makes the cache fall back to NullIdentifierGenerator. Nothing is then cached
     * and no _gen_id stubs are written.
     */
    protected IdentifierGenerator createIdentifierGenerator() {
        return new PosDBIdentifierGenerator();
    }

    /**
     * Entries persist across writeOut and readIn calls. Clearing them between documents stops
     * objects from an earlier document from being written as stubs or reused when reading.
     */
    public IdentityCache getCache() {
        return cache;
    }

    public void setReferenceStrategy(final IOReferenceStrategy strategy) {
        this.referenceStrategy = strategy;
    }

    /**
     * Must be set before reading input that carries obj_id attributes.
     */
    public void setObjResolver(ObjectResolver objResolver) {
        this.objResolver = objResolver;
    }

    protected void addDefaultPropsToBeExcluded() {
        exclusionProps.addAll(Arrays.asList(
                PersistentObject.Properties.MOD_COUNT,
                PersistentObject.Properties.VERSION,
                PersistentObject.Properties.STORE_ID));
    }

    /**
     * Exclude the given exclusion property upon marshalling. This exclusion does not apply to unmarshalling operation.
     *
     * @param property
     */
    public void addExclusionProperty(final Property property) {
        if (property != null) {
            exclusionProps.add(property);
        }
    }

    protected void serializeToXML(
            final KXmlSerializer docSerializer,
            final PropertiedObject toSerialize,
            final Property accessor,
            final PropertiedObject parent) throws IOException {

        // Objects that get no key from the generator are never cached, so they are written in full
        // every time they are reached.
        if (cache.hasInCache(toSerialize)) {
            handleAlreadyContains(toSerialize, docSerializer, accessor, parent);
            return;
        }

        // The object is registered before its children are written, so a reference cycling back to
        // it becomes a stub instead of recursing.
        cache.putInCache(toSerialize);

        final String clazz = toSerialize.getClass().getCanonicalName();
        // Reading passes this tag to Class.forName, which accepts it only where the canonical and
        // binary names coincide, as they do for top-level classes.
        docSerializer.startTag(null, clazz);

        if (accessor != null) {
            docSerializer.attribute(null, REF_PROP, accessor.getName());
        }

        // References are written after this loop because a serializer cannot add attributes once a
        // child element has started.
        final List<Property> refs = new ArrayList<PropertiedObject.Property>();

        final PropertiedObject.Props props = toSerialize.getProperties();
        //Do not serialize the null property!!!!!
        for (PropertiedObject.Property<?> prop : props) {

            if (canSerialize(prop)) {
                Object value = prop.resolveValue(toSerialize);

                //Trying to separate references and non references first...
                if (value instanceof Collection || value instanceof PropertiedObject) {
                    // A property pointing back to the enclosing object is written as the _parent
                    // marker instead of nesting the parent again.
                    if (parent != null && parent.equals(value)) {
                        docSerializer.attribute(null, prop.getName(), PARENT);
                    } else {
                        refs.add(prop);
                    }
                    continue;
                }

                value = convertToString(value, prop, prop.getName());
                if (value != null) {
                    docSerializer.attribute(null, prop.getName(), (String) value);
                }
            }

        }

        for (Property prop : refs) {
            // Each value is resolved again here. A collection goes to handleMultiRef and a single
            // object to handleSingleRef, both through the strategy.
            Object value = prop.resolveValue(toSerialize);
            if (value instanceof Collection) {
                handleMultiRef((Collection) value, docSerializer, prop, toSerialize);
            } else if (value instanceof PropertiedObject) {
                handleSingleRef((PropertiedObject) value, docSerializer, prop, toSerialize);
            }
        }

        docSerializer.endTag(null, clazz);
    }

    protected void handleAlreadyContains(PropertiedObject toSerialize, KXmlSerializer docSerializer, Property refProp, PropertiedObject parent) throws IOException {
        // With the default generator, a cached Item with ID 42 reached through property items
        // gives an empty a.b.Item element with ref_prop items and _gen_id a.b.Item:42. With no
        // key, or at the root, nothing is written.
        final String id = idGen.getIdentifier(toSerialize);
        if(id != null && refProp != null) {
            docSerializer.startTag(null, toSerialize.getClass().getCanonicalName());
            docSerializer.attribute(null, REF_PROP, refProp.getName());
            docSerializer.attribute(null, GEN_ID, id);
            docSerializer.endTag(null, toSerialize.getClass().getCanonicalName());
        }
    }

    protected void handleMultiRef(Collection<PropertiedObject> references, KXmlSerializer docSerializer, Property prop, PropertiedObject referer) throws IOException {
        referenceStrategy.handleMultiRef(references, docSerializer, prop, referer);
    }

    protected void handleSingleRef(PropertiedObject reference, KXmlSerializer docSerializer, Property prop, PropertiedObject referer) throws IOException {
        referenceStrategy.handleSingleRef(reference, docSerializer, prop, referer);
    }

    /**
     * The converter is chosen by the value's runtime class. A null value returns null; a missing
     * converter also returns null and logs a warning.
     */
    protected String convertToString(final Object value, final Property prop, final String propName) {
        if (value != null) {
            final Converter converter = Converters.getConverterFor(value.getClass());
            if (converter == null) {
                logWarning("Converter is not found for the specified property value: " + prop, null);
                return null;
            } else {
                return converter.convertToString(value);
            }
        }

        return null;
    }

    private boolean canSerialize(final Property prop) {
        return !exclusionProps.contains(prop);
    }

    private PropertiedObject deserializeFromXml(KXmlParser parser, final Class<? extends PropertiedObject> type, final PropertiedObject parent)
            throws InstantiationException, IllegalAccessException,
            XmlPullParserException, IOException,
            ClassNotFoundException {
        // Needs an accessible no-argument constructor. This instance is replaced if a _gen_id or
        // obj_id attribute supplies the target instead.
        PropertiedObject target = type.newInstance();

        Map<Property, List> refMap = new HashMap<Property, List>();

        parser.require(XmlPullParser.START_TAG, null, null);

        //Get the actual object is the specified parser refers to existing object.
        if (parser.getAttributeValue(null, GEN_ID) != null) {
            // A back-reference resolves to the instance cached under that key, whether it was
            // cached earlier in this read or in a previous one.
            target = (PropertiedObject) cache.getById(parser.getAttributeValue(null, GEN_ID));
        }

        String refProp = null;

        for (int i = 0; i < parser.getAttributeCount(); i++) {
            final String attribute = parser.getAttributeName(i);

            if (REF_PROP.equals(attribute)) {
                refProp = parser.getAttributeValue(null, REF_PROP);
                continue;
            }

            if (GEN_ID.equals(attribute)) {
                continue;
            }

            if (OBJECT_ID.equals(attribute)) {
                final String objID = parser.getAttributeValue(null, OBJECT_ID);
                final Class clazz = resolvePropertiedClass(parser.getName());
                // The class comes from the element name. The resolved object is cached, so the
                // check after this loop returns it and skips the element's children.
                target = (PropertiedObject) objResolver.resolve(objID, clazz);
                if (cache.hasInCache(target)) {
                    //Do nothing
                }
                cache.putInCache(target);
                continue;
            }

            final String value = parser.getAttributeValue(i);

            final Property<?> prop = resolveProperty(target, attribute);

            if (prop == null) {
                continue;
            }

            try {
                // The _parent marker assigns the enclosing object. Other values are converted by
                // property type and set through PropsHelper, which falls back to a reflective
                // setter if it throws an Exception.
                if (PARENT.equals(value)) {
                    roughlyInsert(target, parent, prop);
                } else {
                    final Object actual = convertFromString(value, prop, attribute);
                    try {
                        PropertiedObject.PropsHelper.setPropertyValue(target, prop, actual);
                    } catch (Exception ex) {
                        manuallyInsert(target, prop, actual);
                    } catch (Throwable error) {
                        logWarning("Cannot set property, skipping " + attribute + " with " + value, null);
                    }
                }
            } catch (Throwable ex) {
                logWarning("Cannot insert into parent, skipping " + attribute + " with " + value, null);
            }
        }

        // This is true when the target came from a stub, or when its key matches an object already
        // cached, such as a second full a.b.Item element whose attributes give ID 42. The children
        // are then skipped and the cached instance is returned, leaving the parser on this
        // element's end tag as callers expect.
        if (cache.hasInCache(target)) {
            parser.skipSubTree();
            return (PropertiedObject) cache.getFromCache(target);
        }

        // The object is registered before its children are read, so _gen_id stubs nested inside
        // resolve to it.
        cache.putInCache(target);

        int next;
        // Each child's tag gives its class and its ref_prop gives the target property. Results are
        // grouped per property in document order, dropping equal duplicates. The loop ends on this
        // element's end tag.
        while ((next = parser.nextTag()) == XmlPullParser.START_TAG) {
            Class<? extends PersistentObject> clazz = null;

            try {
                clazz = (Class<? extends PersistentObject>) resolvePropertiedClass(parser.getName());
                final String property = parser.getAttributeValue(parser.getNamespace(), REF_PROP);
                final Property<?> prop = resolveProperty(target, property);
                if (prop != null) {
                    if (!refMap.containsKey(prop)) {
                        refMap.put(prop, new ArrayList());
                    }

                    PropertiedObject nextRef = deserializeFromXml(parser, clazz, target);

                    if (nextRef != null && !refMap.get(prop).contains(nextRef)) {
                        refMap.get(prop).add(nextRef);
                    }

                } else {
                    // Children with no ref_prop, or with one naming an unknown property, are
                    // skipped whole.
                    parser.skipSubTree();
                    logWarning("Cannot find property :" + property + " for " + target.getClass(), null);
                }
            } catch (ClassNotFoundException ex) {
                handleUnknownClass(parser);
            }

        }

        // References are assigned only after every child has been read.
        for (Property prop : refMap.keySet()) {
            //The prop cannot set by normal PropertiedObject::setProp function...
            try {
                Object actual = refMap.get(prop);
                roughlyInsert(target, actual, prop);
            } catch (Exception ex) {
                logWarning("Cannot set list or ref property, skipping " + prop, ex);
            }
        }

        return target;
    }

    /**
     * Advances through the unknown element's subtree and stops on its end tag at the starting
     * depth, where the caller's nextTag loop resumes. nextTag allows only whitespace text inside.
     */
    protected void handleUnknownClass(KXmlParser parser)
            throws IOException, XmlPullParserException {
        String unknownClazz = parser.getName();
        logWarning("Handling unknown class " + unknownClazz, null);
        int depth = parser.getDepth();
        int tag;
        do {
            tag = parser.nextTag();
        } while (tag != XmlPullParser.END_DOCUMENT && (tag != XmlPullParser.END_TAG || !unknownClazz.equals(parser.getName()) || parser.getDepth() != depth) && parser.getDepth() > depth);
    }

    protected Property<?> resolveProperty(final PropertiedObject t, final String propName) {
        if (propName == null) {
            return null;
        } else {
            return t.getProperties().getProperty(propName);
        }

    }



    void roughlyInsert(final PropertiedObject propertiedObject, Object value, final Property<?> prop) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        //Try to insert it roughly!!!
        if (value instanceof List && !List.class.isAssignableFrom(prop.getObjectType())) {
            if (((List) value).isEmpty()) {
                return;
            } else {
                value = ((List) value).get(0);
            }

        }
        if (value != null) {
            manuallyInsert(propertiedObject, prop, value);
        }
    }

    protected void manuallyInsert(PropertiedObject propertiedObject, Property<?> prop, Object value)
            throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method method = findSetterMethod(propertiedObject.getClass(), prop, value);
        if (method != null) {
            // Lets private setters be called. If no setter is found, the value is left unset.
            method.setAccessible(true);
            method.invoke(propertiedObject, value);
            method.setAccessible(false);
        }
    }

    private Method findSetterMethod(final Class clazz, final Property<?> prop, final Object value) {
        Method method;

        try {
            Class classToUse = prop.getObjectType();
            // For a property type that is a supertype of Reference, the value's runtime class is
            // used as the parameter type.
            if (classToUse.isAssignableFrom(Reference.class)) {
                classToUse = value.getClass();
            }
            method = clazz.getDeclaredMethod(ReflectUtils.convertPropertyName(prop.getName(), "set"), classToUse);
        } catch (Exception ex) {
            method = null;
        }

        // Falls back to a setter taking Object, then repeats both lookups on each superclass,
        // stopping before Object. getDeclaredMethod sees only a class's own methods, which is why
        // the walk is needed.
        if (method == null) {
            try {
                method = clazz.getDeclaredMethod(ReflectUtils.convertPropertyName(prop.getName(), "set"), Object.class);
            } catch (Exception ex) {
                method = null;
            }
        }

        if (method == null) {
            if (!Object.class.equals(clazz.getSuperclass())) {
                method = findSetterMethod(clazz.getSuperclass(), prop, value);
            }
        }

        if (method == null) {
            logWarning("Cannot find setter " + clazz + " for prop " + prop, null);
        }
        return method;
    }

    protected Object convertFromString(final String value, final Property<?> prop, final String propName) {
        // The converter is chosen by the property's actual type. Without one, the raw string is
        // returned, and setting it may then fall back to reflection.
        final Converter converter = Converters.getConverterFor(prop.getActualObjectType());
        return converter != null ? converter.convertFromString(value) : value;
    }

    @Override
    protected void serialize(T toSerialize, KXmlSerializer docSerializer) throws IOException {
        serializeToXML(docSerializer, toSerialize, null, null);
    }

    @Override
    protected T deserialize(KXmlParser parser) throws InstantiationException, IllegalAccessException, XmlPullParserException, IOException, ClassNotFoundException {
        Class clazz = resolvePropertiedClass(parser.getName());
        return (T)deserializeFromXml(parser, clazz, null);
    }

    private static Class<? extends PropertiedObject> resolvePropertiedClass(final String name) throws ClassNotFoundException {
        // Loads without static initialisation. A class that is not a PropertiedObject is reported
        // as ClassNotFoundException, so callers treat it like an unknown class.
        final Class<?> clazz = Class.forName(name, false, PropertiedObjectIO.class.getClassLoader());
        if (!PropertiedObject.class.isAssignableFrom(clazz)) {
            throw new ClassNotFoundException(name);
        }
        return clazz.asSubclass(PropertiedObject.class);
    }

    /**
     * Warnings are discarded unless a subclass overrides this method.
     */
    protected void logWarning(String log, Exception ex) {
        //do nothing
    }

}
