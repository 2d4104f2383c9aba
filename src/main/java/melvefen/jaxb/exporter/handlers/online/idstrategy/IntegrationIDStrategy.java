/*
 * Abstracts how exported objects are identified during online integration: matching a candidate
 * list by ID, loading one object by ID, reading an object's ID and naming the ID property used in
 * queries.
 */
package melvefen.jaxb.exporter.handlers.online.idstrategy;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.List;

public interface IntegrationIDStrategy {
    public <T extends ExportableObject> T match(List<T> potentialMatches, Long id);


    public <T extends ExportableObject> T find( Class<T> clazz, Long id );

    public abstract <T extends ExportableObject> Long getID( T exportableObject );

    public abstract PropertiedObject.Property<Long> getIDProperty( Class<? extends ExportableObject> exportableObj );

}
