/*
 * Converts the link between a combo group and an item unit into the POS XML element, and back
 * again. Export copies the generic properties, then needs the item unit to convert to a unit
 * reference, and adds the course by its name. Import finds or creates the link, applies the
 * properties, resolves the unit, and looks up the named Course, creating and saving one when none
 * exists. getImportableProperties holds back the add-on price for links that already have an ID
 * when the configuration says to ignore prices, and filterNonImportedProps removes systemState
 * from the property set the base handler passes in.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.xmlintegration.entity.Prop;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuComboGroupUnitLink;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuUnitRef;

import java.util.Iterator;
import java.util.Set;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.combos.InventoryComboGroupItemUnitLink;
import melvefen.database.misc.Course;
import melvefen.database.misc.HOConfig;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

@Handles(domainClass = InventoryComboGroupItemUnitLink.class, exportClass = PosMenuComboGroupUnitLink.class)
public class MenuComboGroupUnitLinkHandler extends PropertyHandler<InventoryComboGroupItemUnitLink, PosMenuComboGroupUnitLink> {
    protected MenuComboGroupUnitLinkHandler(AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
        super(InventoryComboGroupItemUnitLink.class, PosMenuComboGroupUnitLink.class, integrationContext);
    }

    @Override
    public PosMenuComboGroupUnitLink createAndPopulate(InventoryComboGroupItemUnitLink domainObj, ObjectFactory objectFactory) throws ExportException {
        PosMenuComboGroupUnitLink unitLink = objectFactory.createPosMenuComboGroupUnitLink();
        exportProperties(domainObj, unitLink, objectFactory);
        // A link with no item unit is not exported at all and yields null, the same result as a
        // unit that fails to convert.
        if(domainObj.getItemUnit() != null) {
            PosMenuUnitRef unit = convertToExport(domainObj.getItemUnit(), PosMenuUnitRef.class, objectFactory);
            // If the unit reference cannot be built, the whole link is dropped rather than written
            // without a unit.
            if(unit == null) {
                return null;
            }
            unitLink.setItemUnit(unit);
            if(domainObj.getCourse() != null) {
                // Only the course name is written; import maps it back to a Course by that name.
                unitLink.setCourse(domainObj.getCourse().getName());
            }
            return unitLink;
        }
        return null;
    }

    @Override
    public InventoryComboGroupItemUnitLink importElement(PosMenuComboGroupUnitLink element, PersistentObject parent) throws UnmarshalException {
        InventoryComboGroupItemUnitLink unitLink = getExistingOrCreateNew(element);
        importProperties(unitLink, element);
        unitLink.setItemUnit(importElement(element.getItemUnit(), InventoryItemUnit.class));
        // A missing or empty course name leaves the link's current course as it is; it is never
        // cleared here.
        if(element.getCourse() != null && !"".equals(element.getCourse())) {
            Course course = Course.getCourseByName(element.getCourse());
            // An unknown course name creates a new Course and saves it at once, so the link always
            // points at a saved course.
            if(course == null) {
                course = new Course();
                course.setName(element.getCourse());
                course.save();
            }
            unitLink.setCourse(course);
        }
        return unitLink;
    }

    @Override
    protected Iterable<PropertiedObject.Property> getImportableProperties(InventoryComboGroupItemUnitLink domainObj) {
        Iterable<PropertiedObject.Property> props = super.getImportableProperties(domainObj);
        // If its not persistent right now then import everything.
        if(HOConfig.getInstance().isIgnorePricesOnImport() && domainObj.getID() != null) {
            Iterator<PropertiedObject.Property> it = props.iterator();
            while(it.hasNext()) {
                PropertiedObject.Property prop = it.next();
                if(prop.equals(InventoryComboGroupItemUnitLink.Properties.PRICE_ADD)) {
                    // Removal goes through the iterator, so the property collection returned by
                    // the base class is changed in place.
                    it.remove();
                }
            }
        }
        return props;
    }

    @Override
    protected void filterNonImportedProps(Set<Prop> props) {
        // The match is remembered and removed after the loop, because removing from the set during
        // a for-each would break the iteration.
        Prop toRemove = null;
        for(Prop prop : props) {
            if("systemState".equals(prop.getName())) {
                toRemove = prop;
            }
        }
        if(toRemove != null) {
            props.remove(toRemove);
        }
    }
}
