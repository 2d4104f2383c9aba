/*
 * Converts CustomerCategory objects to and from PosCustomerCategory elements with
 * PropertyHandler's generic property copying. Elements come from the factory's
 * createPosCustomerCategory, and import uses getExistingOrCreateNew without a master-id property.
 * The only custom rule is a name mapping on the XML side: IS_DEFAULT is exchanged as
 * "defaultCategory" and LOYALTY_POINTS_ENABLED as "loyaltyEnabled". Every other property uses the
 * domain property's own name.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosCustomerCategory;

import javax.xml.bind.UnmarshalException;

import melvefen.database.sales.CustomerCategory;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

@Handles(domainClass=CustomerCategory.class, exportClass=PosCustomerCategory.class)
public class CustomerCategoryHandler extends PropertyHandler<CustomerCategory, PosCustomerCategory> {

    /**
     * XML-side names for the two domain properties whose names differ between the two sides.
     */
    private static final String DEF_CAT = "defaultCategory";
    private static final String LOYALTY = "loyaltyEnabled";

    /**
     * Uses the three-argument super, so this handler has no parent link.
     */
    protected CustomerCategoryHandler(AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
        super(CustomerCategory.class, PosCustomerCategory.class, integrationContext);
    }

    @Override
    public PosCustomerCategory createAndPopulate(CustomerCategory domainObj, ObjectFactory objectFactory) throws ExportException {
        PosCustomerCategory element = objectFactory.createPosCustomerCategory();
        exportProperties(domainObj, element, objectFactory);
        return element;
    }

    @Override
    public CustomerCategory importElement(PosCustomerCategory element, PersistentObject parent) throws UnmarshalException {
        // Without a master-id property, finding an existing category is left to the inherited
        // single-argument lookup.
        CustomerCategory cat = getExistingOrCreateNew(element);
        importProperties(cat, element);
        return cat;
    }
    
    @Override
    protected String getMatchingName(PropertiedObject.Property domainProp) {
        if (CustomerCategory.Properties.IS_DEFAULT.equals(domainProp)) {
            return DEF_CAT;
        } else if (CustomerCategory.Properties.LOYALTY_POINTS_ENABLED.equals(domainProp)) {
            return LOYALTY;
        }
        return domainProp.getName();
    }

}
