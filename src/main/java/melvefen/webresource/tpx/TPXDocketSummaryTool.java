package melvefen.webresource.tpx;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.SimpleType;

import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.misc.resource.ConfigSmallImage;

/**
 * This class is essentially just a tool. It serialises and unserialises data which is transmitted to and from TPX
 */
public class TPXDocketSummaryTool {
	
	private ObjectMapper mapper;
	
	/**
	 * Creates and configures the JSON object mapper.
	 */
	private void initMapper()
	{
		mapper = new ObjectMapper();
		AnnotationIntrospector introspector = new JacksonAnnotationIntrospector(); 
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		mapper.getDeserializationConfig().with(introspector);
		mapper.getSerializationConfig().with(introspector);
	}

	/**
	 * This method is called to transform an object to its equivalent Json string representation.	
	 */
	public String marshal(Object toMarshal)
	{	
        if (mapper == null) {

            initMapper();
        }
		
		String output = "";
		if ( toMarshal == null ){
			MelveFen.LOG.error("Cannot marshal a null object");
		}else{
			try {
				output = mapper.writeValueAsString(toMarshal);
			} catch (JsonProcessingException ex) 
			{
				MelveFen.LOG.error("Cannot marshal object into JSON format",ex);
			}
		}
		return output;
	}
	
	/**
	 * This method is called to transform a string which represents an object as a JSON
	 * string, and transform it from Json representation into a list of corresponding objects
	 */
	public List<TPXDocketSummary> unmarshal(String value)	
	{
		initMapper();
		if ( value == null || value.isEmpty() )
		{
			MelveFen.LOG.error("Cannot unmarshal empty string");
			return null;
		}
		List<TPXDocketSummary> unmarshalled = null;
		try{
			JavaType t = CollectionType.construct(ArrayList.class,SimpleType.construct(TPXDocketSummary.class));
			unmarshalled = mapper.readValue(value.getBytes(),t);
		}catch(Exception ex){
			MelveFen.LOG.error("Cannot read in object of type List<TPXDocketSummary>",ex);
		}
		return unmarshalled;
	}
	
	public ConfigSmallImage reconstructImage(byte[] imageData, String label){
		ConfigSmallImage toReturn = new ConfigSmallImage(label);
		toReturn.setImageData(imageData);
		return toReturn;
	}
}
