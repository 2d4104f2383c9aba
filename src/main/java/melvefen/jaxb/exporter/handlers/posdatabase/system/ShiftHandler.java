/*
 * Converts shift configuration records to and from their POS XML element. Export builds a new
 * element from the object factory and copies properties onto it. Import reuses the shift matched
 * by master id or creates a new one, then copies the element's properties back onto it.
 * findMatching adds a label-based lookup when the base lookup finds nothing.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.system;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosShift;

import javax.xml.bind.UnmarshalException;

import melvefen.database.misc.ConfigShift;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

@Handles(domainClass=ConfigShift.class,exportClass=PosShift.class)
public class ShiftHandler extends PropertyHandler<ConfigShift,PosShift>  {

	/**
	 * Protected, so only subclasses or classes in this package can create one; the domain and
	 * export classes are fixed here and passed to the base handler with the context.
	 */
	protected ShiftHandler(AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
		super(ConfigShift.class, PosShift.class, integrationContext);
	}

	@Override
	public PosShift createAndPopulate(ConfigShift domainObj, ObjectFactory objectFactory)
			throws ExportException {
		PosShift exportShift = objectFactory.createPosShift();
		exportProperties(domainObj, exportShift, objectFactory);
		return exportShift;
	}

	@Override
	public ConfigShift importElement(PosShift element, PersistentObject parent) throws UnmarshalException {
		// The returned shift may already be persistent or new; either way its properties are
		// overwritten from the element.
		ConfigShift shift=getExistingOrCreateNew(element, ConfigShift.Properties.MASTER_ID);
		importProperties(shift,element);
		return shift;
	}

	@Override
	protected ConfigShift findMatching(PosShift entity)
			throws UnmarshalException {
		// The inherited lookup runs first; the label query below runs only when it yields null, so
		// a shift matched by the inherited lookup is never replaced by a label match.
		ConfigShift shift = super.findMatching(entity);
		if(shift == null){
			// Fall back to matching on the label, with duplicates ordered by system state.
			ObjectQuery query = Query.select(ConfigShift.class)
			                         .equals(ConfigShift.Properties.LABEL, entity.getLabel())
									 .orderBy(ConfigShift.Properties.SYSTEM_STATE, false);
			// When several shifts share a label, the query's system-state ordering decides which
			// one getObject hands back.
			shift = getIntegrationContext().getPersistenceDelegate().getObject(getDomainClass(), query.toString(),null,null);
		}
		return shift;
	}
}
