package melvefen.webresource;

import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.DatatypeConfigurationException;

import melvefen.MelveFen;

/**
 *
 * This class provides a template for the creation of XML representations of
 * objects of type T through the use of JAXB.
 *
 */
public abstract class WebResourceExporter<T> {

    protected final WebResourceHelper helper;

    public WebResourceExporter()
    {
        WebResourceHelper theHelper = null;
        try {
            theHelper = new WebResourceHelper();
        }
        catch(DatatypeConfigurationException ex)
        {
            MelveFen.LOG.warn("WebResourceHelper could not be created for " + this.getName(), ex);
        }
        helper = theHelper;
    }

    /**
     *  Create and export the XML representation of the supplied root object
     *  onto the provided stream.
     *
     * @param   root            The object to export
     * @param   outputStream    The stream to create the XML document upon
     */
    public void exportRoot(T root, OutputStream outputStream) throws JAXBException
    {
        if (outputStream == null)
        {
            throw new IllegalArgumentException("The outputStream cannot be null.");
        }

        final Class [] boundClasses = this.getBoundClasses();

        final JAXBContext context = JAXBContext.newInstance( boundClasses  );

        final Marshaller marshaller = context.createMarshaller();

        marshaller.marshal(root, outputStream);          
    }

    /**
     * Provide the marshaller with the list of classes it may encounter.
     *
     * @return  An array of class objects containing the list of classes that
     *          may be encountered.
     */
    protected abstract Class [] getBoundClasses();

    /**
     * Provide the name of the type of object being exported.
     *
     * @return The name of the type of object being exported.
     */
    public abstract String getName();

}
