/*
 * Records one EAN string against a price book product through a persistent reference, and lets
 * callers fetch every such record for a product ID. The reference is built from the
 * PRICEBOOK_PRODUCT property, and the lookup query filters on that same property, so both rely on
 * the shared Properties instance. Saving, deleting and change checks all go to PersistenceManager.
 */
package melvefen.database.stock.liquorfile;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.List;

public class PriceBookAPN extends PersistentObject implements Saveable
{
    public static class Props extends PersistentObject.Props
    {
        public Property<PriceBookProduct> PRICEBOOK_PRODUCT;
        public Property EAN;
    }

    public static final Props Properties = new Props();

    private String ean;

    private Reference<PriceBookProduct> pricebookProduct;

    public PriceBookAPN()
    {
        ean = "";

        // The reference is created here, not on first use, so the product getter and setter can
        // call get and set on it straight after construction.
        pricebookProduct = createReference(Properties.PRICEBOOK_PRODUCT);
    }

    public String getEan() {
        return ean;
    }

    public void setEan(String ean)
    {
        this.ean = ean;
    }

    public PriceBookProduct getPricebookProduct() {
        return pricebookProduct.get();
    }

    public void setPricebookProduct(PriceBookProduct pricebookProduct)
    {
        this.pricebookProduct.set(pricebookProduct);
    }

    @Override
    public void prepareForSave(SaveContext context)
    {

    }

    @Override
    public void save()
    {
        PersistenceManager.save(this);
    }

    @Override
    public void delete()
    {
        PersistenceManager.delete(this);
    }

    @Override
    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged(this);
    }

    /**
     * Builds an object query selecting PriceBookAPN objects whose PRICEBOOK_PRODUCT equals the
     * given id, then hands its string form to PersistenceManager; a product with three recorded
     * EANs gives a list of three.
     */
    public static List<PriceBookAPN> getAllEANforID(Long id) {
        ObjectQuery oQuery = new ObjectQuery().select( PriceBookAPN.class)
                .equals(Properties.PRICEBOOK_PRODUCT, id );
        return PersistenceManager.getObjectList( PriceBookAPN.class, oQuery.toString() );
    }
}
