/*
 * Stores a price-adjustment coupon in the inventory coupon hierarchy under the discriminator value
 * "PriceAdjustment", carrying an amount and a unit. The amount defaults to 0.0 and the unit to the
 * dollar unit. The annotated getters map the unit through a custom enum mapping into the
 * price_adjustment_unit column and the amount into the amount column. The coupon type is fixed by
 * the class rather than stored, and cloning rebuilds the coupon from its label, local flag, amount
 * and unit.
 */
package melvefen.database.inventory.coupon;

import au.com.melvefen.persistence.PropertiedObject;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;

import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@DiscriminatorValue("PriceAdjustment")
public class PriceAdjustmentCoupon extends InventoryCoupon
{
  public static final Props Properties = new Props();
  
  public static class Props extends InventoryCoupon.Props
  {
    public PropertiedObject.Property AMOUNT;
    public PropertiedObject.Property<PriceAdjustmentUnit> UNIT;
  }
  
  private double amount = 0.0;
  /**
   * Objects built by the no-argument constructor keep the dollar unit unless setUnit is called.
   */
  private PriceAdjustmentUnit unit = PriceAdjustmentUnit.DOLLAR_UNIT;

  public PriceAdjustmentCoupon()
  {
    super();
  }
  
  public PriceAdjustmentCoupon(String label, boolean isLocal, double amount, PriceAdjustmentUnit unit)
  {
    super(label, isLocal);
    
    this.amount = amount;
    this.unit = unit;
  }
  
  @Type(type="au.com.melvefen.persistence.hibernate.mapping.EnumMapping",
        parameters={@Parameter(name="enumClass", value="melvefen.database.finance.priceadjustment.PriceAdjustmentUnit")})
  @Column(name="price_adjustment_unit")
  public PriceAdjustmentUnit getUnit()
  {
    return unit;
  }
  
  protected void setUnit(PriceAdjustmentUnit value)
  {
    unit = value;
  }
  
  @Column(name="amount")
  public double getAmount()
  {
    return amount;
  }
  
  public void setAmount(double amount)
  {
    this.amount = amount;
  }
  
  /**
   * The type is derived from the class and marked transient, so no column holds it.
   */
  @Override
  @Transient
  public CouponType getCouponType()
  {
    return CouponType.PriceAdjustment;
  }

  /**
   * @see melvefen.database.inventory.coupon.InventoryCoupon#makeClone()
   */
  @Override
  protected InventoryCoupon makeClone()
  {
    // The copy goes through the four-argument constructor, so only the label, local flag, amount
    // and unit are passed to the new object.
    return new PriceAdjustmentCoupon(getLabel(), isLocal(), amount, unit);
  }
}
