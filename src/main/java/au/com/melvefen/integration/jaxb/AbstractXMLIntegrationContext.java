package au.com.melvefen.integration.jaxb;

import au.com.melvefen.persistence.PersistenceDelegate;
import au.com.melvefen.persistence.PersistentObject;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import melvefen.database.EventContext;
import melvefen.jaxb.exporter.handlers.online.idstrategy.IntegrationIDStrategy;

/***
 * Abstract Context for XML Import, some based functionality <br>
 * <b>Note:</b> Multiple imports will 
 * retain an internal cache of imported entities such as products/categories to minimise duplications and avoid repeatedly
 * fetching.  You can clear them with {@link #clearObjects()}.</br>
 */
public abstract class AbstractXMLIntegrationContext<OF>
{
  /**
   * Registered handlers, keyed by domain and element class.
   */
  protected final Map<Key, Handler> handlerMap = new HashMap<Key, Handler>();

  /**
   * The event context associated with this import.
   */
  private EventContext context;
  
  /**
   * The generation strategy
   */
  private IntegrationIDStrategy idGenStrategy;
  
  
  /**
   * The persistence delegate.
   */
  private final PersistenceDelegate persistence;


  /**
   * For storing current Objects that are in context
   * when an export is expanded.
   */
  private Map<Class, Object> currentObjectMap = new HashMap<Class, Object>();

  /**
   * This is the per-class cache of imported objects, keyed by ID. Inner maps are LinkedHashMaps,
   * so getObjects returns objects in insertion order.
   */
  private Map<Class, Map<Long, ? > > objectMap =  new HashMap<Class, Map<Long, ? >>();
  
  /**
   * Any attributes associated with this integration context.
   */
  private Map<String, Object> attributeMap;
  
  /**
   * ID's for newly created objects are negative.
   */
  private static long newObjectId = -1;


  
  /***
   * Creator Class, it is expected that this will be invoked from a parent constructor that inits the persistence/gen strategy
   * @param strategy To use for getting IDs
   * @param delegate App specific persistence delegate
   */
  protected AbstractXMLIntegrationContext(IntegrationIDStrategy strategy, PersistenceDelegate delegate) {
    // The strategy decides the IDs of ExportableObject instances in addObject, addObjects and
    // contains.
    this.idGenStrategy = strategy;
    this.persistence = delegate;
  }
  
  /**
   * @return The value for the key, an empty set if no such collection was found. It will not be null.
   */
  @SuppressWarnings("unchecked")
  public <T>Collection <T> getObjects (Class<T> clazzType)
  {
    if (objectMap.containsKey (clazzType))
    {
      // This is a live view of the cached map's values, so later additions show up in it. The map
      // survives clearObjects, because that method replaces the map rather than clearing it.
      return (Collection <T>) objectMap.get (clazzType).values();
    }
    else
    {
      // The empty set is immutable, so callers must not add to the result.
      return (Collection <T>) Collections.<T>emptySet();
    }
  }
  
  /**
   * Helper for populating reference entities, eg Products, Categories
   * @param The key type to look for.
   * @return The size of the set referenced by the key, or zero if the key doesn't exist.
   * @see #addObjects(Class, Collection)
   */
  @SuppressWarnings("unchecked")
  public int sizeOf (Class clazzType)
  {
    if (objectMap.containsKey (clazzType))
    {
      return objectMap.get (clazzType).size ();
    }
    else
    {
      return 0;
    }
  }
  
  /**
   * Clears any previously imported objects such as products/categories etc<br>
   */
  public void clearObjects() 
  {
    // Both maps are replaced, not cleared, so collections returned earlier keep their old
    // contents. Handlers and current objects are kept.
    this.objectMap =  new HashMap<Class, Map<Long, ?>>();
    this.attributeMap=new HashMap<String, Object>();
  }
  
  
  /**
   * @param The key under which to add the value
   * @param Value The value, a Collection of
   * entities.
   */
  public <T extends PersistentObject> void addObjects (Class<T> clazzType, Collection <T> toAdd)
  {
    if (!objectMap.containsKey (clazzType))
    {
      objectMap.put (clazzType, new LinkedHashMap<Long, T> ());
    }
    Map<Long, T> map = (Map<Long, T>) objectMap.get(clazzType);
    // ExportableObjects are keyed by the strategy ID and the first one stored wins. Other objects
    // are keyed by getID() and a later one overwrites an earlier one. All null IDs collapse into
    // one entry.
    if ( ExportableObject.class.isAssignableFrom(clazzType) ) 
    {
      for (T nextT : toAdd)
      {
        Long id = idGenStrategy.getID((ExportableObject)nextT);
        if(!map.containsKey(id)) {
          map.put(id, nextT);
        }
        
      } 
    }
    else 
    {
      for (T nextT : toAdd)
      {
        Long id = nextT.getID();
        map.put(id, nextT);
      }
    }
    
  }
  
  
  public <T extends PersistentObject> T addObject (Class<T> clazz, T value)
  {
    if (value == null) {
      return null;
    }
    
    if (!objectMap.containsKey (clazz))
    {
      objectMap.put (clazz, new LinkedHashMap<Long, T> ());
    }
    Map<Long, T> map = (Map<Long, T>) objectMap.get (clazz);
    
    // The ID rule here matches addObjects, except that a null ID receives a generated negative ID.
    Long id = null;
    if ( ExportableObject.class.isAssignableFrom(clazz) ) 
    {
      id = idGenStrategy.getID((ExportableObject)value);  
    } 
    else {
      id = value.getID();
    }  
    
    // The counter is static, so it is shared by every context in the JVM and yields -1, -2, and so
    // on. The ID is not stored on the object, so adding the same new object again creates a second
    // entry.
    if(id == null){ 
      // if id is null, then this is probably a new object. Therefore, create a negative ID for it.
      id = newObjectId;
      newObjectId--;
    }
      
    
    // The first object stored under an ID wins. The cached instance is returned, and it may differ
    // from the one passed in.
    if(!map.containsKey(id)) {
      map.put(id, value);
    }
    
    return map.get(id);
  }
  
  
  public <T>void removeObject (Class<T> clazz, T value)
  {
    if (objectMap.containsKey (clazz))
    {
      objectMap.get (clazz).remove (value);
    }
  }

  
  public <T extends ExportableObject> boolean contains (Class<T> clazz, T value)
  {
    // Membership is decided by the strategy ID, not by object equality.
    return objectMap.containsKey (clazz) && objectMap.get (clazz).containsKey(idGenStrategy.getID(value));
  }
  
  /**
   * @return the idGenStrategy assoicated w/ this context
   */
  public IntegrationIDStrategy getIDGenStrategy()
  {
    return idGenStrategy;
  }
  
  /**
   *  @return the context associated with this import and can be null.
   */
  public EventContext getEventContext()
  {
    return this.context;
  }
  
  /**
   * @pre ctx != null;
   * @param ctx The new context.
   */
  public void setEventContext (EventContext ctx)
  {
    this.context = ctx;
  }
  
  
  /**
   * Convenience method for getting an de-serialised entity that is known to be in context.
   * @param The type representing the instance.
   * @return The object in context of that type, may be null.
   */
  @SuppressWarnings("unchecked")  
  public <T> T getCurrentObject (Class<T> clazz)
  {
    return (T) currentObjectMap.get (clazz);
  }
  
    
  /**
   * Used for storing objects that are currently in context.
   * @param The class representing the object type.
   * @param The object to store.
   */
  public <T >void setCurrentObject (Class<? extends T> clazz, T value)
  {
    // Objects are keyed by the exact class given, so a lookup through a superclass or interface
    // finds nothing.
    currentObjectMap.put (clazz, value);
  }
  
  /**
   * @return The application specific persistence delegate.
   */
  public PersistenceDelegate getPersistenceDelegate ()
  {
    return persistence;
  }
  
  //
  //Overridable methods
  //
  
  /**
   * Registers a handler for later retrieval.
   * Subclasses should call this whenever a handler is created.
   */
  public <T extends PersistentObject, E > Handler<T, E, OF> register(Handler<T, E, OF> handler)
  {
    
    // There is one handler per domain/element pair; registering the same pair again replaces the
    // earlier handler.
    handlerMap.put(new Key(handler.getDomainClass(), handler.getElementClass()), handler);
    
    return handler;
  } 
  
  /**
   * @return the DOMAIN classes that are associated with each registered handler
   */
  public Collection<Class <? extends PersistentObject>> getDomainClasses()
  {
    Set<Class <? extends PersistentObject>> classes = new HashSet<Class <? extends PersistentObject>>();
    // This also includes domain types cached by resolveHandler under subclass keys, not only
    // registered ones.
    for(Key key : handlerMap.keySet()) {
      classes.add((Class <? extends PersistentObject>) key.domain);
    }
    return classes;
  }

  /**
   * Returns the attributed associated w/ this context for the specified key
   * @param key to query
   * @return attribute associated w/ <code>key</code>
   */
  public Object getAttribute(String key) 
  {
    // attributeMap stays null until setAttribute or clearObjects first creates it.
    if(attributeMap == null) {
      return null;
    }
    return attributeMap.get(key);
  }
  
  /**
   * Stores a value against a key for later retrieval
   * @param key
   * @param value
   */
  public void setAttribute(String key, Object value) 
  {
    if(attributeMap==null) { this.attributeMap = new HashMap<String, Object>();}
    attributeMap.put(key, value);
  }
  /**
   * Retrieves an instance of {@link Handler} interface who's 
   * domain classes and export entity types match the ones provided. 
   * 
   * Clients should always favour calling this method over querying
   * {@link #handlerMap} directly - because cached handlers are maintained within it. 
   * Do not cache handlers unless you have a very good reason to.
   * 
   * @param domainType The domain type to find a handler for
   * @param exportEntityType The XML type to find a handler for
   * @return A Handler, it should never be null
   */
  @SuppressWarnings("unchecked")
  public <T extends PersistentObject,
          E> Handler<T, E, OF> getHandler(Class<? extends T> domainType, Class<E> exportEntityType)
  {
    Key key = new Key(domainType, exportEntityType);
    // An exact match is tried first; only a miss triggers the resolveHandler search.
    Handler<T, E, OF> handler = handlerMap.get(key);
    if (handler == null)
    {
      handler = this.resolveHandler(domainType, exportEntityType);
    }
    return handler;
  }
  
  
  /**
   * Tries to find an instance of {@link Handler} for the specified domain and element types.
   * If it cannot find one it will go up the heirarchy and try again.
   * If none is found, the handler returned by {@link #doHandlerNotFound(Class, Class)} is cached under the specified types.
   * 
   * @param domainType
   * @param exportEntityType
   * @return An instance of handler which will match the specified domain and element types or a closest parent type which matches 
   */
  @SuppressWarnings("unchecked")
  protected <T extends PersistentObject,
          E> Handler<T, E, OF> resolveHandler(Class<? extends T> domainType, Class<E> exportEntityType)
  { 
   Handler<T, E, OF> handler = null;
   Class<? extends T> domType = domainType;
   // The walk stops before PersistentObject, so that class itself is never looked up.
   while(handler == null && !domType.equals(PersistentObject.class)) {
     Key key = new Key(domType, exportEntityType);
     handler = handlerMap.get(key);
     if(handler != null) {
       handlerMap.put(key, handler);
       return handler;
     }
     domType = (Class<? extends T>) domType.getSuperclass();  
   }
  
    // The default throws IllegalArgumentException, so this caching happens only when an override
    // returns a handler. It is cached under the requested types so the next getHandler hits
    // directly.
    handler=this.doHandlerNotFound(domainType, exportEntityType);
    if(handler != null) { 
      handlerMap.put(new Key(domainType, exportEntityType), handler); 
    } 
    return handler;
  }
  
  
  /**
   * Called when no handler is found for the specified domain and element types (on the function used to locate a suitable handler).
   * Throws an IllegalArgumentException by default.
   * 
   * @param <T>
   * @param <E>
   * @param domainType
   * @param exportEntityType
   * @return an instance of {@link Handler} or null
   */
  protected <T extends PersistentObject, E> Handler<T, E, OF> doHandlerNotFound(Class<? extends T> domainType, Class<E> exportEntityType) 
  {
    throw new IllegalArgumentException("Handler is null for \ntype :" + domainType + "\nExportEntity : " + exportEntityType );
  }
  
  /**
   * Returns all registered handlers
   * This method should rarely be called.
   * Clients should favour calling {@link #getHandler(Class, Class)}
   * as it maintains cached handlers
   * 
   * @return Collection<Handler>
   */
  protected Collection<Handler> getHandlers() 
  {
    return this.handlerMap.values();
  }
  
  /**
   * 
   * Immutable Class Key for use as Map keys
   *
   */
  private static class Key {
    
    private final Class domain;
    private final Class element;
    public Key(Class domainClass, Class elementClass) {
      this.domain = domainClass;
      this.element = elementClass;
    }

    @Override
    public int hashCode()
    {
      final int prime = 31;
      int result = 1;
      result = prime * result + ((domain == null) ? 0 : domain.hashCode());
      result = prime * result + ((element == null) ? 0 : element.hashCode());
      return result;
    }

    @Override
    public boolean equals(Object obj)
    {
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      // Comparing exact classes keeps equals symmetric with any subclass of Key.
      if (getClass() != obj.getClass())
        return false;
      final Key other = (Key) obj;
      if (domain == null)
      {
        if (other.domain != null)
          return false;
      }
      else if (!domain.equals(other.domain))
        return false;
      if (element == null)
      {
        if (other.element != null)
          return false;
      }
      else if (!element.equals(other.element))
        return false;
      return true;
    }
    
    
  }
 
}
