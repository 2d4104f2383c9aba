/*
 * Persistent portion records, each holding a fractional size such as 1 or 0.5, stored in the
 * inventory_portion table. Portions are looked up by label through a static name-keyed map.
 * getPortion checks the map first and falls back to findPortion, which queries active rows with
 * that label ordered by size. save and delete both empty the map, so the next lookup queries
 * again. Deletion is soft: it marks the row DELETED and saves it.
 */
package melvefen.database.inventory;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Table(name="inventory_portion")
@AccessType( "property" )
@Cache( usage = CacheConcurrencyStrategy.READ_WRITE )
public class InventoryItemPortion extends PersistentDisplayableObject implements Saveable, Inventory, ExportableObject 
{ 
	public static final String WHOLE = "Whole";
	public static final String HALF = "Half-Half";
	public static final String QUARTER = "Quarters";
	// Portions looked up by name; cleared whenever a portion is saved or deleted
	private static Map<String, InventoryItemPortion> portions = new HashMap<String, InventoryItemPortion>();
	
	public static class Props extends PersistentDisplayableObject.Props 
	{
		@SuppressWarnings("hiding")
		public PropertiedObject.Property SIZE;
		public PropertiedObject.Property SYSTEM_STATE;
		public PropertiedObject.Property<Long> MASTER_ID;
	}
	public static final Props Properties = new Props();
	 

	private double size;
	private String systemState = "ACTIVE";
	private Long masterId;
	
	
	@Column(name="portion")
	public double getSize() 
	{
		return size;
	}
	public void setSize(double newSize) 
	{
		this.size = newSize; 
	}
	
	@Transient
	public String getFraction()
	{
		// Exact comparison: only a size of exactly 1 gives "1".
		if( size == 1 )
		{
			return "1";
		}
		else
		{
			// The reciprocal is truncated to an int, so size 0.25 gives 1/0.25 = 4 and returns
			// "1/4", while 0.3 gives 3.33 and returns "1/3".
			return "1/" + (int) (1 / getSize());
		}
	}
	
	@Transient
	public boolean isFractional()
	{
		return getSize() != 1;
	}
	
	@Override
	public void delete() 
	{
		// Soft delete: the row stays, and the active() filter in the queries below excludes it
		// from then on.
		systemState = "DELETED"; 
		save();
		
		// save() has already emptied the map, so this second clear leaves it empty as well.
		portions.clear();
	}
 
	@Override
	public boolean hasChanged() 
	{
		return PersistenceManager.hasChanged( this );
	}

	@Override
	public void prepareForSave(SaveContext context) 
	{ 
	}

	@Override
	public void save() 
	{
		PersistenceManager.save( this );
		
		// Emptied after every save so that getPortion queries the database again instead of
		// returning an instance cached before the change.
		portions.clear();
	}
	
	@Column( name = "system_state" )
	public String getSystemState() 
	{
		return systemState;
	}
	
	
	public static InventoryItemPortion getPortion( String portionName )
	{
		InventoryItemPortion toReturn = null;
		// Only non-null results are stored, so a label with no active portion is queried again on
		// every call.
		if( portions.containsKey( portionName ) )
		{
			toReturn = portions.get( portionName );
		}
		else
		{
			toReturn = findPortion( portionName );
			if( toReturn != null )
			{
				portions.put( portionName, toReturn );
			}
		}
				
		return toReturn;
	}
	
	public static InventoryItemPortion findPortion( String name )
	{
		// Only active rows whose label equals the name are selected. Ordering by size decides
		// which one comes first when several share the label.
		String sql = Query.select( InventoryItemPortion.class )
						  .active( InventoryItemPortion.class )
						  .equals( Properties.LABEL, name )
						  .orderBy( Properties.SIZE )
						  .toString();
				
		return PersistenceManager.getObject( InventoryItemPortion.class, sql );
	}
	
	public static List<InventoryItemPortion> getAllPortions() 
	{
		String sql = Query.select( InventoryItemPortion.class )
						  .active( InventoryItemPortion.class )
						  .orderBy(Properties.SIZE)
						  .toString();
		
		return PersistenceManager.getObjectList( InventoryItemPortion.class, sql );
	}
	
	protected void setSystemState( String newSystemState ) 
	{
		this.systemState = newSystemState;
	}
	
	
	@Override
	@Column(name="masterId")
	public Long getMasterId()
	{
		return this.masterId;
	}

	@Override
	public void setMasterId( Long id )
	{
		this.masterId = id;
	}
}
