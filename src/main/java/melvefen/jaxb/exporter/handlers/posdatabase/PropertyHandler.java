/*
 * Base for handlers that map persistent domain objects to and from XML entities made of a label,
 * an ID and a list of Prop entries, each holding a name, a type and a string value converted
 * through Converters. On export, exportDomainObject asks the export law whether the object may go
 * out, lets the subclass's createAndPopulate build the entity, then lets the law modify the
 * result; exportProperties and exportProperty fill in the label, ID and Props. On import, an
 * entity is looked up by its master ID and, failing that, matched by label in findMatching.
 * importProperties then copies the matching Props onto the object's fields. alreadyAssignedMap is
 * shared by createDomainInstance and findMatching, so each incoming ID stays bound to one domain
 * object and two entities never claim the same one.
 */
package melvefen.jaxb.exporter.handlers.posdatabase;

import au.com.melvefen.integration.jaxb.AbstractHandler;
import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.integration.jaxb.exceptions.ImportException;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.PropertiedObject.Property;
import au.com.melvefen.persistence.PropertiedObject.PropsHelper;
import au.com.melvefen.reflect.FieldUtils;
import au.com.melvefen.xmlintegration.entity.ExportEntityI;
import au.com.melvefen.xmlintegration.entity.Prop;
import au.com.melvefen.xmlintegration.entity.PropertiedEntity;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.UnmarshalException;

import melvefen.MelveFen;
import melvefen.database.dbconstants.SystemState;
import melvefen.jaxb.exporter.handlers.posdatabase.converters.Converters;

/**
 * Handles a JAXB object that is comprised purely of properties (converted to object using Converters class)
 */
public abstract class PropertyHandler <D extends PersistentObject & ExportableObject, E extends PropertiedEntity> extends AbstractHandler<D,E,ObjectFactory> {
	
	/**
	 * Maps an incoming entity ID to the domain object already bound to it, whether created or
	 * matched. Entries stay for the life of the handler.
	 */
	protected Map<Long,D> alreadyAssignedMap;
	/**
	 * When set, the label match is further limited to objects whose parent is the object the
	 * context is currently processing.
	 */
	private Property parentProperty;	
	/**
	 * Replaces any storeId read from the file on import. It stays null until setOverrideStoreId is
	 * called, so an importable storeId is then set to null.
	 */
	private Long overrideStoreId = null;
	
	protected PropertyHandler(Class<? extends D> newDomainClass, Class<E> newElementClass,AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
		this(newDomainClass,newElementClass,null, integrationContext);		
	}
	
	protected PropertyHandler(Class<? extends D> newDomainClass, Class<E> newElementClass, Property<? extends PersistentObject> linkToParent, AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
		super(newDomainClass,newElementClass, integrationContext);
		this.parentProperty = linkToParent;
		this.alreadyAssignedMap = new HashMap<Long,D>(); 
	}

    /**
     * Returns null in two cases: when the export law refuses the object, or when createAndPopulate
     * returns null. Because the method is final, every subclass goes through the law check and the
     * law's modify step.
     */
    @Override
    public final E exportDomainObject(D domainObj, ObjectFactory objectFactory) throws ExportException {
    	if (getExportLaw().canExport(domainObj, getDomainClass())) {
	    	E exportObj = createAndPopulate(domainObj, objectFactory);
	        if (exportObj!=null) {
	            getExportLaw().modify(domainObj, getDomainClass(), exportObj);
	            return exportObj;
	        }
	     	else {
	    		return null;
	    	}
    	}
    	else {
    		return null;
    	}
    }

    /**
     * Builds and fills the entity for one object. Returning null skips that object on export.
     */
    protected abstract E createAndPopulate(D domainObj, ObjectFactory objectFactory);

    public void setOverrideStoreId(Long value) {
        this.overrideStoreId = value;
    }

    protected void exportDisplayable(Displayable domainObj,PropertiedEntity exportObj) {
    	exportObj.setLabel(domainObj.getLabel());        
    }

    protected void exportProperties(D domainObj, PropertiedEntity exportObj, ObjectFactory objectFactory) {
    	if (domainObj instanceof Displayable) {
    		exportDisplayable((Displayable) domainObj,exportObj);
    	}
    	
    	// The ID is written only when the object has a master ID. An object never linked to a
    	// master record goes out without an ID.
    	if (((ExportableObject) domainObj).getMasterId()!=null) {
            exportObj.setID(((ExportableObject) domainObj).getMasterId());
        }
        
    	Iterable<Property> properties = getExportableProperties(domainObj);
        for (Property property : properties) {
        	// Read as (not a reference and not a list) or has a converter. Reference and list
        	// properties are therefore written only when Converters handles their method type.
        	if (!property.isReference() && !property.isList() || Converters.hasConverterFor(property.getObjectTypeFromMethod())) {
        		exportProperty(domainObj, exportObj, property, objectFactory);
        	}
        }
    }

    /**
     * Falls back to findMatching by label only when the lookup by ID property finds nothing and
     * the entity carries properties.
     */
    @Override
    protected D getExisting(ExportEntityI entity, Property<? extends Number> idProp) throws UnmarshalException {
        D domainObj = super.getExisting(entity, idProp);
        if (domainObj == null && entity instanceof PropertiedEntity) {
        	return findMatching((E) ((PropertiedEntity) entity));
        }
        return domainObj;
    }

    /**
     * Binds the new instance to the entity's ID, so a later findMatching for the same ID returns
     * this object instead of querying for it.
     */
    @Override
    protected D createDomainInstance(E entity) {
        D result = super.createDomainInstance(entity);        
        if (result != null && entity.getID() != null) {
            alreadyAssignedMap.put(entity.getID(), result);
        }
        return result;
    }
    
    /**
     * The master ID property is the key used for the lookup.
     */
    @Override
    protected D getExistingOrCreateNew(ExportEntityI entity) throws UnmarshalException {
        return (D) super.getExistingOrCreateNew(entity, new Property(getDomainClass(), "masterId"));
    }

    /**
     * Matches on an equal label, then adds the parent restriction and the extra where clause. It
     * orders by systemState only when the domain class has that field.
     */
    protected ObjectQuery getMatchingQuery(E entity) {
    	ObjectQuery query = Query.select(getDomainClass()).equals(new Property(getDomainClass(), PersistentDisplayableObject.Properties.LABEL), entity.getLabel());
    	if (parentProperty!=null) {
    		query.equals(parentProperty, getIntegrationContext().getCurrentObject(parentProperty.getObjectType()));
    	}
    	appendExistingWhereClause(query);
    	if (isSystemStatePropExist()){
    		query.orderBy(new Property(getDomainClass(),"systemState"), false);
    	}
    	return query;
    }
    
    /**
     * A missing systemState field is logged at info level and reported as false. A null field
     * result is also reported as false.
     */
    private boolean isSystemStatePropExist() {
    	try {
    		return (PropertiedObject.PropsHelper.getField(getDomainClass(), "systemState") != null);
    	}
    	catch (NoSuchFieldException e) {
    		MelveFen.LOG.info("There is NO system state for this class "+getDomainClass());
    	}
    	return false;
    }

    /**
     * Attempts to find a matching business object. This should be overridden by subclasses to ensure the business obj matches properly, and not a similar one!
     *
     * @param entity
     * @return first match in list of retrieved values
     * @throws javax.xml.bind.UnmarshalException
     */
    protected D findMatching(E entity) throws UnmarshalException {
    	
    	// Only displayable domain classes are matched by label; for any other class this method
    	// returns null.
    	if (PersistentDisplayableObject.class.isAssignableFrom(getDomainClass())) {
    		
    		// check if the entity cross-reference is correctly mapped
    		if (entity.getID() != null && alreadyAssignedMap.containsKey(entity.getID())) {
    			return alreadyAssignedMap.get(entity.getID());
    		}
    			
	    	List<? extends D> list = getIntegrationContext().getPersistenceDelegate().getObjectList(
	    		getDomainClass(),
	    		getMatchingQuery(entity).toString(),
	    		null,
	    		null
	    	);
	    		    	
	    	// look for an active object that is NOT assigned currently
	    	// if we don't have one assigned that is active then look at deactivated objects that are not assigned
	    	for (D domObj : list) {
	    		if (SystemState.isActive(domObj) 
	    			&& !alreadyAssignedMap.values().contains(domObj)
	    			&& ((ExportableObject) domObj).getMasterId() == null) {
	    			
	    			alreadyAssignedMap.put(entity.getID(), domObj);
	    			return domObj;
	    		}
	    	}
	    	
	    	// Second pass, reached only when no active candidate was found: the same rules are
	    	// applied to deactivated objects.
	    	if (list.size() > 0) {
	    		for (D domObj : list) {
	    			if (!SystemState.isActive(domObj) 
	    				&& !alreadyAssignedMap.containsValue(domObj)
	    				&& ((ExportableObject) domObj).getMasterId() == null) {
	    				
	    				alreadyAssignedMap.put(entity.getID(), domObj);
	    				return domObj;
	    			}
	    		}
	    	}	    		    	
    	}
    	// Null means no unbound candidate with this label was found.
    	return null;
    }

	/**
	 * Each value is turned into a string by the converter chosen for its runtime class, while the
	 * Prop type records the declared type's simple name. A null value is left out of the entity
	 * entirely. Any failure is raised as an IllegalStateException that names the property and both
	 * classes.
	 */
	protected void exportProperty(PropertiedObject domainObj, PropertiedEntity exportEntity, Property property, ObjectFactory objectFactory) {
        try {
        	Prop xmlProp = new Prop();
            Object value = domainObj.getPropertyValue(property);
			Class propertyType = property.getObjectType();
            xmlProp.setType(propertyType.getSimpleName());
            if (value != null) {
            	xmlProp.setVal(Converters.getConverterFor(value.getClass()).convertToString(value));
            	xmlProp.setName(property.getName());
            	exportEntity.getProperties().add(xmlProp);
			}
			else {
				xmlProp.setVal(null);
			}
        } catch (Exception ex) {
            throw new IllegalStateException("Could not export property " + property + " for domain object " + domainObj.getClass() + " to " + exportEntity.getClass(), ex);
        }
    }
	
	/**
	 * Tries to set the field directly by the property name first, then falls back to PropsHelper.
	 * Only the second failure is raised, as an ImportException whose cause is that failure.
	 */
	protected void setPropertyValue(PropertiedObject obj, Property prop, Object value) {
		try {
			FieldUtils.setValue(obj, prop.getName(), value);
		}
		catch (Exception ex) {
			try {
				PropsHelper.setPropertyValue(obj, prop, value);
			}
			catch (Exception ex2) {
				throw new ImportException("Error setting field on " + obj.getClass().getName() + " for property " + prop.getName() + " to value " + value,ex2);  
			}
        }
    }
	
    /**
     * Sets the label and master ID first. For each importable property, it uses the first Prop
     * whose name matches. Props with the right name but the wrong type abort the import with an
     * ImportException.
     */
    protected void importProperties(D domainObj, E xmlElement) {
        if (domainObj instanceof PersistentDisplayableObject) {
        	importDisplayable(domainObj,xmlElement);
        }
        if (xmlElement.getID()!=null) {
            ((ExportableObject) domainObj).setMasterId(xmlElement.getID());
        }
        
        // Starts with all incoming Props. Each one used is removed, and those left over are logged
        // as warnings. A second Prop with the same name is never used and so ends up in the
        // warning.
        Set<Prop> nonImportedProps = new HashSet(xmlElement.getProperties());
        for (Property persistentProp : getImportableProperties(domainObj)) {
        	String matchingName = getMatchingName(persistentProp);
    		for (Prop xmlProp : xmlElement.getProperties()) {
    			if (xmlProp.getName().equals(matchingName)) {
    				if (isPropertyImportable(persistentProp, xmlProp)) {
    					Object value = importProperty(persistentProp, xmlProp);
    					setPropertyValue(domainObj, persistentProp, value);
    					nonImportedProps.remove(xmlProp);
    					break;
    				}
    				else {
    					throw new ImportException("Class mismatch, import file expects " + xmlProp.getName() + " to be of type " + xmlProp.getType() + "\n"
    							+ "but instead business object: " + domainObj.getClass().getName() + " \n"
    							+ "property : " + persistentProp.getName() + " is a " + persistentProp.getObjectType().getName());
    				}
    			}
    		}
		}
        // Lets subclasses drop Props that they handle elsewhere, so these are not warned about.
        filterNonImportedProps(nonImportedProps);
        for (Prop nonImportedProp : nonImportedProps) {
        	if ("storeId".equals(nonImportedProp.getName())) {
        		// a missing store ID is not reported
        		continue;
        	}
        	String msg = "A required property " + nonImportedProp.getName() + " for " +xmlElement.getClass().getSimpleName()+ " is missing in the business object " + domainObj.getClass().getName() + "\n" +
        		"This is likely due to the property being present in one version, but not another.";
        	MelveFen.LOG.warn(msg);
        }
    }
    
    /**
     * Hook for subclasses whose file property names differ from the field names.
     */
    protected String getMatchingName(Property domainProp) {
    	return domainProp.getName();
    }
    
    private boolean isPropertyImportable(Property persistentProp, Prop xmlProp) {
		// Read as: names equal ignoring case, or ((the file type is String or the field is
		// primitive) and a converter exists for the field type). For example, an int field with
		// file type "Integer" fails the name test but passes because int is primitive, provided a
		// converter exists for int.
		return persistentProp.getObjectType().getSimpleName().equalsIgnoreCase(xmlProp.getType()) 
				|| (xmlProp.getType().equals("String") || persistentProp.getObjectType().isPrimitive()) && Converters.hasConverterFor(persistentProp.getObjectType());
	}

	/**
	 * Does nothing by default, so every leftover Prop is warned about.
	 */
	protected void filterNonImportedProps(Set<Prop> props) {
	}
    
    protected <T> T importProperty(Property<T> persistentProp, Prop xmlProp) {
    	// storeId always takes overrideStoreId, whatever the file holds.
    	if (PersistentObject.Properties.STORE_ID.equals(persistentProp)) {
    		return (T) overrideStoreId;
    	}
    	else {
    		return importProperty(persistentProp.getObjectType(), xmlProp);
    	}
    }
    
    protected <T> T importProperty(Class<T> returnType, Prop xmlProp) {
    	// The converter is chosen by the declared field type, not by the Prop's recorded type.
    	return (T) Converters.getConverterFor(returnType).convertFromString(xmlProp.getVal());
	}
    
    /**
     * Filter to the important bits. For most objects this is simply local properties.
     */
    protected Iterable<Property> getImportableProperties(D domainObj) {
        // Import and export share the same static filter, so both see the same properties.
        return getImportableProperties(domainObj.getProperties());
    }
    
    protected Iterable<Property> getExportableProperties(D domainObj) {
        return getImportableProperties(domainObj.getProperties());
    }
    
    @Override
    protected AbstractXMLIntegrationContext getIntegrationContext() {
    	return super.getIntegrationContext();
    }
    
    /**
     * Keeps a property unless it is a list, a reference without a converter, the ID or the mod
     * count. storeId, compared by name, is also excluded unless the persistence delegate is at
     * head office.
     */
    public static Iterable<Property> getImportableProperties(Iterable<Property> properties) {
    	List<Property> importableProperties = new ArrayList<Property>();
    	for (Property prop : properties) {
    		if (!prop.isList() 
    			&& !(prop.isReference() && !Converters.hasConverterFor(prop.getObjectTypeFromMethod()))
    			&& !prop.equals(PersistentObject.Properties.ID)
    			&& !prop.equals(PersistentObject.Properties.MOD_COUNT)
    			&& !(prop.getName().equals(PersistentObject.Properties.STORE_ID.getName()) && !PersistenceManager.getPersistenceDelegate().isHeadOffice())) {
    			importableProperties.add(prop);
    		}
    	}
    	return importableProperties;
    }
    
    /**
     * Called only for PersistentDisplayableObject instances. It sets the label through the same
     * field-then-helper route as other properties.
     */
    private void importDisplayable(PropertiedObject domainObj, E xmlElement) {
    	setPropertyValue(domainObj,new Property(domainObj.getClass(),"label"),xmlElement.getLabel());
    }
    
    /**
     * Returns the first Prop with the given name, or null when there is none.
     */
    protected Prop findProperty(String propName, List<Prop> properties) {
    	for (Prop prop : properties) {
    		if (prop.getName().equals(propName)) {
    			return prop;
    		}
    	}
    	return null;
    }
    
    /**
     * When the filter holds as many values as the complete collection, it counts as "everything
     * chosen" and the input list itself is returned. Otherwise a copy is returned without the
     * entries whose property value is not in the filter. For example, with 4 price levels known
     * and 2 chosen, entries tied to the other 2 levels are removed, and each removal is logged.
     */
    protected <T extends PropertiedObject, V> List<T> filter(List<T> toFilterOn, Property toCheckAgainst, Collection<V> toFilterBy, List<V> completeCollection) {
    	if (toFilterBy.size() == completeCollection.size()) {
    		return toFilterOn;
    	}
    	else {
    		List<T> filteredList = new ArrayList<T>(toFilterOn);
	    	for (T unit : toFilterOn  ) {
	    		if (!toFilterBy.contains(PropsHelper.getPropertyValue(unit,toCheckAgainst))) {
	    			MelveFen.LOG.info("Remove unit from list:"+unit);
	    			filteredList.remove(unit);
	    		}
	    	}
	    	return filteredList;
    	}
    }

}
