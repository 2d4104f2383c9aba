/*
 * Configures the Jackson mapper for pre-authorisation messages. The settings match AdyenMarshaller
 * except that no naming strategy is set, so JSON property names follow the JAXB annotations or the
 * Java property names unchanged. The XML helper is identical. In the processor this marshaller is
 * used only for the top-up request and its reply.
 */
package melvefen.integration.eftpos.adyen;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationIntrospector;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import melvefen.MelveFen;
import melvefen.misc.ObjectMarshaller;

 public class AdyenPreauthMarshaller extends ObjectMarshaller
 {
	
    @Override
    protected void initMapper()
    {
        // Configured once per instance, because the mapper inherited from ObjectMarshaller is
        // replaced only while it is null.
        if (mapper == null)
        {
            mapper = new ObjectMapper();
            AnnotationIntrospector introspector = new JaxbAnnotationIntrospector(TypeFactory.defaultInstance());
            mapper.setAnnotationIntrospector(introspector);
            mapper.configure(MapperFeature.USE_ANNOTATIONS, true);
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            // Unknown properties in pre-auth replies are ignored, so extra fields added by the
            // server do not make parsing fail.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
            mapper.getDeserializationConfig().with(introspector);
            mapper.getSerializationConfig().with(introspector);
        }
    }
    
    /**
     * Creates a JAXB context from the object's package on every call and returns null, after
     * logging, when the context or marshalling fails.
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
