/*
 * Maps default menu modifications, either a default option or a default add, to and from
 * modification reference elements. Export tags each reference with OPTION or PLUS and the ID
 * strategy's ID for the modification. Import resolves the referenced option or add through the
 * same ID strategy and wraps it in a newly created default modification. It returns null when the
 * target cannot be found.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handler;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuModificationRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuModificationType;

import javax.xml.bind.UnmarshalException;

import melvefen.MelveFen;
import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryDefaultAdd;
import melvefen.database.inventory.InventoryDefaultMod;
import melvefen.database.inventory.InventoryDefaultOption;
import melvefen.database.inventory.InventoryOption;
import melvefen.jaxb.exporter.handlers.online.idstrategy.MasterIDStrategy;

@Handles(domainClass = InventoryDefaultMod.class, exportClass = PosMenuModificationRef.class)
public class ModificationRefHandler implements Handler<InventoryDefaultMod, PosMenuModificationRef, ObjectFactory> {

    /**
     * The integration context whose ID strategy both generates exported IDs and resolves imported
     * ones.
     */
    protected final AbstractXMLIntegrationContext<ObjectFactory> context;

    public ModificationRefHandler(AbstractXMLIntegrationContext<ObjectFactory> yourContext) {
        context = yourContext;
    }

    @Override
    public PosMenuModificationRef exportDomainObject(InventoryDefaultMod domainObj, ObjectFactory objectFactory) throws ExportException {
        PosMenuModificationRef ref = new PosMenuModificationRef();
        ref.setDomainId(context.getIDGenStrategy().getID(domainObj));
        ref.setMasterId(domainObj.getMasterId());
        if (domainObj instanceof InventoryDefaultOption) {
            ref.setType(PosMenuModificationType.OPTION);
        } else if (domainObj instanceof InventoryDefaultAdd) {
            ref.setType(PosMenuModificationType.PLUS);
        } else {
            // Any subclass other than a default option or default add has no reference type and
            // fails the export.
            throw new IllegalArgumentException("Unsupported menu mod:" + domainObj);
        }
        ref.setSequence(domainObj.getSequence());
        return ref;
    }

    @Override
    public InventoryDefaultMod importElement(PosMenuModificationRef element, PersistentObject parent) throws UnmarshalException {
        // Stays null when the option or add is not found, and that null is what the caller
        // receives.
        InventoryDefaultMod mod = null;
        Long id = element.getDomainId();

        if (PosMenuModificationType.OPTION.equals(element.getType())) {
            // For OPTION the domain ID is resolved as an InventoryOption; for PLUS it is resolved
            // as an InventoryAdd.
            InventoryOption option = context.getIDGenStrategy().find(InventoryOption.class, id);
            if (option != null) {
                mod = new InventoryDefaultOption();
                ((InventoryDefaultOption) mod).setOption(option);
            } else {
                MelveFen.LOG.warn("Cannot find option for id :" + id);
            }
        } else if (PosMenuModificationType.PLUS.equals(element.getType())) {
            InventoryAdd add = context.getIDGenStrategy().find(InventoryAdd.class, id);
            if (add != null) {
                mod = new InventoryDefaultAdd();
                ((InventoryDefaultAdd) mod).setAdd(add);
            } else {
                MelveFen.LOG.warn("Cannot find plus for id :" + id);
            }
        } else {
            // Any other type, including null, aborts the import, since OPTION.equals and
            // PLUS.equals are both false for it.
            throw new IllegalArgumentException("Unsupported menu mod type:" + element.getType());
        }

        // Sequence and master ID are only applied when the element carries a sequence. For
        // example, a reference with a master ID but no sequence yields a mod with neither copied.
        if (mod != null && element.getSequence() != null) {
            mod.setSequence(element.getSequence());
            if (context.getIDGenStrategy() instanceof MasterIDStrategy) { // master ids are only taken over under the master id strategy
                mod.setMasterId(element.getMasterId());
            }
        }

        return mod;
    }

    @Override
    public Class<? extends InventoryDefaultMod> getDomainClass() {
        return InventoryDefaultMod.class;
    }

    @Override
    public Class<PosMenuModificationRef> getElementClass() {
        return PosMenuModificationRef.class;
    }
}
