package melvefen.jaxb.exporter;

import au.com.melvefen.integration.jaxb.exceptions.CouldNotMarshalException;

import java.io.File;

/**
 * @param <T> the type of the root element of the xml to export
 *
 */
public interface Exporter<T> {

   /**
    * Writes the root object as XML to the file. Any failure is thrown as CouldNotMarshalException.
    */
   public void marshal(T exportRootObject, File fileToExportTo) throws CouldNotMarshalException;
}
