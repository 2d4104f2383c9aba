/*
 * Coupon usage for a coupon that produced a sales price adjustment, stored with the discriminator
 * value PriceAdjustment. createUsage builds it from a trigger activation context. The adjustment
 * link is written once and then fixed, and its ID goes into the inherited salesRef, which is
 * mapped here to fk_sales_price_adjustment.
 */
package melvefen.database.sales.coupon;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.HOMimic;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.users.User;

@Entity
@DiscriminatorValue("PriceAdjustment")
public class SalesPriceAdjustmentCouponUsage extends SalesCouponUsage
{
    public static final Props Properties = new Props();
    public static class Props extends SalesCouponUsage.Props
    {
        public PropertiedObject.Property<SalesPriceAdjustment> ADJUSTMENT;
    }
    
    @HOMimic(mimic = "salesRef", clazz = SalesCouponUsage.class)
    private Reference<SalesPriceAdjustment> adjustment = createReference(Properties.ADJUSTMENT);
    
    /**
     * Takes the terminal, account, user and date from the context. When the context has no
     * customer, the account's customer is used instead, so the account must then be non-null.
     */
    public static SalesPriceAdjustmentCouponUsage createUsage(SalesPriceAdjustment priceAdjustment, SalesCoupon coupon, TriggerActivationContext context)
    {
        return new SalesPriceAdjustmentCouponUsage(priceAdjustment, coupon, context.getTerminal(), context.getAccount(),
                                                   context.getUser(), context.getCustomer() == null ? context.getAccount().getCustomer() : context.getCustomer(),
                                                   context.getDate());
    }

    public SalesPriceAdjustmentCouponUsage() {}
    
    private SalesPriceAdjustmentCouponUsage(SalesPriceAdjustment priceAdjustment, SalesCoupon coupon,
            Terminal terminal, Account account, User user, Customer customer, Date date)
    {
        super(coupon, terminal, account, user, customer, date);
        setAdjustment(priceAdjustment);
    }
    
    /**
     * Transient because the link is stored through getSalesRef rather than as a mapped relation.
     */
    @Transient
    public SalesPriceAdjustment getAdjustment()
    {
        return adjustment.get();
    }

    /**
     * Write-once: the first call stores the adjustment and copies its ID into salesRef. Later
     * calls with an equal adjustment do nothing, and any other value throws IllegalStateException.
     */
    public void setAdjustment(SalesPriceAdjustment newAdjustment)
    {
        if (adjustment.isNull())
        {
            adjustment.set(newAdjustment);
            salesRef = adjustment.getID();
        }
        else if (!adjustment.get().equals(newAdjustment))
        {
            throw new IllegalStateException("Cannot change the PriceAdjustment to which a coupon usage refers");
        }
    }
    
    @Column(name = "fk_sales_price_adjustment")
    public Long getSalesRef()
    {
        return salesRef;
    }

    /**
     * Sets the stored ID only; the adjustment reference is not updated.
     */
    protected void setSalesRef(Long value)
    {
        salesRef = value;
    }
}
