/*
 * Converts price levels to and from POS price level XML elements, including their triggers and an
 * optional reference to another price level. Export writes the properties, each trigger not
 * filtered out by PosExportUtil, and the reference level's generated id. Import saves and
 * activates the level, reconciles its triggers through TriggerActivatedHelper, records the level
 * in alreadyAssignedMap by master id, and resolves the reference level from that map.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosPriceLevel;
import au.com.melvefen.xmlintegration.system.posdatabase.PosPriceLevelRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosTriggerRef;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.jaxb.exporter.handlers.posdatabase.PosExportUtil;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

/**
 * XML handler for price levels
 */
@Handles(domainClass = PriceLevel.class,
         exportClass = PosPriceLevel.class)
public class PriceLevelHandler extends PropertyHandler<PriceLevel, PosPriceLevel>{
	
	public PriceLevelHandler(AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
		super(PriceLevel.class, PosPriceLevel.class, integrationContext);
	}

	@Override
	public PosPriceLevel createAndPopulate(PriceLevel domainObj, ObjectFactory objectFactory) throws ExportException {
		PosPriceLevel element = objectFactory.createPosPriceLevel();
		exportProperties(domainObj, element, objectFactory);

		for (AbstractTrigger trigger : domainObj.getTriggers()) {
			if (!PosExportUtil.shouldIgnoreTrigger(trigger.getDiscriminatorType())) {
				// addIfNotNull drops any trigger whose conversion yields null.
				addIfNotNull(element.getTriggers(), convertToExport(trigger, PosTriggerRef.class, objectFactory));
			}
		}
		
		if(domainObj.getReferencePriceLevel()!=null){
			PosPriceLevelRef ref = objectFactory.createPosPriceLevelRef();
			// The reference is written as an id from the context's id generation strategy. Import
			// looks this id up in alreadyAssignedMap.
			ref.setDomainId(getIntegrationContext().getIDGenStrategy().getID(domainObj.getReferencePriceLevel()));
			element.setReferencePriceLevel(ref);
		}
		
		return element;
	}

	@Override
	public PriceLevel importElement(PosPriceLevel element, PersistentObject parent) throws UnmarshalException {
		PriceLevel level = getExistingOrCreateNew(element);
		importProperties(level, element);

		// A new level arriving as DELETED is not created, and null is returned. An existing level
		// is saved and set to ACTIVE even if it was marked deleted.
		if (level.isPersistent() || !"DELETED".equals(level.getSystemState())) {
			// make sure the level is saved first
			level.save();
			level.setSystemState("ACTIVE");
			// now import triggers assigned to this price level
			List<AbstractTrigger> newTriggers = new ArrayList<>();
			
			for(PosTriggerRef triggerRef : element.getTriggers()){
				AbstractTrigger trigger = importElement(triggerRef, AbstractTrigger.class);
				// Nulls may be added here; handleTriggers strips them before reconciling.
				newTriggers.add(trigger);
			}
			TriggerActivatedHelper helper = new TriggerActivatedHelper(getIntegrationContext());
			level = (PriceLevel) helper.handleTriggers(level, newTriggers);
			// Levels imported later that name this one as their reference find it through this
			// map.
			alreadyAssignedMap.put(level.getMasterId(), level);
			
			//get deferred reference
			if(element.getReferencePriceLevel()!=null){
				// The reference resolves only if the referenced level was imported and recorded
				// earlier, so import order matters.
				level.setReferencePriceLevel(alreadyAssignedMap.get(element.getReferencePriceLevel().getDomainId()));
			}
			
		}else{
			return null;
		}

		return level;
	}
	
}
