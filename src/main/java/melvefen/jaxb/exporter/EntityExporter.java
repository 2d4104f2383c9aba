/*
 * Base for exporters that write a JAXB root object of type T to XML and read it back, validating
 * against a schema the subclass supplies. Subclasses provide the JAXB package, the schema, the
 * root element class and a string of parameters used in error logs. The file overload of marshal
 * opens a buffered stream and hands it to the stream overload, which builds a fresh JAXBContext on
 * each call and closes the stream when done. exportEntity fills an ExportEntity with an ID from
 * the held ID strategy and a label from the object's toString. unmarshall keeps its validation
 * events in a field that getEventHandler exposes afterwards.
 */
package melvefen.jaxb.exporter;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.integration.jaxb.exceptions.CouldNotMarshalException;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObjectI;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.util.ValidationEventCollector;
import javax.xml.validation.Schema;

import melvefen.MelveFen;
import melvefen.database.misc.enums.OnlineIntegrationIDStrategy;
import melvefen.integration.jaxb.online.menu.ExportEntity;
import melvefen.jaxb.exporter.handlers.online.idstrategy.IntegrationIDStrategy;
import melvefen.jaxb.exporter.handlers.online.idstrategy.IntegrationIDStrategyFactory;

import org.xml.sax.SAXException;

public abstract class EntityExporter<T> implements Exporter<T> {

   /**
    * Set only by unmarshall, replaced on each call, and null until the first one; marshal never
    * writes here.
    */
   private ValidationEventCollector validationCollector;

   /**
    * Supplies the external IDs written by exportEntity; fixed at construction.
    */
   private final IntegrationIDStrategy idGenStrategy;

   protected EntityExporter() {
      // The default strategy is POS_DB, backed by the global persistence delegate; the second
      // constructor lets subclasses pick another.
      this(IntegrationIDStrategyFactory.getStrategy(OnlineIntegrationIDStrategy.POS_DB,
               PersistenceManager.getPersistenceDelegate()));
   }

   protected EntityExporter(IntegrationIDStrategy idGenStrategy) {
      this.idGenStrategy = idGenStrategy;
   }

   // Returns null when there is no content, the object is null or no ID can be generated for it.
   public < E extends ExportEntity, O extends PersistentObjectI & ExportableObject > E exportEntity(O obj,
            E expEntity, boolean hasContent) {
      // No content or a null object yields null before any ID check, so null input never reaches
      // the persistence test below.
      if (!hasContent || obj == null) {
         return null;
      } else {
         // An object with no database ID is a caller error and fails fast; only a persisted object
         // that the strategy cannot map returns null.
         if (obj.getID() == null) {
            throw new IllegalArgumentException("Object to export is not persistent : " + obj + " of type:" +
                     obj.getClass());
         }

         if (idGenStrategy.getID(obj) == null) {
            return null;
         }

         expEntity.setID(idGenStrategy.getID(obj));
         // The label is whatever the object's toString returns.
         expEntity.setLabel(obj.toString());
         return expEntity;
      }
   }

   public IntegrationIDStrategy getIDGenStrategy() {
      return idGenStrategy;
   }

   protected abstract String getErrorParamString();

   protected abstract String getObjectFactoryPackage();

   protected abstract Schema getSchema() throws SAXException;

   @Override
   public void marshal(T exportRootObject, File fileToExportTo) throws CouldNotMarshalException {
      FileOutputStream fileOut = null;
      try {
         // Opening the file is the only step here that throws FileNotFoundException; marshalling
         // errors come from the stream overload already wrapped as CouldNotMarshalException.
         fileOut = new FileOutputStream(fileToExportTo);
         OutputStream stream = new BufferedOutputStream(fileOut);
         marshal(exportRootObject, stream);
      } catch (FileNotFoundException e) {
         MelveFen.LOG.error("IOException marshaling with params : " + getErrorParamString(), e);
         CouldNotMarshalException cnmEx =
                  new CouldNotMarshalException("Could not export as the file could not be found", e);
         cnmEx.addSuggestion("Try again with a different file location");
         cnmEx.addSuggestion("If this does not work contact Tillbrook Technical Support");
         throw cnmEx;
      } finally {
         // fileOut is still null if the open failed; a failure to close is only logged.
         if (fileOut != null) {
            try {
               fileOut.close();
            } catch (IOException ex) {
               MelveFen.LOG.error("Cannot close off the export file.");
            }
         }
      }
   }

   public void marshal(T exportRootObject, OutputStream stream) throws CouldNotMarshalException {
      try {
         // The context is built from the package the subclass names, so that package must hold the
         // JAXB classes for T.
         JAXBContext jaxbContext = JAXBContext.newInstance(getObjectFactoryPackage());
         Marshaller marshaller = jaxbContext.createMarshaller();
         marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
         // Output is indented and encoded as UTF-8.
         marshaller.setProperty(Marshaller.JAXB_ENCODING, StandardCharsets.UTF_8.name());

         marshaller.setEventHandler(new ValidationEventCollector());

         // The subclass schema is loaded here; if loading fails, the SAXException branch below
         // reports it.
         marshaller.setSchema(getSchema());

         marshaller.marshal(exportRootObject, stream);
      } catch (JAXBException jbe) {
         CouldNotMarshalException ex = new CouldNotMarshalException("Could not export due to binding error", jbe);
         ex.addSuggestion("Unfortunately it is unlikely that the export will succeed, contact Tillbrook Technical Support");
         MelveFen.LOG.error("JAXB exception in exporter with params" + getErrorParamString(), jbe);
         throw ex;
      } catch (SAXException sax) {
         CouldNotMarshalException ex =
                  new CouldNotMarshalException("Could not export due to unable to load the schema", sax);
         ex.addSuggestion("Unfortunately it is unlikely that the export will succeed, contact Tillbrook Technical Support");
         MelveFen.LOG.error("Could not load schema " + getErrorParamString(), sax);
         throw ex;
      } finally {
         // The finally flushes and closes the caller's stream on success and failure alike, so a
         // stream passed in cannot be reused after this call; a failure to close is only logged.
         if (stream != null) {
            try {
               stream.flush();
               stream.close();
            } catch (IOException ex) {
               MelveFen.LOG.warn("Exception closing output stream in exporter : " + getClass().getSimpleName(), ex);
            }
         }
      }
   }

   public ValidationEventCollector getEventHandler() {
      return validationCollector;
   }

   public abstract Class getRootElementType();

   public T unmarshall(final InputStream inputStream) {
      // Reading builds its context from the root element class's package rather than from
      // getObjectFactoryPackage.
      String packageName = getRootElementType().getPackage().getName();
      try {
         JAXBContext jc = JAXBContext.newInstance(packageName);
         Unmarshaller unmarshaller = jc.createUnmarshaller();
         unmarshaller.setSchema(getSchema());
         // A fresh collector on each call, so getEventHandler reports events from the latest
         // unmarshall only.
         validationCollector = new ValidationEventCollector();
         unmarshaller.setEventHandler(validationCollector);
         // The cast to T is unchecked, so a document that binds to another root type is not
         // rejected at this line.
         T doc = (T) unmarshaller.unmarshal(inputStream);
         return doc;
      } catch (UnmarshalException ex) {
         MelveFen.LOG.error("Error", ex);
         throw new CouldNotMarshalException("Unmarshall error", ex);
      } catch (JAXBException jxb) {
         MelveFen.LOG.error("Error", jxb);
         throw new CouldNotMarshalException("JAXB Binding error", jxb);
      } catch (SAXException sax) {
         MelveFen.LOG.error("Error", sax);
         throw new CouldNotMarshalException("SAX Validation error", sax);
      }
   }
}
