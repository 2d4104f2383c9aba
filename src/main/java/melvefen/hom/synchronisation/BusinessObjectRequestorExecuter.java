/*
 * Runs one fetch of a persistent object by id as an Executable, building a fresh RestHelper,
 * LocalIdTranslator and object creator on each execute call. The creator is given converters for
 * CustomerCategory and CustomerPoints, and the requestor is built without a pre-persist
 * interceptor. Any exception is logged and turned into a null result, the same value fetch returns
 * when nothing is found.
 */
package melvefen.hom.synchronisation;

import au.com.melvefen.persistence.Executable;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.synchronisation.PosPersistentObjectCreator;

import melvefen.MelveFen;
import melvefen.database.sales.CustomerCategory;
import melvefen.database.sales.CustomerPoints;
import melvefen.hom.synchronisation.customer.CustomerCategoryConverter;
import melvefen.hom.synchronisation.customer.CustomerPointsConverter;
import melvefen.integration.webservice.RestHelper;

public class BusinessObjectRequestorExecuter<T extends PersistentObject> extends Executable<T> {

    /**
     * Stored as a primitive, so fetch never receives a null id from here.
     */
    private long id;
    private Class<T> clazz;
    private PropertiedObject.Property idProperty;

    public BusinessObjectRequestorExecuter(long id, Class<T> clazz, PropertiedObject.Property idProperty) {
        this.id = id;
        this.clazz = clazz;
        this.idProperty = idProperty;
    }

    @Override
    public T execute() {
        try {
            RestHelper helper = new RestHelper();
            LocalIdTranslator translator = new LocalIdTranslator();
            PosPersistentObjectCreator creator = new PosPersistentObjectCreator(translator);

            // Add conversion for CustomerCategory
            creator.setConverter(CustomerCategory.class, new CustomerCategoryConverter());
            // Add conversion for CustomerPoints
            creator.setConverter(CustomerPoints.class, new CustomerPointsConverter());

            BusinessObjectRequestor requestor = new BusinessObjectRequestor(helper, creator);
            return requestor.fetch(id, clazz, idProperty);
        } catch (Exception ex) {
            MelveFen.LOG.error("Error fetching the class: " + clazz + " with id: " + id + " via BusinessObjectRequestor.", ex);
        }

        return null;
    }
}
