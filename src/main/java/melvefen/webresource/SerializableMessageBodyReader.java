/*
 * JAX-RS body reader that rebuilds a Serializable parameter from an application/octet-stream body
 * using Java object serialization. The runtime first asks isReadable, which accepts every
 * Serializable type whatever the media type, and then calls readFrom with the body stream.
 */
package melvefen.webresource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.Consumes;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.Provider;

import melvefen.MelveFen;

/**
 *
 * This class provides support for the de-serialization of Serializable classes
 * in message bodies.
 *
 */
@Provider
@Consumes("application/octet-stream")
public class SerializableMessageBodyReader implements MessageBodyReader<Serializable> {


    @Override
    public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations,
            MediaType mediaType) {
        return Serializable.class.isAssignableFrom(type);
    }

    @Override
    public Serializable readFrom(Class<Serializable> clazz, Type type, Annotation[] antns, MediaType mt,
            MultivaluedMap<String, String> mm, InputStream in) throws IOException, WebApplicationException {


        ObjectInputStream input = null;
        Serializable result = null;

        try
        {
            input = new ObjectInputStream(in);
            // Reads exactly one object whose runtime type is not compared with clazz, since clazz
            // appears only in the log messages.
            result = (Serializable) input.readObject();
        }
        catch(IOException ex)
        {
            // Log and do nothing else.
            MelveFen.LOG.warn("Could not successfully deserialize object of class:" + clazz, ex);
        }
        catch(ClassNotFoundException ex)
        {
            // Log that we don't know the class and do nothing else.
            MelveFen.LOG.warn("Could not deserialize object, class unknonwn:" + clazz, ex);
        }

        // After either logged failure this is still null, so the resource method receives a null
        // argument instead of an exception.
        return result;
    }
}
