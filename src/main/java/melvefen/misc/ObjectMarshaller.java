package melvefen.misc;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationIntrospector;

import java.util.List;

import melvefen.MelveFen;

/**
 * Marshals objects to JSON and back with Jackson. The element and attribute names come from the
 * objects' JAXB annotations. Subclasses set up their own mapper in {@link #initMapper()}.
 */
public class ObjectMarshaller {

    protected ObjectMapper mapper;

    /**
     * Builds the mapper once: JAXB annotations name the properties, null properties are left
     * out, and unknown properties in the input are ignored.
     */
    protected void initMapper() {
        if (mapper == null) {
            mapper = new ObjectMapper();
            AnnotationIntrospector introspector = new JaxbAnnotationIntrospector(TypeFactory.defaultInstance());
            mapper.setAnnotationIntrospector(introspector);
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        }
    }

    /**
     * Returns the object as JSON, or null after logging when it cannot be written.
     */
    public String marshal(Object toMarshal) {
        initMapper();
        try {
            return mapper.writeValueAsString(toMarshal);
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot write object of type " + (toMarshal == null ? null : toMarshal.getClass()), ex);
            return null;
        }
    }

    /**
     * Reads the JSON as an object of the class given. Null or empty input, or input that cannot
     * be read, returns null after logging.
     */
    public <T> T unmarshal(String value, Class<T> toCreate) {
        initMapper();
        if (value == null || value.isEmpty()) {
            MelveFen.LOG.error("Cannot unmarshal empty string");
            return null;
        }
        try {
            return mapper.readValue(value, toCreate);
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot read in Object of type " + toCreate, ex);
            return null;
        }
    }

    /**
     * Reads a JSON array as a list of objects of the class given. Null or empty input returns
     * null; input that cannot be read returns null after logging.
     */
    public <T> List<T> unmarshalList(String value, Class valueClass) {
        initMapper();
        if (value == null || value.isEmpty()) {
            MelveFen.LOG.error("Cannot unmarshal empty string");
            return null;
        }
        try {
            return mapper.readValue(value, mapper.getTypeFactory().constructCollectionType(List.class, valueClass));
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot read in List of Object of type " + valueClass, ex);
            return null;
        }
    }
}
