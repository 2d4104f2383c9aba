/*
 * Holds one summary row of the coupon usage report: a group label, the coupon, how many times it
 * was redeemed and the average days to redemption, each read from the column named in its
 * annotation. A transient getter formats the average for display, and Props exposes these as
 * report properties.
 */
package melvefen.database.reports.coupon;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import melvefen.database.inventory.coupon.InventoryCoupon;

@Entity
public class CouponUsageReport extends PersistentSummaryObject
{
	public static final CouponUsageReport.Props Properties = new CouponUsageReport.Props();

	public static class Props extends PersistentSummaryObject.Props
	{
		public PropertiedObject.Property<String> GROUP;
		public PropertiedObject.Property<InventoryCoupon> COUPON;
		public PropertiedObject.Property<Long> NUM_REDEMPTIONS;
		public PropertiedObject.Property<BigDecimal> AVG_REDEMPTION_DAYS;

		public PersistentObject.DerivedProperty<String> AVG_REDEMPTION_STRING = new PersistentObject.DerivedProperty<String>(CouponUsageReport.class, "avgRedemptionString");
	}

	private String group;
	/**
	 * The coupon is held in a Reference built from the COUPON property.
	 */
	private Reference<InventoryCoupon> coupon = this.<InventoryCoupon> createReference(Properties.COUPON);

	private Long numRedemptions;
	private BigDecimal avgRedemptionDays;

	@Column(name = "group_string")
	public String getGroup()
	{
		return group;
	}

	public void setGroup(String value)
	{
		this.group = value;
	}

	@ManyToOne(targetEntity = InventoryCoupon.class)
	@JoinColumn(name = "fk_inventory_coupon")
	public InventoryCoupon getCoupon()
	{
		return coupon.get();
	}

	protected void setCoupon(InventoryCoupon value)
	{
		this.coupon.set(value);
	}

	/**
	 * Both setCoupon and setInventoryCoupon store into the same reference, so a mapping that uses
	 * either name fills the coupon.
	 */
	protected void setInventoryCoupon(InventoryCoupon value)
	{
		this.coupon.set(value);
	}

	@Column(name = "num_redemptions")
	public Long getNumRedemptions()
	{
		return numRedemptions;
	}

	public void setNumRedemptions(Long value)
	{
		this.numRedemptions = value;
	}

	@Column(name = "avg_redemption_days")
	public BigDecimal getAvgRedemptionDays()
	{
		return avgRedemptionDays;
	}

	public void setAvgRedemptionDays(BigDecimal value)
	{
		this.avgRedemptionDays = value;
	}

	@Transient
	public String getAvgRedemptionString()
	{
		// Unlike CouponReport, the full BigDecimal text is kept: 2.50 gives "2.50 days", and any
		// non-null value, including a negative one, prints with "days".
		return (avgRedemptionDays == null) ? "N/A" : avgRedemptionDays.toString() + " days";
	}
}
