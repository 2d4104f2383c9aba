/*
 * Imports a menu UnitPrice element as a UnitPriceLevel: the record is found or created, its price
 * is set from the element's value, and it is linked to an existing PriceLevel looked up by ID. The
 * column for that lookup is not fixed here but taken from the integration context's ID generation
 * strategy, so the element's price level ID must match whatever property that strategy reports for
 * PriceLevel.
 */
package melvefen.jaxb.exporter.handlers.online.inventory;

import au.com.melvefen.integration.jaxb.AbstractHandler;
import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.exceptions.ImportException;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.integration.jaxb.online.menu.ObjectFactory;
import melvefen.integration.jaxb.online.menu.UnitPrice;

class UnitPriceLevelHandler extends AbstractHandler<UnitPriceLevel, UnitPrice, ObjectFactory> {

    protected UnitPriceLevelHandler( final AbstractXMLIntegrationContext handlers ) {
        super( UnitPriceLevel.class, UnitPrice.class, handlers );
    }

    @Override
    public UnitPrice exportDomainObject( final UnitPriceLevel domainObj, final ObjectFactory factory ) {
        return null; // TODO not yet implemented
    }

    @Override
    public UnitPriceLevel importElement( final UnitPrice element, final PersistentObject parent ) throws UnmarshalException {

        final UnitPriceLevel unitPriceLevel = getExistingOrCreateNew( element );

        // The value is handed to Price in its string form together with 0.01. The price is set
        // before the price level is looked up, so an import that then fails still leaves the new
        // price on this object.
        unitPriceLevel.setPrice( new Price( element.getValue().toString(), 0.01 ) ); // set the price

        // Get the ID property of the price level type
        final PropertiedObject.Property prop = getIntegrationContext().getIDGenStrategy().getIDProperty( PriceLevel.class );

        // find the price level type
        final String query = Query.select( PriceLevel.class ).equalsParam( prop ).toString();
        final PriceLevel priceLevel = PersistenceManager.getObject( PriceLevel.class, query, element.getPriceLevelID() );
        if ( priceLevel == null ) {
            throw new ImportException( "Could not find price level with ID " + element.getPriceLevelID() + "\nUsing query :" + query );
        }

        unitPriceLevel.setPriceLevel( priceLevel ); // set the price level

        return unitPriceLevel;
    }
}
