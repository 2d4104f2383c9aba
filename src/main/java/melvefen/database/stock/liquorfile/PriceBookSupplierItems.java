/*
 * Links a price book product to a price book supplier along with that supplier's own product code,
 * keeping both sides as persistent references built from the shared Properties instance. Save,
 * delete and change checks are passed to PersistenceManager, and prepareForSave does no work.
 */
package melvefen.database.stock.liquorfile;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

public class PriceBookSupplierItems extends PersistentObject implements Saveable
{
    public static class Props extends PersistentObject.Props
    {
        public Property SUPPLIER_PRODUCT_CODE;
        public Property<PriceBookSupplier> PRICEBOOK_SUPPLIER;
        public Property<PriceBookProduct> PRICEBOOK_PRODUCT;
    }

    public static final Props Properties = new Props();

    private String supplierProductCode;

    private Reference<PriceBookSupplier> pricebookSupplier;

    private Reference<PriceBookProduct> pricebookProduct;

    /**
     * Both references are created at construction so their getters and setters work at once; the
     * code starts as an empty string rather than null.
     */
    public PriceBookSupplierItems()
    {
        supplierProductCode = "";

        pricebookSupplier = createReference(Properties.PRICEBOOK_SUPPLIER);
        pricebookProduct = createReference(Properties.PRICEBOOK_PRODUCT);
    }

    public String getSupplierProductCode()
    {
        return supplierProductCode;
    }

    /**
     * Stores the value as given, with no trimming or blank-to-null step like the name setters of
     * the category, department and group classes.
     */
    public void setSupplierProductCode(String supplierProductCode)
    {
        this.supplierProductCode = supplierProductCode;
    }

    public PriceBookSupplier getPricebookSupplier()
    {
        return pricebookSupplier.get();
    }

    /**
     * Goes through the reference's set call, so the Reference built in the constructor stays in
     * place and only its target changes.
     */
    public void setPricebookSupplier(PriceBookSupplier pricebookSupplier)
    {
        this.pricebookSupplier.set(pricebookSupplier);
    }

    public PriceBookProduct getPricebookProduct()
    {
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
}
