/*
 * Converts objects to and from JSON with Jackson. Serialization builds a newly configured
 * ObjectMapper on each call, with indented output, dates as ISO-8601 text with offset, and null or
 * empty values omitted. Deserialization uses a default mapper and lets parse and I/O failures
 * reach the caller.
 */
package au.com.melvefen.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

import melvefen.MelveFen;

public class JSONUtil
{
    public static String toJson(Object toConvert)
    {
        try
        {
            ObjectMapper mapper = new ObjectMapper();
            mapper.configure(SerializationFeature.INDENT_OUTPUT, true);
            // Dates are written as text through the format set next, not as epoch milliseconds.
            mapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
            // XXX writes the offset in the form +10:00, or Z for UTC.
            mapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX"));
            // NON_EMPTY drops nulls, empty strings, and empty collections and maps.
            mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);

            // Need to ignore the JaxB annotations when converting to JSON
            AnnotationIntrospector introspector = new JacksonAnnotationIntrospector();
            mapper.setAnnotationIntrospector(introspector);

            String result = mapper.writeValueAsString(toConvert);
            return result;
        }
        catch(JsonProcessingException ex)
        {
            MelveFen.LOG.error("Failed to convert object to Json", ex);
        } 
        // A failed conversion gives null, so callers must check for it.
        return null;
    }
    
    public static <T> T fromJson(Class<T> clazz, String json)
            throws JsonParseException, IOException
    {
        ObjectMapper objectMapper = new ObjectMapper();
        // The default mapper rejects JSON properties that have no matching property in clazz.
        T object = objectMapper.readValue(json, clazz);

        return object;
    }

    public static <T> List<T> fromJsonToList(Class<T> clazz, String json)
            throws JsonParseException, IOException
    {
        ObjectMapper objectMapper = new ObjectMapper();

        // The collection type carries the element class, which List.class alone cannot, so
        // elements are built as T instead of generic maps.
        List<T> list = objectMapper.readValue(json,
                objectMapper.getTypeFactory().constructCollectionType(List.class, clazz));

        return list;
    }
    
}
