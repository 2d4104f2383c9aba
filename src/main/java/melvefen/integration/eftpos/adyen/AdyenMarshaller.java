/*
 * Configures the Jackson mapper used to turn terminal messages into JSON and back. JAXB
 * annotations drive property handling, null fields are left out, property names become PascalCase,
 * unknown incoming properties are ignored, and a single value is accepted where an array is
 * expected. It also offers JAXB XML output for any object whose package has a JAXB context.
 */
package melvefen.integration.eftpos.adyen;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationIntrospector;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import melvefen.MelveFen;
import melvefen.misc.ObjectMarshaller;

public class AdyenMarshaller extends ObjectMarshaller
{

    @Override
    protected void initMapper()
    {
        // The mapper field comes from ObjectMarshaller; the null check means it is configured once
        // per marshaller instance, on the first initMapper call.
        if (mapper == null)
        {
            mapper = new ObjectMapper();
            AnnotationIntrospector introspector = new JaxbAnnotationIntrospector(TypeFactory.defaultInstance());
            mapper.setAnnotationIntrospector(introspector);
            mapper.configure(MapperFeature.USE_ANNOTATIONS, true);
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            // PascalCase makes a property named messageHeader appear as MessageHeader in JSON, and
            // the same mapping applies when reading replies.
            mapper.setPropertyNamingStrategy(new PropertyNamingStrategy.PascalCaseStrategy());
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // Lets a reply field that holds a single object fill a list property as a one-element
            // list.
            mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
            mapper.getDeserializationConfig().with(introspector);
            mapper.getSerializationConfig().with(introspector);
        }

    }
    
    /**
     * Builds a new JAXB context from the object's package name on each call. Returns null and logs
     * the error if the package has no JAXB metadata or marshalling fails.
     */
    public String marshalToXML(Object toMarshal)
    {
        JAXBContext jc;
        try
        {

            jc = JAXBContext.newInstance(toMarshal.getClass().getPackage().getName());
            Marshaller marsh = jc.createMarshaller();
            StringWriter writer = new StringWriter();
            marsh.marshal(toMarshal, writer);
            return writer.toString();
        }
        catch (JAXBException e)
        {
            MelveFen.LOG.error("Unable to marshal to XML!", e);
            return null;
        }
    }
}
