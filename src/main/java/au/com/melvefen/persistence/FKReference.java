/*
 * A lazy reference to one persistent object held by ID. It resolves the object first from the
 * owner's session, else by a query. The query text is shared by all instances through a static map
 * keyed by type and active flag. With deleteOnNull set, it remembers the ID it had at the last
 * save; saveChild deletes that old object when the ID has changed and then records the new ID.
 */
package au.com.melvefen.persistence;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.reference.AbstractReference;

import java.util.HashMap;
import java.util.Map;

public class FKReference<T extends PersistentObject> 
		extends AbstractReference<T> implements InitializeSql {

	private transient String sql;
	
	private boolean checkActive;
	
	private Long lastObjectID;
	
	private boolean deleteOnNull;
	
	/**
	 * Shared by all FKReference instances; initSQL reads and fills it only while holding its lock.
	 */
	private static final Map<String, String> queryMap = new HashMap<>();
	
	public FKReference(Class<T> refType)
	{
		super(refType);
		this.checkActive = false;
		deleteOnNull = false;
	}
	
	public FKReference<T> checkActive(boolean active){
		this.checkActive = active;
		return this;
	}

	public static <E extends PersistentObject> FKReference<E> create(Class<E> refType) {
		return new FKReference<>(refType);
	}

	
	public void initSQL() throws Exception{
		synchronized(queryMap){
			Class<T> type = getType();
			// Class.toString gives "class " plus the full name, so type Foo with checkActive true
			// gives a key like "class pkg.Foo:true".
			String key = type + ":" +this.checkActive;
			this.sql = queryMap.get(key);
			if(this.sql==null){
				ObjectQuery oQuery = 
					Query.select(type).equalsParam(new PropertiedObject.Property<T>(type, "ID"));
				if(checkActive){
					oQuery.active(type);
				}
				this.sql = oQuery.toString();
				queryMap.put(key, sql);
			}
		}
	}
	

	@Override
	public T resolve() throws Exception{
		if (sql==null) initSQL();
		// An ID of null or 0 means no reference: null is returned and no query runs.
		if (getObjectID() != null && getObjectID() != 0){
			// The session is checked first, so an object already loaded in this session is reused
			// without a query.
			reference = resolveViaSession(this.getObjectID(),getType());
			if(reference ==null){
				SessionI session = null;
				if(getOwner()!=null){
					session = getOwner().getSession();
				}
				reference =
					PersistenceManager.getObject(this.getType(), sql, 
							new Object[]{this.getObjectID()}, session);
				// The session may return its own instance in place of the freshly loaded one, and
				// that is what is kept.
				reference = registerReference((T) reference);
			}
			return reference;
		} else
			return null;		
	}
	
	
	  public void setObjectID(Long newObjectID)  
	   {
		   // Records only while lastObjectID is null, so the first ID set since the last save is
		   // kept as the baseline.
		   if(deleteOnNull && lastObjectID==null){
			   this.lastObjectID  = newObjectID;
		   }
	       super.setObjectID(newObjectID);
	   }
	
	  public Reference deleteOnNull(boolean delete){
		  this.deleteOnNull = delete;
		  return this;
	  }
	  
	  public void saveChild(){
		 // With last ID 5 and current ID 9 (or null), a clone with ID 5 deletes the old object,
		 // then this reference is saved and the baseline becomes 9 (or null).
		 if(deleteOnNull && lastObjectID!=null && !lastObjectID.equals(getObjectID())){
			 // The clone carries the old ID, so this instance keeps its new ID.
			 Reference oldRef = (Reference)this.clone();
			 oldRef.setObjectID(lastObjectID);
			 oldRef.deleteChild();
		 }
		 super.saveChild();
		 if(deleteOnNull){
			 this.lastObjectID = getObjectID();
		 }
	  }
	  
	  protected T resolveViaSession(Long objID,Class<T> clazz){
		  if(getOwner()!=null){
			  SessionI session = getOwner().getSession();
			  if(session!=null){
				  return session.retrieveObject(clazz, objID);
			  }
		  }
		 return null;
	  }
	  
	  protected T registerReference(T object){
		  if(getOwner()!=null){
			  SessionI session = getOwner().getSession();
			  if(session!=null){
				  return session.registerObject(object);
			  }
		  }
		  return object;
	  }
	  
	  protected void registerReference(){
		  if(getOwner()!=null){
			  SessionI session = getOwner().getSession();
			  if(session!=null){
				 this.set(session.registerObject(this.get()));
			  }
		  }
	  }

	public String getSQL() {
		return sql;
	}
	
}
