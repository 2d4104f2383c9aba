package au.com.melvefen.integration.jaxb;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;
import au.com.melvefen.xmlintegration.entity.ExportEntityI;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.xml.bind.UnmarshalException;
import javax.xml.datatype.XMLGregorianCalendar;

import melvefen.jaxb.exporter.XMLHelper;

/**
 * A convenient abstract base class for all Handler classes.
 * Override importElement(E element, P parent) to implement your import.
 * @param --The DOMAIN class.
 * @param --The top-level XML type class (associated with the domain type [T parameter]) i.e. OrderForm
 */
public abstract class AbstractHandler<T extends PersistentObject,E, OF> implements Handler<T,E, OF> {
 
  /**
   * The class of the domain object this handler is responsible for handling. 
   */
  private final Class<? extends T> domainClass;
  
  
  /**
   * The class of the export element this handler is responsible for handling. 
   */
  private final Class<E> elementClass;
  
  /**
   * A where clause which will be appended to queries
   * looking up existing objects.
   */
  private String existingWhereClause = null;
  
  /**
   * The law that controls which objects are exported.
   */
  private ExportLaw exportLaw = DefaultExportLaw.getInstance();
  
  /**
   * The context
   */
  private final AbstractXMLIntegrationContext<OF> integrationContext;
  
  
  
  /**
   * The three values are fixed for the life of the handler; the final getters return them, and the
   * context uses that domain/element pair as the registration key.
   */
  protected AbstractHandler(Class<? extends T> newDomainClass, Class<E> newElementClass, AbstractXMLIntegrationContext<OF> integrationContext) 
  {
    this.domainClass = newDomainClass;
    this.elementClass = newElementClass;
    this.integrationContext = integrationContext;
  }

  /**
   * @param newWhereClause the new existingWhereClause
   */
  public void setExistingWhereClause(String newWhereClause) {
    this.existingWhereClause = newWhereClause;
  }
  
  /**
   * Passing null restores the per-thread default law, so convertToExport can always call exportLaw
   * without a null check.
   */
  public void setExportLaw(ExportLaw theLaw) {
    this.exportLaw = theLaw;
    
    if(exportLaw == null) {
      exportLaw = DefaultExportLaw.getInstance();
    }
    
  }
  
  public ExportLaw getExportLaw() {
    return exportLaw;
  }
  
  /**
   * @return the existingWhereClause
   */
  public String getExistingWhereClause() {
    return existingWhereClause;
  }

  protected AbstractXMLIntegrationContext<OF> getIntegrationContext()
  { return integrationContext; } 
  
  
  /**
   * Gets the domain object (of type <T>) for the import entity (of type <E>). This is done by querying the ID property
   * supplied by the context's ID generation strategy.
   * 
   * @param entity The import entity for which to find the export object;
   * @return the existing object, or a new instance if not found.
   * @throws UnmarshalException This can occur if unmarshalling the XML document fails. If so, no objects are imported.
   */
  @SuppressWarnings("unchecked")
  protected T getExistingOrCreateNew(ExportEntityI entity) throws UnmarshalException
  {
    // The ID property comes from the context's ID strategy for this handler's domain class, not
    // from the entity itself.
    return (T) getExistingOrCreateNew(entity, integrationContext.getIDGenStrategy().getIDProperty((Class)getDomainClass()) );
  }
  
  /**
   * Gets the domain object (of type <T>) for the import entity (of type <E>). This is done by querying the property specified by 'idProp'
   * 
   * @param entity The import entity for which to find the export object;
   * @param idProp The property to use to try and locate the existing object;
   * @return the existing object, or a new instance if not found.
   * @throws UnmarshalException This can occur if unmarshalling the XML document fails. If so, no objects are imported.
   */
  protected T getExistingOrCreateNew(ExportEntityI entity, PropertiedObject.Property<? extends Number> idProp) throws UnmarshalException
  {
    // getExisting gives null for a null entity or a null ID, so such entities always get a fresh,
    // unsaved instance.
    T domainObj = getExisting(entity, idProp);
    
    if (domainObj == null)
    {
      // Generics are erased, so this cast does no runtime check; an overriding
      // determineConcreteType receives whatever entity was passed.
      domainObj = createDomainInstance((E)entity);
    }
    
    return domainObj;
  }
  
  
  /**
   * Gets the domain object (of type <T>) for the import entity (of type <E>). This is done by querying an ID attribute.
   * 
   * @param entity The import entity for which to find the export object;
   * @param idProp The property to use to try and locate the existing object;
   * @return null if not found.
   * @throws UnmarshalException This can occur if unmarshalling the XML document fails. If so, no objects are imported.
   */
  @SuppressWarnings("unchecked")
  protected T getExisting(ExportEntityI entity, PropertiedObject.Property<? extends Number> idProp) throws UnmarshalException
  {
    T domainObj = null;

    // An entity without an ID is treated as never seen before, and no query is run.
    if (entity != null && entity.getID() != null)
    {
      ObjectQuery query = Query.select( getDomainClass() ).equals(idProp, entity.getID());
      //use the where clause if available
      appendExistingWhereClause (query);
      
      
      
      // The query string is taken only after the where clause is appended, so these two steps must
      // stay in this order.
      domainObj = (T) integrationContext.getPersistenceDelegate().getObject(getDomainClass(), query.toString(), null, null);
      
    }
   
    // Default - No object to export
    return domainObj;
  }
  
  
  /**
   * Determines the concrete domain type to instantiate for the given entity.
   * @return The domain class, by calling getDomainClass()
   */
  protected Class<? extends T> determineConcreteType(E entity)
  {
    // This is the hook for polymorphic types; by default it always returns the registered domain
    // class.
    return getDomainClass();
  }

  /**
   * Sub-classes should override if it may be necessary to create an instance of a different sub-class for polymorphic domain objects.
   * @return a new instance of the domain object.
   */
  protected T createDomainInstance(E entity) 
  {
    T returnVal;
    try
    {
      Class<? extends T> concreteType = determineConcreteType(entity);
      // This needs an accessible no-arg constructor. Both reflective failures are rethrown
      // unchecked, so callers see no checked exception here.
      returnVal = concreteType.newInstance();
    }
    catch (IllegalAccessException ex)
    {
      // This should never occur with persistent domain objects as they are all beans with public no-arg constructors.
      throw new RuntimeException("Should not happen with persistent objects of type : " + getDomainClass(), ex);
    }
    catch (InstantiationException ie)
    {
      throw new RuntimeException("Should not happen with persistent objects of type : " + getDomainClass(), ie);
    }
    
    return returnVal;
  }  
  
  @Override
  final public Class<? extends T> getDomainClass()
  {
    return this.domainClass;
  }

  
  @Override
  final public Class<E> getElementClass()
  {
    return this.elementClass;
  }
  
  /**
   * Convenience method for converting decimal values into Price instances,
   * using a rounding unit of one cent.
   * @param The decimal representing the value.
   * @return The equivalent Price.
   */
  protected Price convertToPrice(BigDecimal value)
  {
    // The Price is built from the decimal's string form with a rounding unit of 0.01, so 12.345 is
    // passed as "12.345". A null value throws NullPointerException.
    return new Price(value.toString(), 0.01);
  }


  /**
   * Convenience method for calling <code>AbstractXMLIntegrationContext.getHandler(Class, Class)</code>
   * on the context of the current handler. Should the handler found
   * be an instance of <code>AbstractHandler</code>, then, should it
   * not have a <code>existingWhereClause</code> the handler found
   * will be updated with the existingWhereClause of the handler
   * used to invoke this method. 
   * If the handler was not found then
   * handler resolution will be invoked to find a valid handler.
   * @param <J>
   * @param <K>
   * @param domClass
   * @param entClass
   * @return a handler for this object. Equivalent to <code>AbstractXMLIntegrationContext.getHandler(domClass, entClass)</code>
   */
  public <J extends PersistentObject, K> Handler<J, K, OF> getHandler(Class<J> domClass, Class<K> entClass)
  {
    Handler<J, K, OF> handler = getIntegrationContext().getHandler(domClass, entClass);
    // The clause is copied only into an AbstractHandler that has none of its own. That handler is
    // the shared instance held by the context, so later callers see the change as well.
    if(existingWhereClause != null && handler instanceof AbstractHandler && ((AbstractHandler)handler).getExistingWhereClause() == null) {
      ((AbstractHandler)handler).setExistingWhereClause(this.existingWhereClause);
    }
    return handler;
  }

  

  /**
   * Convenience method for converting Date beans into XMLGregorianCalendar beans.
   * @param The date to be converted.
   * @return The equivalent XMLGregorianCalendar.
   * @see XMLHelper#getDateType(java.util.Date)
   */
  protected XMLGregorianCalendar getDateTime(Date date)
  {
    return XMLHelper.getDateType(date);
  }

  /**
   * Returns true only when something was added; null entities are dropped without notice.
   */
  protected <K> boolean addIfNotNull(List<K> entities, K entity)
  {
    boolean action = false;
    
    if (entity != null)
    {
      entities.add(entity);
      action = true;
    }
    
    return action;
  }
   
  protected <D extends PersistentObject, E>
  void exportList(List<E> targetExportList, List<D> toExport, Class<D> domainClass, Class<E> elementClass, OF objectFactory)
  {
    // The handler is looked up once for the whole list. With the default doHandlerNotFound, a
    // missing handler throws even when the list is empty.
    Handler<D, E, OF> handler = this.getIntegrationContext().getHandler(domainClass, elementClass);
    
    for (D domainObj : toExport)
    {
      // Null domain objects are skipped, and null export results are dropped, so the target list
      // can end up shorter than the source list.
      if (domainObj != null)
      {
        E export = handler.exportDomainObject(domainObj, objectFactory);
        addIfNotNull(targetExportList, export);
      }
    }
  }  

 protected <D extends PersistentObject, F> F convertToExport( D toExport, Class<F> exportClass, OF objectFactory)
  {
    F toReturn = null;
    
    if(toExport == null) {
      return toReturn;
    }
    // The lookup uses the object's runtime class, not D, so subclasses resolve through the
    // superclass walk in resolveHandler. modify runs only after canExport allows the export, and
    // it may receive a null result.
    if(exportLaw.canExport (toExport, exportClass)) {
      toReturn = (F) ((Handler) this.getIntegrationContext().getHandler(toExport.getClass(), exportClass)).exportDomainObject(toExport, objectFactory);
      
      exportLaw.modify (toExport, exportClass, toReturn);
      
    } 
    return toReturn;
  } 

  /**
   * Helper for converting a BigDecimal amount into a SalesQuantity.
   * @param The BigDecimal amount.
   * @return The equivalent SalesQuantity.
   */
  protected SalesQuantity convertToSalesQuantity(BigDecimal decimal)
  {
    return new SalesQuantity(decimal);
  }


  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    // This prints the literal name, not the subclass name, so the handler is identified only by
    // its two classes.
    sb.append("AbstractHandler");
    sb.append(" [domainClass=" ).append(this.domainClass).append(", elementClass=").append(this.elementClass).append("]");
    return sb.toString();
  }
  
  /**
   * Shorthand for importElement (element, domClass, null);
   * @param element
   * @param domClass
   * @return
   * @throws UnmarshalException
   */
  protected <S extends PersistentObject> S importElement(Object element, Class<S> domClass) throws UnmarshalException
  {
    return importElement(element, domClass, null);
  } 
  /**
   * Returns the output of {@link Handler#importElement(Object, PersistentObject) } on the {@link Handler} for the specified parameters 
   * @param element
   * @param domClass
   * @param parent
   * @return
   * @throws UnmarshalException
   */
  @SuppressWarnings({"unchecked"})
  protected <S extends PersistentObject> S importElement(Object element, Class<S> domClass, PersistentObject parent) throws UnmarshalException
  {
    S toReturn = null;
    if(element == null) {
      return toReturn;
    }
    // The handler is chosen by the element's runtime class, which is why the raw Handler type is
    // used. A null element returns null before any lookup.
    Handler handler = this.getIntegrationContext().getHandler(domClass, element.getClass());
    toReturn = (S) handler.importElement(element, parent);
    return toReturn;
  } 
   
  
  /**
   * Appends the existing where clause to the query
   * @param query
   * @return
   */
  public ObjectQuery appendExistingWhereClause(ObjectQuery query) 
  {
    //use the where clause if available
    if(this.existingWhereClause!= null) {
      // The query is changed in place and then returned, so callers may ignore the return value.
      query.whereFunction(this.existingWhereClause);
    }
    return query;
    
  }
}
