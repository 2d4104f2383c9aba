/*
 * Converts inventory trigger domain objects to PosTrigger XML elements and back, handling each
 * trigger subtype. On export, createAndPopulate copies the generic properties, writes the
 * discriminator string and applies the export law, then adds subtype data: child trigger refs for
 * a composite, a customer category ref, or a permission-group property for a user trigger. On
 * import, the discriminator string picks the concrete class. getExisting finds user, default and
 * account-type triggers by lookup rather than by id, and when a stored row with the id has a
 * different type it clears that row's master id so no match is returned. Types flagged by
 * PosExportUtil.shouldIgnoreTrigger are skipped in both directions.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.xmlintegration.entity.ExportEntityI;
import au.com.melvefen.xmlintegration.entity.Prop;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosCustomerCategoryRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosTrigger;
import au.com.melvefen.xmlintegration.system.posdatabase.PosTriggerRef;

import java.util.Set;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.AccountTypeTrigger;
import melvefen.database.inventory.triggers.CompositeTrigger;
import melvefen.database.inventory.triggers.CustomerCategoryTrigger;
import melvefen.database.inventory.triggers.UserTrigger;
import melvefen.database.queries.inventory.TriggerQueries;
import melvefen.database.sales.CustomerCategory;
import melvefen.jaxb.exporter.handlers.posdatabase.PosExportUtil;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

@Handles(domainClass = AbstractTrigger.class, exportClass = PosTrigger.class)
public class TriggerHandler extends PropertyHandler<AbstractTrigger, PosTrigger> {
	/**
	 * Property name that carries a user trigger's permission-group level; createAndPopulate writes
	 * it and getUserTrigger reads it, so both sides depend on this one value.
	 */
	private final String PERMISSION_GROUP_PROPERTY_NAME = "PermissionGp";
	/**
	 * Property name whose value getAccountTypeTrigger uses as the label in its lookup.
	 */
	private final String LABEL_PROPERTY_NAME = "label";

	protected TriggerHandler(
			AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
		super(AbstractTrigger.class, PosTrigger.class, integrationContext);
	}

	@Override
	public PosTrigger createAndPopulate(AbstractTrigger domainObj,
			ObjectFactory objectFactory) throws ExportException {
		// An ignored type yields null and no element; the null check comes first, so
		// getDiscriminatorType is only called on a non-null object.
		if (domainObj == null || PosExportUtil.shouldIgnoreTrigger(domainObj.getDiscriminatorType())) {
			return null;
		}
		PosTrigger trigger = objectFactory.createPosTrigger();
		if (trigger == null) {
			return null;
		}
		this.exportProperties(domainObj, trigger, objectFactory);
		// Stored as a string; on import getTriggerType looks this same string up in
		// AbstractTrigger.Types.register, so the two forms must round-trip.
		trigger.setDiscriminatorType(domainObj.getDiscriminatorType().toString());
        getExportLaw().modify(domainObj, AbstractTrigger.class, trigger);

		if (domainObj instanceof CompositeTrigger) {
			CompositeTrigger compositeTrigger = (CompositeTrigger) domainObj;
			this.exportList(trigger.getChildTriggers(), compositeTrigger.getTriggers(), 
					AbstractTrigger.class, PosTriggerRef.class, objectFactory);
		} else if (domainObj instanceof CustomerCategoryTrigger) {
			CustomerCategoryTrigger custCatTrigger = (CustomerCategoryTrigger) domainObj;
			trigger.setCustomerCategory(convertToExport(custCatTrigger.getCustomerCategory(),
					PosCustomerCategoryRef.class, objectFactory));
		} else if (domainObj instanceof UserTrigger) {
			Prop permissionGpProp = new Prop();
			permissionGpProp.setName(PERMISSION_GROUP_PROPERTY_NAME);
			// Only the numeric level is exported, e.g. level 3 becomes val "3" with type "int",
			// which getUserTrigger parses back with Integer.valueOf.
			permissionGpProp.setVal(String.valueOf(((UserTrigger) domainObj).getPermissionGroup().getLevel()));
			permissionGpProp.setType("int");
			trigger.getProperties().add(permissionGpProp);
		}
		return trigger;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public AbstractTrigger importElement(PosTrigger element,
			PersistentObject parent) throws UnmarshalException {
		// Throws IllegalArgumentException for an unregistered discriminator before any lookup or
		// object creation.
		AbstractTrigger.Types type = getTriggerType(element);
		if (PosExportUtil.shouldIgnoreTrigger(type)) {
			return null;
		} 
		AbstractTrigger domainObj = getExistingOrCreateNew(element);
		// A user trigger is returned as resolved, with no properties imported onto it.
		if (domainObj instanceof UserTrigger) {
			return domainObj;
		}
		this.importProperties(domainObj, element);
		
		//For deleted objects which are never saved, dont save them now too
		if (!domainObj.isPersistent() && "DELETED".equals(domainObj.getSystemState())) {
			return null;
		}
		
		if (domainObj instanceof CompositeTrigger) {
			CompositeTrigger compositeTrigger = (CompositeTrigger) domainObj;
			// Each child ref is imported through the handler registered for AbstractTrigger and
			// PosTriggerRef, with no parent, and the result is added as returned.
			for (PosTriggerRef childTrigger : element.getChildTriggers()) {
				compositeTrigger.addTrigger((AbstractTrigger) getIntegrationContext()
					.getHandler(AbstractTrigger.class, PosTriggerRef.class).importElement(childTrigger, null));
			}
			return compositeTrigger;
		} else if (domainObj instanceof CustomerCategoryTrigger) {
			CustomerCategoryTrigger custCatTrig = (CustomerCategoryTrigger) domainObj;
			custCatTrig.setCustomerCategory((CustomerCategory) getHandler(CustomerCategory.class, PosCustomerCategoryRef.class)
					.importElement(element.getCustomerCategory(), null));
			return custCatTrig;
		}
		return domainObj;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private AbstractTrigger.Types<? super AbstractTrigger> getTriggerType(PosTrigger triggerXML) {
		// register maps discriminator strings to trigger types; an unknown string gives null here.
		AbstractTrigger.Types type = AbstractTrigger.Types.register.get(triggerXML.getDiscriminatorType());
		if (type == null) {
			throw new IllegalArgumentException("Trigger type not found : " + triggerXML.getDiscriminatorType());
	 	}
		return type;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected Class<? extends AbstractTrigger> determineConcreteType(
			PosTrigger entity) {
		AbstractTrigger.Types<? super AbstractTrigger> type = getTriggerType(entity);
		// Returns the trigger class registered for the element's discriminator; the cast is
		// unchecked.
		return (Class<? extends AbstractTrigger>) type.getTriggerClass();
	}
	
	@Override
	protected AbstractTrigger getExisting(ExportEntityI entity, PropertiedObject.Property<? extends Number> idProp) throws UnmarshalException {
		// User triggers are never matched by id, only by permission level.
		if (getTriggerType((PosTrigger) entity).equals(AbstractTrigger.Types.USER_TYPE)) {
			return getUserTrigger(entity);
		} 
		AbstractTrigger foundTrigger = super.getExisting(entity, idProp);
		// These fallbacks run only when the id lookup finds nothing; types other than default and
		// account type fall through and return null.
		if (foundTrigger == null) {
			if (getTriggerType((PosTrigger) entity).equals(AbstractTrigger.Types.DEFAULT_TYPE)) {
				return AbstractTrigger.getDefaultTriggerIfExists();
			} else if (getTriggerType((PosTrigger) entity).equals(AbstractTrigger.Types.ACCOUNT_TYPE)) {
				return getAccountTypeTrigger(entity);
			}
		}
		if (foundTrigger != null) {
			AbstractTrigger.Types<?> expectedType = getTriggerType((PosTrigger) entity);
			// Mismatch example: the element says composite but the row with that id is a
			// customer-category trigger.
			if (!expectedType.equals(foundTrigger.getDiscriminatorType())) {
				if (foundTrigger instanceof CompositeTrigger) {
					// An old composite's children also have their master id cleared and are saved
					// before the parent.
					for (AbstractTrigger childTrigger : ((CompositeTrigger) foundTrigger).getTriggers()) {
						childTrigger.setMasterId(null);
						childTrigger.save();
					}
				}
				foundTrigger.setMasterId(null); //Kill the old discrim row
				foundTrigger.save();
				// Returning null reports that no existing trigger matches this element.
				foundTrigger = null;				
			}
		}
		return foundTrigger;
	}
	
	private UserTrigger getUserTrigger(ExportEntityI entity) {
		PosTrigger hoUserTrigger = (PosTrigger) entity;
		UserTrigger existingUTrigger = null;
		// The first PermissionGp property wins; a value that is not an integer makes
		// Integer.valueOf throw NumberFormatException.
		for (Prop prop : hoUserTrigger.getProperties()) {
			if (prop.getName().equals(PERMISSION_GROUP_PROPERTY_NAME)) {
				existingUTrigger = PersistenceManager.getObject(UserTrigger.class, 
						TriggerQueries.getUserTriggerWithPermissionLevel(Integer.valueOf(prop.getVal()).intValue()).toString());
				break;
			}
		}
		// Without the property, or with no trigger at that level, the level-1 user trigger is used
		// instead.
		if (existingUTrigger == null) {
			existingUTrigger = PersistenceManager.getObject(UserTrigger.class, 
					TriggerQueries.getUserTriggerWithPermissionLevel(1).toString());
		}
		return existingUTrigger;
	}
	
	private AccountTypeTrigger getAccountTypeTrigger(ExportEntityI entity) {
		PosTrigger defaultTrigger = (PosTrigger) entity;
		AccountTypeTrigger existingUTrigger = null;
		String label = null;
		// If no label property is present, label stays null and the query is built with null.
		for (Prop prop : defaultTrigger.getProperties()) {
			if (prop.getName().equals(LABEL_PROPERTY_NAME)) {
				label = prop.getVal().toString();
				break;
			}
		}
		existingUTrigger = PersistenceManager.getObject(AccountTypeTrigger.class, 
				TriggerQueries.getAccountTypeTriggerWithLabelAndType(label).toString());
		return existingUTrigger;
	}
	
	@Override
	protected void filterNonImportedProps(Set<Prop> props) {
		Prop toRemove = null;
		// The match is removed after the loop rather than inside it, so the set is not modified
		// during iteration; if several props share the name, only the last one seen is removed.
		for (Prop prop : props) {
			if ("triggerType".equals(prop.getName())) {
				toRemove = prop;
			}
		}
		if (toRemove != null) {
			props.remove(toRemove);
		}
	}
}
