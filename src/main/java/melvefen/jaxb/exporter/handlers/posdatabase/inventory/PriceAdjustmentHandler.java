/*
 * Converts inventory price adjustments to and from POS price adjustment XML elements, including
 * their trigger lists. Export covers only simple and delivery adjustments and returns null for any
 * other kind. Import first resolves the target object: by master id, then by matching unit,
 * direction, type and label, then by creating a new instance of the class named in the "type"
 * property. It then copies the properties onto that object and, for simple adjustments, attaches
 * the imported triggers. findMatching maps delivery surcharge elements to the delivery fee held by
 * the adjustment manager.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.xmlintegration.entity.ExportEntityI;
import au.com.melvefen.xmlintegration.entity.Prop;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosPriceAdjustment;
import au.com.melvefen.xmlintegration.system.posdatabase.PosTriggerRef;

import javax.xml.bind.UnmarshalException;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentManager;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.TriggeredPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.DeliveryPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.finance.priceadjustment.inventory.SimplePriceAdjustment;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

@Handles(domainClass = InventoryPriceAdjustment.class,
         exportClass = PosPriceAdjustment.class)
public class PriceAdjustmentHandler extends PropertyHandler<InventoryPriceAdjustment, PosPriceAdjustment>{
	
	private static final String AMOUNT = "amount";

	protected PriceAdjustmentHandler(AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
		super(InventoryPriceAdjustment.class, PosPriceAdjustment.class, integrationContext);
	}

	@Override
	public PosPriceAdjustment createAndPopulate(InventoryPriceAdjustment domainObj, ObjectFactory objectFactory) throws ExportException {
		
		// Both accepted classes are cast to TriggeredPriceAdjustment below, so any other subclass
		// is skipped with a null result.
		if(domainObj instanceof SimplePriceAdjustment || domainObj instanceof DeliveryPriceAdjustment ){
			PosPriceAdjustment element = objectFactory.createPosPriceAdjustment();
			exportProperties(domainObj, element, objectFactory);
			
			exportList(element.getTriggers(), ((TriggeredPriceAdjustment) domainObj).getTriggers(), AbstractTrigger.class,
					PosTriggerRef.class, objectFactory);
			
			return element;
			
		}else{
			
			return null;
		}
		
	}

	@Override
	public InventoryPriceAdjustment importElement(PosPriceAdjustment element, PersistentObject parent) throws UnmarshalException {
		InventoryPriceAdjustment adj = getExistingOrCreateNew(element);
		importProperties(adj, element);
		
		// A new object whose imported state is DELETED is not kept: null is returned and no
		// triggers are imported. A persistent object continues even when it is marked deleted.
		if (adj.isPersistent() || !SystemState.DELETED_STATE.equals(adj.getSystemState())) {
			if(adj instanceof SimplePriceAdjustment){
				for(PosTriggerRef trigger : element.getTriggers()){
					AbstractTrigger posTrigger = importElement(trigger, AbstractTrigger.class);
					if (posTrigger != null) {
						// Triggers that are not yet persistent are saved before being attached.
						if (!posTrigger.isPersistent()) {
							posTrigger.save();
						}
						((SimplePriceAdjustment)adj).addTrigger(posTrigger);
					}
				}
			}
		}else{
			return null;
		}
		return adj;
		
		
	}
	
	@Override
	protected InventoryPriceAdjustment findMatching(PosPriceAdjustment entity) throws UnmarshalException {
		
		Prop prop = findProperty("type", entity.getProperties());
		// A delivery surcharge element resolves to the manager's delivery fee object instead of
		// going through the base lookup.
		if(prop.getVal().equals(PriceAdjustmentType.DELIVERY_SURCHARGE.toString())){
			return PriceAdjustmentManager.getInstance().getDeliveryFee();
		}
		
		return super.findMatching(entity);
	}
	
	@Override
	protected InventoryPriceAdjustment getExistingOrCreateNew(ExportEntityI entity) throws UnmarshalException {
		// Lookup order is the existing object by masterId, then a property match (which only
		// NORMAL adjustments can produce), then a new instance whose class comes from
		// determineConcreteType.
		InventoryPriceAdjustment domainObj = super.getExisting(entity, new PropertiedObject.Property<Long>(getDomainClass(), "masterId"));
		if(domainObj == null){
			domainObj = getInventoryPriceAdjustmentByProperties((PosPriceAdjustment)entity);
		}
		if (domainObj == null) {
			domainObj = super.createDomainInstance((PosPriceAdjustment)entity);
		}
		return domainObj;
	}

	@Override
	protected Class<? extends InventoryPriceAdjustment> determineConcreteType(PosPriceAdjustment entity) {
		// The "type" property must be NORMAL or DELIVERY_SURCHARGE. Any other value throws
		// IllegalArgumentException and stops the import of this element.
		Prop prop = findProperty("type", entity.getProperties());
		if(prop.getVal().equals(PriceAdjustmentType.NORMAL.toString()))
			return SimplePriceAdjustment.class;
		else if(prop.getVal().equals(PriceAdjustmentType.DELIVERY_SURCHARGE.toString()))
			return DeliveryPriceAdjustment.class;
		else
			throw new IllegalArgumentException("Unsupported price adjustment type : "+prop.getVal());
	}
	public InventoryPriceAdjustment getInventoryPriceAdjustmentByProperties(PosPriceAdjustment element){
		
		// These defaults give a dollar discount when the element has no unit or direction
		// property, or an unrecognised one.
		PriceAdjustmentDirection direction = PriceAdjustmentDirection.DISCOUNT;
		PriceAdjustmentUnit unit = PriceAdjustmentUnit.DOLLAR_UNIT;
		String label = null;
		String type = null;
		InventoryPriceAdjustment adj = null;
		
		for(Prop prop : element.getProperties()){
			
			if(prop.getName().equals("unit")){
				// Units match by lowercase prefix, so "Percentage" becomes "percentage", which
				// starts with "perc" and gives PERCENTAGE_UNIT.
				String xmlUnit = prop.getVal().toString().toLowerCase();
				if(xmlUnit.startsWith("dollar")){
					unit = PriceAdjustmentUnit.DOLLAR_UNIT;
				}else if(xmlUnit.startsWith("perc")){
					unit = PriceAdjustmentUnit.PERCENTAGE_UNIT;
				}else if(xmlUnit.startsWith("flat")){
					unit = PriceAdjustmentUnit.FLAT_PRICE_UNIT;
				}
				
			}else if(prop.getName().equals("direction")){
				
				// Only a case-insensitive match with the surcharge label changes the direction.
				// Every other value leaves it as DISCOUNT.
				if(prop.getVal().toString().equalsIgnoreCase(PriceAdjustmentDirection.SURCHARGE.getLabel())){
					direction = PriceAdjustmentDirection.SURCHARGE;
				}
				
			}else if(prop.getName().equals("label")){
				String value = prop.getVal();
				// Trailing parenthesised text is cut off: "Staff (20%)" has "(" at index 6, giving
				// "Staff". A "(" at index 0 or 1 leaves the label whole.
				int index = value.indexOf("(");
				label = value;
				if(index>1){
					label = label.substring(0, index).trim();
				}
				
			}else if(prop.getName().equals("type")){
				type = prop.getVal().toString();
			}
		}
		
		// Only NORMAL adjustments are searched. For any other type, or none, null is returned, and
		// getExistingOrCreateNew then creates a new instance.
		if(type!=null && type.equals("NORMAL")){
			// Matches an active simple adjustment with the same unit, direction and type whose
			// label is like the trimmed label.
			ObjectQuery query = Query.select(SimplePriceAdjustment.class).
					equals(SimplePriceAdjustment.Properties.UNIT, unit).
					equals(SimplePriceAdjustment.Properties.DIRECTION, direction).
					equals(SimplePriceAdjustment.Properties.TYPE, type).
					
					wherePropertyLike(SimplePriceAdjustment.Properties.LABEL,label).
					active(SimplePriceAdjustment.class);
					
					
			adj = PersistenceManager.getObject(SimplePriceAdjustment.class, query.toString());
			
		}
		
		return adj;
		
	}
}
