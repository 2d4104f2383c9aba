package au.com.melvefen.integration.jaxb;

import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;

import javax.xml.bind.UnmarshalException;

/**
 * The interface which all Export Entity handlers must implement.
 * This handles the export of any implementors of PersistentObject, to 
 * XML elements (E). Handlers are made available by passing them <br>
 * to the register(..) method on the context 
 * <example>public class AttachedProductHandler
                         extends AbstractHandler<AttachedProduct, ProductReferenceType, OF> <br>
			 context.register(attachedProductHandler);</br></example>
 * @param Persistent Object type 
 * @param Export type - The associated XML type for exporting, if attaching one of the primary import handlers, it should be OrderForm etc
 *
 */
public interface Handler<T extends PersistentObject, E, OF>
{

  /**
   * Converts a domain object into an export element.
   * The export may only be partially complete i.e. the export model may be hierarchical,
   * but only represent the immediate level/instance of the domain type in question.
   * @param domainObj The object to export.
   * @param objectFactory An object factory for generating the export entity.
   * @return The export entity.
   */
  public E exportDomainObject(T domainObj, OF objectFactory) throws ExportException;

  
  /**
   * The reflection entry point for all import handling. The parent specifies any relationship
   * that the current handler's domain type may have to another persistent entity.
   * As an example, if handling a Product, the parent type might be a Category, indicating that the
   * the category is associated with this product. It can also be used to pick up the inverse direction.
   * @param element The XML input.
   * @param parent The instance of any persistent object known to be associated with the current domain type.
   * @throws UnmarshalException This can occur if unmarshalling the XML document fails. If so, no objects are imported.
   */
  public T importElement(E element, PersistentObject parent) throws UnmarshalException;
   
  
  
  // Required to allow persistent object that are not registered in the IntegrationContext to be handled up
  /**
   * @return The associated class type of the persistent object.
   * Clients of this API should NEVER care about this. It is only here to allow for the case of objects that are not serialsied
   * in the document and therefore not registered in the IntegrationContext.
   * However, it is useful to be able to get hold of these domain types for various utility algorithms. 
   */
  public Class<? extends T> getDomainClass();

    /**
   * @return The associated class type of the export object.
   * Clients of this API should NEVER care about this. It is only here to allow for the case of objects that are not serialsied
   * in the document and therefore not registered in the IntegrationContext.
   * However, it is useful to be able to get hold of these element types for various utility algorithms. 
   */
  public Class<E> getElementClass();
     
}
