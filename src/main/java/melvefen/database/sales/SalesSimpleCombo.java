/*
 * The plain kind of SalesCombo, stored with the SalesSimpleCombo discriminator that TYPE repeats.
 * It is created with the print state "NOT_PRINTED", lets every component take price adjustments,
 * and reports no menu price difference.
 */
package melvefen.database.sales;

import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;

import java.util.List;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.EventContext;
import melvefen.database.inventory.combos.InventorySimpleCombo;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("SalesSimpleCombo")
@AccessType("property")
public class SalesSimpleCombo extends SalesCombo
{
    public static final String TYPE = "SalesSimpleCombo";

    public static class Props extends SalesCombo.Props
    {
    }

    public static final Props Properties = new Props();

    public SalesSimpleCombo()
    {
    }

    public SalesSimpleCombo(List<SalesItem> salesItems, SalesQuantity quantity, InventorySimpleCombo invCombo, EventContext context)
    {
        super(salesItems, quantity, invCombo, context, "NOT_PRINTED");
    }

    /**
     * Hands the copy to SalesCombo, passing deep on unchanged.
     */
    protected SalesSimpleCombo(SalesSimpleCombo toCopy, EventContext context, boolean deep)
    {
        super(toCopy, context, deep);
    }

    @Override
    public SalesSimpleCombo copy(EventContext context, boolean deep)
    {
        return new SalesSimpleCombo(this, context, deep);
    }

    @Override
    public boolean componentIsAdjustable(SalesComponent component)
    {
        return true;
    }

    @Override
    @Transient
    public Price getMenuPriceDiff()
    {
        // Always zero dollars, whatever the component prices.
        return Price.ZERO_DOLLAR;
    }
}
