/*
 * Wraps one non-null coupon and derives display text and linked records from it. getConditionsHtml
 * writes a heading and a list, then runs five section writers in a fixed order into one
 * StringBuilder. Each writer adds zero or more items, each wrapped in the given prefix and suffix.
 * getCombo and getPriceAdjustment fetch the coupon's linked combo or price adjustment, and throw
 * IllegalStateException when the coupon is of the wrong subclass.
 */
package melvefen.database.inventory.coupon;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.text.DateFormat;
import java.util.List;

import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentManager;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.DefaultTrigger;

/**
 * Provides some tools to make using {@link InventoryCoupon} easier and less tied to the object
 */
public class CouponTool
{
    private final InventoryCoupon coupon;

    /**
     * Package-private, so tools can only be created inside this package. A null coupon is rejected
     * here, so every later method can use coupon without checking it.
     */
    CouponTool(InventoryCoupon yourCoupon)
    {
        coupon = yourCoupon;

        if (coupon == null)
            throw new IllegalArgumentException("Cannot have a null InventoryCoupon for the tool");
    }

    public String getConditionsHtml()
    {
        StringBuilder SB = new StringBuilder("<h2>Terms of Use for ");
        SB.append(coupon.getLabel()).append("</h2>");
        SB.append("<ul>");
        doConditions(SB, "<li>", "</li>");
        SB.append("</ul>");
        return SB.toString();
    }

    /**
     * The call order sets the item order in the output: usage limits, dates, triggers, server
     * requirement, then the no-combining note.
     */
    private void doConditions(StringBuilder SB, String pref, String suf)
    {
        addMaximumUse(SB, pref, suf);
        addCommenceAndExpiry(SB, pref, suf);
        addTriggers(SB, pref, suf);
        addNonLocalInfo(SB, pref, suf);
        addMisc(SB, pref, suf);
    }

    private void addMaximumUse(StringBuilder SB, String prefix, String suffix)
    {
        // A limit of zero or below adds no item. A limit of 1 reads "once", and 3 reads "Can be
        // used no more than 3 times".
        if (coupon.getMaxUses() > 0)
        {
            SB.append(prefix).append("Can be used no more than ");

            if (coupon.getMaxUses() == 1)
                SB.append("once");
            else
                SB.append(coupon.getMaxUses()).append(" times");

            SB.append(suffix);
        }

        // The per-period limit is left out when it equals the overall limit, so 2 and 2 give one
        // item. With 5 and 1 there are two items: "5 times" and "once per" followed by the period
        // unit's name.
        if (coupon.getMaxUses() != coupon.getMaxUsesPerPeriod() && coupon.getMaxUsesPerPeriod() > 0)
        {
            SB.append(prefix).append("Can be used no more than ");
            if (coupon.getMaxUsesPerPeriod() == 1)
                SB.append("once");
            else
                SB.append(coupon.getMaxUsesPerPeriod()).append(" times");

            SB.append(" per ").append(coupon.getPeriodUnit().name());
            SB.append(suffix);
        }
    }

    private void addCommenceAndExpiry(StringBuilder SB, String prefix, String suffix)
    {
        // Uses the default locale's date-time format. Unlike the other sections, this item is
        // added for every coupon.
        DateFormat format = DateFormat.getDateTimeInstance();

        SB.append(prefix).append("Commences ").append(format.format(coupon.getCommences())).append(" and expires ")
                .append(format.format(coupon.getExpires())).append(suffix);
    }

    private void addTriggers(StringBuilder SB, String prefix, String suffix)
    {
        List<AbstractTrigger> triggers = coupon.getTriggers();
        DefaultTrigger defaultTrigger = DefaultTrigger.getDefaultTriggerIfExists();

        for (AbstractTrigger nextTrigger : triggers)
        {
            // The default trigger, if one exists, is left out. Every other trigger adds one
            // "Requires ... to be active" item.
            if (defaultTrigger != null && defaultTrigger.equals(nextTrigger))
                continue;

            SB.append(prefix);
            SB.append("Requires ").append(nextTrigger.getLabel()).append(" to be active");
            SB.append(suffix);
        }
    }

    private void addNonLocalInfo(StringBuilder SB, String prefix, String suffix)
    {
        if (!coupon.isLocal())
        {
            SB.append(prefix);
            SB.append("Connection to the Head Office server is required");
            SB.append(suffix);
        }
    }

    private void addMisc(StringBuilder SB, String prefix, String suffix)
    {
        if (coupon.isMutEx())
        {
            SB.append(prefix);
            SB.append("This coupon cannot be used in conjunction with other coupons");
            SB.append(suffix);
        }
    }

    public InventoryCombo getCombo()
    {
        if (coupon instanceof ComboCoupon)
        {
            // A local coupon stores the combo's own ID and is looked up directly. Otherwise the
            // stored value is matched against the MASTER_ID of active combos.
            if (coupon.isLocal())
                return PersistenceManager.getByID(((ComboCoupon) coupon).getComboId(), InventoryCombo.class);
            else
                return PersistenceManager.getObject(InventoryCombo.class, Query.select(InventoryCombo.class).equals(InventoryCombo.Properties.MASTER_ID, ((ComboCoupon) coupon).getComboId()).active(InventoryCombo.class).toString());
        }
        throw new IllegalStateException("Cannot retrieve a combo from a non-combo coupon");
    }

    public InventoryPriceAdjustment getPriceAdjustment()
    {
        if (!(coupon instanceof PriceAdjustmentCoupon))
        {
            throw new IllegalStateException("Cannot get a price adjustment from a non-priceAdjustment coupon");
        }

        // Delegates to the instance returned by PriceAdjustmentManager.getInstance().
        return PriceAdjustmentManager.getInstance().getCouponPriceAdjustment((PriceAdjustmentCoupon) coupon);
    }
}
