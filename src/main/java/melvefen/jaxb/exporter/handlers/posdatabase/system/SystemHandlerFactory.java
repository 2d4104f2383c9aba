/*
 * Static factory that builds handlers for two domain types, shifts and customer categories, each
 * in a direct form and a reference form. Direct handlers come from SimpleHandler, keyed on the
 * type's MASTER_ID property. Reference handlers wrap a direct handler that the caller passes in,
 * so the direct handler must be created first.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.system;

import au.com.melvefen.integration.jaxb.Handler;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosCustomerCategory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosCustomerCategoryRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosShift;
import au.com.melvefen.xmlintegration.system.posdatabase.PosShiftRef;

import melvefen.database.misc.ConfigShift;
import melvefen.database.sales.CustomerCategory;
import melvefen.jaxb.exporter.handlers.posdatabase.PosXMLIntegrationContext;
import melvefen.jaxb.exporter.handlers.posdatabase.SimpleHandler;
import melvefen.jaxb.exporter.handlers.posdatabase.inventory.RefHandler;

public class SystemHandlerFactory {

	
    /**
     * Builds the shift handler through SimpleHandler with MASTER_ID as the matching property, not
     * through ShiftHandler.
     */
    public static Handler<ConfigShift, PosShift, ObjectFactory> createConfigShiftHandler(PosXMLIntegrationContext context) {
    	return SimpleHandler.createHandler(ConfigShift.Properties.MASTER_ID, ConfigShift.class, PosShift.class, context);
    }
    
    /**
     * The reference handler delegates to the supplied direct handler for the same domain class, so
     * both must share the ConfigShift type.
     */
    public static Handler<ConfigShift, PosShiftRef, ObjectFactory> createConfigShiftRefHandler(Handler<ConfigShift, PosShift, ObjectFactory> directHandler, PosXMLIntegrationContext context) {
		return new RefHandler<>(ConfigShift.class, PosShiftRef.class, context, directHandler);
    }
    
    public static Handler<CustomerCategory, PosCustomerCategory, ObjectFactory> createCustomerCategoryHandler(PosXMLIntegrationContext context) {
    	return SimpleHandler.createHandler(CustomerCategory.Properties.MASTER_ID, CustomerCategory.class, PosCustomerCategory.class, context);
    }
        
    /**
     * Same pairing as for shifts: the direct customer category handler has to exist before this
     * one is built.
     */
    public static Handler<CustomerCategory, PosCustomerCategoryRef, ObjectFactory> createCustomerCategoryRefHandler(Handler<CustomerCategory, PosCustomerCategory, ObjectFactory> directHandler, PosXMLIntegrationContext context) {
		return new RefHandler<>(CustomerCategory.class, PosCustomerCategoryRef.class, context, directHandler);
    }

}
