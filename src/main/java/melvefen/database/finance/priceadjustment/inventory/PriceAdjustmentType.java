/*
 * Defines a closed set of inventory price adjustment kinds as a persistent enumeration, with each
 * constant as an instance of an anonymous or nested subclass. Each kind says how its adjustment
 * objects are made (createPriceAdjustment, createTriggeredPriceAdjustment), which entity class it
 * stands for (getTypeClass) and whether it is triggered. NORMAL, DAILY, CUSTOMER, CUSTOM and
 * DELIVERY_SURCHARGE construct a new object per call. LOYALTY, PRICE_LEVEL, ONLINE, FINAL and
 * FINAL_PAYMENT instead query PersistenceManager for an existing row and save a new one only when
 * none is found. Static maps built after all constants hold lookup sets of these kinds.
 */
package melvefen.database.finance.priceadjustment.inventory;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.priceadjustment.FinalPriceAdjustmentIdentifier;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.TriggeredPriceAdjustment;
import melvefen.database.finance.transactions.FinanceUnit;

/**
 * Constants are compared by identity or equals and looked up through the static maps below, so a
 * new kind needs both a constant and an entry in those maps.
 */
public class PriceAdjustmentType extends PersistentEnumeration {

    private static final long serialVersionUID = 1L;

    /**
     * Both factory methods yield a SimplePriceAdjustment, because createPriceAdjustment delegates
     * to createTriggeredPriceAdjustment; the anonymous subclass may call the private constructor
     * because it is nested in this class.
     */
    public static final PriceAdjustmentType NORMAL = new PriceAdjustmentType("NORMAL", "Normal") {

        private static final long serialVersionUID = 1L;

        public InventoryPriceAdjustment createPriceAdjustment(double amount, PriceAdjustmentUnit unit,
            PriceAdjustmentDirection direction) {
            return createTriggeredPriceAdjustment(amount, unit, direction);
        }

        public Class getTypeClass() {
            return SimplePriceAdjustment.class;
        }

        public TriggeredPriceAdjustment createTriggeredPriceAdjustment(double amount, PriceAdjustmentUnit unit,
            PriceAdjustmentDirection direction) {
            return new SimplePriceAdjustment(amount, unit, direction);
        }

        public boolean isTriggered() {
            return true;
        }
    };

    /**
     * Same delegation pattern as NORMAL, producing TradingDayAdjustment objects.
     */
    public static final PriceAdjustmentType DAILY = new PriceAdjustmentType("DAILY", "Daily") {

        private static final long serialVersionUID = 1L;

        public InventoryPriceAdjustment createPriceAdjustment(double amount, PriceAdjustmentUnit unit,
            PriceAdjustmentDirection direction) {
            return createTriggeredPriceAdjustment(amount, unit, direction);
        }

        public Class getTypeClass() {
            return TradingDayAdjustment.class;
        }

        public TriggeredPriceAdjustment createTriggeredPriceAdjustment(double amount, PriceAdjustmentUnit unit,
            PriceAdjustmentDirection direction) {
            return new TradingDayAdjustment(amount, unit, direction);
        }

        public boolean isTriggered() {
            return true;
        }
    };

    /**
     * Same delegation pattern as NORMAL, producing CustomerPriceAdjustment objects.
     */
    public static final PriceAdjustmentType CUSTOMER = new PriceAdjustmentType("CUSTOMER", "Customer") {

        private static final long serialVersionUID = 1L;

        public InventoryPriceAdjustment createPriceAdjustment(double amount, PriceAdjustmentUnit unit,
            PriceAdjustmentDirection direction) {
            return createTriggeredPriceAdjustment(amount, unit, direction);
        }

        public Class getTypeClass() {
            return CustomerPriceAdjustment.class;
        }

        public TriggeredPriceAdjustment createTriggeredPriceAdjustment(double amount, PriceAdjustmentUnit unit,
            PriceAdjustmentDirection direction) {
            return new CustomerPriceAdjustment(amount, unit, direction);
        }

        public boolean isTriggered() {
            return true;
        }
    };

    /**
     * Builds CustomPriceAdjustment directly and does not override createTriggeredPriceAdjustment,
     * so calling that method on CUSTOM reaches the base version and throws
     * UnsupportedOperationException.
     */
    public static final PriceAdjustmentType CUSTOM = new PriceAdjustmentType("CUSTOM", "Custom") {

        private static final long serialVersionUID = 1L;

        public InventoryPriceAdjustment createPriceAdjustment(double amount, PriceAdjustmentUnit unit,
            PriceAdjustmentDirection direction) {
            return new CustomPriceAdjustment(amount, unit, direction);
        }

        public Class getTypeClass() {
            return CustomPriceAdjustment.class;
        }

        public boolean isTriggered() {
            return false;
        }
    };

    /**
     * No adjustment can be built through this type, yet getTypeClass still reports
     * CouponPriceAdjustment so the kind can be matched to its entity class.
     */
    public static final PriceAdjustmentType COUPON = new PriceAdjustmentType("COUPON", "Coupon") {

        private static final long serialVersionUID = 1L;

        public InventoryPriceAdjustment createPriceAdjustment(double amount, PriceAdjustmentUnit unit,
                                                              PriceAdjustmentDirection direction) {
            throw new UnsupportedOperationException("createPriceAdjustment is not available for Coupons.");
        }

        public Class getTypeClass() {
            return CouponPriceAdjustment.class;
        }

        public boolean isTriggered() {
            return false;
        }
    };

    /**
     * Declared with the subclass type so callers can reach createDeliverySurcharge without a cast.
     */
    public static final DeliveryPriceAdjustmentType DELIVERY_SURCHARGE = new DeliveryPriceAdjustmentType();

    public static final class DeliveryPriceAdjustmentType extends PriceAdjustmentType {

        private static final long serialVersionUID = 1L;

        DeliveryPriceAdjustmentType() {
            super("DELIVERY_SURCHARGE", "Delivery Surcharge");
        }

        public InventoryPriceAdjustment createPriceAdjustment(double amount, PriceAdjustmentUnit unit,
            PriceAdjustmentDirection direction) {
            return createTriggeredPriceAdjustment(amount, unit, direction);
        }

        public TriggeredPriceAdjustment createTriggeredPriceAdjustment(double amount, PriceAdjustmentUnit unit,
            PriceAdjustmentDirection direction) {
            // Any direction other than SURCHARGE is rejected, and a null direction fails with a
            // NullPointerException at this equals call.
            if (!direction.equals(PriceAdjustmentDirection.SURCHARGE)) {
                throw new IllegalArgumentException("Delivery surcharge can only be a surcharge.");
            }
            // Passes the SURCHARGE constant rather than the argument; the check above has already
            // made them equal.
            return new DeliveryPriceAdjustment(amount, unit, PriceAdjustmentDirection.SURCHARGE);
        }

        /**
         * Converts the Price to a double and fixes the unit to DOLLAR_UNIT and the direction to
         * SURCHARGE. The cast holds because createPriceAdjustment goes through
         * createTriggeredPriceAdjustment, which returns a DeliveryPriceAdjustment, and this class
         * is final so neither can be overridden.
         */
        public DeliveryPriceAdjustment createDeliverySurcharge(Price dollarAmount) {
            return (DeliveryPriceAdjustment) createPriceAdjustment(dollarAmount.doubleValue(), PriceAdjustmentUnit.DOLLAR_UNIT, PriceAdjustmentDirection.SURCHARGE);
        }

        public Class getTypeClass() {
            return DeliveryPriceAdjustment.class;
        }

        public boolean isTriggered() {
            return true;
        }
    }

    /**
     * Declared with the subclass type so callers can use the two-price createOpenPriceAdjustment
     * overload directly.
     */
    public static final OpenPriceAdjustmentType OPEN_PRICE = new OpenPriceAdjustmentType();
    public static class OpenPriceAdjustmentType extends PriceAdjustmentType {

        private static final long serialVersionUID = 1L;

        private OpenPriceAdjustmentType() {
            super("OPEN_PRICE","Open Price");
        }

        /**
         * The one kind whose adjustments are flagged as not shown on receipts; every other
         * constant keeps the base value true.
         */
        public boolean isDisplayOnReceipt() {
            return false;
        }

        public InventoryPriceAdjustment createPriceAdjustment(double amount, PriceAdjustmentUnit unit,
            PriceAdjustmentDirection direction) {
            // Only FLAT_PRICE_UNIT is accepted, because the amount is taken as the new price
            // itself; a null unit throws a NullPointerException here.
            if (!unit.equals(PriceAdjustmentUnit.FLAT_PRICE_UNIT)) {
                throw new IllegalArgumentException("Cannot create an open price adjustment from anything other than a flat price unit");
            }
            // The amount is wrapped in a Price with 0.01 as the second constructor argument and
            // then passed on.
            return createOpenPriceAdjustment(new Price(amount, 0.01), direction);
        }

        /**
         * Nothing is constructed here. The flat price is set on the object that
         * OpenPriceAdjustment returns for the chosen direction, and that object is not saved by
         * this method.
         */
        protected OpenPriceAdjustment createOpenPriceAdjustment(Price openPrice,
                PriceAdjustmentDirection direction) {
            if (direction == null) {
                throw new IllegalArgumentException("Cannot create open price adjustment without a direction");
            }
            OpenPriceAdjustment adj;

            if (direction.equals(PriceAdjustmentDirection.DISCOUNT)) {
                adj = OpenPriceAdjustment.getPersistedDiscount();
            } else if (direction.equals(PriceAdjustmentDirection.SURCHARGE)) {
                adj = OpenPriceAdjustment.getPersistedSurcharge();
            } else {
                throw new IllegalArgumentException("Unknown price adjustment direction :" + direction);
            }
            adj.setFlatPrice(openPrice);

            return adj;
        }

        /**
         * Direction follows from comparing the two prices, for example open 8.00 against original
         * 10.00 gives DISCOUNT, and 12.00 against 10.00 gives SURCHARGE. Equal prices, such as
         * 10.00 and 10.00, are not less-than, so they also give SURCHARGE.
         */
        public OpenPriceAdjustment createOpenPriceAdjustment(Price openPrice, Price originalPrice) {
            if (openPrice.lessThan(originalPrice)) {
                return createOpenPriceAdjustment(openPrice, PriceAdjustmentDirection.DISCOUNT);
            } else {
                return createOpenPriceAdjustment(openPrice, PriceAdjustmentDirection.SURCHARGE);
            }
        }
    }

    public static final LoyaltyPriceAdjustmentType LOYALTY = new LoyaltyPriceAdjustmentType();
    public static final class LoyaltyPriceAdjustmentType extends PriceAdjustmentType {

        private LoyaltyPriceAdjustmentType() {
            super("LOYALTY", "Loyalty");
        }

        /**
         * Loyalty adjustments cannot be built from an amount; callers obtain the persisted record
         * through getLoyaltyPriceAdjustment.
         */
        public InventoryPriceAdjustment createPriceAdjustment(double amount, PriceAdjustmentUnit unit,
            PriceAdjustmentDirection direction) {
            throw new UnsupportedOperationException("LoyaltyRedemption is not customisable, use createLoyaltyPriceAdjustment()");
        }

        /**
         * Get-or-create: it looks up a LoyaltyPriceAdjustment whose type is LOYALTY and, if none
         * exists, saves a new one so later calls find it. Unlike PRICE_LEVEL and FINAL, the query
         * has no active filter, so an inactive row is still returned.
         */
        public LoyaltyPriceAdjustment getLoyaltyPriceAdjustment() {
            LoyaltyPriceAdjustment adj = (LoyaltyPriceAdjustment) PersistenceManager.getObject(LoyaltyPriceAdjustment.class, 
                Query.select(LoyaltyPriceAdjustment.class).equals(LoyaltyPriceAdjustment.Properties.TYPE,PriceAdjustmentType.LOYALTY).toString(),null);
            
            if(adj == null) {
                adj = new LoyaltyPriceAdjustment();
                adj.save();
            }
            
            return adj;
        }
        
        public Class getTypeClass() {
            return LoyaltyPriceAdjustment.class;
        }

        public boolean isTriggered() {
            return false;
        } 
    }
    
    /**
     * Declared with the subclass type so callers can reach getPriceLevelAdjustment.
     */
    public static final PriceLevelAdjustmentType PRICE_LEVEL = new PriceLevelAdjustmentType();
    public static final class PriceLevelAdjustmentType extends PriceAdjustmentType {

        private static final long serialVersionUID = 1L;

        private PriceLevelAdjustmentType() {
            super("PRICE_LEVEL", "Price Level");
        }

        public InventoryPriceAdjustment createPriceAdjustment(double amount, PriceAdjustmentUnit unit,
            PriceAdjustmentDirection direction) {
            throw new UnsupportedOperationException("Price Level Adjustments are not supported to be created, call getPriceLevelAdjustment method.");
        }

        public Class getTypeClass() {
            return PriceLevelPriceInvAdjustment.class;
        }

        public boolean isTriggered() {
            return false;
        }

        /**
         * Get-or-create limited to active rows: an inactive PRICE_LEVEL row is not found, and a
         * fresh PriceLevelPriceInvAdjustment is then constructed and saved.
         */
        public PriceLevelPriceInvAdjustment getPriceLevelAdjustment() {
            PriceLevelPriceInvAdjustment adj = (PriceLevelPriceInvAdjustment) PersistenceManager.getObject(PriceLevelPriceInvAdjustment.class, 
                Query.select(PriceLevelPriceInvAdjustment.class).equals(PriceLevelPriceInvAdjustment.Properties.TYPE,PriceAdjustmentType.PRICE_LEVEL)
                    .active(PriceLevelPriceInvAdjustment.class).toString(),null);
            
            if(adj == null) {
                adj = new PriceLevelPriceInvAdjustment();
                adj.save();
            }
            
            return adj;
        }
    }

    /**
     * Declared with the subclass type so callers can reach makeOnlinePriceAdjustment.
     */
    public static final OnlinePriceAdjustmentType ONLINE = new OnlinePriceAdjustmentType();
    public static final class OnlinePriceAdjustmentType extends PriceAdjustmentType {

        private static final long serialVersionUID = 1L;

        private OnlinePriceAdjustmentType() {
            super("ONLINE", "Online");
        }

        /**
         * The return type is narrowed to OnlinePriceAdjustment, but every call throws; adjustments
         * come from makeOnlinePriceAdjustment.
         */
        public OnlinePriceAdjustment createPriceAdjustment(double amount, PriceAdjustmentUnit unit,
            PriceAdjustmentDirection direction) {
            throw new UnsupportedOperationException("Use makeOnlineAdjustment method");
        }

        public Class getTypeClass() {
            return OnlinePriceAdjustment.class;
        }

        public boolean isTriggered() {
            return false;
        }

        /**
         * Finds the adjustment matching all three of label, direction and source, creating and
         * saving one if there is no match. Because the lookup has no active filter, a row that was
         * deactivated is found again and reactivated below rather than duplicated.
         */
        public OnlinePriceAdjustment makeOnlinePriceAdjustment(String label, String source, PriceAdjustmentDirection direction) {
            OnlinePriceAdjustment adj = (OnlinePriceAdjustment) PersistenceManager.getObject(OnlinePriceAdjustment.class,
                                                                                              Query.select(OnlinePriceAdjustment.class)
                                                                                                   .equals(OnlinePriceAdjustment.Properties.LABEL,label)
                                                                                                   .equals(OnlinePriceAdjustment.Properties.DIRECTION,direction)
                                                                                                   .equals(OnlinePriceAdjustment.Properties.SOURCE,source)
                                                                                                   .toString());
            if (adj == null) {
                adj = new OnlinePriceAdjustment(label,source,direction);
                adj.save();
            }

            // A second save happens only when the state is not already ACTIVE_STATE, so repeated
            // calls on an active row write nothing.
            if (!SystemState.ACTIVE_STATE.equals(adj.getSystemState())) {
                adj.setSystemState(SystemState.ACTIVE_STATE);
                adj.save();
            }
            return adj;
        }
    }

    /**
     * Its displayable label is "Price Add", not "Final".
     */
    public static final FinalPriceAdjustmentType FINAL = new FinalPriceAdjustmentType();
    public static final class FinalPriceAdjustmentType extends PriceAdjustmentType {

        private static final long serialVersionUID = 1L;


        private FinalPriceAdjustmentType() {
            super("FINAL", "Price Add");
        }

        public InventoryPriceAdjustment createPriceAdjustment(double amount, PriceAdjustmentUnit unit,
            PriceAdjustmentDirection direction) {
            // Final adjustments are per finance unit and must come from
            // getOrCreateFinalPriceAdjustment, which enforces that lookup.
            throw new UnsupportedOperationException("Final Price Adjustments are not supported to be created, " +
                "call getOrCreateFinalPriceAdjustment method.");
        }

        public Class getTypeClass() {
            return FinalPriceInvAdjustment.class;
        }

        public boolean isTriggered() {
            return false;
        }

        /**
         * Keeps at most one active FINAL row per finance unit by looking it up before creating
         * one. A new row gets the identifier and finance unit, and its default label gains a
         * suffix, so a label "X" with a unit labelled "Bar" becomes "X - Bar".
         */
        public FinalPriceInvAdjustment getOrCreateFinalPriceAdjustment(FinalPriceAdjustmentIdentifier type, FinanceUnit financeUnit) {
            FinalPriceInvAdjustment adj = (FinalPriceInvAdjustment) PersistenceManager.getObject(FinalPriceInvAdjustment.class,
                Query.select(FinalPriceInvAdjustment.class)
                    .equals(FinalPriceInvAdjustment.Properties.TYPE, PriceAdjustmentType.FINAL)
                    .equals(FinalPriceInvAdjustment.Properties.FINANCE_UNIT, financeUnit)
                    .active(FinalPriceInvAdjustment.class).toString(),
                null);

            if (adj == null) {
                adj = new FinalPriceInvAdjustment();
                adj.setPriceAdjustmentIdentifier(type);
                adj.setFinanceUnit(financeUnit);

                if(financeUnit != null) {
                    adj.setLabel(adj.getLabel() + " - " + financeUnit.getLabel());
                }else{
                    adj.setLabel(adj.getLabel());
                }

                adj.save();
            }

            // The identifier is set on found rows as well as new ones, but after this point it is
            // not saved, so on an existing row the change stays in memory unless the caller saves.
            adj.setPriceAdjustmentIdentifier(type);

            return adj;
        }
    }

    /**
     * Defined on the base class, so every constant answers it; apart from FINAL_PAYMENT, which
     * overrides it, the result is the active FINAL rows whatever the receiver.
     */
    public List<FinalPriceInvAdjustment> getFinalPriceAdjustments()
    {
        return PersistenceManager.getObjectList(FinalPriceInvAdjustment.class,
                                                Query.select(FinalPriceInvAdjustment.class)
                                                        .equals(FinalPriceInvAdjustment.Properties.TYPE, PriceAdjustmentType.FINAL)
                                                        .active(FinalPriceInvAdjustment.class).toString(),
                                                null);
    }

    /**
     * Works like FINAL but stores FinalPaymentPriceInvAdjustment rows under the FINAL_PAYMENT
     * type.
     */
    public static final FinalPaymentPriceAdjustmentType FINAL_PAYMENT = new FinalPaymentPriceAdjustmentType();
    public static final class FinalPaymentPriceAdjustmentType extends PriceAdjustmentType
    {
        private static final long serialVersionUID = 1L;

        private FinalPaymentPriceAdjustmentType() {
            super("FINAL_PAYMENT", "Payment Adjustment");
        }

        public InventoryPriceAdjustment createPriceAdjustment(double amount, PriceAdjustmentUnit unit,
            PriceAdjustmentDirection direction) {
            throw new UnsupportedOperationException("Final Price Adjustments are not supported to be created, " +
                "call getOrCreateFinalPriceAdjustment method.");
        }

        public Class getTypeClass() {
            return FinalPaymentPriceInvAdjustment.class;
        }

        public boolean isTriggered() {
            return false;
        }

        /**
         * Same get-or-create steps as FINAL.getOrCreateFinalPriceAdjustment, with the query built
         * separately before being turned into a string. A new row gets the finance unit's label as
         * a suffix, and the identifier set at the end is not saved for a row that already existed.
         */
        public FinalPaymentPriceInvAdjustment getOrCreateFinalPriceAdjustment(FinalPriceAdjustmentIdentifier type, FinanceUnit financeUnit) {
            ObjectQuery query = Query.select(FinalPaymentPriceInvAdjustment.class)
                .equals(FinalPaymentPriceInvAdjustment.Properties.TYPE, PriceAdjustmentType.FINAL_PAYMENT)
                .equals(FinalPaymentPriceInvAdjustment.Properties.FINANCE_UNIT, financeUnit)
                .active(FinalPaymentPriceInvAdjustment.class);

            FinalPaymentPriceInvAdjustment adj = (FinalPaymentPriceInvAdjustment) PersistenceManager
                .getObject(FinalPaymentPriceInvAdjustment.class, query.toString(), null);

            if (adj == null) {
                adj = new FinalPaymentPriceInvAdjustment();
                adj.setPriceAdjustmentIdentifier(type);
                adj.setFinanceUnit(financeUnit);

                if(financeUnit != null) {
                    adj.setLabel(adj.getLabel() + " - " + financeUnit.getLabel());
                }else{
                    adj.setLabel(adj.getLabel());
                }

                adj.save();
            }

            adj.setPriceAdjustmentIdentifier(type);

            return adj;
        }

        /**
         * Returns this type's own active rows instead of the FINAL rows of the base method.
         */
        @Override
        public List<FinalPriceInvAdjustment> getFinalPriceAdjustments()
        {
            List<FinalPaymentPriceInvAdjustment> list = PersistenceManager
                .getObjectList(FinalPaymentPriceInvAdjustment.class,
                    Query.select(FinalPaymentPriceInvAdjustment.class)
                        .equals(FinalPaymentPriceInvAdjustment.Properties.TYPE, PriceAdjustmentType.FINAL_PAYMENT)
                        .active(FinalPaymentPriceInvAdjustment.class).toString(), null);

            // Copying into a new ArrayList turns the list into the declared
            // List<FinalPriceInvAdjustment>, which compiles because FinalPaymentPriceInvAdjustment
            // is a subtype of FinalPriceInvAdjustment.
            return new ArrayList<>(list);
        }
    }

    /**
     * Private, so only the anonymous and nested subclasses in this class can create instances,
     * which keeps the set of kinds fixed; desc is the stored code and displayableLabel the text
     * shown to users.
     */
    private PriceAdjustmentType(String desc, String displayableLabel) {
        super(desc, displayableLabel);
    }

    public boolean isDisplayOnReceipt() {
        return true;
    }

    /**
     * Every constant declared here overrides this, so the default SimplePriceAdjustment is built
     * only for a subclass that does not.
     */
    public InventoryPriceAdjustment createPriceAdjustment(double amount, PriceAdjustmentUnit unit,
        PriceAdjustmentDirection direction) {
         return new SimplePriceAdjustment(amount, unit, direction);
    }

    /**
     * Overridden by exactly the four kinds whose isTriggered returns true: NORMAL, DAILY, CUSTOMER
     * and DELIVERY_SURCHARGE.
     */
    public TriggeredPriceAdjustment createTriggeredPriceAdjustment(double amount, PriceAdjustmentUnit unit,
        PriceAdjustmentDirection direction) {
        throw new UnsupportedOperationException("default implementation does not support creating triggered adjustments");
    }

    /**
     * OPEN_PRICE is the one constant that does not override this, so it reports
     * SimplePriceAdjustment.
     */
    public Class getTypeClass() {
        return SimplePriceAdjustment.class;
    }

    public boolean isTriggered() {
        return false;
    }

    /**
     * Static fields initialise in textual order, so this map must stay below every constant it
     * lists, or it would be filled with nulls. It holds eleven kinds; ONLINE is not among them.
     */
    public static final Map register = new PersistentEnumeration.UnmodifiableMapBuilder<PriceAdjustmentType>().
                                        put(NORMAL).
                                        put(DAILY).
                                        put(CUSTOMER).
                                        put(CUSTOM).
                                        put(PRICE_LEVEL).
                                        put(OPEN_PRICE).
                                        put(DELIVERY_SURCHARGE).
                                        put(LOYALTY).
                                        put(FINAL).
                                        put(FINAL_PAYMENT).
                                        put(COUPON).
                                        getMap();
    public static Map getRegister() {
        return register;
    }

    /**
     * Values of register, so ONLINE is not in the returned collection either.
     */
    public static Collection getAll() {
        return register.values();
    }

    /**
     * Builds a new map on each call with six kinds, leaving out CUSTOMER, DELIVERY_SURCHARGE,
     * FINAL, FINAL_PAYMENT, COUPON and ONLINE.
     */
    public static Collection getAllUserDisplayableDiscounts() {
        return new UnmodifiableMapBuilder<PriceAdjustmentType>().
            put(NORMAL).
            put(DAILY).
            put(CUSTOM).
            put(PRICE_LEVEL).
            put(OPEN_PRICE).
            put(LOYALTY).
            getMap().values();
    }

    /**
     * Lists the same eleven kinds as register, but builds a new map on every call instead of
     * reusing it.
     */
    public static Collection getAllUserDisplayableSurcharges() {
        return new UnmodifiableMapBuilder<PriceAdjustmentType>().
                                        put(NORMAL).
                                        put(DAILY).
                                        put(CUSTOMER).
                                        put(CUSTOM).
                                        put(PRICE_LEVEL).
                                        put(OPEN_PRICE).
                                        put(DELIVERY_SURCHARGE).
                                        put(LOYALTY).
                                        put(FINAL).
                                        put(FINAL_PAYMENT).
                                        put(COUPON).
                                        getMap().values();
    }

    /**
     * Holds NORMAL, DAILY and CUSTOMER only; DELIVERY_SURCHARGE returns true from isTriggered but
     * is not in this map. Like register, it must follow the constants it lists.
     */
    public static final Map triggeredTypes = new PersistentEnumeration.UnmodifiableMapBuilder<PriceAdjustmentType>().
                                                                                                    put(NORMAL).
                                                                                                    put(DAILY).
                                                                                                    put(CUSTOMER).
                                                                                                    getMap();
}
