/*
 * Converts combos between the InventoryCombo subclasses and the PosMenuCombo XML element. Export
 * writes the properties, menu section, combo groups and trigger references, plus the price
 * adjustment or free-item group for the subtypes that have one. A combo whose group list comes out
 * empty is skipped. Import uses determineConcreteType to pick a subclass from the shape of the
 * element. getExisting reuses a stored combo only when it has that same class. The groups,
 * triggers and subtype fields are then rebuilt, and the combo is assigned the InventoryProfile
 * currently held by the integration context, so that profile must be set before import.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.xmlintegration.entity.ExportEntityI;
import au.com.melvefen.xmlintegration.entity.Prop;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuCombo;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuComboGroup;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuComboGroupRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuSectionRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosPriceAdjustmentRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosTrigger;
import au.com.melvefen.xmlintegration.system.posdatabase.PosTriggerRef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.bind.UnmarshalException;

import melvefen.MelveFen;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.combos.ComboStrategy;
import melvefen.database.inventory.combos.InventoryAdjustmentCombo;
import melvefen.database.inventory.combos.InventoryBuyXGetYFreeCombo;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.inventory.combos.InventoryFlatPriceCombo;
import melvefen.database.inventory.combos.InventoryFreeItemCombo;
import melvefen.database.inventory.combos.InventorySimpleCombo;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.misc.HOConfig;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

@Handles(domainClass = InventoryCombo.class, exportClass = PosMenuCombo.class)
public class MenuComboHandler extends PropertyHandler<InventoryCombo, PosMenuCombo> {
    /**
     * Property name with two jobs: its presence marks a buy-X-get-Y-free combo in
     * determineConcreteType, and its value is the ComboStrategy enum constant name.
     */
    private static final String COMBO_STRATEGY_PROPERTY = "comboStrategy";

    protected MenuComboHandler(AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
        super(InventoryCombo.class, PosMenuCombo.class, integrationContext);
    }

    @Override
    public PosMenuCombo createAndPopulate(InventoryCombo domainObj, ObjectFactory objectFactory) throws ExportException {
        PosMenuCombo combo = objectFactory.createPosMenuCombo();
        exportProperties(domainObj, combo, objectFactory);
        combo.setMenuSection(convertToExport(domainObj.getMenuGroup(), PosMenuSectionRef.class, objectFactory));
        exportComboGroups(combo, domainObj, objectFactory);
        // Returning null here drops the combo entirely. The check comes before triggers and
        // subtype fields, so nothing more is built for a combo with no groups.
        if(combo.getMenuComboGroups().isEmpty()) {
            return null;
        }
        exportList(combo.getTriggers(), domainObj.getTriggers(), AbstractTrigger.class, PosTriggerRef.class, objectFactory);
        // The price adjustment and free-item group written here are the same fields
        // determineConcreteType checks first on import to recover the subclass.
        if(domainObj instanceof InventoryAdjustmentCombo) {
            InventoryAdjustmentCombo adjCombo = (InventoryAdjustmentCombo)domainObj;
            combo.setPriceAdjustment(convertToExport(adjCombo.getPriceAdjustment(), PosPriceAdjustmentRef.class, objectFactory));
        } else if(domainObj instanceof InventoryFreeItemCombo) {
            //For free items we add a reference to the free group.
            InventoryFreeItemCombo freeItemCombo = (InventoryFreeItemCombo)domainObj;
            combo.setFreeItemGroup(convertToExport(freeItemCombo.getFreeItemGroup(), PosMenuComboGroupRef.class, objectFactory));
        }
        return combo;
    }

    protected void exportComboGroups(PosMenuCombo combo, InventoryCombo domainObj, ObjectFactory objectFactory) {
        // Groups are embedded as full PosMenuComboGroup elements rather than references.
        exportList(combo.getMenuComboGroups(), domainObj.getGroups(), InventoryComboGroup.class, PosMenuComboGroup.class, objectFactory);
    }

    @Override
    public InventoryCombo importElement(PosMenuCombo element, PersistentObject parent) throws UnmarshalException {
        InventoryCombo combo = getExistingOrCreateNew(element);
        importProperties(combo, element);
        // Only a new combo whose imported state is deleted is skipped. An already stored combo
        // marked deleted carries on through the rest of the import.
        if (!combo.isPersistent()) {
            if (SystemState.DELETED_STATE.equals(combo.getSystemState())) {
                return null;
            }
        }
        // The cast relies on the context's current InventoryProfile object, which is set outside
        // this handler.
        combo.setProfile((InventoryProfile)getIntegrationContext().getCurrentObject(InventoryProfile.class));
        combo.setMenuGroup(importElement(element.getMenuSection(), InventoryGroup.class));
        // Group membership is replaced as a whole. The copy is needed because removeGroup changes
        // the collection returned by getGroups, which cannot be removed from while it is being
        // iterated; groups are then re-added in XML order.
        List<InventoryComboGroup> existingGroups = new ArrayList<InventoryComboGroup>(combo.getGroups());
        for (InventoryComboGroup group : existingGroups) {
            combo.removeGroup(group);
        }
        for (PosMenuComboGroup group : element.getMenuComboGroups()) {
            combo.addGroup(importElement(group, InventoryComboGroup.class));
        }
        List<PosTriggerRef> tRefs = element.getTriggers();
        List<PosTrigger> trigs = new ArrayList<PosTrigger>();
        // Null refs and refs without an embedded trigger element are skipped, so only refs
        // carrying a full PosTrigger are imported.
        for (PosTriggerRef ref : tRefs) {
            if (ref != null) {
                if (ref.getXMLRefID() != null) {
                    trigs.add(ref.getXMLRefID());
                }
            }
        }
        List<AbstractTrigger> newTriggers = new ArrayList<AbstractTrigger>();
        for (PosTrigger trig : trigs) {
            newTriggers.add(importElement(trig, AbstractTrigger.class));
        }
        TriggerActivatedHelper helper = new TriggerActivatedHelper(getIntegrationContext());
        // The helper's return value replaces combo, so the subtype checks below act on whatever
        // object it returns.
        combo = (InventoryCombo) helper.handleTriggers(combo, newTriggers);
        if(combo instanceof InventoryAdjustmentCombo) {
            ((InventoryAdjustmentCombo)combo).setPriceAdjustment(importElement(element.getPriceAdjustment(), InventoryPriceAdjustment.class));
        } else if(combo instanceof InventoryFreeItemCombo) {
            ((InventoryFreeItemCombo)combo).setFreeItemGroup(importElement(element.getFreeItemGroup(), InventoryComboGroup.class));
        } else if(combo instanceof InventoryBuyXGetYFreeCombo) {
            // If the property is absent, strategyVal stays empty and ComboStrategy.valueOf("")
            // throws. The exception is caught and logged, and the strategy is left unchanged. If
            // the property appears more than once, the last value wins.
            String strategyVal = "";
            try {
                for(Prop prop : element.getProperties()) {
                    if(COMBO_STRATEGY_PROPERTY.equals(prop.getName())) {
                        strategyVal = prop.getVal();
                    }
                }
                ((InventoryBuyXGetYFreeCombo)combo).setComboStrategy(ComboStrategy.valueOf(strategyVal));
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot bring in ComboStrategy " + strategyVal, ex);
            }
        }
        return combo;
    }

    @Override
    protected Class<? extends InventoryCombo> determineConcreteType(PosMenuCombo entity) {
        // Checks run in a fixed order: price adjustment, then free-item group, then the properties
        // in list order. For example, an element with neither reference and properties
        // [comboStrategy, flatPrice] becomes a buy-X-get-Y-free combo, because comboStrategy is
        // met first.
        if(entity.getPriceAdjustment() != null) {
            return InventoryAdjustmentCombo.class;
        } else if(entity.getFreeItemGroup() != null) {
            return InventoryFreeItemCombo.class;
        } else {
            for(Prop prop : entity.getProperties()) {
                if(prop.getName().equals("flatPrice")) {
                    return InventoryFlatPriceCombo.class;
                }
                if(COMBO_STRATEGY_PROPERTY.equals(prop.getName())) {
                    return InventoryBuyXGetYFreeCombo.class;
                }
            }
        }
        // An element with none of these markers maps to the simple combo.
        return InventorySimpleCombo.class;
    }

    @Override
    protected Iterable<PropertiedObject.Property> getImportableProperties(InventoryCombo domainObj) {
        Iterable<PropertiedObject.Property> props = super.getImportableProperties(domainObj);
        // If its not persistent right now then import everything.
        if(HOConfig.getInstance().isIgnorePricesOnImport() && domainObj.getID() != null) {
            Iterator<PropertiedObject.Property> it = props.iterator();
            while(it.hasNext()) {
                PropertiedObject.Property prop = it.next();
                if(prop.equals(InventoryFlatPriceCombo.Properties.FLAT_PRICE)) {
                    it.remove();
                }
            }
        }
        return props;
    }

    @Override
    protected InventoryCombo getExisting(ExportEntityI entity, PropertiedObject.Property<? extends Number> idProp) throws UnmarshalException {
        InventoryCombo combo = super.getExisting(entity, idProp);
        if (combo != null) {
            // Example: a stored InventorySimpleCombo is found by ID, but the element has a price
            // adjustment, so the XML implies InventoryAdjustmentCombo. The classes differ, so the
            // stored combo is not reused.
            Class xmlType = determineConcreteType((PosMenuCombo)entity);
            if(xmlType.equals(combo.getClass())) {
                return combo;
            } else {
                //Our POS one is the wrong type. Scrub it.
                MelveFen.LOG.warn("Type mismatch on Combos. POS=" + combo.getClass() + " XML=" + xmlType);
                // Clearing the master id on the combo and each of its groups, then saving,
                // detaches them from the XML records. Returning null then lets the caller create a
                // fresh combo of the right class.
                combo.setMasterId(null);
                for(InventoryComboGroup group : combo.getGroups()) {
                    group.setMasterId(null);
                }
                combo.save();
                combo = null;
            }
        }
        return combo;
    }

    @Override
    protected void filterNonImportedProps(Set<Prop> props) {
        // Only comboType is removed; if it appeared more than once, only the last match found
        // would go.
        Prop toRemove = null;
        for(Prop prop : props) {
            if("comboType".equals(prop.getName())) {
                toRemove = prop;
            }
        }
        if(toRemove != null) {
            props.remove(toRemove);
        }
    }
}
