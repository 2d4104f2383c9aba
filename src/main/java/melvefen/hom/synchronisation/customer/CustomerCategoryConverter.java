/*
 * Maps a master id received during synchronisation back to the local active CustomerCategory that
 * holds it, the reverse of CustomerCategoryConversion, and logs each lookup with its result.
 */
package melvefen.hom.synchronisation.customer;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.synchronisation.Converter;

import melvefen.MelveFen;
import melvefen.database.sales.CustomerCategory;

public class CustomerCategoryConverter implements Converter {

    @Override
    public Object convert(Object value, PropertiedObject.Property property, PersistentObjectI owner) {
        MelveFen.LOG.info("Converting Customer Category via master id:"+value);
        CustomerCategory cat=null;
        Long masterId = (Long)value;
        // A null master id skips the query and yields null, so the property is left without a
        // category.
        if (masterId != null) {
            // Only active categories match, so an inactive category with the same master id is not
            // returned.
            ObjectQuery query = Query.select(CustomerCategory.class).active(CustomerCategory.class).equals(CustomerCategory.Properties.MASTER_ID, masterId.longValue());
            cat = (CustomerCategory) PersistenceManager.getObject(CustomerCategory.class, query.toString(), null);
            MelveFen.LOG.info("Found "+cat);
        }
        return cat;
    }

    @Override
    public Class getType() {
        return CustomerCategory.class;
    }


}
