package melvefen.integration.restaurantdiary;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import melvefen.MelveFen;
import melvefen.misc.ObjectMarshaller;

/** Marshaller for the Restaurant Diary integration, with a JSON mapper and XML output. */
public class RDMarshaller extends ObjectMarshaller {
	/** Initialises the JSON mapper, if it has not already been initialised. */
	@Override
    protected void initMapper() {
        // The mapper is built once. Later calls keep the existing instance and its settings.
        if (mapper == null) {
            mapper = new ObjectMapper();
            AnnotationIntrospector introspector = new JacksonAnnotationIntrospector();
            //Fields with null values shouldn't be serialised.
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL); 
            //Use 'Pascal case' name strategy.
            mapper.setPropertyNamingStrategy(new PropertyNamingStrategy.PascalCaseStrategy());
            //Ignore unknown properties.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            //Accept single values where arrays are expected.
            mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
            mapper.getDeserializationConfig().with(introspector);
            mapper.getSerializationConfig().with(introspector);
        }
    }
	
	/** Sets which properties are written to JSON, replacing the NON_NULL default. */
	public void setSerializationInclusion(JsonInclude.Include include) {
		initMapper();
		mapper.setSerializationInclusion(include);
	}

	public String marshalToXML(Object toMarshal) {
        try {
        	// The context path is the object's own package, so that package must provide what JAXB
        	// needs to build a context for it. A null argument throws NullPointerException here,
        	// which is not caught.
        	JAXBContext jc = JAXBContext.newInstance(toMarshal.getClass().getPackage().getName());
            Marshaller marsh = jc.createMarshaller();
            StringWriter writer = new StringWriter();
            marsh.marshal(toMarshal, writer);
            return writer.toString();
        } catch (JAXBException e) {
            MelveFen.LOG.error("Unable to marshal to XML!", e);
        }
        // Only reached after a JAXBException has been logged. Callers must handle a null return.
        return null;
    }
}
