/*
 * Keeps one shared instance that holds three cached, query-backed lists of active inventory price
 * adjustments (automatic, displayable and system) and filters them with anonymous Matcher
 * predicates, all run through applyMatcher. It also finds or creates single well-known
 * adjustments: the delivery fee, the open-price discount and surcharge, final-price adjustments
 * and per-coupon adjustments. When the delivery fee or an open-price adjustment is created, or
 * duplicate open-price adjustments are deleted, every cache is cleared so later reads query again.
 * The summing methods walk line items, then sales items, then components, then adjustment usages,
 * adding each usage's unit value times its item's quantity.
 */
package melvefen.database.finance.priceadjustment;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCacheListManager;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.config.ExperimentalFeature;
import melvefen.database.finance.priceadjustment.inventory.CouponPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.DeliveryPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.FinalPriceInvAdjustment;
import melvefen.database.finance.priceadjustment.inventory.OpenPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentFactory;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.finance.priceadjustment.inventory.PriceLevelPriceInvAdjustment;
import melvefen.database.finance.priceadjustment.inventory.TradingDayAdjustment;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.inventory.coupon.PriceAdjustmentCoupon;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.inventory.triggers.activation.TriggerActivationHelper;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.SalesPriceAdjustmentUsage;

public class PriceAdjustmentManager {

    /**
     * Holds active adjustments ordered by sequence and then id, so callers that take the first
     * match get the same one on every load.
     */
    private final LocalCacheListManager<TriggeredPriceAdjustment> automaticAdjustments = 
        new LocalCacheListManager(Query.createQueryList(TriggeredPriceAdjustment.class, 
                Query.select(InventoryPriceAdjustment.class)
                    .active(InventoryPriceAdjustment.class)
                    .not().equals(TriggeredPriceAdjustment.Properties.AUTOMATIC, false) //able to get null and not(false) rows
                    .orderBy(TriggeredPriceAdjustment.Properties.SEQUENCE)
                    .orderBy(TriggeredPriceAdjustment.Properties.ID)
                    ));

    /**
     * Also limited to the triggered adjustment types. A row whose AUTOMATIC and DISPLAYABLE flags
     * are both not false sits in this list and in the automatic list, which getAllPriceAdjustments
     * later collapses.
     */
    private final LocalCacheListManager<TriggeredPriceAdjustment> displayableAdjustments = 
        new LocalCacheListManager(Query.createQueryList(TriggeredPriceAdjustment.class, 
                Query.select(InventoryPriceAdjustment.class)
                    .wherePropertyIn(TriggeredPriceAdjustment.Properties.TYPE, PriceAdjustmentType.triggeredTypes.values())
                    .active(InventoryPriceAdjustment.class)
                    .not().equals(InventoryPriceAdjustment.Properties.DISPLAYABLE, false) //able to get null and not(false) rows
                    .orderBy(TriggeredPriceAdjustment.Properties.SEQUENCE)
                    .orderBy(TriggeredPriceAdjustment.Properties.ID)
                    ));
    
    /**
     * Both flags must be explicitly false here, while the other two lists accept null or true. So
     * no row in this list can also be in the automatic or displayable list. Custom-type
     * adjustments are left out.
     */
    private final LocalCacheListManager<InventoryPriceAdjustment> systemAdjustments = 
            new LocalCacheListManager(Query.createQueryList(InventoryPriceAdjustment.class, 
                Query.select(InventoryPriceAdjustment.class)
                    .active(InventoryPriceAdjustment.class)
                    .equals(InventoryPriceAdjustment.Properties.DISPLAYABLE, false)
                    .equals(TriggeredPriceAdjustment.Properties.AUTOMATIC, false)
                    .not().equals(InventoryPriceAdjustment.Properties.TYPE, PriceAdjustmentType.CUSTOM)
                    .orderBy(InventoryPriceAdjustment.Properties.SEQUENCE)
                    .orderBy(TriggeredPriceAdjustment.Properties.ID)));


    /**
     * Private, so the only instance is the static one returned by getInstance.
     */
    private PriceAdjustmentManager() {

    }
    /**
     * The lookup may yield null, so getAutomaticAdjustments checks for null before reading its
     * value.
     */
    private static final ExperimentalFeature autoAdjustRefresh = ExperimentalFeature.find("Refresh Automatic Adjustment On Call");
    private static final PriceAdjustmentManager instance = new PriceAdjustmentManager();

    public static PriceAdjustmentManager getInstance() {
        return instance;
    }

    /**
     * With the feature unset or its value false, the cached list is reused. With it true, every
     * call re-runs the automatic query.
     */
    public List<TriggeredPriceAdjustment> getAutomaticAdjustments() {
        // Optionally reload the automatic adjustments on every call
        if(autoAdjustRefresh!=null&&autoAdjustRefresh.getBooleanValue(false)){
            clearAutomaticAdjustmentsCache();
        }

        return automaticAdjustments.getList();
    }

    public List<InventoryPriceAdjustment> getSystemPriceAdjustments() {
        return systemAdjustments.getList();
    }

    /**
     * Returns a HashSet, so an adjustment found in more than one list appears once and the result
     * has no defined order. For example, 3 automatic, 2 displayable and 4 system rows give an
     * initial capacity of (3+2)*2+4 = 14.
     */
    public Collection<InventoryPriceAdjustment> getAllPriceAdjustments() {
        List<TriggeredPriceAdjustment> autoAdjustments = getAutomaticAdjustments();
        List<TriggeredPriceAdjustment> dispAdjustments = getDisplayablePriceAdjustments();
        List<InventoryPriceAdjustment> systemAdjustment = getSystemPriceAdjustments();

        Set<InventoryPriceAdjustment> adjustmentSet = new HashSet<InventoryPriceAdjustment>((autoAdjustments.size()+dispAdjustments.size())*2 + systemAdjustment.size());
        adjustmentSet.addAll(dispAdjustments);
        adjustmentSet.addAll(autoAdjustments);
        adjustmentSet.addAll(systemAdjustment);

        return adjustmentSet;
    }

	/**
	 * Only delegates to the factory. This method neither saves the result nor clears any cache.
	 */
	public InventoryPriceAdjustment createCustomDiscount(double value, PriceAdjustmentUnit unit) {
		return PriceAdjustmentFactory.getInstance().createCustomDiscount(value, unit);
	}

	public InventoryPriceAdjustment createCustomSurcharge(double value, PriceAdjustmentUnit unit) {
		return PriceAdjustmentFactory.getInstance().createCustomSurcharge(value, unit);
	}

    public List<TriggeredPriceAdjustment> getDisplayablePriceAdjustments() {
        return displayableAdjustments.getList();
    }

    /**
     * Function the get the list of Active adjustment based on <code>TriggerActivationContext</code>
     */
    public Collection getActiveDisplayablePriceAdjustments(TriggerActivationContext context) {
        // Only the displayable list is offered to the activation check. An automatic adjustment is
        // considered only if it also passed the displayable query.
        List<TriggeredPriceAdjustment> nonAutoDisplayableDiscounts = getDisplayablePriceAdjustments();
        return TriggerActivationHelper.getActive(nonAutoDisplayableDiscounts, context);
    }

    /**
     * These four filter only the displayable list by unit and direction, keeping its
     * sequence-then-id order.
     */
    public List<TriggeredPriceAdjustment> getAllDollarAmountDiscounts(){
        return getMatching(getDisplayablePriceAdjustments(), PriceAdjustmentUnit.DOLLAR_UNIT, PriceAdjustmentDirection.DISCOUNT);
    }

    public List getAllPercentageDiscounts(){
        return getMatching(getDisplayablePriceAdjustments(), PriceAdjustmentUnit.PERCENTAGE_UNIT, PriceAdjustmentDirection.DISCOUNT);
    }

    public List getAllDollarAmountSurcharges(){
        return getMatching(getDisplayablePriceAdjustments(), PriceAdjustmentUnit.DOLLAR_UNIT, PriceAdjustmentDirection.SURCHARGE);
    }

    public List getAllPercentageSurcharges(){
        return getMatching(getDisplayablePriceAdjustments(), PriceAdjustmentUnit.PERCENTAGE_UNIT, PriceAdjustmentDirection.SURCHARGE);
    }

    public List getDiscounts(PriceAdjustmentUnit unit, PriceAdjustmentLevel level){
        return getMatching(getDisplayablePriceAdjustments(), unit, PriceAdjustmentDirection.DISCOUNT, level);
    }

    /**
     * Unlike the other discount and surcharge lookups here, this one searches the merged set of
     * all three lists, so system adjustments can match and the result order follows the HashSet.
     */
    public List getDiscounts(PriceAdjustmentType type, PriceAdjustmentLevel level){
        return getMatching(getAllPriceAdjustments(), PriceAdjustmentDirection.DISCOUNT, level, type);
    }

    public List getSurcharges(PriceAdjustmentUnit unit, PriceAdjustmentLevel level){
        return getMatching(getDisplayablePriceAdjustments(), unit, PriceAdjustmentDirection.SURCHARGE, level);
    }

    public List getSurcharges(PriceAdjustmentType type, PriceAdjustmentLevel level){
        return getMatching(getDisplayablePriceAdjustments(), PriceAdjustmentDirection.SURCHARGE, level, type);
    }

    /** This will get a list of all PriceAdjustments matching the paramters passed in.
     */
    public <T extends PriceAdjustmentI> List<T> getMatching(Collection<T> adjustments, final PriceAdjustmentDirection direction, final PriceAdjustmentLevel level, final PriceAdjustmentType type){
        Matcher matcher = new Matcher(){
            @Override
            public boolean match(PriceAdjustmentI adjustment){
                // The direction and type arguments must be non-null because equals is called on
                // them. An adjustment with a null direction or type simply fails to match. Level
                // is tested with matches rather than equals.
                return direction.equals(adjustment.getDirection()) && level.matches(adjustment.getLevel()) && type.equals(adjustment.getType());
            }
        };

        return applyMatcher(adjustments, matcher);
    }

    public List getMatching(Collection<? extends PriceAdjustmentI> adjustments, final PriceAdjustmentUnit unit, final PriceAdjustmentDirection direction, final PriceAdjustmentLevel level){
        Matcher matcher = new Matcher(){
            @Override
            public boolean match(PriceAdjustmentI adjustment){
                // equals is called on the adjustment's own unit, so an adjustment with a null unit
                // throws a NullPointerException instead of being skipped.
                return adjustment.getUnit().equals(unit) && direction.equals(adjustment.getDirection()) && level.matches(adjustment.getLevel());
            }
        };

        return applyMatcher(adjustments, matcher);
    }

    public List getMatching(Collection<? extends PriceAdjustmentI> adjustments, final PriceAdjustmentUnit unit, final PriceAdjustmentLevel level){
        Matcher matcher = new Matcher(){
            @Override
            public boolean match(PriceAdjustmentI adjustment){
                return adjustment.getUnit().equals(unit) && level.matches(adjustment.getLevel());
            }
        };

        return applyMatcher(adjustments, matcher);
    }

    public <T extends PriceAdjustmentI> List<T> getMatching(Collection<T> adjustments, final PriceAdjustmentUnit unit, final PriceAdjustmentDirection direction){
        Matcher matcher = new Matcher(){
            @Override
            public boolean match(PriceAdjustmentI adjustment){
                return adjustment.getUnit().equals(unit) && direction.equals(adjustment.getDirection());
            }
        };

        return applyMatcher(adjustments, matcher);
    }

    public <T extends PriceAdjustmentI> List<T> getMatching(Collection<T> adjustments, final PriceAdjustmentUnit unit){
        Matcher matcher = new Matcher(){
            @Override
            public boolean match(PriceAdjustmentI adjustment){
                return adjustment.getUnit().equals(unit);
            }
        };

        return applyMatcher(adjustments, matcher);
    }

    public <T extends PriceAdjustmentI> List<T> getMatching(Collection<T> adjustments, final PriceAdjustmentDirection direction){
        Matcher matcher = new Matcher(){
            @Override
            public boolean match(PriceAdjustmentI adj){
                // Direction is read from the adjustment first, so a stored adjustment with a null
                // direction throws rather than failing the match.
                return adj.getDirection().equals(direction);
            }
        };

        return applyMatcher(adjustments, matcher);
    }

    public <T extends PriceAdjustmentI> List<T> getMatching(Collection<T> adjustments,
            final PriceAdjustmentDirection direction, final PriceAdjustmentType type, final PriceAdjustmentUnit unit){
        Matcher matcher = new Matcher(){
            @Override
            public boolean match(PriceAdjustmentI adj){
                // Each getter on the adjustment is dereferenced, so direction, unit and type must
                // all be non-null on every element.
                return adj.getDirection().equals(direction) && adj.getUnit().equals(unit) && adj.getType().equals(type);
            }
        };

        return applyMatcher(adjustments, matcher);
    }

    public <T extends PriceAdjustmentI> List<T> getMatching(Collection<T> adjustments,
            final PriceAdjustmentDirection direction, final PriceAdjustmentType type){
        Matcher matcher = new Matcher(){
            @Override
            public boolean match(PriceAdjustmentI adj){
                return adj.getDirection().equals(direction) && adj.getType().equals(type);
            }
        };

        return applyMatcher(adjustments, matcher);
    }

    public <T extends PriceAdjustmentI> List<T> getMatching(Collection<T> adjustments, final PriceAdjustmentType type){
        Matcher matcher = new Matcher(){
            @Override
            public boolean match(PriceAdjustmentI adj){
                // A null type on an element throws. A null type argument matches nothing.
                return adj.getType().equals(type);
            }
        };

        return applyMatcher(adjustments, matcher);
    }

    /**
     * Get the price adjustments that match the <code>PriceAdjustmentType</code> and the
     * given <code>PriceAdjustmentLevel</code>.
     */
    public <T extends PriceAdjustmentI> List<T> getMatching(Collection<T> adjustments, final PriceAdjustmentType type, final PriceAdjustmentLevel level){
        Matcher matcher = new Matcher(){
            @Override
            public boolean match(PriceAdjustmentI adj){
                // Type is compared from the argument's side, so an element with a null type fails
                // to match instead of throwing.
                return type.equals(adj.getType()) && level.matches(adj.getLevel());
            }
        };

        return applyMatcher(adjustments, matcher);
    }

    /**
     * Builds a new list in the input's iteration order and leaves the input collection untouched.
     * Null elements are skipped before the matcher sees them, and empty input gives an empty list.
     */
    public <T extends PriceAdjustmentI> List<T> applyMatcher(Collection<T> adjustments, Matcher matcher){
        List<T> matches = new ArrayList<T>();
        for(T adjustment: adjustments){
            if(adjustment != null && matcher.match(adjustment)){
                matches.add(adjustment);
            }
        }
        return matches;
    }

    /**
     * A single-method predicate that every getMatching overload implements as an anonymous class.
     */
    public interface Matcher{
        public boolean match(PriceAdjustmentI adjustment);
    }

    public InventoryPriceAdjustment getTradingDayAdjustments(TradingDay day){
        // Filtering by DAILY type alone is enough for the cast below, which requires every DAILY
        // automatic adjustment to be a TradingDayAdjustment or it throws ClassCastException.
        List adjustments = getInstance().getMatching(getAutomaticAdjustments(), PriceAdjustmentType.DAILY);

        Iterator it = adjustments.iterator();
        while(it.hasNext()){
            TradingDayAdjustment adjustment = (TradingDayAdjustment) it.next();
            // Returns the first adjustment in sequence-then-id order whose trading day equals the
            // argument. Adjustments with no trading day are passed over, and null is returned when
            // nothing matches.
            if(adjustment.getTradingDay() != null && adjustment.getTradingDay().equals(day)){
                return adjustment;
            }
        }
        return null;
    }

    public DeliveryPriceAdjustment getDeliveryFee(){
        DeliveryPriceAdjustment adj = SystemProperty.getInstance().getDeliveryFee();

        // If no delivery fee is stored, a zero-dollar surcharge of type DELIVERY_SURCHARGE is
        // created. The cast requires the factory to build a DeliveryPriceAdjustment for that type.
        if(adj == null){
            MelveFen.LOG.warn("Delivery fee was null, creating new delivery fee.");
            adj = (DeliveryPriceAdjustment)
                    PriceAdjustmentFactory.getInstance().createTriggeredPriceAdjustment(
                    PriceAdjustmentDirection.SURCHARGE, 0.0, PriceAdjustmentUnit.DOLLAR_UNIT, PriceAdjustmentType.DELIVERY_SURCHARGE, "Delivery Fee");
            //Clear the adjustment cache.
            clearCachedAdjustments();
            adj.save();
            return adj;
        }

        return adj;
    }

    public PriceLevelPriceInvAdjustment getPriceLevelAdjustment(){
        return PriceAdjustmentType.PRICE_LEVEL.getPriceLevelAdjustment();
    }

    public FinalPriceInvAdjustment getFinalPriceAdjustment(FinalPriceAdjustmentIdentifier type, final FinanceUnit financeUnit){
        // COMBO maps to the FINAL type. Every other identifier maps to FINAL_PAYMENT.
        switch(type){
            case COMBO: return PriceAdjustmentType.FINAL.getOrCreateFinalPriceAdjustment(type, financeUnit); 
            default: return PriceAdjustmentType.FINAL_PAYMENT.getOrCreateFinalPriceAdjustment(type, financeUnit); 
        }
    }

    /**
     * Concatenates FINAL entries followed by FINAL_PAYMENT entries without removing duplicates.
     */
    public List<FinalPriceInvAdjustment> getFinalPriceAdjustments(){
        List<FinalPriceInvAdjustment> list = new ArrayList();
        list.addAll(PriceAdjustmentType.FINAL.getFinalPriceAdjustments());
        list.addAll(PriceAdjustmentType.FINAL_PAYMENT.getFinalPriceAdjustments());
        return list;
    }

    /**
     * Clearing SystemProperty's cache as well means the next getDeliveryFee reads the stored fee
     * again.
     */
    public void clearCachedAdjustments(){
        displayableAdjustments.clearCache();
        automaticAdjustments.clearCache();
        systemAdjustments.clearCache();
        SystemProperty.clearCache();
    }

    /**
     * Clears only the automatic list. The displayable and system lists keep their loaded contents.
     */
    public void clearAutomaticAdjustmentsCache(){
        if(automaticAdjustments != null) {
            automaticAdjustments.clearCache();
        }
    }

    public OpenPriceAdjustment getOpenPriceDiscount() {
        return getOpenPriceAdjustment(PriceAdjustmentDirection.DISCOUNT);
    }

    public OpenPriceAdjustment getOpenPriceSurcharge() {
        return getOpenPriceAdjustment(PriceAdjustmentDirection.SURCHARGE);
    }

    private OpenPriceAdjustment getOpenPriceAdjustment(PriceAdjustmentDirection direction) {
        // Searches only the system list, so an open-price adjustment flagged automatic or
        // displayable is never found here.
        List adjustments = getMatching(getSystemPriceAdjustments(), direction, PriceAdjustmentType.OPEN_PRICE);
        if(adjustments.isEmpty()) {
            // When none exists, a zero flat-price adjustment is built, named by direction, and
            // saved. The cast requires the factory to return an OpenPriceAdjustment for the
            // OPEN_PRICE type.
            OpenPriceAdjustment adj = (OpenPriceAdjustment) PriceAdjustmentFactory.getInstance().createInventoryPriceAdjustment(direction, 0.0, PriceAdjustmentUnit.FLAT_PRICE_UNIT, PriceAdjustmentType.OPEN_PRICE, PriceAdjustmentDirection.DISCOUNT.equals(direction) ? "Open Price discount" : "Open Price surcharge");
            //Clear the adjustment cache.
            clearCachedAdjustments();
            PersistenceManager.save(adj);
            return adj;
        }

        // Delete duplicates, keeping the first one.
        if(adjustments.size() > 1) {
            Iterator it = adjustments.iterator();
            it.next();
            while(it.hasNext()) {
                Saveable obj = (Saveable)it.next();
                obj.delete();
                it.remove();
            }
            //Clear the adjustment cache.
            clearCachedAdjustments();
        }

        return (OpenPriceAdjustment) adjustments.get(0);
    }

    /**
     * This calculates the value of all account level adjustments of the given unit used by the line items.
     */
    public Price getSalesItemUsageValueForAccountLevelAdjustments(Collection salesLineItems, PriceAdjustmentUnit unit) {
        // Each element must be a SalesLineItem or the cast throws. Only usages whose adjustment
        // has the requested unit and ACCOUNT_LEVEL are counted. A usage worth 2.00 per unit on an
        // item of quantity 3 adds 6.00.
        Price totalAccountLevelValue = Price.ZERO_DOLLAR;
        for(Iterator itemIt = salesLineItems.iterator(); itemIt.hasNext();){
            SalesLineItem currentLineItem = (SalesLineItem) itemIt.next();
            for(SalesItem currentItem : currentLineItem.getSalesItems()) {
                for(SalesComponent currentComp : currentItem.getComponentList()) {
                    for(SalesPriceAdjustmentUsage usage : currentComp.getPriceAdjustmentUsages()) {
                        SalesPriceAdjustment adjustment = usage.getSalesPriceAdjustment();
                        if(adjustment.getUnit().equals(unit) && adjustment.getLevel().equals(PriceAdjustmentLevel.ACCOUNT_LEVEL)){
                            totalAccountLevelValue = totalAccountLevelValue.add(usage.getUnitValue().multiply(currentItem.getQuantity()));
                        }
                    }
                }
            }
        }

        return totalAccountLevelValue;
    }

    /**
     * Counts only ITEM_LEVEL usages. PRICE_LEVEL-type adjustments are skipped unless
     * includePriceLevelAdj is true. For example, a price-level usage of 1.50 on quantity 2 adds
     * 3.00 only when the flag is set.
     */
    public Price getUsageValueForItems(Collection salesLineItems, boolean includePriceLevelAdj) {
        Price value = new Price(0.0, 0.0);
        for(Iterator salesLineItemIt = salesLineItems.iterator(); salesLineItemIt.hasNext(); ) {
            SalesLineItem currentLineItem = (SalesLineItem) salesLineItemIt.next();
            for(SalesItem item : currentLineItem.getSalesItems()) {
                for (SalesComponent component : item.getComponentList()) {
                    for (SalesPriceAdjustmentUsage usage : component.getPriceAdjustmentUsages()) {
                        SalesPriceAdjustment adjustment = usage.getSalesPriceAdjustment();
                        if (adjustment.getLevel().equals(PriceAdjustmentLevel.ITEM_LEVEL) 
                                && (!PriceAdjustmentType.PRICE_LEVEL.equals(adjustment.getType()) || includePriceLevelAdj)) {
                            value = value.add(usage.getUnitValue().multiply(item.getQuantity()));
                        }
                    }
                }
            }
        }
        return value;
    }

    /**
     * Sums getValue over each line item, starting from the non-rounding zero. Empty input returns
     * that zero.
     */
    public Price getUsageValueForItems(SalesPriceAdjustment adjustment, Collection<SalesLineItem> salesLineItems) {
        Price value = Price.ZERO_NO_ROUND;
        for(SalesLineItem lineItem: salesLineItems) {
            value = value.add(getValue(adjustment, lineItem));
        }
        return value;
    }

    /**
     * Package-private. Totals one adjustment over every item on the account.
     */
    Price getUsageValueForAccount(SalesPriceAdjustment adjustment, Account account){
        return getUsageValueForItems(adjustment, account.getItems());
    }

    /**
    * Function to return amount of Discount/Surcharge for a line item
    */
    public Price getValue(SalesPriceAdjustment adjustment, SalesLineItem lineItem) {
        Price value = new Price(0.0, 0.0001);
        // Only usages whose component belongs to this line's sales items are counted, each
        // weighted by that item's quantity. Usages of the same adjustment on other line items add
        // nothing here.
        for(SalesItem item: lineItem.getSalesItems()) {
            for(SalesPriceAdjustmentUsage usage: adjustment.getPriceAdjustmentUsagesSafe()) {
                if(item.getComponentList().contains(usage.getSalesComponent())) {
                    value = value.add(usage.getUnitValue().multiply(item.getQuantity()));
                }
            }
        }
        return value;
    }

    public CouponPriceAdjustment getCouponPriceAdjustment(PriceAdjustmentCoupon coupon) {
        // Looks for an active adjustment tied to this coupon, and creates and saves one if none is
        // found. Unlike the delivery-fee and open-price paths, no cache is cleared, because coupon
        // adjustments are read by their own query.
        CouponPriceAdjustment adj = PersistenceManager.getObject(CouponPriceAdjustment.class, Query.select(CouponPriceAdjustment.class).equals(CouponPriceAdjustment.Properties.COUPON, coupon).active(CouponPriceAdjustment.class).toString());
        if(adj == null) {
            adj = new CouponPriceAdjustment(coupon);
            adj.save();
        }
        return adj;
    }
}
