/*
 * Holds one summary row of the coupon report: the aggregate counts and averages for a single
 * inventory coupon, filled from the columns that CouponReportSearcher aliases to the names in the
 * @Column annotations. Props gives the report builder property handles for these columns. The
 * transient getters derive display values from the stored ones: the two average-days strings and
 * the fraction of issued coupons that have been used.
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
public class CouponReport extends PersistentSummaryObject
{
	/**
	 * The single shared Props instance through which the searcher and the provider refer to this
	 * entity's columns.
	 */
	public static final CouponReport.Props Properties = new CouponReport.Props();

	public static class Props extends PersistentSummaryObject.Props
	{
		public PropertiedObject.Property<String> GROUP;
		public PropertiedObject.Property<InventoryCoupon> COUPON;
		public PropertiedObject.Property<Long> NUM_ISSUED;
		public PropertiedObject.Property<BigDecimal> NUM_EXPIRED;
		public PropertiedObject.Property<BigDecimal> NUM_ACTIVATED;
		public PropertiedObject.Property<BigDecimal> NUM_REDEMPTIONS;
		public PropertiedObject.Property<BigDecimal> AVG_REDEMPTION_DAYS;
		public PropertiedObject.Property<BigDecimal> AVG_ACTIVATION_DAYS;
		public PropertiedObject.Property<Long> NUM_USED;

		/**
		 * Each derived property names a transient getter by its bean name (avgActivationString for
		 * getAvgActivationString), so renaming either one means renaming the other.
		 */
		public PersistentObject.DerivedProperty<String> AVG_ACTIVATION_STRING = new PersistentObject.DerivedProperty<String>(CouponReport.class, "avgActivationString");
		public PersistentObject.DerivedProperty<String> AVG_REDEMPTION_STRING = new PersistentObject.DerivedProperty<String>(CouponReport.class, "avgRedemptionString");
		public PersistentObject.DerivedProperty<Double> USED_PERC = new PersistentObject.DerivedProperty<Double>(CouponReport.class, "usedPerc");
	}

	/**
	 * The coupon is held in a Reference built from the COUPON property, and both the getter and
	 * the setter go through it.
	 */
	private Reference<InventoryCoupon> coupon = this.<InventoryCoupon>createReference(Properties.COUPON);
	private Long numIssued;
	private BigDecimal numExpired;
	private BigDecimal numActivated;
	private BigDecimal numUsed;
	private BigDecimal numRedemptions;
	private BigDecimal avgRedemptionDays;
	private BigDecimal avgActivationDays;
	private String group;

	@ManyToOne
	@JoinColumn(name = "fk_inventory_coupon")
	public InventoryCoupon getCoupon()
	{
		return coupon.get();
	}

	@Column(name = "num_issued")
	public Long getNumIssued()
	{
		return numIssued;
	}

	@Column(name = "num_expired")
	public BigDecimal getNumExpired()
	{
		return numExpired;
	}

	@Column(name = "num_activated")
	public BigDecimal getNumActivated()
	{
		return numActivated;
	}

	@Column(name = "num_redemptions")
	public BigDecimal getNumRedemptions()
	{
		return numRedemptions;
	}

	@Column(name = "avg_redemption_days")
	public BigDecimal getAvgRedemptionDays()
	{
		return avgRedemptionDays;
	}

	@Column(name = "avg_activation_days")
	public BigDecimal getAvgActivationDays()
	{
		return avgActivationDays;
	}

	@Column(name = "num_used")
	public BigDecimal getNumUsed()
	{
		return numUsed;
	}

	@Column(name = "group_string")
	public String getGroup()
	{
		return group;
	}

	public void setCoupon(InventoryCoupon value)
	{
		this.coupon.set(value);
	}

	public void setNumIssued(Long numberIssued)
	{
		this.numIssued = numberIssued;
	}

	public void setNumExpired(BigDecimal value)
	{
		this.numExpired = value;
	}

	public void setNumActivated(BigDecimal numberActivated)
	{
		this.numActivated = numberActivated;
	}

	public void setNumRedemptions(BigDecimal numberRedemptions)
	{
		this.numRedemptions = numberRedemptions;
	}

	public void setAvgRedemptionDays(BigDecimal avgRedemptionTime)
	{
		this.avgRedemptionDays = avgRedemptionTime;
	}

	public void setAvgActivationDays(BigDecimal avgActivationTime)
	{
		this.avgActivationDays = avgActivationTime;
	}

	public void setNumUsed(BigDecimal numUsed)
	{
		this.numUsed = numUsed;
	}

	public void setGroup(String group)
	{
		this.group = group;
	}

	@Transient
	public String getAvgRedemptionString()
	{
		// A null average becomes -1 and prints N/A. intValue truncates toward zero, so 2.7 prints
		// "2 days" and -0.5 prints "0 days", and only averages of -1 or below print N/A.
		int days = getAvgRedemptionDays() == null ? -1 : getAvgRedemptionDays().intValue();
		if (days >= 0)
		{
			return days + " days";
		}
		return "N/A";
	}

	@Transient
	public String getAvgActivationString()
	{
		// Same rule as the redemption string: null or an average of -1 or below gives N/A, and any
		// other value is truncated to whole days.
		int days = getAvgActivationDays() == null ? -1 : getAvgActivationDays().intValue();
		if (days >= 0)
		{
			return days + " days";
		}
		return "N/A";
	}

	@Transient
	public Double getUsedPerc()
	{
		// A null or zero issued count returns 0 rather than dividing by zero.
		if (getNumIssued() == null || getNumIssued().doubleValue() == 0.0)
		{
			return 0d;
		}
		// The result is a fraction, not a percentage: 25 used out of 100 issued gives 0.25.
		return getNumUsed().doubleValue() / getNumIssued().doubleValue();
	}
}
