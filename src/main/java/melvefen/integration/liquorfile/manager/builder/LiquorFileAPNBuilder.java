/*
 * Builds PriceBookAPN records, which have no ID column, by matching each row on its EAN together
 * with its product number.
 */
package melvefen.integration.liquorfile.manager.builder;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.HashMap;
import java.util.Map;

import melvefen.database.stock.liquorfile.PriceBookAPN;
import melvefen.integration.csv.CsvIterator;

public class LiquorFileAPNBuilder extends LiquorFileBuilder<PriceBookAPN> {

    @Override
    protected Map<PropertiedObject.Property, String> buildMappings() {
        return new HashMap<PropertiedObject.Property, String>() {{
            put(PriceBookAPN.Properties.EAN, "EAN");
            put(PriceBookAPN.Properties.PRICEBOOK_PRODUCT, "NatProdNo");
        }};
    }

    @Override
    protected PriceBookAPN createObject(long id) {
        // The id argument is ignored because APNs are identified by EAN and product.
        return new PriceBookAPN();
    }

    @Override
    protected Class<PriceBookAPN> getObjectToBuildType() {
        return PriceBookAPN.class;
    }

    @Override
    protected PriceBookAPN getObjectToBuild(CsvIterator it) {
        // Both values are taken as raw cell text and used in the query before any trimming or
        // conversion.
        return getObjectGivenTwoIds(it.get(getColumnFromMap(PriceBookAPN.Properties.EAN)), it.get(getColumnFromMap(PriceBookAPN.Properties.PRICEBOOK_PRODUCT)));
    }

    private PriceBookAPN getObjectGivenTwoIds(String eanFromCSV, String productIdFromCSV) {
        PriceBookAPN toCreate;
        ObjectQuery query = Query.select(getObjectToBuildType()).equals(PriceBookAPN.Properties.EAN, eanFromCSV).equals(PriceBookAPN.Properties.PRICEBOOK_PRODUCT, productIdFromCSV);
        toCreate = PersistenceManager.getObject(getObjectToBuildType(), query.toString(), null);
        // The flag is set before the null check, so both found and newly created APNs are stored
        // through save() rather than through the sync receiver.
        setObjectIDExistsInDB(true);
        if (toCreate != null) {
            return toCreate;
        }
        toCreate = createObject(0);
        return toCreate;
    }

}
