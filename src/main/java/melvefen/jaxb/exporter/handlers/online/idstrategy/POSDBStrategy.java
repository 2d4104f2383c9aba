/*
 * Identifies exported objects by their persistent database ID: match compares getID, find loads
 * directly by ID through the delegate, and the ID property is looked up among the class's
 * registered properties under the persistent ID property name.
 */
package melvefen.jaxb.exporter.handlers.online.idstrategy;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.persistence.PersistenceDelegate;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.List;

public class POSDBStrategy implements IntegrationIDStrategy {
	
	private final PersistenceDelegate persistence;

	public POSDBStrategy( PersistenceDelegate delegate ){
		this.persistence = delegate;
	}
	
	@Override
	public <T extends ExportableObject> T match( List<T> potentialMatches, Long id ){
		for( T expObj : potentialMatches ){
			// equals is called on each element's ID, so an element whose getID is null raises a
			// NullPointerException, while a null id argument simply matches nothing and yields
			// null.
			if( expObj.getID().equals( id ) ){
				return expObj;
			}
		}
		return null;
	}
	@Override
	public boolean equals( Object obj ){
		if( obj == null ){
			return false;
		}
		
		return obj.getClass().equals( getClass() );
	}
	

	@Override
	public int hashCode() {
		return getClass().hashCode();
	}
	

	@Override
	public String toString(){
		return "POS DB ID Strategy";
	}
	

	@Override
	public <T extends ExportableObject> Long getID( T exportableObject ){
		return exportableObject.getID();
	}

	@SuppressWarnings( { "rawtypes", "unchecked" } )
	@Override
	public PropertiedObject.Property<Long> getIDProperty( Class<? extends ExportableObject> exportableObj ){
		PropertiedObject.Props props = PropertiedObject.PropsHelper.getProperties(exportableObj);
		// The lookup runs on every call with no cache, and a class with no property of that name
		// leads to the exception below.
		PropertiedObject.Property idProp = props.getProperty( PersistentObject.Properties.ID.getName() );
		
		if( idProp == null ){
			throw new IllegalStateException("Could not find ID Property for : \n" + exportableObj.getSimpleName());
		}
		
		return idProp;
	}
	
	@SuppressWarnings( "unchecked" )
	@Override
	public <T extends ExportableObject> T find( Class<T> clazz, Long id ){
		return (T) persistence.getByID(id,(Class) clazz);
	}


}
