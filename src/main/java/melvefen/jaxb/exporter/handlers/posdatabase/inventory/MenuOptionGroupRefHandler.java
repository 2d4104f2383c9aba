/*
 * Converts the link between an item unit and an option group to a PosMenuOptionGroupRef and back.
 * The group is identified in one of two ways, chosen by the constructor: through an optional
 * resolver that works with XML ref IDs, or through the context's ID generation strategy using
 * domain IDs. Import expects the parent to be the owning InventoryItemUnit, reuses an existing
 * link for that unit and group, and overwrites quantity, reduced zone and sequence only when the
 * XML supplies them.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractHandler;
import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuOptionGroup;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuOptionGroupRef;

import javax.xml.bind.UnmarshalException;

import melvefen.MelveFen;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.inventory.InventoryOptionGroupLink;
import melvefen.database.inventory.InventoryOptionGroupManager;

@Handles(domainClass = InventoryOptionGroupLink.class, exportClass = PosMenuOptionGroupRef.class)
public class MenuOptionGroupRefHandler extends AbstractHandler<InventoryOptionGroupLink, PosMenuOptionGroupRef, ObjectFactory> {
    /**
     * Null when the one-argument constructor is used; in both directions it decides between XML
     * ref IDs and domain IDs.
     */
    private RefHandler<InventoryOptionGroup, PosMenuOptionGroupRef, ObjectFactory, PosMenuOptionGroup> optionGroupResolver;

    public MenuOptionGroupRefHandler(AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
        this(integrationContext, null);
    }

    public MenuOptionGroupRefHandler(AbstractXMLIntegrationContext<ObjectFactory> integrationContext, RefHandler<InventoryOptionGroup, PosMenuOptionGroupRef, ObjectFactory, PosMenuOptionGroup> optionGroupResolver) {
        super(InventoryOptionGroupLink.class, PosMenuOptionGroupRef.class, integrationContext);
        this.optionGroupResolver = optionGroupResolver;
    }

    @Override
    public PosMenuOptionGroupRef exportDomainObject(InventoryOptionGroupLink domainObj, ObjectFactory objectFactory) throws ExportException {
        PosMenuOptionGroupRef ref = new PosMenuOptionGroupRef();
        if (optionGroupResolver != null) {
            PosMenuOptionGroupRef exportOptionGroup = optionGroupResolver.exportDomainObject(domainObj.getOptionGroup(), objectFactory);
            // If the resolver cannot export the option group, the whole link is dropped and null
            // is returned.
            if (exportOptionGroup == null) {
                return null;
            }
            ref.setXMLRefID(exportOptionGroup.getXMLRefID());
        } else {
            ref.setDomainId(getIntegrationContext().getIDGenStrategy().getID(domainObj.getOptionGroup()));
        }
        // The link's own settings are copied straight onto the reference.
        ref.setMinQty(domainObj.getMinQty());
        ref.setMaxQty(domainObj.getMaxQty());
        ref.setReducedZone(domainObj.getReducedZone());
        ref.setSequence(domainObj.getSequence());
        return ref;
    }

    @Override
    public InventoryOptionGroupLink importElement(PosMenuOptionGroupRef refElement, PersistentObject parent) throws UnmarshalException {
        InventoryOptionGroup group = null;
        if(optionGroupResolver != null) {
            group = optionGroupResolver.importElement(refElement, parent);
        } else {
            group = getIntegrationContext().getIDGenStrategy().find(InventoryOptionGroup.class, refElement.getDomainId());
        }
        // A group that cannot be found is logged and yields no link.
        if (group == null) {
            MelveFen.LOG.info("Cannot link to option group null.");
            return null;
        }
        // A new group whose state is DELETED also yields no link; a stored deleted group is still
        // linked.
        if (!group.isPersistent()) {
            if ("DELETED".equals(group.getSystemState())) {
                return null;
            }
        }
        // The cast fails with a ClassCastException if the parent is not an InventoryItemUnit.
        InventoryItemUnit unit = (InventoryItemUnit) parent;
        InventoryOptionGroupLink link = getOptionGroupLink(group, unit);
        // A new link is created only when the manager finds none for this unit and group pair.
        if(link == null) {
            link = new InventoryOptionGroupLink(unit, group);
        }
        link.setOptionGroup(group);
        Integer minQty = refElement.getMinQty();
        // Null values keep the link's current settings. For example, a ref with minQty 1 and no
        // maxQty, applied to an existing link with maxQty 3, ends up with min 1 and max 3.
        if (minQty != null) {
            link.setMinQty(minQty);
        }
        Integer maxQty = refElement.getMaxQty();
        if (maxQty != null) {
            link.setMaxQty(maxQty);
        }
        Integer reducedZone = refElement.getReducedZone();
        if(reducedZone != null) {
            link.setReducedZone(reducedZone);
        }
        Integer sequence = refElement.getSequence();
        if(sequence != null) {
            link.setSequence(sequence);
        }
        return link;
    }

    private InventoryOptionGroupLink getOptionGroupLink(InventoryOptionGroup group, InventoryItemUnit unit) {
        return InventoryOptionGroupManager.getInstance().checkExistingInventoryOptionGroupLink(group, unit);
    }

}
