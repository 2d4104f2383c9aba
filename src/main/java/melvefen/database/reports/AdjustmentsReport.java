/*
 * Read-only summary row for one price adjustment, mapped by property access so Hibernate reads and
 * writes through the annotated getters. Stored columns and the user, portion and sales-item
 * references are populated on load. The @Transient getters then derive display text from them.
 * getValue, getTarget and getTargetUnit compute their text on first call and cache it in fields.
 * Any later change through the setters does not refresh that cached text.
 */
package melvefen.database.reports;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.finance.priceadjustment.PriceAdjustmentLevel;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.users.User;
import melvefen.internationalization.Internationalization;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/**
 * Summary of a price adjustment, including the cost of the sales item the
 * adjustment was made on.
 * 
 */
@Entity
@AccessType("property")
public class AdjustmentsReport
		extends PersistentSummaryObject {

	////////////////////////////////////////////////////////////////////////////////
	// Final members
	////////////////////////////////////////////////////////////////////////////////
	public static final Props Properties = new Props();

	////////////////////////////////////////////////////////////////////////////////
	// Static inner classes
	////////////////////////////////////////////////////////////////////////////////
	public static class Props
			extends PersistentSummaryObject.Props {

		public Property<Date> CREATION_DATE;
		public Property<Price> SAVED_TOTAL;
		public Property<BigDecimal> QUANTITY;
		public Property<PriceAdjustmentType> ADJUSTMENT_TYPE;
		public Property<String> NAME;
		public Property<Double> AMOUNT;
		public Property<PriceAdjustmentUnit> UNIT;
		public Property<User> USER;
		public Property<PriceAdjustmentLevel> LEVEL;
		public Property<String> SOURCE;
		public Property<Date> TRADING_DAY_DATE;
		public Property<String> ITEM_NAME;
		public Property<AccountType> ACCOUNT_TYPE;
		public Property<InventoryItemUnit> INVENTORY_ITEM_UNIT_ID;
		public Property<InventoryItemPortion> PORTION;
		public Property<InventoryItemSize> SIZE;
		public Property<SalesLineItem> SALES_ITEM;

		public DerivedProperty USER_NAME = new DerivedProperty<String>(AdjustmentsReport.class, "userName");
		public DerivedProperty VALUE = new DerivedProperty<String>(AdjustmentsReport.class, "value");
		public DerivedProperty COST = new DerivedProperty<Double>(AdjustmentsReport.class, "cost");
		public DerivedProperty TARGET = new DerivedProperty<String>(AdjustmentsReport.class, "target");
		public DerivedProperty TARGET_UNIT = new DerivedProperty<String>(AdjustmentsReport.class, "targetUnit");
		public DerivedProperty TYPE = new DerivedProperty<String>(AdjustmentsReport.class, "type");
		public DerivedProperty NUMBER = new DerivedProperty<Double>(AdjustmentsReport.class, "number");
		public DerivedProperty DISCOUNT_AMOUNT = new DerivedProperty<String>(AdjustmentsReport.class,"discountAmount");
	}

	////////////////////////////////////////////////////////////////////////////////
	// Private members
	////////////////////////////////////////////////////////////////////////////////
	private Reference<User> user = createReference(Properties.USER);
	/**
	 * Transient and only set from outside; nothing in this class reads it.
	 */
	private String size;
	/**
	 * References are built from the static Props descriptors, so Properties must already be
	 * initialised when an instance is created.
	 */
	private Reference<InventoryItemPortion> portion = createReference(Properties.PORTION);
	private Reference<SalesLineItem> salesItem = createReference(Properties.SALES_ITEM);
	private AccountType accountType;
	private String itemName;
	private Date tradingDayDate;
	private Date creationDate;
	private Price savedTotal;
	private BigDecimal quantity;
	private PriceAdjustmentType adjustmentType;
	private String name;
	private PriceAdjustmentUnit unit;

	private Long inventoryItemUnitId;

	private Double amount;
	private PriceAdjustmentLevel level;
	private String source;

	/**
	 * A null value here means "not computed yet". If a computation still yields null, as at
	 * account level with no account type, it runs again on every call.
	 */
	private String target = null;
	private String targetUnit = null;
	private String value;
	/**
	 * Defaults to 1 so each row counts once unless a caller sets another count.
	 */
	private Long number = 1L;
	private String discountAmount;
	
	////////////////////////////////////////////////////////////////////////////////
	// Properties
	////////////////////////////////////////////////////////////////////////////////
	@Column(name = "creation_time")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getCreationDate() {
		return creationDate;
	}

	@Column(name = "saved_total_value")
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = @Parameter(name = "rounding", value = "0.01"))
	public Price getSavedTotal() {
		return savedTotal;
	}

	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = @Parameter(name = "enumClass", value = "melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType"))
	@Column(name = "type")
	public PriceAdjustmentType getAdjustmentType() {
		return adjustmentType;
	}

	@Column(name = "name")
	public String getName() {
		return name;
	}

	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = @Parameter(name = "enumClass", value = "melvefen.database.finance.priceadjustment.PriceAdjustmentUnit"))
	@Column(name = "unit")
	public PriceAdjustmentUnit getUnit() {
		return unit;
	}

	@Column(name = "fk_inventory_item_unit")
	public Long getInventoryItemUnitId() {
		return inventoryItemUnitId;
	}

	public void setInventoryItemUnitId(Long theUnit) {
		inventoryItemUnitId = theUnit;
	}

	@Transient
	public String getValue() {
		// Formatted once by the unit from amount, then cached. A null unit here throws
		// NullPointerException.
		if (this.value == null)
			this.value = unit.getFormattedValue(amount);

		return this.value;
	}

	@Column
	public Double getAmount() {
		return amount;
	}

	@Transient
	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal value) {
		quantity = value;
	}

	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = @Parameter(name = "enumClass", value = "melvefen.database.finance.priceadjustment.PriceAdjustmentLevel"))
	@Column(name = "level")
	public PriceAdjustmentLevel getLevel() {
		return level;
	}

	@ManyToOne
	@JoinColumn(name = "fk_sales_item")
	public SalesItem getSalesItem() {
		return (SalesItem) salesItem.get();
	}

	@Transient
	public String getTargetUnit() {
		if (targetUnit == null) {

			// With no sales item, the target unit shows "-".
			if (getSalesItem() == null) {
				targetUnit = "-";
			} else {
				// For a Whole portion the stored item_name is shown; otherwise the sales item's
				// label is used. Refunds get REFUND_STR appended, so an itemName of "Soup" becomes
				// "Soup - Refunded".
				if (InventoryItemPortion.getPortion("Whole").equals(getPortion())) {
					targetUnit = getSalesItem().isRefund() ? itemName + REFUND_STR : itemName;
				} else {
					targetUnit = getSalesItem().isRefund() ? getSalesItem().getLabel() + REFUND_STR
							: getSalesItem().getLabel();
				}
			}
		}

		return targetUnit;
	}

	@Transient
	public String getTarget() {

		if (target == null) {
			// At account level the target is the account type's label. At item level the target
			// reuses getTargetUnit, which caches the same string.
			if (level.equals(PriceAdjustmentLevel.ACCOUNT_LEVEL)) {
				if (accountType != null) {
					target = accountType.getLabel();
				}
			} else if (level.equals(PriceAdjustmentLevel.ITEM_LEVEL)) {
				target = getTargetUnit();
			} else {
				// Any other level throws. toString calls getTarget whenever level is non-null, so
				// it throws too in that case.
				throw new IllegalStateException("AdjustmentLevel is neither and Account nor Item level.");
			}
		}

		return target;
	}

	@ManyToOne
	@JoinColumn(name = "fk_inventory_portion")
	protected InventoryItemPortion getPortion() {
		return portion.get();
	}

	@Transient
	public String getSize() {
		return size;
	}

	public void setSize(String value) {
		size = value;
	}

	@Transient
	public Double getCost() {
		// Returns the magnitude of the saved total, so -4.50 becomes 4.5. savedTotal must be
		// non-null, which toString checks before calling.
		return savedTotal.abs().doubleValue();
	}

	@Transient
	public Long getNumber() {
		return number;
	}

	public void setNumber(Long value) {
		number = value;
	}

	@Transient
	public String getDiscountAmount(){
		// Dollar adjustments are prefixed with the localised DOLLAR_SIGN literal, giving
		// "<sign>5.0" for an amount of 5.0. Percentage adjustments are suffixed instead, so 10.0
		// gives "10.0%". Any other unit gives an empty string.
		if(getUnit().equals(PriceAdjustmentUnit.DOLLAR_UNIT)){
			return Internationalization.getLiteralFor("DOLLAR_SIGN")+getAmount();
		}else if(getUnit().equals(PriceAdjustmentUnit.PERCENTAGE_UNIT)){
			return getAmount()+"%";
		}else {
			return "";
		}
	}
	
	@ManyToOne
	@JoinColumn(name = "fk_config_user")
	public User getUser() {
		return user.get();
	}

	@Transient
	public String getUserName() {
		// Needs a loaded user, or this throws NullPointerException; toString guards with getUser
		// first.
		return getUser().getName();
	}

	@Column(name = "trading_day_date")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getTradingDayDate() {
		return tradingDayDate;
	}

	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = @Parameter(name = "enumClass", value = "melvefen.database.sales.AccountType"))
	@Column(name = "account_type")
	public AccountType getAccountType() {
		return accountType;
	}

	@Column(name = "item_name")
	public String getItemName() {
		return itemName;
	}

	@Transient
	public String getSource() {
		return this.source;
	}
	
	public void setSource(String source) {
		this.source = source;
	}
	
	////////////////////////////////////////////////////////////////////////////////
	// Public methods
	////////////////////////////////////////////////////////////////////////////////
	public String toString() {
		// String concatenation turns an unset trading day into "null" instead of failing. Target,
		// cost and user are appended only when the values they depend on are present.
		StringBuilder SB = new StringBuilder(tradingDayDate + "");
		SB.append(": Name=");
		SB.append(getName());
		if (getLevel() != null) {
			SB.append(" Target=");
			SB.append(getTarget());
		}
		if (savedTotal != null) {
			SB.append(" Cost=");
			SB.append(getCost());
		}
		if (getUser() != null) {
			SB.append(" User=");
			SB.append(getUserName());
		}
		return SB.toString();
	}

	////////////////////////////////////////////////////////////////////////////////
	// Setters
	////////////////////////////////////////////////////////////////////////////////
	
	protected void setUser(User usr) {
		user.set(usr);
	}

	protected void setPortion(InventoryItemPortion newPortion) {
		portion.set(newPortion);
	}

	protected void setSalesItem(SalesLineItem item) {
		salesItem.set(item);
	}

	private void setSalesItem(SalesItem item) {
		salesItem.set(item);
	}
	
	protected void setAccountType(AccountType accType) {
		accountType = accType;
	}

	protected void setItemName(String iName) {
		itemName = iName;
	}

	protected void setTradingDayDate(Date date) {
		tradingDayDate = date;
	}

	protected void setCreationDate(Date date) {
		creationDate = date;
	}

	
	public void setSavedTotal(Price total) {
		savedTotal = total;
	}

	
	public void setAdjustmentType(PriceAdjustmentType paType) {
		adjustmentType = paType;
	}

	public void setName(String adjName) {
		name = adjName;
	}

	protected void setUnit(PriceAdjustmentUnit paUnit) {
		unit = paUnit;
	}

	protected void setAmount(Double amt) {
		amount = amt;
	}

	protected void setLevel(PriceAdjustmentLevel lvl) {
		level = lvl;
	}

	/**
	 * Suffix that marks refunded items in getTargetUnit.
	 */
	private static final String REFUND_STR = " - Refunded";

	@Transient
	public String getType() {
		// A missing adjustment type yields null rather than an exception, so report columns can
		// show a blank.
		if (adjustmentType == null) {
			return null;
		}
		return adjustmentType.getLabel();
	}
}
