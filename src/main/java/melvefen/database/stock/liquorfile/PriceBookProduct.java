/*
 * Models a price book product with a description, size and quantity fields, a cost price and
 * references to a parent product, group, department and category. Each reference is built from the
 * matching entry of the shared Properties instance, and getChildren queries on PARENT_PRODUCT to
 * find the products one level below a given one. Saving, deleting and change checks are passed to
 * PersistenceManager, and prepareForSave does no work.
 */
package melvefen.database.stock.liquorfile;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.Price;

import java.util.List;

public class PriceBookProduct extends PersistentObject implements Saveable
{
    public static class Props extends PersistentObject.Props
    {
        public Property DESCRIPTION;
        public Property UNIT_SIZE;
        public Property<PriceBookProduct> PARENT_PRODUCT;
        public Property BOUGHT_QTY;
        public Property PACK_QTY;
        public Property UNIT_SPLIT_QTY;
        public Property SPLIT_DESC;
        public Property VOLUME;
        public Property<PriceBookGroup> PRICEBOOK_GROUP;
        public Property<PriceBookDepartment> PRICEBOOK_DEPARTMENT;
        public Property<PriceBookCategory> PRICEBOOK_CATEGORY;
        public Property COST_PRICE;
        public Property DEFAULT_SUPP;
    }

    /**
     * Shared property descriptors, used both to create the references in the constructor and to
     * build the getChildren query.
     */
    public static final Props Properties = new Props();

    private String description;

    private Integer unitSize;

    /**
     * Kept as a Reference rather than a plain field, so the parent is read and written only
     * through its get and set calls.
     */
    private Reference<PriceBookProduct> parentProduct;

    private Integer boughtQty;
    private Integer packQty;

    /**
     * Unlike the Integer quantities this is a Double, so a fractional value such as 0.5 can be
     * stored.
     */
    private Double unitSplitQty;

    private String splitDesc;
    private Integer volume;

    private Reference<PriceBookGroup> pricebookGroup;
    private Reference<PriceBookDepartment> pricebookDepartment;
    private Reference<PriceBookCategory> pricebookCategory;

    /**
     * Starts at Price.ZERO_DOLLAR rather than null, so a new product reads as having zero cost
     * until one is set.
     */
    private Price costPrice;

    private Integer defaultSupp;

    /**
     * Numbers start at zero and strings at empty text rather than null; the setters below do not
     * reject null, so callers can still store it later.
     */
    public PriceBookProduct()
    {
        description = "";
        unitSize = 0;

        // Every reference is created once here; all their getters and setters call get or set on
        // these objects, so construction must finish before any accessor runs.
        parentProduct = createReference(Properties.PARENT_PRODUCT);

        boughtQty = 0;
        packQty = 0;

        unitSplitQty = 0.0;

        splitDesc = "";
        volume = 0;

        pricebookGroup = createReference(Properties.PRICEBOOK_GROUP);

        pricebookDepartment = createReference(Properties.PRICEBOOK_DEPARTMENT);

        pricebookCategory = createReference(Properties.PRICEBOOK_CATEGORY);

        costPrice = Price.ZERO_DOLLAR;

        defaultSupp = 0;
    }

    /**
     * Runs the default constructor first so every reference and default value exists before the ID
     * is assigned.
     */
    public PriceBookProduct(long id)
    {
        this();
        setID(id);
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public Integer getUnitSize()
    {
        return unitSize;
    }

    public void setUnitSize(Integer unitSize)
    {
        this.unitSize = unitSize;
    }

    public PriceBookProduct getParentProduct()
    {
        return parentProduct.get();
    }

    /**
     * The PARENT_PRODUCT value written here is the one getChildren filters on when asked for the
     * parent's children.
     */
    public void setParentProduct(PriceBookProduct parentProduct)
    {
        this.parentProduct.set(parentProduct);
    }

    public Integer getBoughtQty()
    {
        return boughtQty;
    }

    public void setBoughtQty(Integer boughtQty)
    {
        this.boughtQty = boughtQty;
    }

    public Integer getPackQty()
    {
        return packQty;
    }

    public void setPackQty(Integer packQty)
    {
        this.packQty = packQty;
    }

    public Double getUnitSplitQty()
    {
        return unitSplitQty;
    }

    public void setUnitSplitQty(Double unitSplitQty)
    {
        this.unitSplitQty = unitSplitQty;
    }

    public String getSplitDesc()
    {
        return splitDesc;
    }

    public void setSplitDesc(String splitDesc)
    {
        this.splitDesc = splitDesc;
    }

    public Integer getVolume()
    {
        return volume;
    }

    public void setVolume(Integer volume)
    {
        this.volume = volume;
    }

    public PriceBookGroup getPricebookGroup()
    {
        return pricebookGroup.get();
    }

    /**
     * Goes through the reference's set call rather than replacing the field, so the Reference
     * built in the constructor is kept.
     */
    public void setPricebookGroup(PriceBookGroup priceBookGroup)
    {
        pricebookGroup.set(priceBookGroup);
    }

    public PriceBookDepartment getPricebookDepartment()
    {
        return pricebookDepartment.get();
    }

    public void setPricebookDepartment(PriceBookDepartment priceBookDepartment)
    {
        pricebookDepartment.set(priceBookDepartment);
    }

    public PriceBookCategory getPricebookCategory()
    {
        return pricebookCategory.get();
    }

    public void setPricebookCategory(PriceBookCategory priceBookCategory)
    {
        pricebookCategory.set(priceBookCategory);
    }

    public Price getCostPrice()
    {
        return costPrice;
    }

    public void setCostPrice(Price costPrice)
    {
        this.costPrice = costPrice;
    }

    public Integer getDefaultSupp()
    {
        return defaultSupp;
    }

    public void setDefaultSupp(Integer defaultSupp)
    {
        this.defaultSupp = defaultSupp;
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
     * Selects every product whose PARENT_PRODUCT equals product.getID() and returns them through
     * PersistenceManager; only direct children match, not their own children, and product must not
     * be null because its ID is read.
     */
    public static List<PriceBookProduct> getChildren(PriceBookProduct product) {
        ObjectQuery oQuery = new ObjectQuery().select( PriceBookProduct.class )
                .equals( Properties.PARENT_PRODUCT , product.getID() );
        return PersistenceManager.getObjectList( PriceBookProduct.class, oQuery.toString() );
    }

    /**
     * Shows the description, which starts as an empty string but is null if setDescription was
     * given null.
     */
    @Override
    public String toString()
    {
        return getDescription();
    }
}
