/*
 * Persists a price level, a record that is either ACTIVE or soft-deleted as DELETED, ordered by a
 * sequence that save keeps distinct from other levels', and owning its trigger links and its
 * per-item-unit prices. Its triggers, combined by the activation strategy, decide when the level
 * applies and how many units it may cover. A reference level plus a dollar or percentage
 * adjustment and a rule let autoFillOut copy and adjust the reference level's unit prices; the
 * rule is mapped to a strategy that the nested rule classes register when they are initialised.
 * The static lookups read a cached list of active levels and a cached default level, and save and
 * delete clear the list cache so later reads reload it.
 */
package melvefen.database.inventory;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.CacheManager;
import au.com.melvefen.persistence.cache.LocalCacheListManager;
import au.com.melvefen.persistence.cache.LocalCachedReference;
import au.com.melvefen.persistence.reference.QueryReference;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.Sequenced;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.CompositeTrigger;
import melvefen.database.inventory.triggers.TriggerLink;
import melvefen.database.inventory.triggers.activation.TriggerActivated;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.inventory.triggers.activation.TriggerActivationStrategy;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/**
 * Price Level for an item as a category
 */
@Entity
@Table(name="inventory_price_level")
@AccessType("property")
public class PriceLevel extends PersistentDisplayableObject implements Saveable, Inventory, TriggerActivated, ExportableObject {

    /**
     * Property descriptors used both to build the queries below (SEQUENCE, SYSTEM_STATE,
     * DEFAULT_LEVEL, LABEL, ID) and to create the reference and list fields of each instance.
     */
    public static final Props Properties = new Props();
    public static class Props extends PersistentDisplayableObject.Props {
        public PropertiedObject.Property SEQUENCE;
        public PropertiedObject.Property SHOW_ON_RECEIPT;
        public PropertiedObject.Property TRIGGER_ACTIVATION_STRATEGY;
        public PropertiedObject.Property SYSTEM_STATE;
        public PropertiedObject.Property<TriggerPriceLevelLink> TRIGGER_LINKS;
        public PropertiedObject.Property<UnitPriceLevel> UNIT_PRICE_LEVELS;
        public PropertiedObject.Property<PriceLevel> REFERENCE_PRICE_LEVEL;
        public PropertiedObject.Property DOLLAR_TO_APPLY;
        public PropertiedObject.Property PERCENTAGE_TO_APPLY;
        public PropertiedObject.Property<PriceLevelRule> RULE_TO_APPLY;
        public PropertiedObject.Property MASTER_ID;
        public PropertiedObject.Property<Boolean> DEFAULT_LEVEL;
        public PropertiedObject.Property LOYALTY_EARN_FACTOR;
        public PropertiedObject.Property LOYALTY_REDEEM_FACTOR;
        public PropertiedObject.Property FORCE_LOYALTY_FACTOR;
    }

    /**
     * Every level whose system state is ACTIVE, highest sequence first; save and delete clear it
     * so the next getAllPriceLevels call reloads, and deleted levels drop out because delete sets
     * their state to DELETED.
     */
    private static final LocalCacheListManager<PriceLevel> allPriceLevels = new LocalCacheListManager<>(Query.createQueryList(PriceLevel.class, Query.select(PriceLevel.class).equals(Properties.SYSTEM_STATE, "ACTIVE").orderByDesc(Properties.SEQUENCE)));
    /**
     * Cached reference to the active level whose DEFAULT_LEVEL is stored as 1.0;
     * getDefaultPriceLevel falls back to a direct query when this yields nothing.
     */
    private static final LocalCachedReference<PriceLevel> theDefaultLevel = new LocalCachedReference<>(new QueryReference<>(PriceLevel.class,
            Query.select(PriceLevel.class).active(PriceLevel.class).equals(Properties.DEFAULT_LEVEL, 1.0)));
    /**
     * Null until first read or set; getSequence turns null into 0, and delete and deleteSequence
     * reset it to null before saving.
     */
    private Integer sequence = null;
    private boolean showOnReceipt;
    /**
     * Defaults to ANY_TRIGGERS, which getQuantityAllowed treats as taking the largest quantity any
     * trigger allows.
     */
    private TriggerActivationStrategy triggerActivationStrategy = TriggerActivationStrategy.ANY_TRIGGERS;
    /**
     * This class only ever sets "ACTIVE" or "DELETED"; only ACTIVE levels appear in the cached
     * list.
     */
    private String systemState = "ACTIVE";
    private Reference<PriceLevel> referencePriceLevel = createReference(Properties.REFERENCE_PRICE_LEVEL);
    private Price dollarToApply;
    private double percentageToApply;
    /**
     * NULL_RULE maps to NullRule, so by default auto fill only fills unit prices that are missing
     * or zero.
     */
    private PriceLevelRule ruleToApply = PriceLevelRule.NULL_RULE;
    /**
     * The links belong to this level: save writes them through saveChild after the level itself,
     * and delete removes them through deleteChild.
     */
    private PersistentWriteableList<TriggerPriceLevelLink> triggerLinks = (PersistentWriteableList<TriggerPriceLevelLink>) createList(Properties.TRIGGER_LINKS);
    private PersistentWriteableList<UnitPriceLevel> unitPriceLevels = (PersistentWriteableList<UnitPriceLevel>) createList(Properties.UNIT_PRICE_LEVELS);
    private Long masterId;
    private boolean defaultLevel = false;

    private double loyaltyEarnFactor;
    private double loyaltyRedeemFactor;
    private boolean forceLoyaltyFactor;

    /**
     * Hands this level to the strategy so it can inspect the triggers returned by getTriggers.
     */
    @Override
    public boolean isActive(TriggerActivationContext context) {
        return getTriggerActivationStrategy().isActive(this, context);
    }
    
    /**
     * Combines the quantity each trigger allows: under ALL_TRIGGERS the smallest wins, starting
     * from Integer.MAX_VALUE and returning 0 as soon as any trigger allows none; under any other
     * strategy the largest wins, starting from 0. Triggers allowing 3 and 5 give 3 under
     * ALL_TRIGGERS and 5 otherwise. A level with no links gives 0.
     */
    public int getQuantityAllowed(TriggerActivationContext context) {
        if (triggerLinks.isEmpty()) {
            return 0;
        }
        int qty;
        if (triggerActivationStrategy.equals(TriggerActivationStrategy.ALL_TRIGGERS)) {
            qty = Integer.MAX_VALUE;
        }
        else {
            qty = 0;
        }
        for (AbstractTrigger trigger : getTriggers()) {
            int triggerQty = trigger.getQuantityAllowed(context);
            if (triggerActivationStrategy.equals(TriggerActivationStrategy.ALL_TRIGGERS)) {
                qty = Math.min(qty, triggerQty);
                if (qty == 0) {
                    return 0;
                }
            }
            else {
                qty = Math.max(qty, triggerQty);
            }
        }
        return qty;
    }
    
    @Override
    @Transient
    public List<AbstractTrigger> getTriggers() {
        // Builds a new list on each call and skips links whose trigger is null, so callers may
        // modify the result without touching triggerLinks.
        List<AbstractTrigger> trigs = new ArrayList<>();
        for (TriggerPriceLevelLink link : triggerLinks) {
            AbstractTrigger trigger = link.getTrigger();
            if (trigger != null)
                trigs.add(trigger);
        }
        return trigs;
    }

    @Override
    public TriggerLink addTrigger(AbstractTrigger toAdd) {
        // Equality against the current triggers rejects duplicates; a null return tells the caller
        // nothing was linked.
        if (!getTriggers().contains(toAdd)) {
            TriggerPriceLevelLink link = new TriggerPriceLevelLink(this, toAdd);
            triggerLinks.add(link);
            return link;
        }
        return null;
    }

    /**
     * Makes the links match exactly the given triggers by diffing: triggers no longer wanted lose
     * their links, new ones gain a link, and links for triggers in both lists stay as they are.
     * With current A and B and wanted B and C, the link for A is removed and one for C is added.
     */
    public void setTriggers(List<AbstractTrigger> triggersToSet) {
        // getTriggers returns a new list, so removing from it here leaves triggerLinks alone.
        List<AbstractTrigger> removeList = getTriggers();
        removeList.removeAll(triggersToSet);
        List<AbstractTrigger> insertList = new ArrayList<AbstractTrigger>(triggersToSet);
        insertList.removeAll(getTriggers());
        // Matching links are gathered first and removed after the loops, so triggerLinks is not
        // changed while it is being iterated.
        Set<TriggerPriceLevelLink> linksToRemove = new HashSet<TriggerPriceLevelLink>();
        for (AbstractTrigger trigger : removeList) {
            // Weird logic, as the link and the trigger to remove may not
            // be same.  So, need to look for the links with the corresponding
            // trigger.
            for (TriggerPriceLevelLink link : triggerLinks) {
                if (link.getTrigger().equals(trigger)) {
                    linksToRemove.add(link);
                }
            }
        }
        triggerLinks.removeAll(linksToRemove);
        for (AbstractTrigger trigger : insertList) {
            triggerLinks.add(new TriggerPriceLevelLink(this, trigger));
        }
    }

    @Override
    public boolean removeTrigger(AbstractTrigger toRemove) {
        // Removes every link to the trigger, not just the first, and throws
        // IllegalArgumentException when there is none, so a normal return is always true.
        boolean foundTrigger = false;
        List<TriggerPriceLevelLink> removeList = new ArrayList<>();
        for (TriggerPriceLevelLink link : triggerLinks) {
            if (link.getTrigger().equals(toRemove)) {
                foundTrigger = true;
                removeList.add(link);
            }
        }
        if (!foundTrigger) {
            throw new IllegalArgumentException(toRemove + " is not linked with price level " + getLabel());
        }
        triggerLinks.removeAll(removeList);
        return true;
    }

    @Transient
    public List<UnitPriceLevel> getUnitPriceLevels() {
        // Read-only view; changes go through addUnitPriceLevel and removeUnitPriceLevel.
        return unitPriceLevels.getUnmodifiable();
    }

    public void addUnitPriceLevel(UnitPriceLevel toAdd) {
        unitPriceLevels.add(toAdd);
    }

    public void removeUnitPriceLevel(UnitPriceLevel toRemove) {
        // Throws when the unit price is not in this level's list, so callers must only remove
        // prices that belong to this level.
        if (!unitPriceLevels.remove(toRemove)) {
            throw new IllegalArgumentException("There is no unit price for price level " + getLabel());
        }
    }

    @Override
    @Column(name="Sequence")
    public int getSequence() {
        // Normalises a missing sequence to 0 and stores it, so the int return never unboxes null.
        if (sequence == null) {
            sequence = 0;
        }
        return sequence;
    }
    
    /**
     * Stores the first sequence at or above the requested one that no other level holds, so the
     * value stored can be higher than the one asked for.
     */
    public void setSequenceIfAvailable(int newSequence) {
        // make sure the new sequence is available
        sequence = getNextSequenceAfter(newSequence);
    }
    
    /**
     * Places this level after the highest stored sequence, for example 8 when the highest is 7.
     */
    public void setSequence() {
        sequence = getNextSequence();
    }

    /**
     * @return the showOnReceipt
     */
    @Column(name="show_on_receipt")
    public boolean isShowOnReceipt() {
        return showOnReceipt;
    }

    /**
     * @param newShowOnReceipt the showOnReceipt to set
     */
    public void setShowOnReceipt(boolean newShowOnReceipt) {
        this.showOnReceipt = newShowOnReceipt;
    }

    @Column(name="system_state")
    public String getSystemState() {
        return systemState;
    }

    public void setSystemState(String newSystemState) {
        this.systemState = newSystemState;
    }
    
    @Override
    @Type(type="au.com.melvefen.persistence.hibernate.mapping.EnumMapping" ,
            parameters={@Parameter(name="enumClass",
                    value="melvefen.database.inventory.triggers.activation.TriggerActivationStrategy")})
    @Column(name="trigger_activation")
    public TriggerActivationStrategy getTriggerActivationStrategy() {
        return triggerActivationStrategy;
    }
    
    @Override
    public void setTriggerActivationStrategy(TriggerActivationStrategy newTriggerActivation) {
        this.triggerActivationStrategy = newTriggerActivation;
    }

    /**
     * @return the referencePriceLevel
     */
    @ManyToOne
    @JoinColumn(name="FK_reference_price_level")
    public PriceLevel getReferencePriceLevel() {
        // The level whose unit prices autoFillOut copies from; null when none is set.
        return referencePriceLevel.get();
    }

    /**
     * @param newRefLevel the referencePriceLevel to set
     */
    public void setReferencePriceLevel(PriceLevel newRefLevel) {
        this.referencePriceLevel.set(newRefLevel);
    }

    /**
     * @return the dollarToApply
     */
    @Column(name="dollar_to_apply")
    @Type(type="au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters={@Parameter(name="rounding", value="0.01")})
    public Price getDollarToApply() {
        return dollarToApply;
    }

    /**
     * @param newDollarToApply the dollarToApply to set
     */
    public void setDollarToApply(Price newDollarToApply) {
        this.dollarToApply = newDollarToApply;
    }

    /**
     * @return the percentageToApply
     */
    @Column(name="percentage_to_apply")
    public double getPercentageToApply() {
        return percentageToApply;
    }

    /**
     * @param newPercentageToApply the percentageToApply to set
     */
    public void setPercentageToApply(double newPercentageToApply) {
        this.percentageToApply = newPercentageToApply;
    }

    /**
     * @return the ruleToApply
     */
    @Column(name="rule_to_apply")
    @Enumerated(EnumType.STRING)
    public PriceLevelRule getRuleToApply() {
        return ruleToApply;
    }

    /**
     * @param newRuleToApply the ruleToApply to set
     */
    public void setRuleToApply(PriceLevelRule newRuleToApply) {
        this.ruleToApply = newRuleToApply;
    }
    
    /**
     * Soft delete: marks the level DELETED, resets its sequence, deletes its unit prices and
     * trigger links, saves, then clears the reference on any active level that points to this one.
     * The save assigns the first free sequence from 0 upward, because getSequence turns the reset
     * value into 0.
     */
    @Override
    public void delete() {
        setSystemState("DELETED");
        sequence = null;
        // Delete all the unit prices that belong to this price level
        Iterator it = unitPriceLevels.iterator();
        while (it != null && it.hasNext()) {
            ((UnitPriceLevel)it.next()).delete();
        }

        //need to delete trigger level links so there are no orphaned links
        triggerLinks.deleteChild();
     
        save();
        
        // Cleared right before reading getAllPriceLevels so the loop below works on a freshly
        // loaded list.
        allPriceLevels.clearCache();
        
        // set the reference price level to null for all price levels that referenced this.
        Iterator iteratorPriceLevels = getAllPriceLevels().iterator();
        while (iteratorPriceLevels != null && iteratorPriceLevels.hasNext()) {
            PriceLevel priceLevel = (PriceLevel) iteratorPriceLevels.next();
            // Only active levels are visited, so a deleted level that still points here keeps its
            // reference.
            if ((priceLevel.getReferencePriceLevel() != null) && priceLevel.getReferencePriceLevel().equals(this)) {
                priceLevel.setReferencePriceLevel(null);
                priceLevel.save();
            }
        }
    }

    /**
     * Save runs setSequenceIfAvailable, so the null set here becomes the first free sequence from
     * 0 upward.
     */
    public void deleteSequence() {
        sequence = null;
        save();
    }

    @Override
    public boolean hasChanged() {
        return PersistenceManager.hasChanged(this);
    }

    @Override
    public void prepareForSave(SaveContext context) {
    }

    /**
     * Order matters: the sequence is made distinct and other default flags are cleared before this
     * level is written, the trigger links are written after it, and then both the local list cache
     * and the class-wide cache are cleared so readers see the change.
     */
    @Override
    public void save() {
        setSequenceIfAvailable(getSequence());
        // ensure there is only one price level set to default
        if (isDefaultLevel() && !PersistenceManager.getPersistenceDelegate().isHeadOffice()) {
            validateOtherDefaultLevelSettings();
        }
        PersistenceManager.save(this);
        triggerLinks.saveChild();
        allPriceLevels.clearCache();
        CacheManager.getInstance().clearCache(this.getClass());
    }

    /**
     * This method gets all the active price levels for the store.
     * @return A list of Price levels.
     */
    public static List<PriceLevel> getAllPriceLevels() {
        return allPriceLevels.getList();
    }

    /**
     * Returns the active levels with a trigger of the given type or a subtype, found either
     * directly or one level inside a trigger whose class is exactly CompositeTrigger; subclasses
     * of CompositeTrigger are not searched inside.
     */
    public static List<PriceLevel> getWithTriggerType(Class<? extends AbstractTrigger> type) {
        if (!AbstractTrigger.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException(type + " is not a subclass of AbstractTrigger");
        }
        List<PriceLevel> priceLevels = new ArrayList<>();
        for (PriceLevel priceLevel : PriceLevel.getAllPriceLevels()) {
            for (AbstractTrigger trigger : priceLevel.getTriggers()) {
                if (type.isAssignableFrom(trigger.getClass())) {
                    priceLevels.add(priceLevel);
                    break;
                }
                // if composite trigger, look for the underlying
                else if (trigger.getClass().equals(CompositeTrigger.class)) {
                    // look for underlying triggers in the composite triggers
                    for (AbstractTrigger triggerFromComposite : ((CompositeTrigger)trigger).getTriggers()) {
                        if (type.isAssignableFrom(triggerFromComposite.getClass())) {
                            priceLevels.add(priceLevel);
                            break;
                        }
                    }
                }
            }
        }
        return priceLevels;
    }

    /**
     * Returns the highest sequence of all price levels, or 0 if there are none.
     */
    protected static int getMaxSequence() {
        // Unlike the cached list, this query has no state filter, so sequences of deleted levels
        // count too.
        String sql = Query.select(PriceLevel.class).orderByDesc(Properties.SEQUENCE).limit(1).toString();
        List<PriceLevel> result = PersistenceManager.getObjectList((PriceLevel.class), sql);
        if (!result.isEmpty()) {
            return result.get(0).getSequence();
        }
        return 0;
    }

    public static int getNextSequence() {
        int SEQUENCE_STEPS = 1;
        return getMaxSequence() + SEQUENCE_STEPS;
    }

    /**
     * Returns the first sequence from thisSequence upwards that no other price level uses.
     */
    private int getNextSequenceAfter(int thisSequence) {
        ObjectQuery query = new ObjectQuery();
        query.select(Properties.SEQUENCE);
        query.greaterThan(Properties.SEQUENCE, thisSequence);
        query.or();
        query.equals(Properties.SEQUENCE, thisSequence);
        query.orderBy(Properties.SEQUENCE).not().equals(Properties.ID, getID());
        Object[][] result = PersistenceManager.getPersistenceDelegate().executeQuery(query.toString(), new Object[0]);
        // No other level at or above the value means it is free as it is.
        if (result.length <= 0)
            return thisSequence;
        int nextAvailableSequence = thisSequence;
        for (int rowIndex=0;rowIndex<result.length;rowIndex++) {
            if (result[0].length > 0 && (Integer)result[rowIndex][0] > nextAvailableSequence) {
                return nextAvailableSequence;
            }
            nextAvailableSequence++;
        }
        return nextAvailableSequence;
    }

    /**
     * Returns true if this price level has higher sequence than the passed in price level.
     */
    public boolean hasHigherPriorityThan(PriceLevel levelToCompareTo) {
        // A higher sequence means higher priority, which matches the cached list's highest-first
        // order.
        return getSequence() > levelToCompareTo.getSequence();
    }

    /**
     * This method finds an active price level by its label.
     *
     * @param name
     *            The label of the price level to find.
     * @return The found price level.
     */
    public static PriceLevel findPriceLevel(String name) {
        // Matches the label among active levels only, binding name as the single query parameter.
        return PersistenceManager.getObject(PriceLevel.class, Query.select(PriceLevel.class).active(PriceLevel.class).equalsParam(Properties.LABEL).toString(), new Object[] {name});
    }

    /**
     * Copies prices from the reference level into this one. For each of the reference level's unit
     * prices, the strategy for ruleToApply decides whether this level's price for the same item
     * unit may change, and applyNewPrice sets it to the reference price plus the dollar or
     * percentage adjustment. A reference level must be set; canAutoFillOut checks for one.
     */
    public void autoFillOut(User user) {
        // Reading each INSTANCE forces its class to initialise, and its constructor is what puts
        // it into autoFillOutStrategies, so this check must run before the map lookup.
        if (ExistingRule.INSTANCE == null || NullRule.INSTANCE == null
                || OverrideRule.INSTANCE == null
                || ReplicateRule.INSTANCE == null)
            throw new IllegalStateException("Cannot register rule strategies.");
        // Get the strategy to implement
        AutoFillOutStrategy strategy = AutoFillOutStrategy.autoFillOutStrategies.get(getRuleToApply());
        // A rule with no registered strategy, including a null ruleToApply, stops the fill before
        // anything is logged or changed.
        if (strategy == null)
            throw new IllegalStateException("The strategy is not registered for " + getRuleToApply());

        TerminalEventLog.logAutoFillPrice(user, this);

        // If the strategy is replicate rule then remove all items that is of this price level but not with the from price level
        if (ReplicateRule.INSTANCE.equals(strategy)) {
            // Removals are collected first and applied after the loop, so unitPriceLevels is not
            // modified while it is iterated.
            List<UnitPriceLevel> toRemove = new ArrayList<>();
            List<UnitPriceLevel> targetPrices = getReferencePriceLevel().getUnitPriceLevels();
            for (UnitPriceLevel myPrice : unitPriceLevels) {
                boolean found = false;
                if (myPrice.getUnit() != null) {
                    for (UnitPriceLevel targetPrice : targetPrices) {
                        if (myPrice.getUnit().equals(targetPrice.getUnit())) {
                            found = true;
                            break;
                        }
                    }
                }
                if (!found)
                    toRemove.add(myPrice);
            }
            for (UnitPriceLevel next : toRemove) {
                next.getUnit().removeUnitPriceLevel(next);
                removeUnitPriceLevel(next);
                next.delete();
            }
        }

        // For each of the unit price level of the reference price level
        for (UnitPriceLevel sourceUnitPrice : getReferencePriceLevel().getUnitPriceLevels()) {
            // Check for null values
            if (sourceUnitPrice == null) {
                MelveFen.LOG.error("Integrity error: the price level " + getReferencePriceLevel() + " has a null UnitPriceLevel!");
                continue;
            }
            if (sourceUnitPrice.getUnit() == null) {
                MelveFen.LOG.error("Integrity error: the UnitPrice " + sourceUnitPrice + " has a null InventoryItemUnit!");
                continue;
            }
            InventoryItemUnit itemUnit = sourceUnitPrice.getUnit();
            // Null when this level has no price for the unit yet; NullRule, OverrideRule and
            // ReplicateRule then allow one to be created, and ExistingRule does not.
            UnitPriceLevel targetUnitPrice = itemUnit.getUnitPriceLevel(this);
            if (strategy.canChangePrice(targetUnitPrice)) {
                applyNewPrice(sourceUnitPrice, itemUnit, targetUnitPrice);
            }
        }
        // This is safe to do here because all the price levels that are
        // being added to is the target price level.  The reference price
        // level is not altered, thus it is safe to call clear cache of the
        // unit price level list of the reference level.
        unitPriceLevels.collapseUnsafe();
        getReferencePriceLevel().unitPriceLevels.collapseUnsafe();//clear caches
    }

    /**
     * A set, non-zero dollar amount takes precedence; otherwise the percentage applies. From a
     * source price of 10.00, a 15 percent adjustment gives 11.50 and a dollarToApply of -2.00
     * gives 8.00. A missing target is created and linked to both the item unit and this level
     * before its price is saved.
     */
    private void applyNewPrice(UnitPriceLevel sourceUnitPrice, InventoryItemUnit itemUnit, UnitPriceLevel targetUnitPrice) {
        Price newPrice;
        if (getDollarToApply() != null && !getDollarToApply().isZero()) {
            newPrice = getDollarToApply().add(sourceUnitPrice.getPrice());
        }
        else {
            // The percentage is a whole number, so 15 means fifteen percent of the source price.
            double toAdd = (sourceUnitPrice.getPrice().doubleValue() * getPercentageToApply()) / 100.0;
            newPrice = sourceUnitPrice.getPrice().add(new Price(toAdd, 0.01));
        }
        // An adjustment of -15.00 on a 10.00 price gives zero rather than a negative price.
        if (newPrice.doubleValue() < 0)
            newPrice = Price.ZERO_DOLLAR;
        // If there is no old price for this item unit then create new one
        if (targetUnitPrice == null) {
            targetUnitPrice = new UnitPriceLevel();
            itemUnit.addUnitPriceLevel(targetUnitPrice);
            addUnitPriceLevel(targetUnitPrice);
        }

        // Set the new price
        targetUnitPrice.setPrice(newPrice);
        targetUnitPrice.save();
    }

    /**
     * The method to determine if the price level can be auto filled out. The reference price level,
     * the dollar to apply and the rule to apply must be set.
     *
     * @return true if the price level can be auto filled out.
     */
    public boolean canAutoFillOut() {
        // Does not check percentageToApply, so a level that relies on a percentage still needs a
        // dollarToApply value, which may be zero.
        boolean canDo = false;
        if (getReferencePriceLevel() != null) {
            if (getReferencePriceLevel() != null) {
                if (getDollarToApply() != null) {
                    if (getRuleToApply() != null) {
                        canDo = true;
                    }
                }
            }
        }
        return canDo;
    }

    @Override
    public int compareTo(Object other) {
        return Sequenced.SequenceComparator.getInst().compare(this, other);
    }

    /**
     * The strategy to auto fill out the price.
     */
    private static interface AutoFillOutStrategy {
        /**
         * Filled by the constructors of the nested rule classes, each adding its single instance
         * under its PriceLevelRule. canChangePrice receives this level's existing price for the
         * unit, which may be null.
         */
        public static final Map<PriceLevelRule, AutoFillOutStrategy> autoFillOutStrategies = new HashMap<>();

        public boolean canChangePrice(UnitPriceLevel targetUnitPrice);

    }

    /**
     * Always changes the price, whether or not one exists.
     */
    private static final class OverrideRule implements AutoFillOutStrategy {

        static final OverrideRule INSTANCE = new OverrideRule();

        private OverrideRule() {
            AutoFillOutStrategy.autoFillOutStrategies.put(PriceLevelRule.OVERRIDE_RULE, this);
        }

        @Override
        public boolean canChangePrice(UnitPriceLevel targetUnitPrice) {
            return true;
        }

    }

    /**
     * Fills only gaps: a missing unit price, a null price or a zero price.
     */
    private static final class NullRule implements AutoFillOutStrategy {

        static final NullRule INSTANCE = new NullRule();

        private NullRule() {
            AutoFillOutStrategy.autoFillOutStrategies.put(PriceLevelRule.NULL_RULE, this);
        }

        @Override
        public boolean canChangePrice(UnitPriceLevel targetUnitPrice) {
            return targetUnitPrice == null || targetUnitPrice.getPrice() == null || targetUnitPrice.getPrice().isZero();
        }

    }

    /**
     * Changes only prices that already exist and are non-zero, the exact complement of NullRule.
     */
    private static final class ExistingRule implements AutoFillOutStrategy {

        static final ExistingRule INSTANCE = new ExistingRule();

        private ExistingRule() {
            AutoFillOutStrategy.autoFillOutStrategies.put(PriceLevelRule.EXISTING_RULE, this);
        }

        @Override
        public boolean canChangePrice(UnitPriceLevel targetUnitPrice) {
            return targetUnitPrice != null && targetUnitPrice.getPrice() != null && !targetUnitPrice.getPrice().isZero();
        }

    }

    /**
     * Changes every price like OverrideRule; in addition, autoFillOut removes prices that the
     * reference level lacks before applying this rule.
     */
    private static final class ReplicateRule implements AutoFillOutStrategy {

        static final ReplicateRule INSTANCE = new ReplicateRule();

        private ReplicateRule() {
            AutoFillOutStrategy.autoFillOutStrategies.put(PriceLevelRule.REPLICATE_RULE, this);
        }

        @Override
        public boolean canChangePrice(UnitPriceLevel targetUnitPrice) {
            return true;
        }

    }


    /**
     * @param newSequence the sequence to set
     */
    protected void setSequence(int newSequence) {
        this.sequence = newSequence;
    }

    /**
     * @param newUnitPriceLevels the unitPriceLevels to set
     */
    protected void setUnitPriceLevels(List<UnitPriceLevel> newUnitPriceLevels) {
        this.unitPriceLevels = unitPriceLevels.clone();
        this.unitPriceLevels.set(newUnitPriceLevels);
    }
    
    /**
     * Mapped with full cascade including orphan deletion, so Hibernate deletes links removed from
     * this collection instead of leaving them without a level.
     */
    @OneToMany(mappedBy="priceLevel", targetEntity=TriggerPriceLevelLink.class, fetch=FetchType.LAZY, cascade=CascadeType.ALL)
    @Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE,
        org.hibernate.annotations.CascadeType.DELETE,
        org.hibernate.annotations.CascadeType.MERGE,
        org.hibernate.annotations.CascadeType.PERSIST,
        org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    protected List<TriggerPriceLevelLink> getTriggerLinks() {
        return triggerLinks.getUnmodifiable();
    }

    protected void setTriggerLinks(List<TriggerPriceLevelLink> newTriggerLinks) {
        this.triggerLinks = triggerLinks.clone();
        triggerLinks.set(newTriggerLinks);
    }
    
    @Override
    @Column(name="masterId")
    public Long getMasterId() {
        return masterId;
    }

    @Override
    public void setMasterId(Long id) {
        this.masterId = id;
    }
    
    @Column(name="default_level")
    public boolean isDefaultLevel() {
        return defaultLevel;
    }

    public void setDefaultLevel(boolean defaultLevel) {
        this.defaultLevel = defaultLevel;
    }

    /**
     * Loads every level regardless of state and clears the default flag on all the others, saving
     * each one. Those saves run the full save again, but since the levels are no longer default
     * they do not come back here.
     */
    private void validateOtherDefaultLevelSettings() {
        List<PriceLevel> priceLevels = PersistenceManager.getObjectList(PriceLevel.class,
                Query.select(PriceLevel.class).toString());
        for (PriceLevel priceLevel : priceLevels) {
            if (!priceLevel.equals(this)) {
                if (priceLevel.isDefaultLevel()) {
                    priceLevel.setDefaultLevel(false);
                    priceLevel.save();
                }
            }
        }
    }
    
    /**
     * Returns the default price level; throws IllegalStateException if none is set.
     */
    public static PriceLevel getDefaultPriceLevel() throws IllegalStateException {
        // Falls back from the cached active default to any level flagged as default, including a
        // deleted one, which is reactivated and saved; throws only when no level carries the flag.
        PriceLevel priceLevel = theDefaultLevel.get();
        if (priceLevel == null) {
          priceLevel = PersistenceManager.getObject(PriceLevel.class,
              Query.select(PriceLevel.class).equals(Properties.DEFAULT_LEVEL, 1.0).limit(1).toString(), null);
          if (priceLevel == null) {
            // throw exception - must have the default level
            throw new IllegalStateException("A default price level must be set.");
          }
          else {
            priceLevel.activate();
            priceLevel.save();
          }
        }
        return priceLevel;
    }

    /**
     * Only changes the state; the caller must save for it to persist.
     */
    public void activate() {
        setSystemState("ACTIVE");

    }

  
    @Column(name="loyalty_earn_factor")
    public double getLoyaltyEarnFactor() {
     return loyaltyEarnFactor;
    }

    public void setLoyaltyEarnFactor(double loyaltyEarnFactor) {
        this.loyaltyEarnFactor = loyaltyEarnFactor;
    }

    @Column(name="loyalty_redeem_factor")
    public double getLoyaltyRedeemFactor() {
        return loyaltyRedeemFactor;
    }

    public void setLoyaltyRedeemFactor(double loyaltyRedeemFactor) {
        this.loyaltyRedeemFactor = loyaltyRedeemFactor;
    }

    @Column(name="force_loyalty_factor")
    public boolean isForceLoyaltyFactor() {
        return forceLoyaltyFactor;
    }

    public void setForceLoyaltyFactor(boolean loyaltyFactorPriority) {
        this.forceLoyaltyFactor = loyaltyFactorPriority;
    }
}
