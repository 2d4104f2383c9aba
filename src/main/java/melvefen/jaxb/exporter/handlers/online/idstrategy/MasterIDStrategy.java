/*
 * Identifies exported objects by their master ID instead of their database ID. match scans a list
 * for the object whose getMasterId equals the given ID, while find builds a select query filtered
 * on the masterId property, optionally narrowed by a stored extra where-function, and runs it
 * through the persistence delegate with the ID as the only parameter.
 */
package melvefen.jaxb.exporter.handlers.online.idstrategy;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceDelegate;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.HashMap;
import java.util.List;

public class MasterIDStrategy implements IntegrationIDStrategy{

	/**
	 * Keyed by class name; each Property is built on the first request for that class, and later
	 * calls return the same cached object.
	 */
	private final HashMap<String,PropertiedObject.Property<Long>> propCache = new HashMap<>();

	private final PersistenceDelegate persistence;
	private String existingWhereClause = null;
	
	MasterIDStrategy( PersistenceDelegate delegate ){
		this.persistence = delegate;
	}
	
	@Override
	public <T extends ExportableObject> T match( List<T> potentialMatches, Long id ){
		// A null ID matches nothing, even objects whose own master ID is null.
		if( id == null ){
			return null;
		}
		
		for( T expObj : potentialMatches ){
			if( id.equals( expObj.getMasterId() ) ){
				return expObj;
			}
		}

		return null;
	}
	
	@Override
	public String toString(){
		return "Master ID Strategy";
	}
	
	@Override
	public boolean equals( Object obj ){
		if( obj == null ){
			return false;
		}
		
		// Any two instances of exactly the same class are equal, whatever their cache contents or
		// existingWhereClause.
		return obj.getClass().equals( getClass() );
	}
	
	@Override
	public int hashCode() {
		return getClass().hashCode();
	}
	
	@Override
	public <T extends ExportableObject> Long getID( T exportableObject ){
		return exportableObject.getMasterId();
	}

	@Override
	public PropertiedObject.Property<Long> getIDProperty( Class<? extends ExportableObject> exportableObj ){
		final String key = exportableObj.getName();
		if( propCache.containsKey( key ) ){
			return propCache.get( key );
		}else{
			PropertiedObject.Property<Long> masterIdProp = new PropertiedObject.Property<>(exportableObj, "masterId");
			
			propCache.put(key, masterIdProp);
			return masterIdProp;
		}
	}
	
	@SuppressWarnings( "unchecked" )
	@Override
	public <T extends ExportableObject> T find( Class<T> clazz, Long id ){
		ObjectQuery query = Query.select(clazz).equalsParam(getIDProperty(clazz));
		
		// Once set, the extra where-function is added on top of the master ID filter for every
		// later find on this instance.
		if( existingWhereClause != null ){
			query.whereFunction(existingWhereClause);
		}
		
		return (T) persistence.getObject(clazz, query.toString(), new Object[]{id}, null);
	}
	
	public void setExistingWhereClause( String value ){
		existingWhereClause = value;
	}
	

}
