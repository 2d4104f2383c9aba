package melvefen.jaxb.exporter.handlers.online.sales;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;

import melvefen.integration.jaxb.online.sales.MelveFenSale;

public class MissingObjectHelper {
    /**
     * Returns null when the context holds no current MelveFenSale. Otherwise it always returns a
     * new MissingObjectPaidHandler.
     */
    public final MissingObjectHandler resolveStrategyHandler(AbstractXMLIntegrationContext context)
    {
        MelveFenSale currentObj = (MelveFenSale) context.getCurrentObject(MelveFenSale.class);
        if(currentObj == null)
            return null;
        
        return new MissingObjectPaidHandler();
    }

}
