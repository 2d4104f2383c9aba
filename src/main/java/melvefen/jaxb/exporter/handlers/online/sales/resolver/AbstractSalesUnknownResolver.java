/*
 * Maps an ID that comes from an online sale to a local inventory object by way of SalesUnknown
 * records. getSalesUnknown finds the record for the sale's source, a given type and the unsigned
 * external ID, and keeps only records whose POS ID is set. A subclass passes that POS ID to
 * getThing, which matches it against the property the subclass returns from getProperty.
 * saveToSalesUnknown writes a new, unsynced record for an ID that has no mapping yet.
 */
package melvefen.jaxb.exporter.handlers.online.sales.resolver;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Date;

import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.OnlineIntegrationIDStrategy;
import melvefen.database.sales.unknown.SalesUnknown;
import melvefen.database.sales.unknown.SalesUnknownBuilder;
import melvefen.database.sales.unknown.SalesUnknownType;
import melvefen.integration.jaxb.online.sales.MelveFenSale;

abstract class AbstractSalesUnknownResolver<T extends ExportableObject> {

    protected final MelveFenSale sale;
    protected final OnlineIntegrationIDStrategy onlineIntegrationIDStrategy;

    protected AbstractSalesUnknownResolver(MelveFenSale sale) {
        super();
        this.sale = sale;
        // The strategy is read once here, so a later change to the system property does not reach
        // an existing resolver.
        this.onlineIntegrationIDStrategy = SystemProperty.getInstance().getOnlineIntegrationIdStrategy();
    }

    protected SalesUnknown getSalesUnknown(Long externalId, SalesUnknownType type) {

        // A null ID returns null before any query runs.
        if (externalId == null) {
            return null;
        }

        String saleSource = sale.getExtSourceName();
        // The sign is dropped, so -42 and 42 look up the same record.
        externalId = Math.abs(externalId);

        return PersistenceManager.getObject(SalesUnknown.class, getQuery(saleSource, type, externalId).toString());
    }

    private ObjectQuery getQuery(String saleSource, SalesUnknownType type, Long externalId) {

        return Query.select(SalesUnknown.class)
                .equals(SalesUnknown.Properties.SOURCE, saleSource)
                .equals(SalesUnknown.Properties.TYPE, type)
                .equals(SalesUnknown.Properties.EXT_ID, Math.abs(externalId))
                .not()
                .isNull(SalesUnknown.Properties.POS_ID);
    }

    public SalesUnknown saveToSalesUnknown(Long masterId, SalesUnknownType type, String label) {

        Date date = sale.getOrderDate().toGregorianCalendar().getTime();

        // The sale's order date supplies both the date and the time, and the ID is stored as text
        // without its sign, so -42 is saved as "42".
        SalesUnknown salesUnknown = new SalesUnknownBuilder()
                .withSynced(false)
                .withOrderId(sale.getExtOrderID())
                .withSource(sale.getExtSourceName())
                .withDate(date)
                .withTime(date)
                .withType(type)
                .withLabel(label)
                .withExtId(String.valueOf(Math.abs(masterId)))
                .build();

        PersistenceManager.save(salesUnknown);

        return salesUnknown;
    }

    @SuppressWarnings("unchecked")
    protected T getThing(Long masterId, Class<T> thingClass) {

        return (T) PersistenceManager.getObject(thingClass, Query.select(thingClass).equals(getProperty(), masterId).toString());
    }

    protected abstract PropertiedObject.Property getProperty();
}
