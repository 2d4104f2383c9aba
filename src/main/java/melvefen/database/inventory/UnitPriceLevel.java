/*
 * Stores the price and loyalty points that one inventory item unit sells for at one price level,
 * as a row linking the two by foreign key. The stored price is treated as tax-inclusive. Tax comes
 * from TaxMan, using the unit's tax codes or the default codes when no unit is linked, and the
 * ex-tax price and gross profit figures are derived from that tax. Whether the link is active
 * depends on its price level, and saving and deleting go straight through PersistenceManager.
 */
package melvefen.database.inventory;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.FinanceUtils;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.finance.tax.TaxMan;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.finance.tax.TaxCode;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "inventory_unit_price_level_link")
@AccessType("property")
public class UnitPriceLevel extends PersistentObject implements Saveable, Inventory, ExportableObject
{
    public static final UnitPriceLevel.Props Properties = new UnitPriceLevel.Props();
    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property PRICE;
        public PropertiedObject.Property LOYALTY_ADD;
        public PropertiedObject.Property LOYALTY_REDEEM;
        public PropertiedObject.Property<PriceLevel> PRICE_LEVEL;
        public PropertiedObject.Property UNIT;
        public PropertiedObject.Property MASTER_ID;

    }

    /**
     * Defaults to Price.ZERO_NO_ROUND, so a new link prices at zero until a price is set.
     */
    private Price price = Price.ZERO_NO_ROUND;
    private int loyaltyAdd;
    private int loyaltyRedeem;
    private Reference<PriceLevel> priceLevel = createReference(Properties.PRICE_LEVEL);
    private Reference<InventoryItemUnit> unit = createReference(Properties.UNIT);
    private Long masterId;

    public UnitPriceLevel()
    {}

    /**
     * Copies the price, both loyalty values and the price-level Reference field itself, so the two
     * objects share one Reference. The unit and master id are not copied.
     */
    public UnitPriceLevel(UnitPriceLevel copy)
    {
        this.price = copy.price;
        this.loyaltyAdd = copy.loyaltyAdd;
        this.loyaltyRedeem = copy.loyaltyRedeem;
        this.priceLevel = copy.priceLevel;
    }

    /**
     * Links both ways: it sets this object's references, then registers itself with the unit and
     * with the level. Neither argument may be null, because both are dereferenced.
     */
    public UnitPriceLevel(InventoryItemUnit unitToLink, PriceLevel levelToLink)
    {
        this.unit.set(unitToLink);
        this.priceLevel.set(levelToLink);

        unitToLink.addUnitPriceLevel(this);
        levelToLink.addUnitPriceLevel(this);
    }

    public boolean isActive(TriggerActivationContext context)
    {
        // With no price level the link is never active.
        if (getPriceLevel() == null)
        {
            return false;
        }
        return getPriceLevel().isActive(context);
    }

    /**
     * @return the priceLevel
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "FK_inventory_price_level")
    public PriceLevel getPriceLevel()
    {
        return priceLevel.get();
    }

    /**
     * @return the unit
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "FK_inventory_item_unit")
    public InventoryItemUnit getUnit()
    {
        return unit.get();
    }

    @Transient
    public Price getTaxAmount()
    {
        // Without a unit, tax falls back to the default tax codes; getPriceIncTaxFor uses the same
        // fallback.
        if(getUnit() == null){
            return TaxMan.getInstance().getTotalTax(getPrice(), TaxCode.getDefaultTaxCodes());
        }
        return TaxMan.getInstance().getTotalTax(getPrice(), getUnit().getTaxCodes());
    }

    @Column(name = "loyalty_add")
    public int getLoyaltyAdd()
    {
        return loyaltyAdd;
    }

    public void setLoyaltyAdd(int newLoyaltyAdd)
    {
        loyaltyAdd = newLoyaltyAdd;
    }

    @Column(name = "loyalty_redeem")
    public int getLoyaltyRedeem()
    {
        return loyaltyRedeem;
    }

    public void setLoyaltyRedeem(int newLoyaltyRedeem)
    {
        loyaltyRedeem = newLoyaltyRedeem;
    }

    @Column(name = "price")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = { @Parameter(name = "rounding", value = "0.0001") })
    public Price getPrice()
    {
        return price;
    }

    @Transient
    public Price getPriceExTax(){
        // Subtracts the tax that getTaxAmount computes from the stored price, which is why that
        // price is read as tax-inclusive.
        return price.subtract(getTaxAmount());
    }
    @Transient
    public Price getPriceIncTaxFor(Price exTaxPrice){
        // Converts a given ex-tax price into an inc-tax price using this unit's tax codes, with
        // the same default fallback as getTaxAmount; the stored price is untouched.
        return TaxMan.getInstance().getPriceIncTax(exTaxPrice, (getUnit() != null) ? getUnit().getTaxCodes() : TaxCode.getDefaultTaxCodes());
    }

    /**
     * @param newPrice the price to set
     */
    public void setPrice(Price newPrice)
    {
        // Stores a new Price built from the argument rather than the caller's instance; null is
        // stored as null.
        price = newPrice != null ? new Price(newPrice, 0.0) : null;
    }

    @Transient
    public Price getGrossProfitItemValue()
    {
        // Requires a linked unit, because the unit's ingredient cost ex tax is read directly; the
        // tax comes from getTaxAmount.
        return FinanceUtils.calcGrossProfit(getPrice(), getTaxAmount(), getUnit().getIngredientCostExTax());
    }

    @Transient
    public double getGrossProfitItemMargin()
    {
        // Uses the same inputs as getGrossProfitItemValue but returns a margin as a double; it
        // also requires a linked unit.
        return FinanceUtils.calcGrossProfitMargin(getPrice(), getTaxAmount(), getUnit().getIngredientCostExTax());
    }

    /**
     * @see au.com.melvefen.persistence.Saveable#delete()
     */
    public void delete()
    {
        PersistenceManager.delete(this);
    }

    /**
     * @see au.com.melvefen.persistence.Saveable#hasChanged()
     */
    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged(this);
    }

    /**
     * @see au.com.melvefen.persistence.PersistentObject#prepareForSave(au.com.melvefen.persistence.SaveContext)
     */
    @Override
    public void prepareForSave(SaveContext context)
    {
    }

    /**
     * @see au.com.melvefen.persistence.Saveable#save()
     */
    public void save()
    {
        PersistenceManager.save(this);
    }

    public String toString()
    {
        // Formats as level=price, or as unit:level=price when a unit is linked.
        if (getUnit() == null)
        {
            return getPriceLevel() + "=" + price;
        }
        else
        {
            return getUnit().toString() + ':' + getPriceLevel() + '=' + price;
        }
    }

    /**
     * @param level the priceLevel to set
     */
    public void setPriceLevel(PriceLevel level)
    {
        this.priceLevel.set(level);
    }

    /**
     * @param newUnit the unit to set
     */
    public void setUnit(InventoryItemUnit newUnit)
    {
        unit.set(newUnit);
    }

    @Override
    @Column(name = "masterId")
    public Long getMasterId()
    {
        return masterId;
    }

    @Override
    public void setMasterId(Long a_masterId)
    {
        masterId = a_masterId;
    }
}
