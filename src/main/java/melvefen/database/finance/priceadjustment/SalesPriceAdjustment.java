/*
 * Records a price adjustment applied during a sale, attached either to sales line items (through
 * link objects) or to an account. It keeps the inventory adjustment it came from and the terminal,
 * user, shift, trading day and sales location it was created under. Direction, type and level are
 * derived on demand from the inventory adjustment or from which attachment is present, and
 * saveChild copies the derived values into fields before handing the object to PersistenceManager.
 * Usages record what the adjustment contributed per sales component: getSavedValue sums them, and
 * getValue asks PriceAdjustmentManager according to level. Subclasses supply copy and the
 * single-argument calcValue.
 */
package melvefen.database.finance.priceadjustment;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.EventContext;
import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.Shift;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.finance.priceadjustment.sales.SalesPriceAdjustmentI;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.SalesPriceAdjustmentUsage;
import melvefen.database.users.User;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@Table(name="sales_price_adjustment")
@DiscriminatorColumn(name="unit")
@AccessType("property")
public abstract class SalesPriceAdjustment extends PersistentDisplayableObject implements SaveableChild, SalesPriceAdjustmentI {

    /**
     * Property descriptors handed to createReference and createList below to bind each reference
     * or list field to its mapped property.
     */
    public static final Props Properties = new Props();

    public static class Props extends PersistentDisplayableObject.Props {
	public Property<Date> TIMESTAMP;
	public Property<PriceAdjustmentUnit> UNIT;
	public Property<PriceAdjustmentType> TYPE;
	public Property<PriceAdjustmentLevel> LEVEL;
	public Property<PriceAdjustmentDirection> DIRECTION;
	public Property<Account> ACCOUNT;
	public Property<SalesItemPriceAdjustmentLink> SALES_ITEM_LINKS;
	public Property<User> USER;
	public Property<InventoryPriceAdjustment> INVENTORY_PRICE_ADJUSTMENT;
	public Property<TradingDay> TRADING_DAY;
	public Property<Shift> SHIFT;
	public Property<Terminal> TERMINAL;
	public Property<SalesLocation> SALES_LOCATION;
	public Property<SalesPriceAdjustmentUsage> PRICE_ADJUSTMENT_USAGES;
	public Property<Customer> CUSTOMER;
	public Property<String> SOURCE;
    }

    /**
     * Defaults to the moment the object is constructed, unless setTimestamp replaces it.
     */
    private Date timestamp = new Date();
    /**
     * Stays null until a constructor or setUnit supplies it. The unit column is also the
     * discriminator, so getUnit maps it as neither insertable nor updatable.
     */
    private PriceAdjustmentUnit unit = null;
    private PriceAdjustmentLevel level = null;
    /**
     * Only setType and saveChild write this field, and getType never reads it. equals does compare
     * this stored field directly.
     */
    private PriceAdjustmentType type = PriceAdjustmentType.NORMAL;
    /**
     * A null value here makes getDirection fall back to the inventory adjustment's direction and
     * cache it.
     */
    private PriceAdjustmentDirection direction;
    private Reference<User> user = createReference(Properties.USER);
    private Reference<InventoryPriceAdjustment> inventoryPriceAdjustment = createReference(Properties.INVENTORY_PRICE_ADJUSTMENT);
    private Reference<TradingDay> tradingDay = createReference(Properties.TRADING_DAY);
    private Reference<Shift> shift = createReference(Properties.SHIFT);
    private Reference<Terminal> terminal = createReference(Properties.TERMINAL);
    private Reference<SalesLocation> salesLocation = createReference(Properties.SALES_LOCATION);
    private Reference<Account> account = createReference(Properties.ACCOUNT);
    private PersistentList<SalesItemPriceAdjustmentLink> salesItemLinks = createList(Properties.SALES_ITEM_LINKS);
    /**
     * Cast to the writeable list type because usages are added, removed, cleared and replaced
     * through this field.
     */
    private PersistentWriteableList<SalesPriceAdjustmentUsage> priceAdjustmentUsages = (PersistentWriteableList<SalesPriceAdjustmentUsage>) createList(Properties.PRICE_ADJUSTMENT_USAGES);
    private String reason;
    private String source;
    private Reference<Customer> customer = createReference(Properties.CUSTOMER);

    public SalesPriceAdjustment() {
    }

    protected SalesPriceAdjustment(PriceAdjustmentUnit unit) {
	this();
	this.unit = unit;
    }

    /**
     * Copies the unit and label from the base adjustment and the user, shift, trading day and
     * terminal from the context. The sales location is read from the context terminal, so that
     * terminal must be non-null. No account or line-item links are set, so the level stays
     * undetermined here.
     */
    public SalesPriceAdjustment(InventoryPriceAdjustment baseAdjustment, EventContext context){
	this.unit = baseAdjustment.getUnit();
	this.setLabel(baseAdjustment.getLabel());
	this.setUser(context.getUser());
	this.shift.set(context.getShift());
	this.tradingDay.set(context.getTradingDay());
	this.inventoryPriceAdjustment.set(baseAdjustment);
	this.terminal.set(context.getTerminal());
	this.salesLocation.set(context.getTerminal().getSalesLocation());
    }

    /**
     * Rebuilds a context from the source's stored terminal, user, trading day and shift. The sales
     * location is then set from the source, overriding the terminal's location set by the
     * delegated constructor. Reason, source, customer, links and usages are not carried over.
     */
    protected SalesPriceAdjustment(final SalesPriceAdjustment toClone){
	this(toClone.getInventoryPriceAdjustment(), new EventContext(toClone.getTerminal(), toClone.getUser(), toClone.getTradingDay(), toClone.getShift()));
	this.setSalesLocation(toClone.getSalesLocation());
    }
    
    public abstract SalesPriceAdjustment copy();
    
    @Column(name="timestamp")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getTimestamp() {
	return timestamp;
    }

    /**
     * A non-null reason is logged against this adjustment's label before being stored. Passing
     * null clears the reason without a log entry. The reason is transient, so it is not persisted.
     */
    public void setReason(String newReason, EventContext context) {
	if (newReason != null) {
	    TerminalEventLog.logCustomDiscountReason(context, this.getLabel(), newReason);
	}
	this.reason = newReason;
    }

    @Transient
    public String getReason() {
	return reason;
    }

    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="FK_config_user")
    public User getUser() {
	return user.get();
    }

    protected void setUser(User newUser) {
	user.set(newUser);
    }

    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="FK_sales_customer")
    public Customer getCustomer() {
	return customer.get();
    }

    public void setCustomer(Customer theCustomer) {
	this.customer.set(theCustomer);
    }

    @Override
    public boolean equals(Object obj) {
	if (!(obj instanceof SalesPriceAdjustment)) {
	    return false;
	}

	SalesPriceAdjustment spa = (SalesPriceAdjustment) obj;

	// Two saved adjustments compare by persistent identity through the superclass. If either side
	// is unsaved, the field comparison below is used instead.
	if (this.isPersistent() && spa.isPersistent()) {
	    return super.equals(spa);
	}
	// Compares the stored type field, label, direction, unit and inventory adjustment. Each getter
	// on this side must return non-null for the comparison to complete.
	return spa.type.equals(this.type) && spa.getLabel().equals(this.getLabel()) && spa.getDirection().equals(this.getDirection()) && spa.getUnit().equals(this.getUnit()) && spa.getInventoryPriceAdjustment().equals(this.getInventoryPriceAdjustment());
    }

    @Override
    public int hashCode() {
	// The hash switches from the field-based value to the superclass hash once the object is
	// persisted, so an object's hash differs before and after its first save.
	if (this.isPersistent()) {
	    return super.hashCode();
	}
	return new HashCodeBuilder().append(this.level).append(this.getDirection()).append(this.getUnit()).append(this.getInventoryPriceAdjustment()).toHashCode();
    }

    /**
     * Always uses the superclass equality, whether or not either object is persisted.
     */
    public boolean isEquals(SalesPriceAdjustment adj) {
	return super.equals(adj);
    }

    // There are two methods to value a price adjustment
    // The first returns the sum of all the values used
    // The second returns the calculated value from the adjustment e.g. If a $3.00 discount is applied to two line items the first will
    // return $6.00 and the second will return $3.00

    @Override
    @Transient
    public Price getValue() {
	// The branch follows getLevel(). With neither an account nor line-item links the level is
	// null, so the result is zero.
	if (PriceAdjustmentLevel.ITEM_LEVEL.equals(getLevel()))
	    return PriceAdjustmentManager.getInstance().getUsageValueForItems(this, this.getSalesLineItems());
	else if (PriceAdjustmentLevel.ACCOUNT_LEVEL.equals(getLevel()))
	    return PriceAdjustmentManager.getInstance().getUsageValueForAccount(this, this.getAccount());
	else
	    return Price.ZERO_DOLLAR;
    }
    
    @Transient
    public Price getSavedValue () {
	 // The sum starts from a Price created with 0.0001 as its second argument, and only the final
	 // total is rewrapped with 0.01. Iteration runs over a copy of the usages list.
	 Price savedTotal = new Price(0.0, 0.0001);
	 for(SalesPriceAdjustmentUsage usage : getPriceAdjustmentUsagesSafe()){
	     savedTotal = savedTotal.add(usage.getSavedTotalValue());
	 }
	 return new Price(savedTotal, 0.01);
    }

    public Price getValue(SalesLineItem lineItem) {
	return PriceAdjustmentManager.getInstance().getValue(this, lineItem);
    }

    public abstract Price calcValue(Price amount);

    /**
     * Helper for subclasses. The unit computes the result from this adjustment's direction, the
     * amount and the subclass's own value, so the unit must already be set.
     */
    protected Price calcValue(Price amount, double value) {
	return getUnit().getAdjustmentValue(this.getDirection(), amount, value);
    }

    @Override
    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="FK_inventory_price_adjustment")
    public InventoryPriceAdjustment getInventoryPriceAdjustment() {
	return inventoryPriceAdjustment.get();
    }

    protected void setInventoryPriceAdjustment(InventoryPriceAdjustment adj) {
	inventoryPriceAdjustment.set(adj);
    }

    @OneToMany(mappedBy="salesPriceAdjustment", targetEntity=SalesPriceAdjustmentUsage.class, fetch=FetchType.LAZY)
    public List<SalesPriceAdjustmentUsage> getPriceAdjustmentUsages(){
	return priceAdjustmentUsages;
    }
    
    @Transient
    public List<SalesPriceAdjustmentUsage> getPriceAdjustmentUsagesSafe(){
	// Returns a fresh copy, so callers can iterate it while the usage list is being changed.
	return new ArrayList<SalesPriceAdjustmentUsage>(priceAdjustmentUsages);
    }
    
    protected void setPriceAdjustmentUsages(List<SalesPriceAdjustmentUsage> usage){
	priceAdjustmentUsages = priceAdjustmentUsages.clone();
	priceAdjustmentUsages.set(usage);
    }
    
    /**
     * A null usage is ignored. Any existing usage for the same sales component is removed first,
     * so this method keeps one usage per component. For example, with a usage for component A
     * present, adding a new one for A replaces it and the count stays the same.
     */
    public void addPriceAdjustmentUsage(SalesPriceAdjustmentUsage usage){
	if(usage == null){
	    return;
	}
	for(Iterator<SalesPriceAdjustmentUsage> it = priceAdjustmentUsages.iterator(); it.hasNext();){
	    SalesPriceAdjustmentUsage nextUsage = it.next();
	    if(usage.getSalesComponent().equals(nextUsage.getSalesComponent())){
		it.remove();
	    }
	}
	priceAdjustmentUsages.add(usage);
    }

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "FK_sales_account")
    public Account getAccount() {
	return account.get();
    }

    protected void setAccount(Account newAccount) {
	account.set(newAccount);
    }

    @Transient
    public Collection<SalesLineItem> getSalesLineItems() {
	// Builds a new list on each call, with one entry per link in link order.
	List<SalesLineItem> salesLineItems = new ArrayList<SalesLineItem>();
	for (SalesItemPriceAdjustmentLink salesItemLink : getSalesLineItemLinks()) {
	    salesLineItems.add(salesItemLink.getSalesLineItem());
	}
	return salesLineItems;
    }

    @Transient
    protected List<SalesItemPriceAdjustmentLink> getSalesLineItemLinks() {
	// Read-only view. Changes must go through addSalesLineItemLink and removeSalesLineItemLink.
	return salesItemLinks.getUnmodifiable();
    }

    protected void addSalesLineItemLink(SalesItemPriceAdjustmentLink link) {
	// A link already in the list is not added a second time.
	if (!salesItemLinks.contains(link)) {
	    salesItemLinks.add(link);
	}
    }

    public boolean removeSalesLineItemLink(SalesItemPriceAdjustmentLink link) {
	return salesItemLinks.remove(link);
    }

    @Override
    public void deleteChild() {
	// Usages are detached and the list emptied before this object is deleted. After that, the
	// usage list's own child deletion runs.
	this.tearDownUsages();
	PersistenceManager.deleteChild(this);
	 priceAdjustmentUsages.deleteChild();
    }

    @Override
    public boolean hasChildChanged() {
	return PersistenceManager.hasChildChanged(this);
    }

    @Override
    public void prepareForSave(SaveContext context) {
    }

    @Override
    public void saveChild() {
	// An adjustment attached to neither an account nor any line item is deleted instead of saved.
	// For example, once its last link is removed, saveChild deletes it.
	if (this.getAccount() == null && this.getSalesLineItems().isEmpty()) {
	    deleteChild();
	    return;
	}
	// Requires an inventory adjustment. An unsaved one is saved first so this row can refer to it.
	if (!getInventoryPriceAdjustment().isPersistent()) {
	    getInventoryPriceAdjustment().save();
	}
	// Freezes the derived values into the fields written to the database. Later calls to
	// getDirection and getLevel then return these stored values, while getType still derives from
	// the inventory adjustment.
	this.direction = this.getDirection();
	this.type = this.getType();
	this.level = this.getLevel();
	PersistenceManager.saveChild(this);
    }

    public boolean matchesTypeAndUnit(PriceAdjustmentI adjustment) {
	InventoryPriceAdjustment theInvPriceAdj = getInventoryPriceAdjustment();
	// Requires a non-null inventory adjustment. Compares that adjustment's type, unit and
	// direction, not this object's own fields.
	return theInvPriceAdj.getType().equals(adjustment.getType())
	        && theInvPriceAdj.getUnit().equals(adjustment.getUnit()) && theInvPriceAdj.getDirection().equals(
	                adjustment.getDirection());
    }

    // // Actual persistent properties ////

    @Override
    @Column(name = "direction")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = { @Parameter(name = "enumClass", value = "melvefen.database.finance.priceadjustment.PriceAdjustmentDirection") })
    public PriceAdjustmentDirection getDirection() {
	// Lazily copies the direction from the inventory adjustment. Once set, it no longer follows
	// later changes to that adjustment.
	InventoryPriceAdjustment theInvPriceAdj = getInventoryPriceAdjustment();
	if (direction == null && theInvPriceAdj != null) {
	    direction = theInvPriceAdj.getDirection();
	}
	return direction;
    }

    @Override
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = { @Parameter(name = "enumClass", value = "melvefen.database.finance.priceadjustment.PriceAdjustmentUnit") })
    @Column(name = "unit", insertable = false, updatable = false)
    public PriceAdjustmentUnit getUnit() {
	return unit;
    }

    @Override
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = { @Parameter(name = "enumClass", value = "melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType") })
    @Column(name = "type")
    public PriceAdjustmentType getType() {
	// With no inventory adjustment, the type is reported as CUSTOM.
	InventoryPriceAdjustment theInvPriceAdj = getInventoryPriceAdjustment();
	if (theInvPriceAdj != null) {
	    return theInvPriceAdj.getType();
	}
	return PriceAdjustmentType.CUSTOM;
    }

    @Override
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = { @Parameter(name = "enumClass", value = "melvefen.database.finance.priceadjustment.PriceAdjustmentLevel") })
    @Column(name = "level")
    public PriceAdjustmentLevel getLevel() {
	// Once a non-null level is found it is cached, so attaching an account later does not change
	// it. A null result is recomputed on every call.
	if (level == null) {
	    level = determineLevel();
	}
	return level;
    }

    private PriceAdjustmentLevel determineLevel() {
	// An account takes precedence over line-item links when both are present.
	if (this.getAccount() != null) {
	    return PriceAdjustmentLevel.ACCOUNT_LEVEL;
	} else if (this.getSalesLineItemLinks().size() > 0) {
	    return PriceAdjustmentLevel.ITEM_LEVEL;
	} else {
	    return null;
	}
    }

    // // For db management only - not exposed publicly ////

    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="FK_config_terminal")
    protected Terminal getTerminal() {
	return terminal.get();
    }

    @ManyToOne
    @JoinColumn(name="FK_finance_trading_day")
    protected TradingDay getTradingDay() {
	return tradingDay.get();
    }

    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="FK_finance_shift")
    protected Shift getShift() {
	return shift.get();
    }

    @Transient
    public EventContext getCreationContext() {
	// Creates a new context on each call from the stored terminal, user, trading day and shift.
	return new EventContext(this.getTerminal(), this.getUser(), this.getTradingDay(), this.getShift());
    }
    
    public void removePriceAdjustmentUsage(SalesPriceAdjustmentUsage usage){
	priceAdjustmentUsages.remove(usage);
    }
    
    public void collapseUsages(){
	priceAdjustmentUsages.collapseUnsafe();
    }
    
    public void tearDownUsages() {
	// Each usage has its references cleared, iterating over a copy, before the usage list itself
	// is emptied.
	List<SalesPriceAdjustmentUsage> changeList = new ArrayList<SalesPriceAdjustmentUsage>(priceAdjustmentUsages);
	for (Iterator<SalesPriceAdjustmentUsage> it = changeList.iterator(); it.hasNext();) {
	    SalesPriceAdjustmentUsage usage = it.next();
	    usage.clearReferences();
	}
	priceAdjustmentUsages.clear();
    }

    @Override
    public String toString() {
	// Uses the label when one is set. Otherwise it joins the account, inventory adjustment, level
	// and direction with hyphens, substituting placeholder text for null parts.
	return getLabel() != null ? getLabel() : (getAccount() + "-"
	        + (getInventoryPriceAdjustment() == null ? "Adjustement undefined"
	                : getInventoryPriceAdjustment()) + "-"
	        + (getLevel() == null ? "Level undefined" : getLevel()) + "-"
	        + (getDirection() == null ? "Direction undefined" : getDirection()));
    }

    protected void setDirection(PriceAdjustmentDirection newDirection) {
	this.direction = newDirection;
    }

    protected void setUnit(PriceAdjustmentUnit newUnit) {
	this.unit = newUnit;
    }

    @OneToMany(mappedBy = "salesPriceAdjustment", targetEntity = SalesItemPriceAdjustmentLink.class, fetch = FetchType.LAZY)
    protected List<SalesItemPriceAdjustmentLink> getSalesItemLinks() {
	return salesItemLinks;
    }

    protected void setSalesItemLinks(List<SalesItemPriceAdjustmentLink> newSalesItemLinks) {
	this.salesItemLinks = this.salesItemLinks.clone();
	this.salesItemLinks.set(newSalesItemLinks);
    }

    protected void setLevel(PriceAdjustmentLevel newLevel) {
	this.level = newLevel;
    }

    protected void setTerminal(Terminal newTerminal) {
	terminal.set(newTerminal);
    }

    protected void setTradingDay(TradingDay newTradingDay) {
	tradingDay.set(newTradingDay);
    }

    protected void setShift(Shift newShift) {
	this.shift.set(newShift);
    }

    protected void setTimestamp(Date newTimestamp) {
	this.timestamp = newTimestamp;
    }

    protected void setType(PriceAdjustmentType newType) {
	this.type = newType;
    }

    @Transient
    public SalesLocation getSalesLocation() {
	// Marked transient, so no column is mapped for it here even though it is held as a reference.
	return this.salesLocation.get();
    }

    protected void setSalesLocation(SalesLocation newLoc) {
	this.salesLocation.set(newLoc);
    }
    
    @Transient
    public String getSource() {
        return source;
    }
    
    public void setSource(String value) {
        this.source = value;
    }
}
